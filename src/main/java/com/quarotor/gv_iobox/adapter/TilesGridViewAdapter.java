/*
 * Binds tile beans into a RecyclerView grid, loading each tile's photo with Glide and choosing its
 * look from the tile type and connection type. Add tiles show only the add icon and send a click
 * to the trigger listener. Other tiles show the status container. Connected outputs get the output
 * background, a light matching the trigger status, the trigger icon and the same click route.
 * Connected inputs get the input background and light but no click handler. Disconnected tiles get
 * a translucent overlay and a warning light. Every tile sends a long click to the long-click
 * listener. Neither listener is null-checked, so both must be set before tiles are tapped.
 */
package com.quarotor.gv_iobox.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarotor.gv_iobox.R;
import com.quarotor.gv_iobox.application.MainApplication;
import com.quarotor.gv_iobox.bean.IOBoxTilesInfoBean;
import com.quarotor.gv_iobox.common.Constants;

import java.util.ArrayList;
import java.util.List;

public class TilesGridViewAdapter extends RecyclerView.Adapter<TilesGridViewAdapter.ViewHolder> {

    private final String TAG = getClass().getSimpleName();

    /**
     * The empty list is replaced by the constructor argument, which is kept by reference. Changes
     * to the caller's list therefore appear once the caller notifies the adapter.
     */
    private List<IOBoxTilesInfoBean> ioBoxTilesBeanLists = new ArrayList<>();
    private Context context;


    public interface OnTriggerEventClickListener {
        void onItemClick(IOBoxTilesInfoBean ioBoxTilesBean);
    }

    public interface OnIOBoxItemLongClickListener {
        void onItemLongClick(IOBoxTilesInfoBean ioBoxTilesBean);
    }

    private OnIOBoxItemLongClickListener onItemLongClickListener;
    private OnTriggerEventClickListener onItemClickListenerTriggerEvent;

    public OnIOBoxItemLongClickListener getOnIOBoxItemLongClickListener() {
        return onItemLongClickListener;
    }

    public void setOnIOBoxItemLongClickListener(OnIOBoxItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }


    public OnTriggerEventClickListener getOnItemClickListenerTriggerEvent() {
        return onItemClickListenerTriggerEvent;
    }

    public void setOnItemClickListenerTriggerEvent(OnTriggerEventClickListener onItemClickListenerTriggerEvent) {
        this.onItemClickListenerTriggerEvent = onItemClickListenerTriggerEvent;
    }


    public TilesGridViewAdapter(Context context, List<IOBoxTilesInfoBean> ioBoxTilesBeanLists) {
        this.context = context;
        this.ioBoxTilesBeanLists = ioBoxTilesBeanLists;
    }

    /**
     * Looks up every child view once per inflated tile so that binds reuse the references; v is
     * the tile root, which receives the long click.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        protected ImageView iv_device_photo;
        protected TextView tv_device_name;
        protected ImageView iv_trigger_event;
        protected ImageView iv_device_add;
        protected ImageView iv_device_disconnect;
        protected LinearLayout vg_iobox_tiles_container;
        protected RelativeLayout parentView;
        protected ImageView iv_tiles_status;
        protected View v;

        public ViewHolder(View v) {

            super(v);
            iv_tiles_status = (ImageView) v.findViewById(R.id.iv_tiles_status);
            iv_device_photo = (ImageView) v.findViewById(R.id.iv_device_photo);
            tv_device_name = (TextView) v.findViewById(R.id.tv_device_name);
            iv_trigger_event = (ImageView) v.findViewById(R.id.iv_trigger_event);
            iv_device_add = (ImageView) v.findViewById(R.id.iv_device_add);
            iv_device_disconnect = (ImageView) v.findViewById(R.id.iv_device_disconnect);
            vg_iobox_tiles_container = (LinearLayout) v.findViewById(R.id.vg_iobox_tiles_container);
            parentView = (RelativeLayout) v.findViewById(R.id.parentView);
            this.v = v;

        }
    }

    @Override
    public TilesGridViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the root gets the grid's layout
        // parameters while RecyclerView adds the view itself.
        View v = LayoutInflater.from(MainApplication.getAppContext())
                .inflate(R.layout.iobox_tiles_grid_view_adapter, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TilesGridViewAdapter.ViewHolder holder, final int position) {
        // The listeners below capture this bean. Each bind installs new listeners, so a tap
        // reports the bean the holder was bound to most recently.
        IOBoxTilesInfoBean ioBoxTilesBeanItem = ioBoxTilesBeanLists.get(position);

        Log.d(TAG, "Pre view device image path: " + ioBoxTilesBeanItem.getTilesPhotoPath());
        Glide.with(context)
                .load(ioBoxTilesBeanItem.getTilesPhotoPath())
                .error(R.mipmap.default_pic)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.iv_device_photo);

        holder.tv_device_name.setText(ioBoxTilesBeanItem.getTilesName());
        // A reused holder drops the previous tile's background; only connected tiles set their own.
        holder.parentView.setBackgroundResource(R.color.tiles_default_background);
        // Add tiles hide the status container and the disconnect overlay, so no connection state
        // is drawn for them.
        if (IOBoxTilesInfoBean.TILESTYPE.ADD.equals(ioBoxTilesBeanItem.getTilesType())) {
            holder.iv_device_add.setVisibility(View.VISIBLE);
            holder.vg_iobox_tiles_container.setVisibility(View.GONE);
            holder.iv_device_disconnect.setVisibility(View.GONE);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                public void onClick(View v) {
                    // Add tiles share the trigger listener with output tiles; the listener
                    // receives the bean and can tell them apart by its tile type.
                    onItemClickListenerTriggerEvent.onItemClick(ioBoxTilesBeanItem);
                }
            };
            holder.parentView.setOnClickListener(onClickListener);

        } else {
            holder.iv_device_add.setVisibility(View.GONE);
            // A reused holder drops the previous tile's handler; only connected outputs set one.
            holder.parentView.setOnClickListener(null);
            holder.vg_iobox_tiles_container.setVisibility(View.VISIBLE);
            // A connect type equal to neither constant sets no status light, name colour, trigger
            // icon or overlay here, so those keep whatever the holder showed last.
            if (Constants.CONNECTTYPE.CONNECT.equals(ioBoxTilesBeanItem.getConnectType())) {

                    if (IOBoxTilesInfoBean.TILESTYPE.OUTPUT.equals(ioBoxTilesBeanItem.getTilesType())) {
                        // This drawable replaces the default colour set before the type check.
                        // Connected tiles whose type is neither output nor input keep that
                        // default.
                        holder.parentView.setBackground(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.bkg_outputblock));
                        if(ioBoxTilesBeanItem.getTriggerStatus()) {
                            holder.iv_tiles_status.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_active));
                        } else {
                            holder.iv_tiles_status.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_inactive));
                        }
                        holder.iv_trigger_event.setVisibility(View.VISIBLE);
                        Log.d(TAG, "Output tiles.");
                        View.OnClickListener onClickListener = new View.OnClickListener() {
                            public void onClick(View v) {
                                onItemClickListenerTriggerEvent.onItemClick(ioBoxTilesBeanItem);
                            }
                        };
                        holder.parentView.setOnClickListener(onClickListener);
                    } else if (IOBoxTilesInfoBean.TILESTYPE.INPUT.equals(ioBoxTilesBeanItem.getTilesType())) {
                        Log.d(TAG, "Input tiles.");
                        holder.parentView.setBackground(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.bkg_inputblock));
                        // Input tiles hide the trigger icon and, because the handler was cleared
                        // above, ignore plain clicks.
                        holder.iv_trigger_event.setVisibility(View.GONE);
                        if(ioBoxTilesBeanItem.getTriggerStatus()) {
                            holder.iv_tiles_status.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_active));
                        } else {
                            holder.iv_tiles_status.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_inactive));
                        }
                    }

                // Resets the name colour and hides the overlay, since a reused holder may have
                // shown a disconnected tile.
                holder.tv_device_name.setTextColor(MainApplication.getAppContext().getResources().getColor(R.color.tiles_name_color));
                holder.iv_device_disconnect.setVisibility(View.GONE);

            } else if (Constants.CONNECTTYPE.DISCONNECT.equals(ioBoxTilesBeanItem.getConnectType())) {
                holder.iv_device_disconnect.setVisibility(View.VISIBLE);
                holder.iv_device_disconnect.setBackground(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.bkg_block_disconnect));
                // Alpha runs from 0 to 255, so 100 leaves the overlay about 39 percent opaque (100
                // / 255).
                holder.iv_device_disconnect.getBackground().setAlpha(100);
                // Disconnected tiles keep the default background and the cleared click handler set
                // above.
                holder.iv_tiles_status.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_light_warning));
                holder.tv_device_name.setTextColor(MainApplication.getAppContext().getResources().getColor(R.color.tiles_name_disconnect_color));
                holder.iv_trigger_event.setVisibility(View.GONE);
            }


        }
        // Set for every tile type. Returning true consumes the long press, so no click follows it.
        holder.v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClickListener.onItemLongClick(ioBoxTilesBeanItem);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return  ioBoxTilesBeanLists.size();
     }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
