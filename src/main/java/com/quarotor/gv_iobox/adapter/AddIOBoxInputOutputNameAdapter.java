/*
 * Feeds a grouped RecyclerView from a list of GroupEntity. Each group becomes a header showing its
 * header text, followed by one row per ChildEntity showing its child text, and no group gets a
 * footer. The list is kept by reference.
 */
package com.quarotor.gv_iobox.adapter;

import android.content.Context;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.quarotor.gv_iobox.R;
import com.quarotor.gv_iobox.bean.ChildEntity;
import com.quarotor.gv_iobox.bean.GroupEntity;

import java.util.ArrayList;

public class AddIOBoxInputOutputNameAdapter extends GroupedRecyclerViewAdapter {

    private ArrayList<GroupEntity> mGroups;

    public AddIOBoxInputOutputNameAdapter(Context context, ArrayList<GroupEntity> list) {
        super(context);
        mGroups = list;
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose children list is null shows only its header; unlike getGroupCount, this
        // method needs mGroups to be non-null.
        ArrayList<ChildEntity> children = mGroups.get(groupPosition).getChildren();
        return children == null ? 0 : children.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.adapter_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        // Never used to inflate anything, because hasFooter returns false for every group.
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.adapter_child;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        holder.setText(R.id.tv_header, mGroups.get(groupPosition).getHeader());
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {

        // The grouped adapter's positions index straight into the group's children, so they stay
        // within the count that getChildrenCount returned.
        ChildEntity entity = mGroups.get(groupPosition).getChildren().get(childPosition);
        holder.setText(R.id.tv_child, entity.getChild());
    }
}
