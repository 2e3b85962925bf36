/*
 * Shows one IO box's input and output ports in a filterable list, asks before changing a tapped
 * port, and keeps the rows in step with status events. onCreate reads the device from the extras,
 * builds one row bean per port with inputs first, creates the adapter over that list and then
 * registers listeners on it. It also starts a task whose completion binds to IOBoxService; the
 * binder saved in onServiceConnected is what the confirm button calls. Status events are received
 * only between onStart and onStop, are handled on the UI thread, and either refresh the rows by
 * position or show a one-time offline dialog.
 */
package com.quarotor.gv_iobox.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quarotor.gv_iobox.R;
import com.quarotor.gv_iobox.adapter.DevicePortListAdapter;
import com.quarotor.gv_iobox.bean.DevicePortBean;
import com.quarotor.gv_iobox.bean.IOBoxDeviceInfoBeans;
import com.quarotor.gv_iobox.bean.IOBoxTilesInfoBean;
import com.quarotor.gv_iobox.common.Constants;
import com.quarotor.gv_iobox.eventbus.QuarotorIOBoxStatusEvent;
import com.quarotor.gv_iobox.service.IOBoxService;
import com.quarotor.gv_iobox.utils.GeoIOBoxManagement;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DevicePortListActivity extends AppCompatActivity {
    private static final String TAG = DevicePortListActivity.class.getSimpleName();
    /**
     * Set by newIntent and again from its extras in onCreate, and read by init, findView and the
     * listeners, so this screen must be launched through newIntent.
     */
    private static IOBoxDeviceInfoBeans ioBoxDeviceInfoBeans;
    /**
     * Inputs fill positions 0 to n-1 and outputs follow at n+i, and the event handler relies on
     * that order; with 4 inputs, output 2 sits at position 6.
     */
    private final List<DevicePortBean> devicePortBeanLists = new ArrayList<>();
    private Toolbar toolbar;
    private ListView lv_device_port_list;
    private EditText et_filter_device_port_name;
    private ServiceConnection myLocalServiceConnection;
    /**
     * Stays null until onServiceConnected runs, and it is the only route the confirm button uses
     * to send a trigger.
     */
    private IOBoxService myBinder;
    private LoadDeviceDataAsyncTask loadDeviceDataAsyncTask;
    private DevicePortListAdapter portListAdapter;
    /**
     * Built and shown once and never reset, so the offline dialog appears at most once for each
     * instance of this screen.
     */
    private AlertDialog.Builder alertDialogDeviceOffline;


    /**
     * The device is handed over through the static field and the extras, which a screen recreated
     * after the process was killed reads again.
     */
    public static Intent newIntent(Context packageContext, IOBoxDeviceInfoBeans ioBoxDeviceInfoBeans) {
        Intent intent = new Intent(packageContext, DevicePortListActivity.class);
        DevicePortListActivity.ioBoxDeviceInfoBeans = ioBoxDeviceInfoBeans;
        Bundle bundle = new Bundle();
        // The "iobox" key must match the key onCreate reads back.
        bundle.putSerializable("iobox", ioBoxDeviceInfoBeans);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_port_list_activity);
        ioBoxDeviceInfoBeans = (IOBoxDeviceInfoBeans) getIntent().getSerializableExtra("iobox");
        // Order matters: init fills the bean list before findView wraps it in the adapter, and
        // setListener needs the adapter that findView creates.
        init();
        findView();
        setListener();

        // The task field is per instance, so a new instance always finds it null and starts one.
        if (loadDeviceDataAsyncTask == null) {
            loadDeviceDataAsyncTask = new LoadDeviceDataAsyncTask();
            loadDeviceDataAsyncTask.execute();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits status events to the time the screen
        // is visible.
        EventBus.getDefault().register(this);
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
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps a task that has not finished from binding after this point.
        if (loadDeviceDataAsyncTask != null) {
            loadDeviceDataAsyncTask.cancel(true);
        }
        // The connection exists only after the task's onPostExecute has run, so an early destroy
        // skips the unbind.
        if (myLocalServiceConnection != null) {
            unbindService(myLocalServiceConnection);
        }
    }

    private void init() {
        // Each port name becomes a bean whose index points into the matching status list, so the
        // status lists must be at least as long as the name lists.
        for (int i = 0; i < ioBoxDeviceInfoBeans.getInputStatusName().size(); i++) {
            DevicePortBean devicePortBean = new DevicePortBean();
            devicePortBean.setPortIndex(i);
            devicePortBean.setPortName(ioBoxDeviceInfoBeans.getInputStatusName().get(i));
            devicePortBean.setPortType(IOBoxDeviceInfoBeans.PORTTYPE.INPUT);
            // Input and output indexes both start at 0, so the random UUID is what tells rows
            // apart when the adapter reports a tap.
            devicePortBean.setUuid(UUID.randomUUID());
            devicePortBean.setStatus(ioBoxDeviceInfoBeans.getInputStatus().get(i));
            devicePortBeanLists.add(devicePortBean);
        }

        for (int i = 0; i < ioBoxDeviceInfoBeans.getOutputStatusName().size(); i++) {
            DevicePortBean devicePortBean = new DevicePortBean();
            devicePortBean.setPortIndex(i);
            devicePortBean.setPortName(ioBoxDeviceInfoBeans.getOutputStatusName().get(i));
            devicePortBean.setPortType(IOBoxDeviceInfoBeans.PORTTYPE.OUTPUT);
            devicePortBean.setUuid(UUID.randomUUID());
            devicePortBean.setStatus(ioBoxDeviceInfoBeans.getOutputStatus().get(i));
            devicePortBeanLists.add(devicePortBean);
        }
    }

    private void findView() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(ioBoxDeviceInfoBeans.getDeviceName());
        setSupportActionBar(toolbar);

        et_filter_device_port_name = findViewById(R.id.et_filter_device_port_name);

        lv_device_port_list = findViewById(R.id.lv_device_port_list);

        // The adapter gets the same list object, so the in-place updates in the event handler show
        // after notifyDataSetChanged.
        portListAdapter = new DevicePortListAdapter(DevicePortListActivity.this, 0, devicePortBeanLists);
        lv_device_port_list.setAdapter(portListAdapter);
    }

    private void setListener() {
        portListAdapter.setOnCallbackPositionListener(new DevicePortListAdapter.OnCallbackItemListener() {
            @Override
            public void onCallback(UUID uuid) {
                DevicePortBean portBean = null;

                // Searching by UUID rather than position finds the right bean even when the filter
                // has changed the visible order; if nothing matches, portBean stays null.
                for (int i = 0; i < devicePortBeanLists.size(); i++) {
                    if (devicePortBeanLists.get(i).getUuid().equals(uuid)) {
                        portBean = devicePortBeanLists.get(i);
                        break;
                    }
                }
                Log.d(TAG, "onCallbackItemListener port name: " + portBean.getPortName());
                Log.d(TAG, "onCallbackItemListener port index: " + portBean.getPortIndex());

                final DevicePortBean finalPortBean = portBean;
                final List<IOBoxDeviceInfoBeans> deviceInfoBeansList = GeoIOBoxManagement.getIoBoxDeviceInfoBeansList();

                // The current state comes from the shared device list, looked up by this device's
                // UUID and the port's index; if the device is absent it stays false and the
                // message offers "on".
                boolean isOutput = false;
                for (IOBoxDeviceInfoBeans infoBeans : deviceInfoBeansList) {
                    if (infoBeans.getUuid().equals(ioBoxDeviceInfoBeans.getUuid())) {
                        isOutput = infoBeans.getOutputStatus().get(portBean.getPortIndex());
                        break;
                    }
                }

                String alertMessage = "";
                if (!isOutput) {
                    // A port that is currently off is offered "on", and one that is on is offered
                    // "off".
                    alertMessage = getString(R.string.alert_dialog_do_you_trigger_port_name) + " " + portBean.getPortName() + " on ?";
                } else {
                    alertMessage = getString(R.string.alert_dialog_do_you_trigger_port_name) + " " + portBean.getPortName() + " off ?";
                }

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(DevicePortListActivity.this, R.style.MyAppCompatAlertDialogCustom);
                alertDialog.setMessage(alertMessage);
                // Not cancelable, so only the two buttons close the dialog.
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton(R.string.alert_dialog_iobox_trigger_button_action, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The state is read again when the button is pressed, so a status event
                        // that arrives while the dialog is open is taken into account.
                        boolean isOutput = false;
                        for (IOBoxDeviceInfoBeans infoBeans : deviceInfoBeansList) {
                            if (infoBeans.getUuid().equals(ioBoxDeviceInfoBeans.getUuid())) {
                                isOutput = infoBeans.getOutputStatus().get(finalPortBean.getPortIndex());
                                break;
                            }
                        }
                        // Sends the opposite of the current state: a port reading true is asked to
                        // go false.
                        myBinder.onIOTrigger(ioBoxDeviceInfoBeans.getUuid(), finalPortBean.getPortIndex(), !isOutput, IOBoxTilesInfoBean.TILESTYPE.OUTPUT);

                        dialogInterface.dismiss();
                    }
                })
                        .setNegativeButton(R.string.alert_dialog_iobox_trigger_button_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .show();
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

    /**
     * With the default EventBus thread mode this runs on the posting thread, which is why the list
     * work is moved to the UI thread.
     */
    @Subscribe
    public void onQuarotorIOBoxStatusEventThread(QuarotorIOBoxStatusEvent event) {
        Log.d(TAG, "onQuarotorIOBoxStatusEventThread(QuarotorIOBoxStatusEvent): " + Thread.currentThread().getId());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the shared entry with this device's UUID is used; the loop stops after it.
                for (IOBoxDeviceInfoBeans infoBeans : GeoIOBoxManagement.getIoBoxDeviceInfoBeansList()) {
                    if (!infoBeans.getUuid().equals(ioBoxDeviceInfoBeans.getUuid())) {
                        continue;
                    }

                    if (Constants.CONNECTTYPE.CONNECT.equals(infoBeans.getConnectType())) {
                        // Rows are updated by position, and the loop bounds come from the bean
                        // passed at launch, so the shared entry needs at least that many names and
                        // statuses.
                        for (int i = 0; i < ioBoxDeviceInfoBeans.getInputStatusName().size(); i++) {
                            devicePortBeanLists.get(i).setPortName(infoBeans.getInputStatusName().get(i));
                            devicePortBeanLists.get(i).setStatus(infoBeans.getInputStatus().get(i));
                        }

                        for (int i = 0; i < ioBoxDeviceInfoBeans.getOutputStatusName().size(); i++) {
                            // Output rows are offset by the input count: with 4 inputs, output 1
                            // is row 5.
                            devicePortBeanLists.get(ioBoxDeviceInfoBeans.getInputStatusName().size() + i).setPortName(infoBeans.getOutputStatusName().get(i));
                            devicePortBeanLists.get(ioBoxDeviceInfoBeans.getInputStatusName().size() + i).setStatus(infoBeans.getOutputStatus().get(i));
                        }
                    } else {
                        // Any connect type other than CONNECT counts as offline; confirming the
                        // dialog leaves the screen through onBackPressed.
                        if (alertDialogDeviceOffline == null) {
                            alertDialogDeviceOffline = new AlertDialog.Builder(DevicePortListActivity.this, R.style.MyAppCompatAlertDialogCustom);
                            alertDialogDeviceOffline.setCancelable(false);
                            alertDialogDeviceOffline.setMessage(getString(R.string.alert_device_offline));
                            alertDialogDeviceOffline.setPositiveButton(R.string.alert_g_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    onBackPressed();
                                    dialogInterface.dismiss();
                                }
                            })
                                    .show();
                        }

                    }
                    break;
                }
                // Runs even when no matching device was found, which just redraws the rows
                // unchanged.
                portListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * doInBackground always returns true, so onPostExecute on the UI thread takes the binding
     * path.
     */
    private class LoadDeviceDataAsyncTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (success) {
                // Kept in a field so onDestroy can unbind with the same connection.
                myLocalServiceConnection = new ServiceConnection() {
                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                        Log.d(TAG, "CamAppServiceBinder_onServiceDisconnected");
                    }

                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        Log.d(TAG, "CamAppServiceBinder_onServiceConnected");
                        // The cast assumes the binder comes from IOBoxService in this process.
                        IOBoxService.IOBoxServiceBinder binder = (IOBoxService.IOBoxServiceBinder) service;
                        myBinder = binder.getService();
                    }
                };

                Intent intent = new Intent(DevicePortListActivity.this, IOBoxService.class);
                // BIND_AUTO_CREATE starts the service if it is not already running.
                bindService(intent, myLocalServiceConnection, Context.BIND_AUTO_CREATE);
            } else {
                Toast.makeText(DevicePortListActivity.this, R.string.dialog_occur_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
