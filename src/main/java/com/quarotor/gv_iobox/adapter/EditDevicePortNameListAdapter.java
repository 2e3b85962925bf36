/*
 * Shows port names as clickable rows and narrows them with a case-insensitive prefix filter. Two
 * lists back the adapter: strPortName keeps the full set for filtering, and strFilterPortName
 * holds the rows shown, so getCount and getView read it and publishResults replaces it with each
 * filter result. Tapping a row's container passes the row's current text and the name bound at
 * that position to the registered callback. The callback field is used without a null check, so
 * setOnCallbackPositionListener must run before any row is tapped.
 */
package com.quarotor.gv_iobox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarotor.gv_iobox.R;
import com.quarotor.gv_iobox.bean.IOBoxDeviceInfoBeans;

import java.util.ArrayList;
import java.util.List;

public class EditDevicePortNameListAdapter extends ArrayAdapter<String> {
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private List<String> strPortName = new ArrayList<>();
    private List<String> strFilterPortName = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Static, so all instances share it, and each constructor call replaces the bean seen by every
     * existing adapter.
     */
    private static IOBoxDeviceInfoBeans ioBoxDeviceInfoBeans;
    private OnCallbackItemListener onCallbackPositionListener;

    public interface OnCallbackItemListener {
        void onCallback(String newPortName, String oriPortName);
    }

    public void setOnCallbackPositionListener(OnCallbackItemListener onCallbackPositionListener) {
        this.onCallbackPositionListener = onCallbackPositionListener;
    }

    public EditDevicePortNameListAdapter(Context mContext, int layout, List<String> portNames, IOBoxDeviceInfoBeans ioBoxDeviceInfoBeans) {
        super(mContext, layout, portNames);
        // Both lists are copies of portNames, so later changes to portNames reach neither the row
        // count nor the filter.
        this.strPortName.addAll(portNames);
        this.strFilterPortName.addAll(portNames);
        this.mContext = mContext;
        EditDevicePortNameListAdapter.ioBoxDeviceInfoBeans = ioBoxDeviceInfoBeans;
        mInflater = (LayoutInflater) this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return strFilterPortName.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The holder is saved as the tag, so a recycled row skips the view lookups.
            convertView = mInflater.inflate(R.layout.edit_device_port_name_list_row_view, null);
            viewHolder.ll_port_container = (LinearLayout) convertView.findViewById(R.id.ll_port_container);
            viewHolder.iv_device_port = (ImageView) convertView.findViewById(R.id.iv_device_port);
            viewHolder.et_device_port_name = (TextView) convertView.findViewById(R.id.et_device_port_name);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Position indexes the filtered list, because that is the size getCount reports.
        final  String  portName = strFilterPortName.get(position);
        viewHolder.et_device_port_name.setText(portName);

        ioBoxDeviceInfoBeans.getInputOutputPortMapName();

        View.OnClickListener onClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                // The first argument is read from the view when it is tapped; the second is the
                // name captured when the row was bound.
                onCallbackPositionListener.onCallback(viewHolder.et_device_port_name.getText().toString(), portName);

            }
        };


        viewHolder.ll_port_container.setOnClickListener(onClickListener);

        return convertView;
    }

    private class ViewHolder {

        LinearLayout ll_port_container;
        ImageView iv_device_port;
        TextView et_device_port_name;


    }

    @Override
    public Filter getFilter() {

        // A new Filter is built on each call, but every one reads strPortName and replaces
        // strFilterPortName of this adapter.
        Filter filter = new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Empties the old shown list object before swapping in the result list.
                strFilterPortName.clear();
                // The cast holds because performFiltering stores an ArrayList in values on both
                // branches.
                strFilterPortName = (ArrayList<String>)results.values;
                notifyDataSetChanged();
            }

            // Case-insensitive prefix match; an empty constraint returns every port name.
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                List<String> checkList = new ArrayList<>();
                if (constraint != null && constraint.length() != 0) {

                    // Both the constraint and each name are lowercased with the default locale
                    // before comparing. For example, "di" keeps "DI-1" and "Di2" but drops "Relay
                    // DI".
                    String subPortName = constraint.toString().toLowerCase();

                    for (int i = 0; i < strPortName.size(); i++) {

                        String portName = strPortName.get(i);
                        String strCompare = portName.toLowerCase();
                        if (strCompare.startsWith(subPortName)) {
                            checkList.add(portName);
                        }
                    }
                    filterResults.count = checkList.size();
                    filterResults.values = checkList;
                } else {
                    // This is a copy rather than strPortName itself, because publishResults clears
                    // the previous shown list. Handing out strPortName would let the next filter
                    // run clear the full list.
                    checkList = new ArrayList<>(strPortName);

                    filterResults.count = checkList.size();
                    filterResults.values = checkList;
                }
                return filterResults;
            }
        };




        return filter;
    }

}
