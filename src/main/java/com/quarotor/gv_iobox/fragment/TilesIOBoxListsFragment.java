/*
 * Lists the names of a set of I/O box devices in a ListView and passes the tapped device to the
 * registered callback. newInstance stores the caller's list object itself. Each onStart rebuilds
 * the name list from it in the same order, and findViews binds a new ArrayAdapter over those
 * names, so a row position is also the device's index in that list.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.quarotor.gv_iobox.R;
import com.quarotor.gv_iobox.bean.IOBoxDeviceInfoBeans;

import java.util.ArrayList;
import java.util.List;

public class TilesIOBoxListsFragment extends Fragment {
    private String TAG = getClass().getSimpleName();

    /**
     * Each instance keeps the list given to its own newInstance call.
     */
    private List<IOBoxDeviceInfoBeans> ioBoxList = new ArrayList<>(); //IOBOX List
    /**
     * Device names in ioBoxList order; the ArrayAdapter is backed by this list.
     */
    private List<String> ioboxNameList = new ArrayList<>();

    private FrameLayout frameLayout;

    private ListView lv_iobox_lists;
    private ArrayAdapter<String> listAdapter;

    /**
     * Receives the tapped device; it must be set before any tap, because the item click handler
     * calls it without a null check.
     */
    public interface OnFragmentInteractionCallbackCommand {
        void onFragmentInteraction(IOBoxDeviceInfoBeans iobox);
    }

    private OnFragmentInteractionCallbackCommand fragmentCallback;

    public void setOnFragmentInteractionCallback(OnFragmentInteractionCallbackCommand callback) {
        this.fragmentCallback = callback;
    }

    public static TilesIOBoxListsFragment newInstance(List<IOBoxDeviceInfoBeans> list) {
        TilesIOBoxListsFragment fragment = new TilesIOBoxListsFragment();
        fragment.setRetainInstance(true);
        // The field takes the caller's list object itself, not a copy, so devices the caller adds
        // or removes show up at the next onStart.
        fragment.ioBoxList = list;
        return fragment;
    }

    public TilesIOBoxListsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        frameLayout = new FrameLayout(getActivity());
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.tiles_iobox_lists_fragment, null);
        frameLayout.addView(view);
        return frameLayout;
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();
        //取得IOBox 的 Name
        ioboxNameList.clear();
        // Rebuilt after the clear on every start so names are not doubled; entry i is the name of
        // ioBoxList.get(i), and an empty device list gives an empty ListView.
        for (int i = 0; i < ioBoxList.size(); i++) {
            ioboxNameList.add(ioBoxList.get(i).getDeviceName());
        }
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


    //初始化頁面
    private void findViews() {
        // Found in the activity's view tree, which holds this fragment's layout once it is
        // attached, as it is by onStart.
        lv_iobox_lists = (ListView) getActivity().findViewById(R.id.lv_iobox_lists);

        // simple_list_item_1 shows each name as one line of text; a new adapter is built on each
        // start over the freshly filled name list.
        listAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, ioboxNameList);
        lv_iobox_lists.setAdapter(listAdapter);
        lv_iobox_lists.setOnItemClickListener(onClickListView);
    }

    //ListView點選事件
    private AdapterView.OnItemClickListener onClickListView = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row position indexes ioBoxList directly, so tapping the second row passes
            // ioBoxList.get(1), whose name is the second entry shown.
            Log.d(TAG, "onItemClick device name: " + ioBoxList.get(position).getDeviceName());
            fragmentCallback.onFragmentInteraction(ioBoxList.get(position));
        }
    };

}
