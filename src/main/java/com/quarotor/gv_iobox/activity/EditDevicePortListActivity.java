/*
 * Lists an IO box's port names, inputs followed by outputs, in a filterable list with the device
 * name in an editable field and in the toolbar, and adds a save action to the toolbar. onCreate
 * reads the device from the extras, builds the name list and adapter in init, attaches them in
 * findView and then registers listeners in setListener. The adapter's rename callback and the menu
 * handlers each report through the log.
 */
package com.quarotor.gv_iobox.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quarotor.gv_iobox.R;
import com.quarotor.gv_iobox.adapter.EditDevicePortNameListAdapter;
import com.quarotor.gv_iobox.bean.IOBoxDeviceInfoBeans;

import java.util.ArrayList;
import java.util.List;

public class EditDevicePortListActivity extends AppCompatActivity {
    private static final String TAG = EditDevicePortListActivity.class.getSimpleName();
    /**
     * Set by newIntent and again from its extras in onCreate, so this screen must be launched
     * through newIntent.
     */
    private static IOBoxDeviceInfoBeans ioBoxDeviceInfoBeans;
    /**
     * Menu item id that onOptionsItemSelected matches to tell the save action apart from the home
     * button.
     */
    private final int ACTIONBAR_MENU_ITEM_SAVE = 1;
    private Toolbar toolbar;
    private EditText et_filter_device_port_name;
    private EditText et_device_port_name;
    private ListView lv_device_port_list;
    private EditDevicePortNameListAdapter portListAdapter;
    /**
     * Holds input names then output names; with 4 of each, output 0 is at position 4.
     */
    private List<String> portNameList = new ArrayList<>();
    /**
     * The device is handed over through the static field and the extras, which a screen recreated
     * after the process was killed reads again.
     */
    public static Intent newIntent(Context packageContext, IOBoxDeviceInfoBeans ioBoxDeviceInfoBeans) {
        Intent intent = new Intent(packageContext, EditDevicePortListActivity.class);
        EditDevicePortListActivity.ioBoxDeviceInfoBeans = ioBoxDeviceInfoBeans;
        Bundle bundle = new Bundle();
        bundle.putSerializable("iobox", ioBoxDeviceInfoBeans);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_device_port_name_list_activity);
        ioBoxDeviceInfoBeans = (IOBoxDeviceInfoBeans) getIntent().getSerializableExtra("iobox");
        // init must run first because findView attaches the adapter that init creates.
        init();
        findView();
        setListener();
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

    private void init() {
        portNameList.addAll(ioBoxDeviceInfoBeans.getInputStatusName());
        portNameList.addAll(ioBoxDeviceInfoBeans.getOutputStatusName());
        // The adapter receives both the name list and the device itself.
        portListAdapter = new EditDevicePortNameListAdapter(this, 0, portNameList, ioBoxDeviceInfoBeans);
    }

    private void findView() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(ioBoxDeviceInfoBeans.getDeviceName());
        setSupportActionBar(toolbar);

        et_filter_device_port_name = findViewById(R.id.et_filter_device_port_name);
        et_device_port_name = findViewById(R.id.et_device_port_name);
        lv_device_port_list = findViewById(R.id.lv_device_port_list);
        lv_device_port_list.setAdapter(portListAdapter);
        // The name field starts with the device's current name.
        et_device_port_name.setText(ioBoxDeviceInfoBeans.getDeviceName());
    }

    private void setListener() {
        portListAdapter.setOnCallbackPositionListener(new EditDevicePortNameListAdapter.OnCallbackItemListener() {
            @Override
            public void onCallback(String newPortName, String oldPortName) {
                Log.d(TAG, "onCallbackItemListener new port name: " + newPortName + " ,oldPortName: " + oldPortName);

            }
        });

        et_device_port_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        et_filter_device_port_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit re-filters the adapter with the full current text.
                portListAdapter.getFilter().filter(editable.toString());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps a rebuilt menu from holding a second save item.
        menu.clear();
        MenuItem saveItem = menu.add(Menu.NONE, ACTIONBAR_MENU_ITEM_SAVE, Menu.NONE, getString(R.string.actionbar_item_save));
        saveItem.setIcon(R.mipmap.nav_save);
        // The save action is always shown as an icon in the toolbar rather than placed in the
        // overflow menu.
        saveItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Log.d(TAG, "onPrepareOptionsMenu");
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case ACTIONBAR_MENU_ITEM_SAVE:
                Log.d(TAG, "onOptionsItemSelected save.");
                // Returning true marks the save press as handled, so it is not passed on to super.
                return true;
            case android.R.id.home:
                Log.d(TAG, "onOptionsItemSelected home.");
                // Home is also consumed here, so super does not act on it.
                return true;

        }
        return super.onOptionsItemSelected(item);
    }
}
