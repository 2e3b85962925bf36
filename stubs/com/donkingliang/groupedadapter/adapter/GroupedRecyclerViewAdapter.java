// Stand-in replacing the GroupedRecyclerViewAdapter library (com.github.donkingliang:GroupedRecyclerViewAdapter,
// not served by a registry): a RecyclerView adapter that lays out each group as header, children and footer
// rows, inflates and binds them through the subclass, and reports taps with group and child positions.
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public static final int TYPE_HEADER = 0x10001;
    public static final int TYPE_FOOTER = 0x10002;
    public static final int TYPE_CHILD = 0x10003;

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public interface OnFooterClickListener {
        void onFooterClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }

    protected Context mContext;
    private OnHeaderClickListener mOnHeaderClickListener;
    private OnFooterClickListener mOnFooterClickListener;
    private OnChildClickListener mOnChildClickListener;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    public void setOnFooterClickListener(OnFooterClickListener listener) {
        mOnFooterClickListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        mOnChildClickListener = listener;
    }

    /** Rows taken by one group: header (if any) + children + footer (if any). */
    private int countGroupItem(int groupPosition) {
        return (hasHeader(groupPosition) ? 1 : 0) + getChildrenCount(groupPosition)
                + (hasFooter(groupPosition) ? 1 : 0);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int g = 0; g < getGroupCount(); g++) count += countGroupItem(g);
        return count;
    }

    /** Returns {group, child, type} for an adapter position; child is -1 for header and footer rows. */
    private int[] locate(int position) {
        int start = 0;
        for (int g = 0; g < getGroupCount(); g++) {
            int offset = position - start;
            int size = countGroupItem(g);
            if (offset < size) {
                boolean header = hasHeader(g);
                if (header && offset == 0) return new int[]{g, -1, TYPE_HEADER};
                int child = offset - (header ? 1 : 0);
                if (child < getChildrenCount(g)) return new int[]{g, child, TYPE_CHILD};
                return new int[]{g, -1, TYPE_FOOTER};
            }
            start += size;
        }
        throw new IndexOutOfBoundsException("position " + position + " outside " + getItemCount() + " rows");
    }

    @Override
    public int getItemViewType(int position) {
        // Each row reports one of the three fixed type constants, so the layout getters always
        // receive that constant as viewType. The library instead routes the type through
        // overridable getHeaderViewType, getFooterViewType and getChildViewType hooks, so a
        // subclass can use several layouts per kind.
        return locate(position)[2];
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? getHeaderLayout(viewType)
                : viewType == TYPE_FOOTER ? getFooterLayout(viewType) : getChildLayout(viewType);
        View view = LayoutInflater.from(mContext).inflate(layout, parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view);
        view.setOnClickListener(v -> onItemClick(holder));
        return holder;
    }

    private void onItemClick(BaseViewHolder holder) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION || position >= getItemCount()) return;
        int[] loc = locate(position);
        if (loc[2] == TYPE_HEADER) {
            if (mOnHeaderClickListener != null) mOnHeaderClickListener.onHeaderClick(this, holder, loc[0]);
        } else if (loc[2] == TYPE_FOOTER) {
            if (mOnFooterClickListener != null) mOnFooterClickListener.onFooterClick(this, holder, loc[0]);
        } else if (mOnChildClickListener != null) {
            mOnChildClickListener.onChildClick(this, holder, loc[0], loc[1]);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        int[] loc = locate(position);
        if (loc[2] == TYPE_HEADER) {
            onBindHeaderViewHolder(holder, loc[0]);
        } else if (loc[2] == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, loc[0]);
        } else {
            onBindChildViewHolder(holder, loc[0], loc[1]);
        }
    }
}
