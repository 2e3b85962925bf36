/*
 * List adapter that shows one row per output name string and passes a tap on a row to a listener
 * along with the name and its position. Rows are recycled through a Holder kept in the view's tag.
 * The caller's list is kept by reference rather than copied, so edits to it show after
 * notifyDataSetChanged.
 */
package com.quarotor.gv_iobox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarotor.gv_iobox.R;

import java.util.ArrayList;
import java.util.List;

public class AddIOBoxOutputNameAdapter extends BaseAdapter {

    private final String TAG = getClass().getSimpleName();
    private List<String> ioboxOutputNameList = new ArrayList<String>();
    private Context mContext;
    private OnIOBoxOutputItemClickListener onItemClickListener;

    public interface OnIOBoxOutputItemClickListener{
        void onItemClick(String functionName,int position);
    }
    public void setOnItemOutputClickListener(OnIOBoxOutputItemClickListener l){
        this.onItemClickListener = l;
    }

    public AddIOBoxOutputNameAdapter(Context context, List<String> data) {
        ioboxOutputNameList = data;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows instead of failing.
        return ioboxOutputNameList != null ? ioboxOutputNameList.size():0;
    }

    @Override
    public Object getItem(int position) {
        // Gives null for every position; the name reaches callers only through the click listener.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.add_iobox_output_name_adapter, null);
            holder = new Holder();
            holder.ll_portContainer = (LinearLayout)convertView.findViewById(R.id.ll_port_container);
            holder.iv_iconState = (ImageView)convertView.findViewById(R.id.iv_icon_state);
            holder.tv_portName = (TextView)convertView.findViewById(R.id.tv_port_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder)convertView.getTag();
        }
        String functionName = ioboxOutputNameList.get(position);

        holder.tv_portName.setText(functionName);
        // A new listener is attached on every bind so that a recycled row reports the position it
        // now shows; setOnItemOutputClickListener has to be called before any tap, since the click
        // calls the listener with no null check.
        holder.ll_portContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(ioboxOutputNameList.get(position),position);
            }
        });
        return convertView;
    }

    class Holder {
        LinearLayout ll_portContainer;
        ImageView iv_iconState;
        TextView tv_portName;
    }

}
