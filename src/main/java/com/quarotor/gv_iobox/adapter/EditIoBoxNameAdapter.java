/*
 * Fills a list with one row per device bean, showing the bean's device name and reusing inflated
 * rows through a tag holder. The bean list is held by reference, so getCount and getView read its
 * current contents, and getCount treats a null list as zero rows. Each bean's channel type is only
 * logged and does not change how the row looks.
 */
package com.quarotor.gv_iobox.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarotor.gv_iobox.R;
import com.quarotor.gv_iobox.bean.IOBoxDeviceInfoBeans;

import java.util.List;

public class EditIoBoxNameAdapter  extends BaseAdapter {

    private final String TAG = getClass().getSimpleName();
    private Context mContext;

    private List<IOBoxDeviceInfoBeans> ioBoxDeviceInfoBeansList;

    public EditIoBoxNameAdapter(Context context, List<IOBoxDeviceInfoBeans> beansLists) {
        this.ioBoxDeviceInfoBeansList = beansLists;
        mContext = context;
        Log.d(TAG, "IOBoxCardViewAdapter size: " + ioBoxDeviceInfoBeansList.size());
    }

    @Override
    public int getCount() {
        return ioBoxDeviceInfoBeansList !=null? ioBoxDeviceInfoBeansList.size():0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers cannot get beans through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Inflated without a parent; the holder saved as the tag lets a recycled row skip the
            // view lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.edit_io_box_name_adapter, null);
            holder = new Holder();
            holder.iv_iconState = (ImageView) convertView.findViewById(R.id.iv_icon_state);
            holder.tv_portName = (TextView) convertView.findViewById(R.id.tv_port_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        Log.d(TAG, "IOBoxCardViewAdapter onBindViewHolder position: " + position);
        IOBoxDeviceInfoBeans ioBoxDeviceInfoBeans = ioBoxDeviceInfoBeansList.get(position);

        holder.tv_portName.setText(ioBoxDeviceInfoBeans.getDeviceName());


        // These branches only log. Any type other than four or eight channel reaches the last
        // branch and is logged as sixteen.
        if (IOBoxDeviceInfoBeans.DEVICETYPE.FOUR_CHANNEL.equals(ioBoxDeviceInfoBeans.getViewType())) {
            Log.d(TAG, "IOBoxCardViewAdapter is FOUR_CHANNEL ");
        } else if (IOBoxDeviceInfoBeans.DEVICETYPE.EIGHT_CHANNEL.equals(ioBoxDeviceInfoBeans.getViewType())) {
            Log.d(TAG, "IOBoxCardViewAdapter is EIGHT_CHANNEL ");
        } else {
            Log.d(TAG, "IOBoxCardViewAdapter is SIXTEEN !!!!!! ");
        }

        return convertView;
    }

    class Holder {
        ImageView iv_iconState;
        TextView tv_portName;
    }
}
