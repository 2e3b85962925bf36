/*
 * Shows the IO boxes of GeoIOBoxManagement as cards in a RecyclerView, using the platform
 * android.app.Fragment. onStart copies the current box list, subscribes to EventBus, finds the
 * views through the activity and binds a new adapter with click listeners. Status and ready events
 * both refill the same list on the UI thread and stop the swipe spinner. A swipe only sends the
 * command string to the host's callback; the list changes when the next event arrives.
 */
package com.quarotor.gv_iobox.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarotor.gv_iobox.R;
import com.quarotor.gv_iobox.activity.DevicePortListActivity;
import com.quarotor.gv_iobox.activity.EditDevicePortListActivity;
import com.quarotor.gv_iobox.adapter.IOBoxCardViewAdapter;
import com.quarotor.gv_iobox.bean.IOBoxDeviceInfoBeans;
import com.quarotor.gv_iobox.eventbus.QuarotorIOBoxStatusEvent;
import com.quarotor.gv_iobox.eventbus.QuarotorReadyConnectIOBoxEvent;
import com.quarotor.gv_iobox.utils.GeoIOBoxManagement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Card list of the IO boxes in GeoIOBoxManagement. A swipe down asks the host for a new host list,
 * a card opens the box's port list and its edit button the port name screen.
 */
public class IOBoxCardViewFragment extends Fragment {

    private final String TAG = getClass().getSimpleName();
    /**
     * Set by the host through setOnFragmentInteractionCallback. onRefresh calls it directly, so it
     * must be set before the user can swipe.
     */
    private OnFragmentInteractionCallbackCommand fragmentCallback;
    private FrameLayout frameLayout;
    private RecyclerView cardViewRecyclerViewContainer;
    private SwipeRefreshLayout swipeRefreshLayout;
    private IOBoxCardViewAdapter ioBoxCardViewAdapter;

    /**
     * The adapter is built over this same list instance, so it is only cleared and refilled.
     */
    private final List<IOBoxDeviceInfoBeans> ioBoxDeviceInfoBeansList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is wrapped in a new FrameLayout, which is what the fragment returns
        // as its view.
        frameLayout = new FrameLayout(getActivity());
        LayoutInflater inflate = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflate.inflate(R.layout.iobox_card_view_fragment, null);
        frameLayout.addView(layout);
        return frameLayout;
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();
        // Events are received only between onStart and onStop, so changes made while stopped are
        // picked up by the copy below.
        EventBus.getDefault().register(this);

        ioBoxDeviceInfoBeansList.clear();
        ioBoxDeviceInfoBeansList.addAll(GeoIOBoxManagement.getIoBoxDeviceInfoBeansList());

        // The views are looked up through the activity, so the fragment's view must already be
        // attached. Every onStart builds a new adapter and new listeners.
        findViews();
        setListener();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void findViews() {
        swipeRefreshLayout = getActivity().findViewById(R.id.card_view_swipe_refresh_layout);
        cardViewRecyclerViewContainer = getActivity().findViewById(R.id.card_view_recycler_view_container);
        cardViewRecyclerViewContainer.setLayoutManager(new LinearLayoutManager(getActivity()));

        ioBoxCardViewAdapter = new IOBoxCardViewAdapter(getActivity(), ioBoxDeviceInfoBeansList);
        cardViewRecyclerViewContainer.setAdapter(ioBoxCardViewAdapter);
    }

    private void setListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner keeps turning until a status or ready event reaches
                // refreshDeviceList, which sets refreshing to false.
                fragmentCallback.onFragmentInteraction("io_swipe_refresh");
            }
        });

        ioBoxCardViewAdapter.setOnItemCardViewClickListener(new IOBoxCardViewAdapter.OnIOBoxItemClickListener() {
            @Override
            public void onItemClick(IOBoxDeviceInfoBeans ioBoxItemInfoBean) {
                Log.d(TAG, "onItemClick card device name: " + ioBoxItemInfoBean.getDeviceName());
                // The intent is built from the bean of the tapped card.
                startActivity(DevicePortListActivity.newIntent(getActivity(), ioBoxItemInfoBean));
            }
        });

        ioBoxCardViewAdapter.setOnItemEditClickListener(new IOBoxCardViewAdapter.OnIOBoxItemClickListener() {
            @Override
            public void onItemClick(IOBoxDeviceInfoBeans ioBoxItemInfoBean) {
                Log.d(TAG, "onItemClick edit device name: " + ioBoxItemInfoBean.getDeviceName());
                startActivity(EditDevicePortListActivity.newIntent(getActivity(), ioBoxItemInfoBean));
            }
        });
    }

    @Subscribe
    public void onQuarotorIOBoxStatusEventThread(QuarotorIOBoxStatusEvent event) {
        Log.d(TAG, "onQuarotorIOBoxStatusEventThread(QuarotorIOBoxStatusEvent): " + Thread.currentThread().getId());
        // Both events lead to the same refresh. Neither event's content is read; the list always
        // comes from GeoIOBoxManagement.
        refreshDeviceList();
    }

    @Subscribe
    public void onQuarotorReadyConnectIOBoxEventThread(QuarotorReadyConnectIOBoxEvent event) {
        Log.d(TAG, "onQuarotorReadyConnectIOBoxEventThread(QuarotorReadyConnectIOBoxEvent): " + Thread.currentThread().getId());
        refreshDeviceList();
    }

    /**
     * Events may come from any thread, so the list and the cards are refilled on the UI thread.
     */
    private void refreshDeviceList() {
        // If the call is already on the UI thread, runOnUiThread runs the block at once.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The runnable may run after the fragment has been removed, and then nothing is
                // touched.
                if (isAdded()) {
                    ioBoxDeviceInfoBeansList.clear();
                    ioBoxDeviceInfoBeansList.addAll(GeoIOBoxManagement.getIoBoxDeviceInfoBeansList());
                    // The whole list was replaced, so a full data set change is signalled.
                    ioBoxCardViewAdapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    public static IOBoxCardViewFragment newInstance() {
        IOBoxCardViewFragment fragment = new IOBoxCardViewFragment();
        // A retained instance survives activity recreation, keeping its fields such as
        // fragmentCallback.
        fragment.setRetainInstance(true);
        return fragment;
    }

    public void setOnFragmentInteractionCallback(OnFragmentInteractionCallbackCommand fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }

    /**
     * The only command this fragment sends is "io_swipe_refresh".
     */
    public interface OnFragmentInteractionCallbackCommand {

        void onFragmentInteraction(String command);

    }
}
