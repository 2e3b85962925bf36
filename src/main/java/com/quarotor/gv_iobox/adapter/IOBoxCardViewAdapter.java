/*
 * Shows a list of I/O box devices as cards in a RecyclerView, one card per entry of a
 * caller-supplied list. Each card shows the device name and a row of input lights and a row of
 * output lights. onCreateViewHolder inflates the card and its holder looks up every view once.
 * onBindViewHolder first resets the recycled card to all 16 lights disabled, then colours it by
 * connection state, hides the channels the device type lacks, and lights up the channels from the
 * device's boolean status lists, but only when the device is connected. Taps on the card body and
 * on the edit icon are passed to two separately set listeners, each receiving the bean that was
 * bound.
 */
package com.quarotor.gv_iobox.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotor.gv_iobox.R;
import com.quarotor.gv_iobox.application.MainApplication;
import com.quarotor.gv_iobox.bean.IOBoxDeviceInfoBeans;
import com.quarotor.gv_iobox.common.Constants;

import java.util.List;

/**
 * Adapter whose row count and row content come straight from the shared bean list. Every bind
 * redraws a card completely from one bean, so a recycled holder never keeps anything from the
 * device it showed before.
 */
public class IOBoxCardViewAdapter extends RecyclerView.Adapter<IOBoxCardViewAdapter.CustomViewHolder> {


    /**
     * Built from the runtime class, so a subclass would log under its own simple name rather than
     * this one.
     */
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Final reference, so the adapter stays tied to the same list object for its whole life. Only
     * the list's contents can change, and position i on screen is always element i of this list.
     */
    private final List<IOBoxDeviceInfoBeans> ioBoxDeviceInfoBeansList;

    /**
     * 每一行的點擊事件介面
     */
    public interface OnIOBoxItemClickListener {
        /**
         * Receives the bean that was bound to the tapped card when that card was last bound. It is
         * not looked up again at tap time, so it is the object the row was drawn from.
         */
        void onItemClick(IOBoxDeviceInfoBeans ioBoxItemInfoBean);
    }
    /**
     * context
     */
    private Context mContext;

    /**
     * item single click
     */
    private OnIOBoxItemClickListener onItemClickCardViewListener;
    /**
     * edit button click
     */
    private OnIOBoxItemClickListener onItemClickEditListener;

    /**
     * Instantiates a new adapter.
     *
     * @param mContext context
     * @param ioBoxDeviceInfoBeansList 原始 data list
     */
    public IOBoxCardViewAdapter(Context mContext, List<IOBoxDeviceInfoBeans> ioBoxDeviceInfoBeansList) {
        // The list is kept by reference, not copied, so changes the caller makes to it show up on
        // the next bind. After such a change the caller has to notify the adapter itself. add,
        // remove and switchPosition change this same list object.
        this.ioBoxDeviceInfoBeansList = ioBoxDeviceInfoBeansList;
        this.mContext = mContext;
        Log.d(TAG, "IOBoxCardViewAdapter size: " + this.ioBoxDeviceInfoBeansList.size());

    }

    /**
     * set edit button listener.
     *
     * @param onItemClickListener OnIOBoxItemClickListener
     */
    public void setOnItemEditClickListener(OnIOBoxItemClickListener onItemClickListener) {
        // Only one edit listener is held, and a new call replaces the old one. The click handlers
        // made in onBindViewHolder read this field when the tap happens, not when binding, so a
        // listener set after the cards are drawn still receives taps.
        onItemClickEditListener = onItemClickListener;
    }

    /**
     * set card view listener.
     *
     * @param onItemClickListener OnIOBoxItemClickListener
     */
    public void setOnItemCardViewClickListener(OnIOBoxItemClickListener onItemClickListener) {
        // Same replace-and-read-at-tap rule as the edit listener. The card-body handler reads this
        // field each time it is clicked.
        onItemClickCardViewListener = onItemClickListener;
    }
    /**
     * Remove single item.
     *
     * @param position the position in the array.
     */
    private void remove(int position) {
        // Because position is an int, this calls List.remove(int) and removes by index, not by
        // object, so it must lie in 0..size-1. The list is changed before the notify call, so when
        // RecyclerView asks getItemCount again it already sees the new size.
        ioBoxDeviceInfoBeansList.remove(position);
        //刪除單一 item
        notifyItemRemoved(position);
    }

    /**
     * Add single item.
     *
     * @param ioBoxDeviceInfoBeans item object.
     * @param position             the position in the array.
     */
    private void add(IOBoxDeviceInfoBeans ioBoxDeviceInfoBeans, int position) {
        // position may be anything from 0 to size inclusive; size appends at the end. The insert
        // happens before notifyItemInserted so the new row is already in the list when
        // RecyclerView binds it.
        ioBoxDeviceInfoBeansList.add(position, ioBoxDeviceInfoBeans);
        //新增單一 item
        notifyItemInserted(position);
    }

    /**
     * Switch two item position
     *
     * @param fromPosition         drag start position
     * @param toPosition           drag end position
     * @param ioBoxDeviceInfoBeans the moved item
     */
    private void switchPosition(int fromPosition, int toPosition, IOBoxDeviceInfoBeans ioBoxDeviceInfoBeans) {
        // The element at fromPosition is removed and thrown away, and the bean passed in is what
        // gets inserted, so the caller must pass the item that was at fromPosition. Example:
        // [A,B,C,D], from 1 to 3: removing index 1 gives [A,C,D], then inserting B at 3 gives
        // [A,C,D,B].
        ioBoxDeviceInfoBeansList.remove(fromPosition);
        ioBoxDeviceInfoBeansList.add(toPosition, ioBoxDeviceInfoBeans);
        // One move notification matches the single remove-then-insert, so RecyclerView animates
        // the row sliding from fromPosition to toPosition instead of rebinding the whole list.
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Called only when RecyclerView has no spare holder to reuse. All cards share one layout, and
     * the device type only changes which parts of it are visible. For that reason viewType is
     * ignored.
     */
    @Override
    /**get row content***/
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent is passed so the card's root layout parameters are resolved against the
        // RecyclerView. attachToRoot is false because RecyclerView adds the view to itself later.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.iobox_card_view,viewGroup,false);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        // Logs every bind, so scrolling or a change notification shows up as a run of positions in
        // the log.
        Log.d(TAG, "IOBoxCardViewAdapter onBindViewHolder position: " + position);
        // position comes from RecyclerView and is within 0..getItemCount()-1. The bean is captured
        // by the click handlers below, so each handler reports the bean for this bind.
        IOBoxDeviceInfoBeans ioBoxItemInfoBean = ioBoxDeviceInfoBeansList.get(position);

        // The name is set on every bind, because a recycled holder still shows the previous
        // device's name until it is overwritten.
        holder.tv_device_name.setText(ioBoxItemInfoBean.getDeviceName());
        // Undoes everything an earlier bind may have changed on this recycled holder: hidden
        // channel groups and lit lights. Without it, a holder last used for a four-channel card
        // would keep channels 5 to 8 hidden when it shows an eight-channel device.
        initUILayout(holder);

        // The constant is on the left, so a null connect type fails the equals test and falls into
        // the disconnected branch instead of throwing. This test picks the colours, and the same
        // test below decides whether any light is updated.
        if (Constants.CONNECTTYPE.CONNECT.equals(ioBoxItemInfoBean.getConnectType())) {
            // Connected palette: black text for the name and both row labels, the normal edit
            // icon, and a white card.
            holder.tv_device_name.setTextColor(MainApplication.getAppContext().getResources().getColor(R.color.black));
            holder.tv_input_name.setTextColor(MainApplication.getAppContext().getResources().getColor(R.color.black));
            holder.tv_output_name.setTextColor(MainApplication.getAppContext().getResources().getColor(R.color.black));
            holder.btn_image_edit.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_edit_n));
            holder.cardViewContainer.setCardBackgroundColor(MainApplication.getAppContext().getResources().getColor(R.color.white));
        } else {
            // Disconnected palette: dimmed text, the greyed edit icon and a disconnect card
            // colour. No status list is read for a disconnected device, so all its lights stay on
            // the disabled drawable set by initUILayout.
            holder.tv_device_name.setTextColor(MainApplication.getAppContext().getResources().getColor(R.color.card_view_device_name_disconnect_color));
            holder.tv_input_name.setTextColor(MainApplication.getAppContext().getResources().getColor(R.color.card_view_device_name_disconnect_color));
            holder.tv_output_name.setTextColor(MainApplication.getAppContext().getResources().getColor(R.color.card_view_device_name_disconnect_color));
            holder.btn_image_edit.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_edit_d));
            holder.cardViewContainer.setCardBackgroundColor(MainApplication.getAppContext().getResources().getColor(R.color.card_view_disconnect_color));
        }

        // The view-type value selects the branch. A value matching none of the three constants
        // leaves all 16 channels visible and all lights disabled, even for a connected device.
        if (IOBoxDeviceInfoBeans.DEVICETYPE.FOUR_CHANNEL.equals(ioBoxItemInfoBean.getViewType())) {
            // Four-channel cards hide both second-half groups. They also hide containers 5 to 8 on
            // both sides, so only lights 1 to 4 remain visible.
            holder.vg_io_input_status_image_part2.setVisibility(View.GONE);
            holder.vg_io_output_status_image_part2.setVisibility(View.GONE);

            // Only containers 5 to 8 are hidden here. initUILayout makes them visible again on the
            // next bind, which is why that reset has to run first.
            holder.vg_io_input_status_number5.setVisibility(View.GONE);
            holder.vg_io_input_status_number6.setVisibility(View.GONE);
            holder.vg_io_input_status_number7.setVisibility(View.GONE);
            holder.vg_io_input_status_number8.setVisibility(View.GONE);

            holder.vg_io_output_status_number5.setVisibility(View.GONE);
            holder.vg_io_output_status_number6.setVisibility(View.GONE);
            holder.vg_io_output_status_number7.setVisibility(View.GONE);
            holder.vg_io_output_status_number8.setVisibility(View.GONE);

            // Only connected four-channel devices show live lights. Disconnected ones keep the
            // disabled lights from the reset.
            if (Constants.CONNECTTYPE.CONNECT.equals(ioBoxItemInfoBean.getConnectType())) {
                checkFourChannelConnectStatus(holder, ioBoxItemInfoBean);
            }
        }

        else if (IOBoxDeviceInfoBeans.DEVICETYPE.EIGHT_CHANNEL.equals(ioBoxItemInfoBean.getViewType())) {
            // Eight-channel cards hide only the two second-half groups and keep containers 5 to 8
            // visible. Connected devices then have lights 1 to 8 set from the status lists.
            holder.vg_io_input_status_image_part2.setVisibility(View.GONE);
            holder.vg_io_output_status_image_part2.setVisibility(View.GONE);

            if (Constants.CONNECTTYPE.CONNECT.equals(ioBoxItemInfoBean.getConnectType())) {
                checkEightChannelConnectStatus(holder, ioBoxItemInfoBean);
            }
        }

        else if (IOBoxDeviceInfoBeans.DEVICETYPE.SIXTEEN_CHANNEL.equals(ioBoxItemInfoBean.getViewType())) {

            // Sixteen-channel cards hide nothing, so all groups left visible by initUILayout stay
            // on screen. A connected device has all 16 lights on each side set.
            if (Constants.CONNECTTYPE.CONNECT.equals(ioBoxItemInfoBean.getConnectType())) {
                checkSixteenChannelConnectStatus(holder, ioBoxItemInfoBean);
            }
        }

        //每一個 CARD VIEW Click 事件處理
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read when the tap happens, not when the card is bound. It
                // must have been set through setOnItemCardViewClickListener before the first tap,
                // because the call is made straight on the field.
                onItemClickCardViewListener.onItemClick(ioBoxItemInfoBean);
            }
        };

        // A new handler is attached on every bind and replaces the one from the holder's previous
        // use. A tap therefore always reports the bean now shown, not an earlier one.
        holder.cardViewContainer.setOnClickListener(onClickListener);

        //每一個ＥＤＩＴ　ＩＣＯＮ　Ｃｌｉｃｋ事件處理
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads onItemClickEditListener at tap time. It must have been set through
                // setOnItemEditClickListener before the first tap on an edit icon.
                onItemClickEditListener.onItemClick(ioBoxItemInfoBean);
            }
        };

        // The edit icon gets its own handler, so a tap on it calls the edit listener and not the
        // card-body listener.
        holder.btn_image_edit.setOnClickListener(onClickListener);

    }

    /**
     * 依狀態設定四路 IO 燈號
     * @param holder view holder
     * @param ioBoxItemInfoBean device info
     */
    private void checkFourChannelConnectStatus(CustomViewHolder holder, IOBoxDeviceInfoBeans ioBoxItemInfoBean) {
        // Both lists come from the bean and are only read here. Index i drives light i+1 on its
        // side: index 0 sets light 1, index 3 sets light 4.
        List<Boolean> inputStatus = ioBoxItemInfoBean.getInputStatus();
        List<Boolean> outputStatus = ioBoxItemInfoBean.getOutputStatus();

        // If either list is empty, nothing is changed and every light keeps the disabled drawable
        // from initUILayout. If both are non-empty, each must hold at least 4 entries, or get(3)
        // throws IndexOutOfBoundsException.
        if (!inputStatus.isEmpty() && !outputStatus.isEmpty()) {
            //first
            if (!inputStatus.get(0)) {
                // The negated test picks the drawable: false shows the inactive light and true
                // shows the active one. Each element is unboxed, so a null entry throws
                // NullPointerException.
                holder.iv_io_input_status_number1.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_inactive));
            } else {
                holder.iv_io_input_status_number1.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_active));
            }
            //second
            if (!inputStatus.get(1)) {
                holder.iv_io_input_status_number2.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_inactive));
            } else {
                holder.iv_io_input_status_number2.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_active));
            }
            //third
            if (!inputStatus.get(2)) {
                holder.iv_io_input_status_number3.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_inactive));
            } else {
                holder.iv_io_input_status_number3.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_active));
            }
            //fourth
            if (!inputStatus.get(3)) {
                holder.iv_io_input_status_number4.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_inactive));
            } else {
                holder.iv_io_input_status_number4.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_active));
            }

            //first
            if (!outputStatus.get(0)) {
                // Output lights follow the same rule with the output drawables. Example: outputs
                // [true,false,false,true] light outputs 1 and 4 active and leave 2 and 3 inactive.
                holder.iv_io_output_status_number1.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_inactive));
            } else {
                holder.iv_io_output_status_number1.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_active));
            }
            //second
            if (!outputStatus.get(1)) {
                holder.iv_io_output_status_number2.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_inactive));
            } else {
                holder.iv_io_output_status_number2.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_active));
            }
            //third
            if (!outputStatus.get(2)) {
                holder.iv_io_output_status_number3.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_inactive));
            } else {
                holder.iv_io_output_status_number3.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_active));
            }
            //fourth
            if (!outputStatus.get(3)) {
                holder.iv_io_output_status_number4.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_inactive));
            } else {
                holder.iv_io_output_status_number4.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_active));
            }

        }
    }

    /**
     * 依狀態設定八路 IO 燈號
     * @param holder view holder
     * @param ioBoxItemInfoBean device info
     */
    private void checkEightChannelConnectStatus(CustomViewHolder holder, IOBoxDeviceInfoBeans ioBoxItemInfoBean) {
        // Same mapping as the four-channel version, extended to eight lights per side. When both
        // lists are non-empty, each must hold at least 8 entries, or a get call throws
        // IndexOutOfBoundsException.
        List<Boolean> inputStatus = ioBoxItemInfoBean.getInputStatus();
        List<Boolean> outputStatus = ioBoxItemInfoBean.getOutputStatus();

        // An empty list on either side skips every light, including those on the other side, so
        // one empty list leaves the whole card disabled.
        if (!inputStatus.isEmpty() && !outputStatus.isEmpty()) {
            //first
            if (!inputStatus.get(0)) {
                holder.iv_io_input_status_number1.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_inactive));
            } else {
                holder.iv_io_input_status_number1.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_active));
            }
            //second
            if (!inputStatus.get(1)) {
                holder.iv_io_input_status_number2.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_inactive));
            } else {
                holder.iv_io_input_status_number2.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_active));
            }
            //third
            if (!inputStatus.get(2)) {
                holder.iv_io_input_status_number3.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_inactive));
            } else {
                holder.iv_io_input_status_number3.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_active));
            }
            //fourth
            if (!inputStatus.get(3)) {
                holder.iv_io_input_status_number4.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_inactive));
            } else {
                holder.iv_io_input_status_number4.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_active));
            }

            //fifth
            if (!inputStatus.get(4)) {
                // Index 4 drives light 5. Lights 5 to 8 are visible for eight-channel cards
                // because this branch does not hide their containers.
                holder.iv_io_input_status_number5.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_inactive));
            } else {
                holder.iv_io_input_status_number5.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_active));
            }
            //sixth
            if (!inputStatus.get(5)) {
                holder.iv_io_input_status_number6.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_inactive));
            } else {
                holder.iv_io_input_status_number6.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_active));
            }
            //sevent
            if (!inputStatus.get(6)) {
                holder.iv_io_input_status_number7.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_inactive));
            } else {
                holder.iv_io_input_status_number7.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_active));
            }
            //eight
            if (!inputStatus.get(7)) {
                holder.iv_io_input_status_number8.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_inactive));
            } else {
                holder.iv_io_input_status_number8.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_active));
            }

            //first
            if (!outputStatus.get(0)) {
                // The output side starts again at index 0. Each light on the output side reads
                // only outputStatus, never inputStatus.
                holder.iv_io_output_status_number1.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_inactive));
            } else {
                holder.iv_io_output_status_number1.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_active));
            }
            //second
            if (!outputStatus.get(1)) {
                holder.iv_io_output_status_number2.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_inactive));
            } else {
                holder.iv_io_output_status_number2.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_active));
            }
            //third
            if (!outputStatus.get(2)) {
                holder.iv_io_output_status_number3.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_inactive));
            } else {
                holder.iv_io_output_status_number3.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_active));
            }
            //fourth
            if (!outputStatus.get(3)) {
                holder.iv_io_output_status_number4.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_inactive));
            } else {
                holder.iv_io_output_status_number4.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_active));
            }
            //fifth
            if (!outputStatus.get(4)) {
                // Output lights 5 to 8 read indexes 4 to 7. For example, outputStatus.get(7) ==
                // true makes output light 8 active.
                holder.iv_io_output_status_number5.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_inactive));
            } else {
                holder.iv_io_output_status_number5.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_active));
            }
            //sixth
            if (!outputStatus.get(5)) {
                holder.iv_io_output_status_number6.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_inactive));
            } else {
                holder.iv_io_output_status_number6.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_active));
            }
            //sevent
            if (!outputStatus.get(6)) {
                holder.iv_io_output_status_number7.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_inactive));
            } else {
                holder.iv_io_output_status_number7.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_active));
            }
            //eight
            if (!outputStatus.get(7)) {
                holder.iv_io_output_status_number8.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_inactive));
            } else {
                holder.iv_io_output_status_number8.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_active));
            }
        }
    }

    /**
     * 依狀態設定十六路 IO 燈號
     * @param holder view holder
     * @param ioBoxItemInfoBean device info
     */
    private void checkSixteenChannelConnectStatus(CustomViewHolder holder, IOBoxDeviceInfoBeans ioBoxItemInfoBean) {
        // Sixteen-channel version of the same mapping. When both lists are non-empty, each must
        // hold at least 16 entries, or a get call with index up to 15 throws
        // IndexOutOfBoundsException.
        List<Boolean> inputStatus = ioBoxItemInfoBean.getInputStatus();
        List<Boolean> outputStatus = ioBoxItemInfoBean.getOutputStatus();

        // The same both-lists-non-empty guard as the smaller variants. If it fails, the card shows
        // all 32 lights disabled.
        if (!inputStatus.isEmpty() && !outputStatus.isEmpty()) {
            //first
            if (!inputStatus.get(0)) {
                // The first eight input lights are set exactly as in the eight-channel method. The
                // lights for indexes 8 to 15 follow after them.
                holder.iv_io_input_status_number1.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_inactive));
            } else {
                holder.iv_io_input_status_number1.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_active));
            }
            //second
            if (!inputStatus.get(1)) {
                holder.iv_io_input_status_number2.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_inactive));
            } else {
                holder.iv_io_input_status_number2.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_active));
            }
            //third
            if (!inputStatus.get(2)) {
                holder.iv_io_input_status_number3.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_inactive));
            } else {
                holder.iv_io_input_status_number3.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_active));
            }
            //fourth
            if (!inputStatus.get(3)) {
                holder.iv_io_input_status_number4.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_inactive));
            } else {
                holder.iv_io_input_status_number4.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_active));
            }

            //fifth
            if (!inputStatus.get(4)) {
                holder.iv_io_input_status_number5.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_inactive));
            } else {
                holder.iv_io_input_status_number5.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_active));
            }
            //sixth
            if (!inputStatus.get(5)) {
                holder.iv_io_input_status_number6.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_inactive));
            } else {
                holder.iv_io_input_status_number6.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_active));
            }
            //sevent
            if (!inputStatus.get(6)) {
                holder.iv_io_input_status_number7.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_inactive));
            } else {
                holder.iv_io_input_status_number7.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_active));
            }
            //eight
            if (!inputStatus.get(7)) {
                holder.iv_io_input_status_number8.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_inactive));
            } else {
                holder.iv_io_input_status_number8.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_active));
            }

            // Index 8 drives input light 9, and so on up to index 15 for light 16, keeping the
            // offset of one between index and light number.
            if (!inputStatus.get(8)) {
                holder.iv_io_input_status_number9.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_inactive));
            } else {
                holder.iv_io_input_status_number9.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_active));
            }
            //10
            if (!inputStatus.get(9)) {
                holder.iv_io_input_status_number10.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_inactive));
            } else {
                holder.iv_io_input_status_number10.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_active));
            }
            //11
            if (!inputStatus.get(10)) {
                holder.iv_io_input_status_number11.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_inactive));
            } else {
                holder.iv_io_input_status_number11.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_active));
            }
            //12
            if (!inputStatus.get(11)) {
                holder.iv_io_input_status_number12.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_inactive));
            } else {
                holder.iv_io_input_status_number12.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_active));
            }
            //13
            if (!inputStatus.get(12)) {
                holder.iv_io_input_status_number13.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_inactive));
            } else {
                holder.iv_io_input_status_number13.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_active));
            }
            //14
            if (!inputStatus.get(13)) {
                holder.iv_io_input_status_number14.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_inactive));
            } else {
                holder.iv_io_input_status_number14.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_active));
            }
            //15
            if (!inputStatus.get(14)) {
                holder.iv_io_input_status_number15.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_inactive));
            } else {
                holder.iv_io_input_status_number15.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_active));
            }

            //16
            if (!inputStatus.get(15)) {
                holder.iv_io_input_status_number16.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_inactive));
            } else {
                holder.iv_io_input_status_number16.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_active));
            }

            //first
            if (!outputStatus.get(0)) {
                // The output side repeats the sixteen-step mapping against outputStatus, again
                // starting at index 0.
                holder.iv_io_output_status_number1.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_inactive));
            } else {
                holder.iv_io_output_status_number1.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_active));
            }
            //second
            if (!outputStatus.get(1)) {
                holder.iv_io_output_status_number2.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_inactive));
            } else {
                holder.iv_io_output_status_number2.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_active));
            }
            //third
            if (!outputStatus.get(2)) {
                holder.iv_io_output_status_number3.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_inactive));
            } else {
                holder.iv_io_output_status_number3.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_active));
            }
            //fourth
            if (!outputStatus.get(3)) {
                holder.iv_io_output_status_number4.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_inactive));
            } else {
                holder.iv_io_output_status_number4.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_active));
            }
            //fifth
            if (!outputStatus.get(4)) {
                holder.iv_io_output_status_number5.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_inactive));
            } else {
                holder.iv_io_output_status_number5.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_active));
            }
            //sixth
            if (!outputStatus.get(5)) {
                holder.iv_io_output_status_number6.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_inactive));
            } else {
                holder.iv_io_output_status_number6.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_active));
            }
            //sevent
            if (!outputStatus.get(6)) {
                holder.iv_io_output_status_number7.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_inactive));
            } else {
                holder.iv_io_output_status_number7.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_active));
            }
            //eight
            if (!outputStatus.get(7)) {
                holder.iv_io_output_status_number8.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_inactive));
            } else {
                holder.iv_io_output_status_number8.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_active));
            }

            //9
            if (!outputStatus.get(8)) {
                // Index 8 drives output light 9. The last step reads index 15 for output light 16.
                holder.iv_io_output_status_number9.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_inactive));
            } else {
                holder.iv_io_output_status_number9.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_active));
            }
            //10
            if (!outputStatus.get(9)) {
                holder.iv_io_output_status_number10.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_inactive));
            } else {
                holder.iv_io_output_status_number10.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_active));
            }
            //11
            if (!outputStatus.get(10)) {
                holder.iv_io_output_status_number11.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_inactive));
            } else {
                holder.iv_io_output_status_number11.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_active));
            }
            //12
            if (!outputStatus.get(11)) {
                holder.iv_io_output_status_number12.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_inactive));
            } else {
                holder.iv_io_output_status_number12.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_active));
            }
            //13
            if (!outputStatus.get(12)) {
                holder.iv_io_output_status_number13.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_inactive));
            } else {
                holder.iv_io_output_status_number13.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_active));
            }
            //14
            if (!outputStatus.get(13)) {
                holder.iv_io_output_status_number14.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_inactive));
            } else {
                holder.iv_io_output_status_number14.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_active));
            }
            //15
            if (!outputStatus.get(14)) {
                holder.iv_io_output_status_number15.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_inactive));
            } else {
                holder.iv_io_output_status_number15.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_active));
            }

            //16
            if (!outputStatus.get(15)) {
                holder.iv_io_output_status_number16.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_inactive));
            } else {
                holder.iv_io_output_status_number16.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_active));
            }
        }
    }

    /**
     * 初始設定
     * @param holder view holder
     */
    private void initUILayout(CustomViewHolder holder) {
        //初始設定
        holder.vg_io_input_status_image_part1.setVisibility(View.VISIBLE);
        // Puts the card back into its full sixteen-channel default: both first-half and
        // second-half groups visible, containers 5 to 8 visible, and every light disabled.
        // onBindViewHolder then hides and lights only what the current bean calls for.
        holder.vg_io_output_status_image_part1.setVisibility(View.VISIBLE);

        // The second-half groups are hidden by the four- and eight-channel branches, so they must
        // be shown again here for a later sixteen-channel bind.
        holder.vg_io_input_status_image_part2.setVisibility(View.VISIBLE);
        holder.vg_io_output_status_image_part2.setVisibility(View.VISIBLE);

        // Containers 5 to 8 are the only per-channel containers the bind step hides, so they are
        // the only ones restored here.
        holder.vg_io_input_status_number5.setVisibility(View.VISIBLE);
        holder.vg_io_input_status_number6.setVisibility(View.VISIBLE);
        holder.vg_io_input_status_number7.setVisibility(View.VISIBLE);
        holder.vg_io_input_status_number8.setVisibility(View.VISIBLE);

        holder.vg_io_output_status_number5.setVisibility(View.VISIBLE);
        holder.vg_io_output_status_number6.setVisibility(View.VISIBLE);
        holder.vg_io_output_status_number7.setVisibility(View.VISIBLE);
        holder.vg_io_output_status_number8.setVisibility(View.VISIBLE);

        // All 16 input lights are set to the disabled drawable, not only the visible ones. A
        // hidden light that later becomes visible then does not show a stale state.
        holder.iv_io_input_status_number1.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_disabled));
        holder.iv_io_input_status_number2.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_disabled));
        holder.iv_io_input_status_number3.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_disabled));
        holder.iv_io_input_status_number4.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_disabled));
        holder.iv_io_input_status_number5.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_disabled));
        holder.iv_io_input_status_number6.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_disabled));
        holder.iv_io_input_status_number7.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_disabled));
        holder.iv_io_input_status_number8.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_disabled));
        holder.iv_io_input_status_number9.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_disabled));
        holder.iv_io_input_status_number10.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_disabled));
        holder.iv_io_input_status_number11.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_disabled));
        holder.iv_io_input_status_number12.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_disabled));
        holder.iv_io_input_status_number13.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_disabled));
        holder.iv_io_input_status_number14.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_disabled));
        holder.iv_io_input_status_number15.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_disabled));
        holder.iv_io_input_status_number16.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_inputlight_disabled));

        //output
        holder.iv_io_output_status_number1.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_disabled));
        holder.iv_io_output_status_number2.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_disabled));
        holder.iv_io_output_status_number3.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_disabled));
        holder.iv_io_output_status_number4.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_disabled));
        holder.iv_io_output_status_number5.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_disabled));
        holder.iv_io_output_status_number6.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_disabled));
        holder.iv_io_output_status_number7.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_disabled));
        holder.iv_io_output_status_number8.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_disabled));
        holder.iv_io_output_status_number9.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_disabled));
        holder.iv_io_output_status_number10.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_disabled));
        holder.iv_io_output_status_number11.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_disabled));
        holder.iv_io_output_status_number12.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_disabled));
        holder.iv_io_output_status_number13.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_disabled));
        holder.iv_io_output_status_number14.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_disabled));
        holder.iv_io_output_status_number15.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_disabled));
        holder.iv_io_output_status_number16.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ico_outputlight_disabled));
    }

    @Override
    public int getItemCount() {
        // A null list is counted as zero rows, so RecyclerView then never calls onBindViewHolder.
        return (null != ioBoxDeviceInfoBeansList ? ioBoxDeviceInfoBeansList.size() : 0);
    }

    /**
     * 每一行的 view holder
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        //list show item
        protected CardView cardViewContainer;
        /**
         * Views are found once in the constructor and kept here, so each bind only sets properties
         * and never searches the view tree.
         */
        protected TextView tv_device_name;
        protected ImageButton btn_image_edit;

        protected TextView tv_input_name;
        //IO Layout
        protected LinearLayout vg_io_input_status_image_part1;
        protected LinearLayout vg_io_input_status_image_part2;

        /**
         * Input lights are indexed from 1. Light n is driven by inputStatus.get(n-1) and reset by
         * initUILayout on every bind.
         */
        protected ImageView iv_io_input_status_number1;
        protected ImageView iv_io_input_status_number2;
        protected ImageView iv_io_input_status_number3;
        protected ImageView iv_io_input_status_number4;
        protected ImageView iv_io_input_status_number5;
        protected ImageView iv_io_input_status_number6;
        protected ImageView iv_io_input_status_number7;
        protected ImageView iv_io_input_status_number8;
        protected ImageView iv_io_input_status_number9;
        protected ImageView iv_io_input_status_number10;
        protected ImageView iv_io_input_status_number11;
        protected ImageView iv_io_input_status_number12;
        protected ImageView iv_io_input_status_number13;
        protected ImageView iv_io_input_status_number14;
        protected ImageView iv_io_input_status_number15;
        protected ImageView iv_io_input_status_number16;

        /**
         * Per-channel input containers. The adapter changes visibility only on numbers 5 to 8; the
         * others keep whatever the layout file sets.
         */
        protected LinearLayout vg_io_input_status_number1;
        protected LinearLayout vg_io_input_status_number2;
        protected LinearLayout vg_io_input_status_number3;
        protected LinearLayout vg_io_input_status_number4;
        protected LinearLayout vg_io_input_status_number5;
        protected LinearLayout vg_io_input_status_number6;
        protected LinearLayout vg_io_input_status_number7;
        protected LinearLayout vg_io_input_status_number8;
        protected LinearLayout vg_io_input_status_number9;
        protected LinearLayout vg_io_input_status_number10;
        protected LinearLayout vg_io_input_status_number11;
        protected LinearLayout vg_io_input_status_number12;
        protected LinearLayout vg_io_input_status_number13;
        protected LinearLayout vg_io_input_status_number14;
        protected LinearLayout vg_io_input_status_number15;
        protected LinearLayout vg_io_input_status_number16;

        /**
         * Label for the output row. Its colour follows the connected/disconnected palette, like
         * the input label and device name.
         */
        protected TextView tv_output_name;

        protected LinearLayout vg_io_output_status_image_part1;
        protected LinearLayout vg_io_output_status_image_part2;

        /**
         * Output lights are numbered like the input lights. Light n is driven by
         * outputStatus.get(n-1).
         */
        protected ImageView iv_io_output_status_number1;
        protected ImageView iv_io_output_status_number2;
        protected ImageView iv_io_output_status_number3;
        protected ImageView iv_io_output_status_number4;
        protected ImageView iv_io_output_status_number5;
        protected ImageView iv_io_output_status_number6;
        protected ImageView iv_io_output_status_number7;
        protected ImageView iv_io_output_status_number8;
        protected ImageView iv_io_output_status_number9;
        protected ImageView iv_io_output_status_number10;
        protected ImageView iv_io_output_status_number11;
        protected ImageView iv_io_output_status_number12;
        protected ImageView iv_io_output_status_number13;
        protected ImageView iv_io_output_status_number14;
        protected ImageView iv_io_output_status_number15;
        protected ImageView iv_io_output_status_number16;

        /**
         * Per-channel output containers. As on the input side, only numbers 5 to 8 are hidden and
         * shown again by the adapter.
         */
        protected LinearLayout vg_io_output_status_number1;
        protected LinearLayout vg_io_output_status_number2;
        protected LinearLayout vg_io_output_status_number3;
        protected LinearLayout vg_io_output_status_number4;
        protected LinearLayout vg_io_output_status_number5;
        protected LinearLayout vg_io_output_status_number6;
        protected LinearLayout vg_io_output_status_number7;
        protected LinearLayout vg_io_output_status_number8;
        protected LinearLayout vg_io_output_status_number9;
        protected LinearLayout vg_io_output_status_number10;
        protected LinearLayout vg_io_output_status_number11;
        protected LinearLayout vg_io_output_status_number12;
        protected LinearLayout vg_io_output_status_number13;
        protected LinearLayout vg_io_output_status_number14;
        protected LinearLayout vg_io_output_status_number15;
        protected LinearLayout vg_io_output_status_number16;



        /**
         * Runs once per inflated card, not on every bind. Each cast must match the view type used
         * in R.layout.iobox_card_view, or a ClassCastException is thrown here. An id missing from
         * that layout leaves its field null, which fails later when bind uses it.
         */
        public CustomViewHolder(View view) {
            super(view);
            // The card root is looked up by its own id. It receives the card background colour and
            // the card-body click handler in onBindViewHolder.
            this.cardViewContainer = (CardView)view.findViewById(R.id.parentView);
            this.tv_device_name = (TextView) view.findViewById(R.id.tv_device_name);
            this.btn_image_edit = (ImageButton) view.findViewById(R.id.btn_image_edit);

            // The input label is found here so the bind step can recolour it with the connect
            // state.
            this.tv_input_name = (TextView) view.findViewById(R.id.tv_input_name);
            //IO Layout
            this.vg_io_input_status_image_part1 = (LinearLayout) view.findViewById(R.id.vg_io_input_status_image_part1);
            this.vg_io_input_status_image_part2 = (LinearLayout) view.findViewById(R.id.vg_io_input_status_image_part2);

            this.iv_io_input_status_number1 = (ImageView) view.findViewById(R.id.iv_io_input_status_number1);
            this.iv_io_input_status_number2 = (ImageView) view.findViewById(R.id.iv_io_input_status_number2);
            this.iv_io_input_status_number3 = (ImageView) view.findViewById(R.id.iv_io_input_status_number3);
            this.iv_io_input_status_number4  = (ImageView) view.findViewById(R.id.iv_io_input_status_number4);
            this.iv_io_input_status_number5 = (ImageView) view.findViewById(R.id.iv_io_input_status_number5);
            this.iv_io_input_status_number6= (ImageView) view.findViewById(R.id.iv_io_input_status_number6);
            this.iv_io_input_status_number7 = (ImageView) view.findViewById(R.id.iv_io_input_status_number7);
            this.iv_io_input_status_number8 = (ImageView) view.findViewById(R.id.iv_io_input_status_number8);

            this.iv_io_input_status_number9 = (ImageView) view.findViewById(R.id.iv_io_input_status_number9);
            this.iv_io_input_status_number10 = (ImageView) view.findViewById(R.id.iv_io_input_status_number10);
            this.iv_io_input_status_number11 = (ImageView) view.findViewById(R.id.iv_io_input_status_number11);
            this.iv_io_input_status_number12 = (ImageView) view.findViewById(R.id.iv_io_input_status_number12);
            this.iv_io_input_status_number13 = (ImageView) view.findViewById(R.id.iv_io_input_status_number13);
            this.iv_io_input_status_number14 = (ImageView) view.findViewById(R.id.iv_io_input_status_number14);
            this.iv_io_input_status_number15 = (ImageView) view.findViewById(R.id.iv_io_input_status_number15);
            this.iv_io_input_status_number16 = (ImageView) view.findViewById(R.id.iv_io_input_status_number16);

            this.vg_io_input_status_number1 = (LinearLayout) view.findViewById(R.id.vg_io_input_status_number1);
            this.vg_io_input_status_number2 = (LinearLayout) view.findViewById(R.id.vg_io_input_status_number2);
            this.vg_io_input_status_number3 = (LinearLayout) view.findViewById(R.id.vg_io_input_status_number3);
            this.vg_io_input_status_number4  = (LinearLayout) view.findViewById(R.id.vg_io_input_status_number4);
            this.vg_io_input_status_number5 = (LinearLayout) view.findViewById(R.id.vg_io_input_status_number5);
            this.vg_io_input_status_number6= (LinearLayout) view.findViewById(R.id.vg_io_input_status_number6);
            this.vg_io_input_status_number7 = (LinearLayout) view.findViewById(R.id.vg_io_input_status_number7);
            this.vg_io_input_status_number8 = (LinearLayout) view.findViewById(R.id.vg_io_input_status_number8);

            this.vg_io_input_status_number9 = (LinearLayout) view.findViewById(R.id.vg_io_input_status_number9);
            this.vg_io_input_status_number10 = (LinearLayout) view.findViewById(R.id.vg_io_input_status_number10);
            this.vg_io_input_status_number11 = (LinearLayout) view.findViewById(R.id.vg_io_input_status_number11);
            this.vg_io_input_status_number12 = (LinearLayout) view.findViewById(R.id.vg_io_input_status_number12);
            this.vg_io_input_status_number13 = (LinearLayout) view.findViewById(R.id.vg_io_input_status_number13);
            this.vg_io_input_status_number14 = (LinearLayout) view.findViewById(R.id.vg_io_input_status_number14);
            this.vg_io_input_status_number15 = (LinearLayout) view.findViewById(R.id.vg_io_input_status_number15);
            this.vg_io_input_status_number16 = (LinearLayout) view.findViewById(R.id.vg_io_input_status_number16);



            // The output side is looked up with the same id scheme as the input side, so input
            // view n and output view n always refer to the same channel number.
            this.tv_output_name = (TextView) view.findViewById(R.id.tv_output_name);
            //IO Layout
            this.vg_io_output_status_image_part1 = (LinearLayout) view.findViewById(R.id.vg_io_output_status_image_part1);
            this.vg_io_output_status_image_part2 = (LinearLayout) view.findViewById(R.id.vg_io_output_status_image_part2);

            this.iv_io_output_status_number1 = (ImageView) view.findViewById(R.id.iv_io_output_status_number1);
            this.iv_io_output_status_number2 = (ImageView) view.findViewById(R.id.iv_io_output_status_number2);
            this.iv_io_output_status_number3 = (ImageView) view.findViewById(R.id.iv_io_output_status_number3);
            this.iv_io_output_status_number4  = (ImageView) view.findViewById(R.id.iv_io_output_status_number4);
            this.iv_io_output_status_number5 = (ImageView) view.findViewById(R.id.iv_io_output_status_number5);
            this.iv_io_output_status_number6= (ImageView) view.findViewById(R.id.iv_io_output_status_number6);
            this.iv_io_output_status_number7 = (ImageView) view.findViewById(R.id.iv_io_output_status_number7);
            this.iv_io_output_status_number8 = (ImageView) view.findViewById(R.id.iv_io_output_status_number8);

            this.iv_io_output_status_number9 = (ImageView) view.findViewById(R.id.iv_io_output_status_number9);
            this.iv_io_output_status_number10 = (ImageView) view.findViewById(R.id.iv_io_output_status_number10);
            this.iv_io_output_status_number11 = (ImageView) view.findViewById(R.id.iv_io_output_status_number11);
            this.iv_io_output_status_number12 = (ImageView) view.findViewById(R.id.iv_io_output_status_number12);
            this.iv_io_output_status_number13 = (ImageView) view.findViewById(R.id.iv_io_output_status_number13);
            this.iv_io_output_status_number14 = (ImageView) view.findViewById(R.id.iv_io_output_status_number14);
            this.iv_io_output_status_number15 = (ImageView) view.findViewById(R.id.iv_io_output_status_number15);
            this.iv_io_output_status_number16 = (ImageView) view.findViewById(R.id.iv_io_output_status_number16);

            this.vg_io_output_status_number1 = (LinearLayout) view.findViewById(R.id.vg_io_output_status_number1);
            this.vg_io_output_status_number2 = (LinearLayout) view.findViewById(R.id.vg_io_output_status_number2);
            this.vg_io_output_status_number3 = (LinearLayout) view.findViewById(R.id.vg_io_output_status_number3);
            this.vg_io_output_status_number4  = (LinearLayout) view.findViewById(R.id.vg_io_output_status_number4);
            this.vg_io_output_status_number5 = (LinearLayout) view.findViewById(R.id.vg_io_output_status_number5);
            this.vg_io_output_status_number6= (LinearLayout) view.findViewById(R.id.vg_io_output_status_number6);
            this.vg_io_output_status_number7 = (LinearLayout) view.findViewById(R.id.vg_io_output_status_number7);
            this.vg_io_output_status_number8 = (LinearLayout) view.findViewById(R.id.vg_io_output_status_number8);

            this.vg_io_output_status_number9 = (LinearLayout) view.findViewById(R.id.vg_io_output_status_number9);
            this.vg_io_output_status_number10 = (LinearLayout) view.findViewById(R.id.vg_io_output_status_number10);
            this.vg_io_output_status_number11 = (LinearLayout) view.findViewById(R.id.vg_io_output_status_number11);
            this.vg_io_output_status_number12 = (LinearLayout) view.findViewById(R.id.vg_io_output_status_number12);
            this.vg_io_output_status_number13 = (LinearLayout) view.findViewById(R.id.vg_io_output_status_number13);
            this.vg_io_output_status_number14 = (LinearLayout) view.findViewById(R.id.vg_io_output_status_number14);
            this.vg_io_output_status_number15 = (LinearLayout) view.findViewById(R.id.vg_io_output_status_number15);
            this.vg_io_output_status_number16 = (LinearLayout) view.findViewById(R.id.vg_io_output_status_number16);



        }
    }
}
