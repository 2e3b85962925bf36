/*
 * Signs a user in through the IO box service. onCreate fills the account and password fields from
 * saved preferences and starts a task that binds to IOBoxService. Once bound, the service is asked
 * for a login token, either automatically when both fields are non-empty or when the login button
 * is tapped. Outcomes arrive as EventBus events, received only between onStart and onStop. A ready
 * event saves the credentials and opens MainActivity, while a failed login status hides the
 * spinner and shows an error dialog.
 */
package com.quarotor.gv_iobox.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.quarotor.gv_iobox.R;
import com.quarotor.gv_iobox.eventbus.QuarotorIOBoxLoginStatusEvent;
import com.quarotor.gv_iobox.eventbus.QuarotorReadyConnectIOBoxEvent;
import com.quarotor.gv_iobox.service.IOBoxService;
import com.quarotor.gv_iobox.utils.AppUtil;
import com.quarotor.gv_iobox.utils.ConfigSharedPreferencesUtil;
import com.quarotor.gv_iobox.utils.ProgressBarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends AppCompatActivity {
    private static final String TAG = LoginActivity.class.getSimpleName();

    //Views
    private RelativeLayout vg_login, vg_register_account;
    private EditText et_account, et_password;
    private ProgressBarView progressBar;

    //Services
    private IOBoxService myBinder;
    /**
     * Created inside the background task, which is why onDestroy unbinds only when it is non-null.
     */
    private ServiceConnection myLocalServiceConnection;

    //Tasks
    private LoadDeviceDataAsyncTask loadDeviceDataAsyncTask;

    //Default Value
    private SharedPreferences configSharedPreferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        Log.d(TAG, "onCreate");
        // Loaded before findView, which reads the saved account and password from these
        // preferences.
        configSharedPreferences = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
        AppUtil.setStatusBarColor(this, getResources().getColor(R.color.iobox_splash_toolbar_color));
        findView();
        setListener();
        // The null check keeps one bind task per activity instance; onDestroy cancels it and
        // clears the field.
        if(loadDeviceDataAsyncTask == null) {
            loadDeviceDataAsyncTask = new LoadDeviceDataAsyncTask();
            loadDeviceDataAsyncTask.execute();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribers receive events only while registered, so a login result posted while the
        // activity is stopped is not delivered here.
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
        if(loadDeviceDataAsyncTask != null) {
            loadDeviceDataAsyncTask.cancel(true);
            loadDeviceDataAsyncTask = null;
        }
        if(myLocalServiceConnection != null) {
            // Releases the binding made by the task; with BIND_AUTO_CREATE, the service may stop
            // once no clients remain bound.
            unbindService(myLocalServiceConnection);
        }
    }

    private void findView() {
        vg_login = findViewById(R.id.vg_login);
        vg_register_account = findViewById(R.id.vg_register_account);
        et_account = findViewById(R.id.et_account);
        et_password = findViewById(R.id.et_password);
        progressBar = findViewById(R.id.vg_progressbar);

        et_account.setText(ConfigSharedPreferencesUtil.getAccount(this, configSharedPreferences));
        et_password.setText(ConfigSharedPreferencesUtil.getPassword(this, configSharedPreferences));
    }

    private void setListener() {
        vg_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "vg_login");
                if(myBinder != null) {
                    // isEmpty treats a field that holds only spaces as filled, so such input is
                    // still sent to the service.
                    if(et_account.getText().toString().isEmpty() ||
                            et_password.getText().toString().isEmpty()) {
                        Log.e(TAG, "edit account or password will empty!!!");
                        editAccountOrPasswordEmpty();
                    } else {
                        // The spinner stays up until one of the EventBus handlers below hides it.
                        enableProgressBar();
                        myBinder.getLoginTokenV2(et_account.getText().toString(), et_password.getText().toString());
                    }
                } else {
                    Log.e(TAG, "server init fail!!!");
                }
            }
        });

        vg_register_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "vg_register_account");
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, RegisterActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing RegisterActivity in the task and
                // finishes any activities above it, instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

    }

    private void enableProgressBar() {
        progressBar.onEnable();
    }

    private void disableProgressBar() {
        progressBar.onDisable();
    }

    private void connectFailed(int responseCode) {
        // A response code of 0 is shown as a connection problem with a retry hint. Any other code,
        // for example 1 or -1, is shown as a wrong account or password message.
        String failString = "";
        if(responseCode != 0) {
            failString = getString(R.string.dialog_please_keyin_correct_account_password);
        } else {
            failString = getString(R.string.dialog_connection_msg) + " " + getString(R.string.dialog_please_try_again);
        }
        // The dialog cannot be cancelled, so the user must press OK, whose empty handler just lets
        // the dialog close.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage(failString)
                .setCancelable(false)  //screen touch can be disabled
                .setPositiveButton(R.string.alert_g_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
        alertDialog.show();
    }

    private void editAccountOrPasswordEmpty() {
        String messageString = getString(R.string.dialog_account_password_empty_msg) + " " + getString(R.string.dialog_please_try_again);
        Toast.makeText(this, messageString, Toast.LENGTH_SHORT).show();
    }

    @Subscribe
    public void onQuarotorReadyConnectIOBoxEventThread(final QuarotorReadyConnectIOBoxEvent event) {
        Log.d(TAG, "onQuarotorReadyConnectIOBoxEventThread(QuarotorReadyConnectIOBoxEvent): " + Thread.currentThread().getId());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a ready event acts; a not-ready event is ignored and leaves the spinner
                // showing.
                if(event.isReady()) {
                    disableProgressBar();
                    //save account password
                    ConfigSharedPreferencesUtil.saveAccount(LoginActivity.this, configSharedPreferences, et_account.getText().toString());
                    ConfigSharedPreferencesUtil.savePassword(LoginActivity.this, configSharedPreferences,et_password.getText().toString());
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    // Finishing removes the login screen, so Back from MainActivity does not
                    // return to it.
                    finish();
                }
            }
        });
    }

    @Subscribe
    public void onQuarotorIOBoxLoginStatusEventThread(final QuarotorIOBoxLoginStatusEvent event) {
        Log.d(TAG, "onQuarotorReadyConnectIOBoxEventThread(QuarotorIOBoxLoginStatusEvent): " + Thread.currentThread().getId());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A true login status does nothing here; navigation happens only on the ready
                // event.
                if(!event.isLoginStatus()) {
                    disableProgressBar();
                    connectFailed(event.getResponseCode());
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the options menu, but nothing is inflated into it.
        return true;
    }

    /**
     * Only builds the ServiceConnection and calls bindService off the main thread. The connection
     * callbacks arrive on the main thread, where they touch views.
     */
    private class LoadDeviceDataAsyncTask extends AsyncTask <Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... voids) {

            Boolean result = true;

            myLocalServiceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {

                    Log.d(TAG, "CamAppServiceBinder_onServiceConnected");
                    //getting a reference to the remote service
                    myBinder = ((IOBoxService.IOBoxServiceBinder) service).getService();
                    myBinder.allIoBoxOnDestroyCallBackFunction();
                    // Auto-login runs only when both fields, pre-filled from preferences, are
                    // non-empty; otherwise the user must tap login.
                    if(myBinder != null && !et_account.getText().toString().equals("")
                            && !et_password.getText().toString().equals("")) {
                        enableProgressBar();
                        myBinder.getLoginTokenV2(et_account.getText().toString(), et_password.getText().toString());
                    }

                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    Log.d(TAG, "CamAppServiceBinder_onServiceDisconnected");
                }
            };
            bindService(new Intent(LoginActivity.this, IOBoxService.class),
                    myLocalServiceConnection, Context.BIND_AUTO_CREATE);

            // Always true, and onPostExecute ignores it.
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
        }
    }
}
