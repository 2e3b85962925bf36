/*
 * Hosts the tile-editing screen. onCreate inflates the layout, tints the status bar and wires up
 * the toolbar and root container. After that, a caller can swap a device-list fragment into the
 * main fragment container. That fragment is given this activity's own list field, and its
 * selection callback only logs the chosen device's name.
 */
package com.quarotor.gv_iobox.activity;

import android.animation.LayoutTransition;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quarotor.gv_iobox.R;
import com.quarotor.gv_iobox.bean.IOBoxDeviceInfoBeans;
import com.quarotor.gv_iobox.fragment.TilesIOBoxListsFragment;
import com.quarotor.gv_iobox.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class EditTilesActivity extends AppCompatActivity {

    private static final String TAG = MainActivity.class.getSimpleName();

    //Views
    private LinearLayout container;
    private Toolbar toolbar;

    //Values
    private List<IOBoxDeviceInfoBeans> ioBoxDeviceInfoBeansList = new ArrayList<>();

    /**
     * Builds the launch intent. The attached Bundle is empty, so the activity receives no extras
     * and reads none.
     */
    public static Intent newIntent(Context packageContext) {
        Intent intent = new Intent(packageContext, EditTilesActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViews runs, because every findViewById call there
        // looks up views in this content.
        setContentView(R.layout.add_tiles_activity);
        AppUtil.setStatusBarColor(this, getResources().getColor(R.color.colorPrimaryDark));
        findViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void findViews() {
        container = this.findViewById(R.id.vg_root_container);
        toolbar = this.findViewById(R.id.toolbar);
        // Installing the toolbar as the support action bar lets titles and options menus appear on
        // it.
        setSupportActionBar(toolbar);
        // A default LayoutTransition animates children as they are added to or removed from the
        // root container.
        LayoutTransition transition = new LayoutTransition();
        container.setLayoutTransition(transition);
    }

    /**
     * Replaces whatever fragment is in the main container with a new list fragment built from
     * ioBoxDeviceInfoBeansList. No back-stack entry is added, so Back does not return to the
     * previous fragment, and commit() schedules the change rather than applying it immediately.
     */
    public void setContentLayoutAddTilesIOBoxListsFragment() {
        Log.d(TAG, "setContentLayoutAddTilesIOBoxListsFragment");
        TilesIOBoxListsFragment fragment = TilesIOBoxListsFragment.newInstance(ioBoxDeviceInfoBeansList);
        fragment.setOnFragmentInteractionCallback(new TilesIOBoxListsFragment.OnFragmentInteractionCallbackCommand() {
            @Override
            public void onFragmentInteraction(IOBoxDeviceInfoBeans ioBoxDeviceInfoBeans) {
                Log.d(TAG, "TilesIOBoxListsFragment onFragmentInteraction device name: " + ioBoxDeviceInfoBeans.getDeviceName());
            }
        });
        // This is the framework FragmentManager, so the fragment placed by replace must be a
        // framework fragment rather than an AndroidX one.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.vg_main_fragment_container, fragment);
        transaction.commit();
    }

    public void setContentLayoutAddTilesIOBoxInputOROutputListsFragment() {
        Log.d(TAG, "setContentLayoutAddTilesIOBoxInputOROutputListsFragment");
    }

    public void setContentLayoutAddTilesDetailInfoFragment() {
        Log.d(TAG, "setContentLayoutAddTilesDetailInfoFragment");
    }
}
