/*
 * Shows the user's IO box tiles in a three-column grid and keeps each tile's on/off state and
 * connection type in line with the device list held by GeoIOBoxManagement. Each onStart copies the
 * tiles from the manager, merges in device state, builds the adapter and wires the click handlers.
 * Status events received between start and stop repeat the merge and refresh the grid. Tapping a
 * connected output tile asks for confirmation and hands the tile to the host's callback with the
 * "io_trigger" command, while a long press offers edit or delete. Deletions are written back to
 * the manager as the whole list.
 */
package com.quarotor.gv_iobox.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.flurry.android.FlurryAgent;
import com.quarotor.gv_iobox.R;
import com.quarotor.gv_iobox.activity.AboutDeviceActivity;
import com.quarotor.gv_iobox.activity.AddTilesActivity;
import com.quarotor.gv_iobox.adapter.TilesGridViewAdapter;
import com.quarotor.gv_iobox.application.MainApplication;
import com.quarotor.gv_iobox.bean.IOBoxDeviceInfoBeans;
import com.quarotor.gv_iobox.bean.IOBoxTilesInfoBean;
import com.quarotor.gv_iobox.common.Constants;
import com.quarotor.gv_iobox.eventbus.QuarotorIOBoxStatusEvent;
import com.quarotor.gv_iobox.utils.GeoIOBoxManagement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IOBoxTilesFragment extends Fragment {

    private final String TAG = getClass().getSimpleName();
    /**
     * Set by the host through setOnFragmentInteractionCallback; it receives trigger requests and
     * must be set before the user confirms a trigger.
     */
    private OnFragmentInteractionCallbackCommand fragmentCallback;
    private FrameLayout frameLayout;
    private RecyclerView tilesGridRecyclerViewContainer;

    private GridLayoutManager gridLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TilesGridViewAdapter tilesGridViewAdapter;

    /**
     * Tiles shown by the grid. The adapter is built on this very list, so changes here appear
     * after notifyDataSetChanged; it is refilled from the manager on every onStart.
     */
    private final List<IOBoxTilesInfoBean> ioBoxTilesInfoBeanList = new ArrayList<>();
    /**
     * Snapshot of the manager's device list, refreshed only by status events; it is read only for
     * its size when a delete is logged.
     */
    private final List<IOBoxDeviceInfoBeans> ioBoxDeviceInfoBeansList = new ArrayList<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    private boolean manualRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is wrapped in a fresh FrameLayout, and that wrapper becomes the
        // fragment's root view.
        frameLayout = new FrameLayout(getActivity());
        LayoutInflater inflate = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflate.inflate(R.layout.iobox_tiles_fragment, null);
        frameLayout.addView(layout);
        return frameLayout;
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();

        // Registered from start to stop, so status events update the grid only while the fragment
        // is started; the matching unregister is in onStop.
        EventBus.getDefault().register(this);

        // Clearing first keeps repeated starts from duplicating tiles. Beans are added by
        // reference, so the status updates below change the same objects the manager returned.
        ioBoxTilesInfoBeanList.clear();
        for (IOBoxTilesInfoBean geoIOBoxTilesInfoBeanTemp : GeoIOBoxManagement.getIoBoxTilesInfoBeanList()) {
            ioBoxTilesInfoBeanList.add(geoIOBoxTilesInfoBeanTemp);
        }

        // Merge device state into tiles: a tile belongs to the device whose uuid equals the tile's
        // parent UUID. Only a connected device sets trigger status, taking the input or output
        // status entry at the tile's port position according to the tile type; for example, an
        // output tile at port 2 of a connected box takes output status entry 2. The connect type
        // is copied even for a disconnected device, which leaves the tile's status as it was.
        // Tiles with no matching device keep their stored values.
        for (IOBoxDeviceInfoBeans iOBoxDeviceInfoBeans : GeoIOBoxManagement.getIoBoxDeviceInfoBeansList()) {
            for (IOBoxTilesInfoBean ioBoxTilesInfoBean : ioBoxTilesInfoBeanList) {
                if (ioBoxTilesInfoBean.getParentUUID().equals(iOBoxDeviceInfoBeans.getUuid())) {
                    if(Constants.CONNECTTYPE.CONNECT.equals(iOBoxDeviceInfoBeans.getConnectType())){
                        if(IOBoxTilesInfoBean.TILESTYPE.INPUT.equals(ioBoxTilesInfoBean.getTilesType())){
                            ioBoxTilesInfoBean.setTriggerStatus(iOBoxDeviceInfoBeans.getInputStatus().get(ioBoxTilesInfoBean.getPortPosition()));
                        }else  if(IOBoxTilesInfoBean.TILESTYPE.OUTPUT.equals(ioBoxTilesInfoBean.getTilesType())){
                            ioBoxTilesInfoBean.setTriggerStatus(iOBoxDeviceInfoBeans.getOutputStatus().get(ioBoxTilesInfoBean.getPortPosition()));
                        }
                    }
                    ioBoxTilesInfoBean.setConnectType(iOBoxDeviceInfoBeans.getConnectType());
                }
            }
        }

        // Views and listeners are rebuilt on each start, so a new adapter over the refreshed list
        // replaces the previous one.
        findViews();
        setListener();

        // Starts a timed analytics event that onStop ends, measuring how long the page stays
        // started.
        FlurryAgent.logEvent("use_customize_page_time", true);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Without this unregister, the register call in the next onStart would find the fragment
        // already registered.
        EventBus.getDefault().unregister(this);


        FlurryAgent.endTimedEvent("use_customize_page_time");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void findViews() {
        // The grid is looked up in the activity's view hierarchy rather than in the view this
        // fragment returned.
        tilesGridRecyclerViewContainer = getActivity().findViewById(R.id.tiles_grid_recycler_view_container);

        // Three tiles per row.
        gridLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 3);
        tilesGridRecyclerViewContainer.setLayoutManager(gridLayoutManager);

        tilesGridRecyclerViewContainer.setHasFixedSize(true);

        tilesGridViewAdapter = new TilesGridViewAdapter(getActivity().getApplicationContext(), ioBoxTilesInfoBeanList);
        tilesGridRecyclerViewContainer.setAdapter(tilesGridViewAdapter);


    }


    /**
     * Wires the adapter's tap and long-press callbacks; it must run after findViews, which creates
     * the adapter.
     */
    private void setListener() {


        tilesGridViewAdapter.setOnItemClickListenerTriggerEvent(new TilesGridViewAdapter.OnTriggerEventClickListener() {
            @Override
            public void onItemClick(final IOBoxTilesInfoBean item) {
                Log.d(TAG, "onItemClick trigger event device name: " + item.getTilesName());

                // The ADD tile opens the add-tile screen. Only output tiles whose connect type is
                // CONNECT can be triggered; taps on input tiles and disconnected outputs are
                // ignored.
                if (IOBoxTilesInfoBean.TILESTYPE.ADD.equals(item.getTilesType())) {
                    Intent intent = AddTilesActivity.newIntent(MainApplication.getAppContext());
                    intent.setClass(MainApplication.getAppContext(), AddTilesActivity.class);
                    startActivity(intent);
                } else if (IOBoxTilesInfoBean.TILESTYPE.OUTPUT.equals(item.getTilesType()) && Constants.CONNECTTYPE.CONNECT.equals(item.getConnectType())) {
                    String onAction = getString(R.string.alert_dialog_iobox_trigger_message) + " " + item.getTilesName() + " on ?";
                    String offAction = getString(R.string.alert_dialog_iobox_trigger_message) + " " + item.getTilesName() + " off ?";
                    String message;

                    // The question names the opposite of the current state: a tile named "Lamp"
                    // whose trigger status is true asks to turn Lamp off.
                    if (item.getTriggerStatus()) {
                        message = offAction;
                    } else {
                        message = onAction;
                    }

                    new AlertDialog.Builder(getActivity())
                            .setMessage(message)
                            .setPositiveButton(R.string.alert_dialog_iobox_trigger_button_action, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the confirmed choice reaches the host. The fragment
                                    // does not change the tile's status itself; the grid shows a
                                    // new state only after the next merge.
                                    fragmentCallback.onFragmentInteraction("io_trigger", item);
                                    dialog.dismiss();
                                }
                            })

                            .setNegativeButton(R.string.alert_dialog_iobox_trigger_button_cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            }
        });

        tilesGridViewAdapter.setOnIOBoxItemLongClickListener(new TilesGridViewAdapter.OnIOBoxItemLongClickListener() {
            @Override
            public void onItemLongClick(final IOBoxTilesInfoBean ioBoxTilesInfoBean) {
                // The ADD tile has no edit or delete menu.
                if (IOBoxTilesInfoBean.TILESTYPE.ADD.equals(ioBoxTilesInfoBean.getTilesType())) {
                    //do nothing
                } else {
                    Log.d(TAG, "onItemLongClick item click device name: " + ioBoxTilesInfoBean.getTilesName());
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    View layout = inflater.inflate(R.layout.alert_dialog_when_long_click_iobox, null);
                    TextView tvEdit = layout.findViewById(R.id.tv_edit);
                    TextView tvDelete = layout.findViewById(R.id.tv_delete);

                    // The edit and delete entries are plain text views in a custom layout, so
                    // their listeners are attached after show() and close over this dialog in
                    // order to dismiss it.
                    final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                            .setTitle(ioBoxTilesInfoBean.getTilesName())
                            .setView(layout)
                            .setPositiveButton(getString(R.string.iobox_tiles_fragment_g_cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .show();

                    tvEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d(TAG, "tv_edit onClick ");

                            // Edit hands the tile to the device details screen.
                            Intent i = AboutDeviceActivity.newIntent(getActivity(), ioBoxTilesInfoBean);
                            startActivity(i);

                            dialog.dismiss();

                        }
                    });

                    tvDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Log.d(TAG, "tv_delete onclick " + ioBoxDeviceInfoBeansList.size());
                            if (ioBoxTilesInfoBeanList != null) {
                                // The tile is removed from the local list and the remaining count
                                // is reported, so five tiles before a delete log "4". The
                                // manager's list is then replaced with this one, so the removal
                                // survives the refill in the next onStart.
                                ioBoxTilesInfoBeanList.remove(ioBoxTilesInfoBean);
                                Map<String, String> params = new HashMap<>();
                                params.put("item_count", String.valueOf(ioBoxTilesInfoBeanList.size()));
                                FlurryAgent.logEvent("customize_item", params);

                                GeoIOBoxManagement.setIoBoxTilesInfoBeanList(ioBoxTilesInfoBeanList);
                                tilesGridViewAdapter.notifyDataSetChanged();
                            }

                            dialog.dismiss();
                        }
                    });
                }
            }
        });



    }


    /**
     * No thread mode is given, so this runs on the posting thread and the work is moved to the UI
     * thread. The isAdded check skips the update if the fragment was detached before the runnable
     * ran. The merge repeats the one in onStart, using a fresh copy of the manager's device list.
     */
    @Subscribe
    public void onQuarotorIOBoxStatusEventThread(QuarotorIOBoxStatusEvent event) {
        Log.d(TAG, "onQuarotorIOBoxStatusEventThread(QuarotorIOBoxStatusEvent): " + Thread.currentThread().getId());
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    ioBoxDeviceInfoBeansList.clear();
                    ioBoxDeviceInfoBeansList.addAll(GeoIOBoxManagement.getIoBoxDeviceInfoBeansList());
                    for (IOBoxDeviceInfoBeans iOBoxDeviceInfoBeans : ioBoxDeviceInfoBeansList) {
                        for (IOBoxTilesInfoBean ioBoxTilesInfoBean : ioBoxTilesInfoBeanList) {
                            if (iOBoxDeviceInfoBeans.getUuid().equals(ioBoxTilesInfoBean.getParentUUID())) {
                                if(Constants.CONNECTTYPE.CONNECT.equals(iOBoxDeviceInfoBeans.getConnectType())){
                                    if(IOBoxTilesInfoBean.TILESTYPE.INPUT.equals(ioBoxTilesInfoBean.getTilesType())){
                                        ioBoxTilesInfoBean.setTriggerStatus(iOBoxDeviceInfoBeans.getInputStatus().get(ioBoxTilesInfoBean.getPortPosition()));
                                    }else  if(IOBoxTilesInfoBean.TILESTYPE.OUTPUT.equals(ioBoxTilesInfoBean.getTilesType())){
                                        ioBoxTilesInfoBean.setTriggerStatus(iOBoxDeviceInfoBeans.getOutputStatus().get(ioBoxTilesInfoBean.getPortPosition()));
                                    }
                                }

                                ioBoxTilesInfoBean.setConnectType(iOBoxDeviceInfoBeans.getConnectType());
                            }
                        }
                    }

                    tilesGridViewAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * A retained instance keeps this fragment object, along with its callback and lists, across
     * configuration changes.
     */
    public static IOBoxTilesFragment newInstance() {
        IOBoxTilesFragment fragment = new IOBoxTilesFragment();
        fragment.setRetainInstance(true);
        return fragment;
    }


    public void setOnFragmentInteractionCallback(OnFragmentInteractionCallbackCommand fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }


    /**
     * Commands sent to the host; this fragment sends only "io_trigger", together with the tile to
     * toggle.
     */
    public interface OnFragmentInteractionCallbackCommand {

        void onFragmentInteraction(String command, IOBoxTilesInfoBean ioBoxTilesInfoBean);

    }
}
