/*
 * Shows one I/O box's input and output port names as two grouped lists and, when a port row is
 * tapped, fills a tile bean with that port's details and hands it to the registered callback. The
 * device arrives through the arguments bundle and is read in onCreate. Each onStart copies the
 * device's input and output names into the two name lists, then findViews turns them into groups
 * for the RecyclerView adapter, wires the click listeners and creates a fresh tile bean. A tap
 * reads the port name and trigger status straight from the device, using the child position as the
 * port index.
 */
package com.quarotor.gv_iobox.fragment;

import android.app.Activity;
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

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.quarotor.gv_iobox.R;
import com.quarotor.gv_iobox.adapter.AddIOBoxInputOutputNameAdapter;
import com.quarotor.gv_iobox.bean.ChildEntity;
import com.quarotor.gv_iobox.bean.GroupEntity;
import com.quarotor.gv_iobox.bean.IOBoxDeviceInfoBeans;
import com.quarotor.gv_iobox.bean.IOBoxTilesInfoBean;
import com.quarotor.gv_iobox.common.Constants;

import java.util.ArrayList;
import java.util.List;

public class TilesIOBoxInputOROutputListsFragment extends Fragment {
    private String TAG = getClass().getSimpleName();

    /**
     * Copies of the device's port names, refilled in each onStart; their order sets the child
     * positions inside each group.
     */
    private List<String> ioboxInputNameList = new ArrayList<>();
    private List<String> ioboxOutputNameList = new ArrayList<>();

    private FrameLayout frameLayout;

    private RecyclerView rvList;

    /**
     * Read in onCreate from the arguments that newInstance sets, so each instance keeps its own
     * device, also when the system recreates it.
     */
    private IOBoxDeviceInfoBeans ioBoxDevicebean;

    /**
     * Created at the end of each findViews with the device's UUID and name; the child click
     * handler overwrites its port fields and passes this same object on every tap, so a receiver
     * that keeps the reference sees later taps.
     */
    private IOBoxTilesInfoBean selectedTile;

    /**
     * Receives the filled tile when a port row is tapped; it must be set through
     * setOnFragmentInteractionCallback before any tap, as the click handler calls it without a
     * null check.
     */
    public interface OnFragmentInteractionCallbackCommand {
        void onFragmentInteraction(IOBoxTilesInfoBean tile);
    }

    private OnFragmentInteractionCallbackCommand fragmentCallback;

    public void setOnFragmentInteractionCallback(OnFragmentInteractionCallbackCommand callback) {
        this.fragmentCallback = callback;
    }

    /**
     * setRetainInstance keeps this object, and with it the device, across activity re-creation.
     */
    public static TilesIOBoxInputOROutputListsFragment newInstance(IOBoxDeviceInfoBeans iobox) {
        TilesIOBoxInputOROutputListsFragment fragment = new TilesIOBoxInputOROutputListsFragment();
        fragment.setRetainInstance(true);
        Bundle args = new Bundle();
        // The key "iobox" must match the one onCreate reads back.
        args.putSerializable("iobox", iobox);
        fragment.setArguments(args);
        return fragment;
    }

    public TilesIOBoxInputOROutputListsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ioBoxDevicebean = (IOBoxDeviceInfoBeans) getArguments().getSerializable("iobox");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        frameLayout = new FrameLayout(getActivity());
        // The layout is inflated with no parent, so layout params on its root are dropped; it is
        // placed inside a new FrameLayout that becomes this fragment's view.
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.tiles_iobox_input_or_output_lists_fragment, null);
        frameLayout.addView(view);
        return frameLayout;
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();
        //取得IOBox 的 Input Name
        ioboxInputNameList.clear();
        // Together with the clear above, this rebuilds the list on every start so names from an
        // earlier start are not doubled; the order follows getInputStatusName, which the click
        // handler relies on.
        for (String name : ioBoxDevicebean.getInputStatusName()) {
            ioboxInputNameList.add(name);
        }
        //取得IOBox 的 Output Name
        ioboxOutputNameList.clear();
        for (String name : ioBoxDevicebean.getOutputStatusName()) {
            ioboxOutputNameList.add(name);
        }
        // findViews searches the activity's view tree, so this fragment's layout must already be
        // attached, as it is by onStart; it also builds a new adapter and tile bean on every
        // start.
        findViews();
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
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 依 Input/Output 名稱建立分組資料
     */
    public ArrayList<GroupEntity> getGroups() {
        // Always returns exactly two groups, Input at index 0 and Output at index 1, even when a
        // name list is empty. For example, inputs A, B and output C give [Input: A, B] and
        // [Output: C].
        ArrayList<GroupEntity> groupEntities = new ArrayList<>();
        ArrayList<ChildEntity> inputChildEntity = new ArrayList<>();
        for (int j = 0; j < ioboxInputNameList.size(); j++) {
            ChildEntity childItem = new ChildEntity(ioboxInputNameList.get(j));
            inputChildEntity.add(childItem);
        }
        groupEntities.add(new GroupEntity("Input", "", inputChildEntity));

        ArrayList<ChildEntity> outputChildEntity = new ArrayList<>();
        for (int j = 0; j < ioboxOutputNameList.size(); j++) {
            ChildEntity childItem = new ChildEntity(ioboxOutputNameList.get(j));
            outputChildEntity.add(childItem);
        }
        groupEntities.add(new GroupEntity("Output", "", outputChildEntity));
        return groupEntities;
    }


    //初始化頁面
    private void findViews() {
        // Looked up in the whole activity view tree, not only in this fragment's view; a null
        // result here would fail on setLayoutManager.
        rvList = (RecyclerView) getActivity().findViewById(R.id.rv_list);

        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter gets groups built from the name lists at this moment; later changes to those
        // lists show only after the next onStart builds a new adapter.
        AddIOBoxInputOutputNameAdapter adapter = new AddIOBoxInputOutputNameAdapter(getActivity(), getGroups());

        // Header and footer taps are only logged.
        adapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                Log.d(TAG, "onHeaderClick: " + groupPosition);
            }
        });

        adapter.setOnFooterClickListener(new GroupedRecyclerViewAdapter.OnFooterClickListener() {
            @Override
            public void onFooterClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                Log.d(TAG, "onFooterClick: " + groupPosition);
            }
        });

        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                Log.d(TAG, "onChildClick group: " + groupPosition + " child Position: " + childPosition);

                // Group 0 is Input because getGroups adds it first; any other group is treated as
                // Output. The child position indexes the device's own lists, which line up with
                // the copied names; e.g. group 1, child 2 sets the Output name at index 2, port
                // position 2 and the trigger status from getOutputStatus().get(2).
                if(groupPosition == 0){
                    //input
                    selectedTile.setTilesType(IOBoxTilesInfoBean.TILESTYPE.INPUT);
                    selectedTile.setPortName(ioBoxDevicebean.getInputStatusName().get(childPosition));
                    selectedTile.setPortPosition(childPosition);
                    selectedTile.setTriggerStatus(ioBoxDevicebean.getInputStatus().get(childPosition));
                }else{
                    //output
                    selectedTile.setTilesType(IOBoxTilesInfoBean.TILESTYPE.OUTPUT);
                    selectedTile.setPortName(ioBoxDevicebean.getOutputStatusName().get(childPosition));
                    selectedTile.setPortPosition(childPosition);
                    selectedTile.setTriggerStatus(ioBoxDevicebean.getOutputStatus().get(childPosition));
                }
                // Connect type and MAC do not depend on the group, so they are set once after the
                // branch, just before the tile goes to the callback.
                selectedTile.setConnectType(Constants.CONNECTTYPE.CONNECT);
                selectedTile.setMac(ioBoxDevicebean.getMac());
                fragmentCallback.onFragmentInteraction(selectedTile);
            }
        });

        rvList.setAdapter(adapter);


        // The click handler reads this field only at tap time, when findViews has returned and the
        // field is set, even though it is assigned after setAdapter.
        selectedTile = new IOBoxTilesInfoBean(ioBoxDevicebean.getUuid());
        selectedTile.setParentName(ioBoxDevicebean.getDeviceName());
    }


}
