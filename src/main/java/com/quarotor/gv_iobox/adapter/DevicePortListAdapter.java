/*
 * Shows device ports in a list, each row with the port name, an icon chosen by port type and
 * on/off status, and a background colour chosen by type. It keeps two lists: devicePortBeanLists,
 * the full set copied in at construction, and deviceFilterPortBeanLists, the rows now shown.
 * getFilter rebuilds the shown list from the full one by name prefix, while getCount and getView
 * read only the shown list. Tapping an output row flashes it and passes the port's UUID to the
 * registered callback; tapping an input row does nothing.
 */
package com.quarotor.gv_iobox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarotor.gv_iobox.R;
import com.quarotor.gv_iobox.application.MainApplication;
import com.quarotor.gv_iobox.bean.DevicePortBean;
import com.quarotor.gv_iobox.bean.IOBoxDeviceInfoBeans;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DevicePortListAdapter extends ArrayAdapter <DevicePortBean> {

    private final String TAG = getClass().getSimpleName();
    /**
     * The full set of ports, filled once in the constructor and not changed after that by this
     * class; every filter pass starts from it.
     */
    private List<DevicePortBean> devicePortBeanLists = new ArrayList<>();
    /**
     * The rows now displayed; it starts as a copy of the full set and is replaced by each filter
     * result.
     */
    private List<DevicePortBean> deviceFilterPortBeanLists = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    private OnCallbackItemListener onCallbackPositionListener;

    public interface OnCallbackItemListener {
        void onCallback(UUID uuid);
    }

    public DevicePortListAdapter (Context context, int resource, List<DevicePortBean> devicePortBeanLists) {
        super(context, resource,devicePortBeanLists);
        // The beans are copied into the adapter's own lists, so later adds or removes on the
        // caller's list change neither what the filter searches nor what is shown.
        this.devicePortBeanLists.addAll(devicePortBeanLists);
        this.deviceFilterPortBeanLists.addAll(devicePortBeanLists);
        this.mContext = context;
        this.mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnCallbackPositionListener(OnCallbackItemListener l) {
        this.onCallbackPositionListener = l;
    }

    @Override
    public int getCount() {
        return deviceFilterPortBeanLists.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.device_port_list_row_view, null);
            holder.ll_port_container = (LinearLayout) convertView.findViewById(R.id.ll_port_container);
            holder.iv_device_port = (ImageView) convertView.findViewById(R.id.iv_device_port);
            holder.tv_device_port_name = (TextView) convertView.findViewById(R.id.tv_device_port_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final DevicePortBean bean = deviceFilterPortBeanLists.get(position);

        holder.tv_device_port_name.setText(bean.getPortName());

        // Ports are told apart by comparing the numeric values of their PORTTYPE; any value other
        // than INPUT gets the output icons and colour.
        if( IOBoxDeviceInfoBeans.PORTTYPE.INPUT.getValue() == bean.getPortType().getValue())
        {
            if(bean.isStatus()){
                holder.iv_device_port.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_active) );
            }else{
                holder.iv_device_port.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_inactive) );
            }

            holder.ll_port_container.setBackgroundColor(MainApplication.getAppContext().getResources().getColor(R.color.device_input_port_background_color));
        }else{

            if(bean.isStatus()){
                holder.iv_device_port.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_active) );
            }else{
                holder.iv_device_port.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_inactive) );
            }

            holder.ll_port_container.setBackgroundColor(MainApplication.getAppContext().getResources().getColor(R.color.device_output_port_background_color));
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only output ports react: a 100 ms fade from 30% to full opacity, then the
                // callback with the port's UUID; the callback must be set before a tap, because it
                // is called with no null check.
                if(bean.getPortType().getValue() == IOBoxDeviceInfoBeans.PORTTYPE.OUTPUT.getValue()) {
                    Animation anim = new AlphaAnimation(0.3f,1.0f);
                    anim.setDuration(100);
                    v.startAnimation(anim);
                    onCallbackPositionListener.onCallback(bean.getUuid());
                }
            }
        };
        holder.ll_port_container.setOnClickListener(listener);

        return convertView;
    }

    private class ViewHolder {
        LinearLayout ll_port_container;
        ImageView iv_device_port;
        TextView tv_device_port_name;
    }

    // Filter Class
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults results = new FilterResults();
                ArrayList<DevicePortBean> FilteredArrayNames = new ArrayList<>();

                // Null or empty text restores every port, in a new list copied from the full set.
                if(charSequence == null || charSequence.length() == 0) {
                    FilteredArrayNames.addAll(devicePortBeanLists);
                    results.count = FilteredArrayNames.size();
                    results.values = FilteredArrayNames;
                    return results;
                }
                // Matching is a case-insensitive prefix test on the port name: "out" matches
                // "Output 2" but not "Relay out".
                String constraint = charSequence.toString().toLowerCase();
                for (int i = 0; i < devicePortBeanLists.size(); i++) {
                    String dataNames = devicePortBeanLists.get(i).getPortName();
                    if (dataNames.toLowerCase().startsWith(constraint)) {
                        FilteredArrayNames.add(devicePortBeanLists.get(i));
                    }
                }

                results.count = FilteredArrayNames.size();
                results.values = FilteredArrayNames;

                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The old shown list is emptied, the result list takes its place, and the view is
                // told to redraw from it.
                deviceFilterPortBeanLists.clear();
                deviceFilterPortBeanLists = (ArrayList<DevicePortBean>)filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
