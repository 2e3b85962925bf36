/*
 * Adds a new tile through three fragments shown in turn in one container: a device list, that
 * device's input or output list, then a detail form for the chosen tile. Each fragment reports its
 * choice through a callback that replaces it with the next fragment. When the detail form reports
 * back, a clone of the tile is appended to a new list built from GeoIOBoxManagement's stored
 * tiles. The list is then stored, an analytics event with the list size is logged,
 * clearIoBoxTilesInfoBean is called and the activity closes.
 */
package com.quarotor.gv_iobox.activity;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.flurry.android.FlurryAgent;
import com.quarotor.gv_iobox.R;
import com.quarotor.gv_iobox.bean.IOBoxDeviceInfoBeans;
import com.quarotor.gv_iobox.bean.IOBoxTilesInfoBean;
import com.quarotor.gv_iobox.fragment.TilesDetailInfoFragment;
import com.quarotor.gv_iobox.fragment.TilesIOBoxInputOROutputListsFragment;
import com.quarotor.gv_iobox.fragment.TilesIOBoxListsFragment;
import com.quarotor.gv_iobox.utils.AppUtil;
import com.quarotor.gv_iobox.utils.GeoIOBoxManagement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddTilesActivity extends AppCompatActivity {
    private static final String TAG = MainActivity.class.getSimpleName();
    private LinearLayout container;
    private Toolbar toolbar;
    private List<IOBoxDeviceInfoBeans> ioBoxDeviceInfoBeansList = new ArrayList<>();

    /**
     * Latest tile reported by the input/output step or the detail step.
     */
    private IOBoxTilesInfoBean tilesDataInfo;

    /**
     * No extras are needed; the bundle stays empty.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, AddTilesActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_tiles_activity);

        AppUtil.setStatusBarColor(this, getResources().getColor(R.color.colorPrimaryDark));

        findViews();
        // The flow always opens at the device list.
        setContentLayoutAddTilesIOBoxListsFragment();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void findViews(){
        container = (LinearLayout) findViewById(R.id.vg_root_container);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // A default LayoutTransition animates child view changes in the root container.
        LayoutTransition transition = new LayoutTransition();
        container.setLayoutTransition(transition);
    }

    //切換至 TilesIOBoxListsFragment
    public void setContentLayoutAddTilesIOBoxListsFragment(){
        Log.d(TAG, "setContentLayoutAddTilesIOBoxListsFragment");
        // The device list is read from GeoIOBoxManagement when this fragment is created.
        TilesIOBoxListsFragment tilesIOBoxListsFragment = TilesIOBoxListsFragment.newInstance(GeoIOBoxManagement.getIoBoxDeviceInfoBeansList());
        tilesIOBoxListsFragment.setOnFragmentInteractionCallback(new TilesIOBoxListsFragment.OnFragmentInteractionCallbackCommand() {
            @Override
            public void onFragmentInteraction(IOBoxDeviceInfoBeans ioBoxDeviceInfoBeans) {
                Log.d(TAG, "TilesIOBoxListsFragment onFragmentInteraction device name: " + ioBoxDeviceInfoBeans.getDeviceName());
                setContentLayoutAddTilesIOBoxInputOROutputListsFragment(ioBoxDeviceInfoBeans);
            }
        });
        // Each step uses the platform fragment manager and is not added to the back stack, so Back
        // leaves the activity rather than returning to the previous step.
        getFragmentManager().beginTransaction().replace(R.id.vg_main_fragment_container, tilesIOBoxListsFragment).commit();
    }

    //切換至 TilesIOBoxInputOROutputListsFragment
    public void setContentLayoutAddTilesIOBoxInputOROutputListsFragment(IOBoxDeviceInfoBeans ioBoxDeviceInfoBeans){
        Log.d(TAG, "setContentLayoutAddTilesIOBoxInputOROutputListsFragment");
        TilesIOBoxInputOROutputListsFragment ioBoxInputOROutputListsFragment = TilesIOBoxInputOROutputListsFragment.newInstance(ioBoxDeviceInfoBeans);
        ioBoxInputOROutputListsFragment.setOnFragmentInteractionCallback(new TilesIOBoxInputOROutputListsFragment.OnFragmentInteractionCallbackCommand() {
            @Override
            public void onFragmentInteraction(IOBoxTilesInfoBean theIOBoxTilesInfoBean) {
                // Keeps the chosen tile; the same object is then passed to the detail step.
                tilesDataInfo = theIOBoxTilesInfoBean;
                Log.d(TAG, "TilesIOBoxInputOROutputListsFragment parent name : " + tilesDataInfo.getParentName() + " port name: " + tilesDataInfo.getPortName() + " value(input or output): " + tilesDataInfo.getTilesType().getValue());
                setContentLayoutAddTilesDetailInfoFragment(theIOBoxTilesInfoBean);
            }
        });
        getFragmentManager().beginTransaction().replace(R.id.vg_main_fragment_container, ioBoxInputOROutputListsFragment).commit();
    }

    //切換至 TilesDetailInfoFragment
    public void setContentLayoutAddTilesDetailInfoFragment(IOBoxTilesInfoBean ioBoxTilesInfoBean){
        Log.d(TAG, "setContentLayoutAddTilesDetailInfoFragment");
        TilesDetailInfoFragment detailInfoFragment = TilesDetailInfoFragment.newInstance(ioBoxTilesInfoBean);
        detailInfoFragment.setOnFragmentInteractionCallback(new TilesDetailInfoFragment.OnFragmentInteractionCallbackCommand() {
            @Override
            public void onFragmentInteraction(IOBoxTilesInfoBean theIOBoxTilesInfoBean) {
                tilesDataInfo = theIOBoxTilesInfoBean;
                Log.d(TAG, "TilesDetailInfoFragment parent name : " + tilesDataInfo.getParentName()
                        + " port name: " + tilesDataInfo.getPortName()
                        + " value(input or output): " + tilesDataInfo.getTilesType().getValue()
                        + " photo path: " + tilesDataInfo.getTilesPhotoPath());

                // Builds a new list from the stored tiles so that the added tile can be appended
                // and the whole list handed back through setIoBoxTilesInfoBeanList.
                List<IOBoxTilesInfoBean> ioBoxTilesInfoList = new ArrayList<>();
                for(IOBoxTilesInfoBean ioBoxTilesInfoBean : GeoIOBoxManagement.getIoBoxTilesInfoBeanList()){
                    ioBoxTilesInfoList.add(ioBoxTilesInfoBean);
                }

                // Appends clone() of the tile rather than the object itself. No check for an
                // existing entry is made, so picking the same port twice adds a second tile.
                ioBoxTilesInfoList.add(tilesDataInfo.clone());
                GeoIOBoxManagement.setIoBoxTilesInfoBeanList(ioBoxTilesInfoList);
                // Count how many items customized.
                Map<String, String> articleParams = new HashMap<String, String>();
                // item_count is the new list size and counts the tile just added: three stored
                // tiles give "4".
                articleParams.put("item_count", String.valueOf(ioBoxTilesInfoList.size()));
                // Log an event called "customize_item".
                FlurryAgent.logEvent("customize_item",articleParams);

                GeoIOBoxManagement.clearIoBoxTilesInfoBean();
                finish();
            }
        });
        getFragmentManager().beginTransaction().replace(R.id.vg_main_fragment_container, detailInfoFragment).commit();
    }
}
