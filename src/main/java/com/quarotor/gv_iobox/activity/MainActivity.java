/*
 * Hosts the IO box screens after login. On creation a background task loads the saved tile list
 * into GeoIOBoxManagement, then shows the card-view fragment and binds IOBoxService. Toolbar items
 * swap between the card and tiles fragments, flip isCardView and rebuild the menu through
 * invalidateOptionsMenu and checkMenuItemStatus. Fragment callbacks reach the service only once
 * the connection has set myBinder, so commands sent before then are dropped. The tile list is
 * written back on every pause, and a ready-connect event, received only between onStart and
 * onStop, rebuilds the menu.
 */
package com.quarotor.gv_iobox.activity;

import android.animation.LayoutTransition;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.flurry.android.FlurryAgent;
import com.quarotor.gv_iobox.R;
import com.quarotor.gv_iobox.bean.IOBoxTilesInfoBean;
import com.quarotor.gv_iobox.eventbus.QuarotorReadyConnectIOBoxEvent;
import com.quarotor.gv_iobox.fragment.IOBoxCardViewFragment;
import com.quarotor.gv_iobox.fragment.IOBoxTilesFragment;
import com.quarotor.gv_iobox.service.IOBoxService;
import com.quarotor.gv_iobox.utils.AppUtil;
import com.quarotor.gv_iobox.utils.ConfigSharedPreferencesUtil;
import com.quarotor.gv_iobox.utils.GeoIOBoxManagement;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends AppCompatActivity{

    private static final String TAG = "MainActivity";
    private LinearLayout container;
    private Toolbar toolbar;
    private Menu mMenu;
    /**
     * Set only in onServiceConnected, so it stays null until the bind started in onPostExecute
     * completes; each use in this class checks it for null first.
     */
    private IOBoxService myBinder;
    /**
     * Created only after the tile list loads successfully, so onDestroy's non-null check skips
     * unbinding when the load failed or never finished.
     */
    private ServiceConnection myLocalServiceConnection;
    /**
     * True while the card fragment is shown; checkMenuItemStatus reads it to offer the switch to
     * the other view.
     */
    private boolean isCardView =true;
    private LoadDeviceDataAsyncTask loadDeviceDataAsyncTask;
    private SharedPreferences configSharedPreferences;

    /**
     * Each view case replaces the fragment, updates isCardView, then calls invalidateOptionsMenu
     * so onCreateOptionsMenu reruns checkMenuItemStatus with the new flag. Every item, including
     * unknown ones, returns true as handled.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            Log.d(TAG, "onMenuItemClick");

            switch (item.getItemId()) {
                case R.id.iobox_card_view:
                    Log.d(TAG, "onMenuItemClick iobox_card_view");
                    setContentLayoutCardViewFragment();
                    isCardView =true;
                    invalidateOptionsMenu();
                    FlurryAgent.logEvent("go_to_card_view_page");
                    break;

                case R.id.multi_iobox_view:
                    Log.d(TAG, "onMenuItemClick multi_iobox_view");
                    setContentLayoutTilesViewFragment();
                    isCardView =false;
                    invalidateOptionsMenu();
                    FlurryAgent.logEvent("go_to_customize_page");
                    break;

                case R.id.settings:
                    Log.d(TAG, "onMenuItemClick settings");
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, SettingActivity.class);
                    MainActivity.this.startActivity(intent);
                    break;

                default:
                    break;

            }
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        AppUtil.setStatusBarColor(this, getResources().getColor(R.color.colorPrimaryDark));
        findViews();

        // The field is null on each new instance, so the load runs once per creation; onDestroy
        // cancels and clears it.
        if (loadDeviceDataAsyncTask == null) {
            loadDeviceDataAsyncTask = new LoadDeviceDataAsyncTask();
            loadDeviceDataAsyncTask.execute();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a true "login" boolean extra acts: it opens LoginActivity and finishes this
        // instance; any other intent is ignored.
        if(intent!=null){
            boolean isLogout =  intent.getBooleanExtra("login", false);
            if(isLogout){
                Intent startLoginIntent = new Intent();
                startLoginIntent.setClass(this, LoginActivity.class);
                startActivity(startLoginIntent);
                finish();
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so ready-connect events rebuild the menu only
        // while the activity is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //save current list setting
        ConfigSharedPreferencesUtil.saveTilesDataInfo(this, configSharedPreferences, GeoIOBoxManagement.getIoBoxTilesInfoBeanList());
    }


    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadDeviceDataAsyncTask != null) {
            // Cancelling keeps onPostExecute from running, so no fragment is committed and no
            // service is bound after destruction.
            loadDeviceDataAsyncTask.cancel(true);
            loadDeviceDataAsyncTask = null;
        }

        if (myLocalServiceConnection != null) {
            unbindService(myLocalServiceConnection);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        mMenu =menu;
        // The menu is built entirely in checkMenuItemStatus, which clears and reinflates it, so
        // nothing is inflated here.
        checkMenuItemStatus();

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(TAG, "onOptionsItemSelected");

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
        final AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage(R.string.dialog_info_confirm_exit)
                .setCancelable(false)
                .setPositiveButton(R.string.g_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // Pops one back-stack entry, if there is one, before the service teardown
                        // and finish.
                        if (getFragmentManager().getBackStackEntryCount() > 0) {
                            getFragmentManager().popBackStack();
                        }
                        // Lets the service tear down every IO box before the activity finishes. Before
                        // the service has connected the activity only finishes.
                        if (myBinder != null) {
                            myBinder.allIoBoxOnDestroyCallBackFunction();
                        }
                        MainActivity.this.finish();
                    }
                }).setNegativeButton(R.string.g_no, null)
                .show();

    }

    /**
     * Clears and reinflates main_menu on every call, so repeated calls never stack items. Settings
     * always shows. With at least one device, only the switch to the view not on screen appears:
     * tiles when isCardView is true, card otherwise. With an empty device list, only the offline
     * item shows.
     */
    private void checkMenuItemStatus() {
        mMenu.clear();
        getMenuInflater().inflate(R.menu.main_menu, mMenu);
        mMenu.findItem(R.id.settings).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if (!GeoIOBoxManagement.getIoBoxDeviceInfoBeansList().isEmpty()) {
            if(isCardView){
                mMenu.findItem(R.id.multi_iobox_view).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                mMenu.findItem(R.id.iobox_card_view).setVisible(false).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                mMenu.findItem(R.id.multi_iobox_view_offline).setVisible(false).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            }else{
                mMenu.findItem(R.id.multi_iobox_view).setVisible(false).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                mMenu.findItem(R.id.iobox_card_view).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                mMenu.findItem(R.id.multi_iobox_view_offline).setVisible(false).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            }

        } else {
            mMenu.findItem(R.id.multi_iobox_view).setVisible(false).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            mMenu.findItem(R.id.iobox_card_view).setVisible(false).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            mMenu.findItem(R.id.multi_iobox_view_offline).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }


    private void findViews() {
        // Loaded before onCreate starts the load task, because the task reads
        // configSharedPreferences on a background thread.
        configSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        container = (LinearLayout) findViewById(R.id.vg_root_container);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(onMenuItemClick);

        LayoutTransition layoutTransition = new LayoutTransition();
        container.setLayoutTransition(layoutTransition);
    }

    public void setContentLayoutCardViewFragment() {
        Log.d(TAG,"setContentLayoutCardViewFragment");

        final IOBoxCardViewFragment mFragment = IOBoxCardViewFragment.newInstance();
        mFragment.setOnFragmentInteractionCallback(new IOBoxCardViewFragment.OnFragmentInteractionCallbackCommand() {
            @Override
            public void onFragmentInteraction(String onEventInfo) {
                Log.d(TAG,"IOBoxCardViewFragment onFragmentInteraction command: " + onEventInfo);

                // "io_swipe_refresh" refreshes the devices, which requires a saved account and a
                // saved password; "io_connect_device" connects the listed devices.
                if (TextUtils.equals(onEventInfo,"io_swipe_refresh")) {

                    String account = ConfigSharedPreferencesUtil.getAccount( MainActivity.this, configSharedPreferences);
                    boolean isLogin = !account.equals("")&&!ConfigSharedPreferencesUtil.getPassword( MainActivity.this, configSharedPreferences).equals("");

                    if(isLogin && myBinder != null){
                        myBinder.refreshDeviceLists();
                    }
                }else if (TextUtils.equals(onEventInfo,"io_connect_device") && myBinder != null) {
                    myBinder.initIobox(GeoIOBoxManagement.getIoBoxDeviceInfoBeansList());

                }
            }
        });
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.vg_main_fragment_container, mFragment)
                .commitAllowingStateLoss();
    }

    public void setContentLayoutTilesViewFragment() {
        Log.d(TAG,"setContentLayoutTilesViewFragment");

        IOBoxTilesFragment mFragment = IOBoxTilesFragment.newInstance();
        mFragment.setOnFragmentInteractionCallback(new IOBoxTilesFragment.OnFragmentInteractionCallbackCommand() {
            @Override
            public void onFragmentInteraction(String onEventInfo, IOBoxTilesInfoBean mTilesInfoBean) {
                Log.d(TAG,"IOBoxTilesFragment onFragmentInteraction command: " + onEventInfo);
                if(TextUtils.equals(onEventInfo,"io_trigger")){

                    if (myBinder != null) {
                        // Sends the inverse of the tile's current trigger status for its parent
                        // box and port, so a tap toggles it: a tile whose status is true requests
                        // false.
                        myBinder.onIOTrigger(mTilesInfoBean.getParentUUID(), mTilesInfoBean.getPortPosition(), !mTilesInfoBean.getTriggerStatus(), mTilesInfoBean.getTilesType());
                    }

                }
            }
        });

        getFragmentManager()
                .beginTransaction()
                .replace(R.id.vg_main_fragment_container, mFragment)
                .commit();
    }

    /**
     * Reads the saved tile list off the main thread and publishes it to GeoIOBoxManagement; the
     * Boolean result tells onPostExecute whether that worked.
     */
    private class LoadDeviceDataAsyncTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... voids) {
            Boolean isSuccess = false;
            try {

                List<IOBoxTilesInfoBean> ioBoxTilesInfoBeanList = new ArrayList<>();
                ioBoxTilesInfoBeanList = ConfigSharedPreferencesUtil.getTilesDataInfo(MainActivity.this, configSharedPreferences);
                //check list is empty
                if (ioBoxTilesInfoBeanList!= null && ioBoxTilesInfoBeanList.isEmpty()) {
                    Log.d(TAG, "ioBoxTilesInfoBeanList is empty lists!!! ");

                    //若第一次或是被清空, 最少要加入一個為定制化的module
                    IOBoxTilesInfoBean ioBoxTilesInfoBean = new IOBoxTilesInfoBean(UUID.randomUUID());
                    ioBoxTilesInfoBean.setTilesType(IOBoxTilesInfoBean.TILESTYPE.ADD);
                    ioBoxTilesInfoBeanList.add(ioBoxTilesInfoBean);
                }
                GeoIOBoxManagement.setIoBoxTilesInfoBeanList(ioBoxTilesInfoBeanList);
                isSuccess = true;
            } catch (Exception ex) {
                ex.printStackTrace();
                isSuccess = false;
            }
            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            // Set it as content view.
            if (isSuccess) {

                LayoutTransition layoutTransition = new LayoutTransition();
                LinearLayout container = (LinearLayout) findViewById(R.id.vg_root_container);
                container.setLayoutTransition(layoutTransition);

                // The fragment appears at once, before the bind; until onServiceConnected sets
                // myBinder, its refresh and connect commands do nothing.
                setContentLayoutCardViewFragment();

                myLocalServiceConnection = new ServiceConnection() {
                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                        Log.d(TAG, "CamAppServiceBinder_onServiceDisconnected");
                    }

                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        Log.d(TAG, "CamAppServiceBinder_onServiceConnected");
                        // Casting to the in-process binder class means the service must run in
                        // this app's process for the cast to succeed.
                        myBinder = ((IOBoxService.IOBoxServiceBinder) service).getService();

                    }
                };
                // BIND_AUTO_CREATE starts the service if it is not running; the connection is kept
                // in the field so onDestroy can unbind it.
                bindService(new Intent(MainActivity.this, IOBoxService.class), myLocalServiceConnection, BIND_AUTO_CREATE);

            } else {
                Toast.makeText(MainActivity.this, R.string.dialog_occur_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Subscribe
    public void onQuarotorReadyConnectIOBoxEventThread(QuarotorReadyConnectIOBoxEvent quarotorReadyConnectIOBoxEvent) {
        Log.d(TAG, "onQuarotorReadyConnectIOBoxEventThread(QuarotorReadyConnectIOBoxEvent): " + Thread.currentThread().getId());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkMenuItemStatus();
            }
        });
    }
}
