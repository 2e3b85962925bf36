/*
 * Drives the account sign-up screen. The sign-in button reads four text fields and checks them
 * locally. Only when every check passes does it ask the geo library to register the account, with
 * a progress dialog shown meanwhile. The library answers later through geoLibCallBackHandler,
 * which is added to the library's handler list in onCreate and removed in onDestroy; it closes the
 * dialog, turns the result code into a toast and, on success, leaves the screen. The
 * progressDialog field is shared state: the click opens it, and whichever path ends the attempt
 * cancels and clears it.
 */
package com.quarotor.gv_iobox.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quarotor.gv_iobox.R;
import com.quarotor.gv_iobox.application.MainApplication;
import com.quarotor.gv_iobox.utils.AppUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tw.com.quarotor.android.GeolibObjectKey;
import tw.com.quarotor.android.MyGeoUtilityLib;

/**
 *  註冊 mygoivsioncloud 之頁面
 */
public class RegisterActivity extends AppCompatActivity {

    private final String TAG = getClass().getSimpleName();
    private EditText et_accountId, et_password, et_confirm_pwd, et_hint;
    private ImageButton btn_signIn, btn_back;
    /**
     * The single loading dialog of a registration attempt; null means none is showing, which lets
     * show and close be called repeatedly without stacking dialogs or cancelling twice.
     */
    private ProgressDialog progressDialog;
    /**
     * Used to send the registration request and to take the callback handler off the handler list
     * in onDestroy.
     */
    private MyGeoUtilityLib lib = MyGeoUtilityLib.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);

        Toolbar toolbar =  (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // 註冊主程式透過 jni 之 handler callback 事件
        MainApplication.getLib().addToHandlerList(geoLibCallBackHandler);

        AppUtil.setStatusBarColor(this, this.getResources().getColor(R.color.iobox_splash_toolbar_color));

        // findView must run before setListener, because setListener attaches listeners to the
        // fields findView fills; in the other order those fields are still null.
        findView();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 移除主程式透過 jni 之 handler callback 事件
        lib.removeFromHandlerList(geoLibCallBackHandler);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 初始化元件
    private void findView() {
        et_accountId = (EditText) findViewById(R.id.et_account_id);
        et_password = (EditText) findViewById(R.id.et_password_id);
        et_confirm_pwd = (EditText) findViewById(R.id.et_confirm_password_id);
        et_hint = (EditText) findViewById(R.id.et_hint_id);
        btn_signIn = (ImageButton) findViewById(R.id.btn_sign_in);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
    }

    // 設定註冊頁面 UI 事件與功能
    private void setListener() {

        // This watcher only logs the lengths and positions of edits to the hint field and changes
        // nothing, so input is still checked only when the button is pressed.
        et_hint.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d(TAG,"beforeTextChanged " + s.length()+" start "+start+" count "+count+" after "+after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d(TAG,"onTextChanged "+s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d(TAG,"afterTextChanged ");
            }
        });

        btn_signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens before validation, so every branch below must either close it
                // or leave it for the asynchronous callback to close.
                showLoadingProgressDialog();
                String account = et_accountId.getText().toString();
                String password = et_password.getText().toString();
                String confirmPassword = et_confirm_pwd.getText().toString();
                String hint = et_hint.getText().toString();
                // All three checks run before the if so the else branch can choose one message; an
                // empty account or password already fails isEmail or isPassword, and an empty
                // confirmation fails equality with a non-empty password.
                boolean isEmail = isEmail(account);
                boolean isSamePassword = isPasswordSame(password,confirmPassword);
                boolean isPassword = isPassword(password);
                // 密碼需符合規則及輸入欄位不為空，才會執行註冊
                if (isSamePassword && isPassword &&isEmail &&
                        !TextUtils.isEmpty(account) &&
                        !TextUtils.isEmpty(password) &&
                        !TextUtils.isEmpty(confirmPassword) &&
                        !TextUtils.isEmpty(hint)) {

                    // A positive key means the request was sent and the result will arrive through
                    // geoLibCallBackHandler, which then closes the dialog; zero or below means it
                    // was not sent, so connectFailed closes the dialog here.
                    long lCallbackProcessKey = lib.registerMyGVcloudAccount(account,password,confirmPassword,hint);
                    if (lCallbackProcessKey <= 0) {
                        connectFailed();
                    }
                }
                else{
                    // Only the first failing rule is reported, in this order: e-mail format,
                    // password format, password mismatch, empty hint; a bad e-mail with mismatched
                    // passwords shows only the e-mail message.
                    if(!isEmail){
                        String msg = RegisterActivity.this.getString(R.string.dialog_error_email_format);
                        Toast.makeText(RegisterActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }
                    else if(!isPassword){
                        String msg = RegisterActivity.this.getString(R.string.dialog_error_password_format);
                        Toast.makeText(RegisterActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }
                    else if(!isSamePassword){
                        String msg = RegisterActivity.this.getString(R.string.dialog_register_please_check_the_password_and_confirm_password);
                        Toast.makeText(RegisterActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }
                    else if(TextUtils.isEmpty(hint)){
                        String msg = RegisterActivity.this.getString(R.string.dialog_error_input);
                        Toast.makeText(RegisterActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Log.e(TAG,"UNKNOWN ERROR " + "" +
                                "account: "+account+" "+
                                "hint: "+hint);
                    }
                    // Validation failed, so no callback will come and the dialog has to be closed
                    // here or it would stay up.
                    closeLoadingProgressDialog();
                }

            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // 當連線 fail 時，停止 progressDialog 並出現訊息通知
    private void connectFailed() {
        // Same close step as closeLoadingProgressDialog, followed by a toast that joins the
        // connection message and the retry prompt with one space.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
        String msg = RegisterActivity.this.getString(R.string.dialog_connection_msg)+" "+
                RegisterActivity.this.getString(R.string.dialog_please_try_again);
        Toast.makeText(RegisterActivity.this,msg,Toast.LENGTH_SHORT).show();
    }

    //顯示進度框
    private void showLoadingProgressDialog() {
        // The null check stops a second tap from opening a second dialog while one is up; the
        // final true makes the dialog indeterminate.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this,
                    this.getString(R.string.sign_in_register),
                    this.getString(R.string.dialog_please_wait), true);
        }
    }

    // 關閉進度廂
    private void closeLoadingProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    public static final boolean isEmail(String str) {
        // TextUtils.isEmpty is true for both null and "", so neither reaches the pattern; any
        // other string must match the Android e-mail pattern in full, because matches() tests the
        // whole input.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        else{
            return Patterns.EMAIL_ADDRESS.matcher(str).matches();
        }
    }

    private boolean isPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        else{
            //首先判断是不是数字和字母组合
            String regex = "[0-9a-zA-Z]{1,12}";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(password);
            return  matcher.matches();
        }
    }

    private boolean isPasswordSame(String password,String confirmPassword) {
       // Exact, case-sensitive comparison; the only caller passes strings from
       // getText().toString(), so password is not null here.
       return password.equals(confirmPassword)? true:false;
    }

    // 取得 mygoivsioncloud Server 訊息之 callback 函式
    private Handler geoLibCallBackHandler = new Handler() {
        // The Handler comes from the no-argument constructor, so it is bound to the looper of the
        // thread that builds the activity and handleMessage runs on that thread; message codes
        // other than 39 pass through the switch with no action.
        @Override
        public void handleMessage(Message message) {
            if (!Thread.currentThread().isInterrupted()) {
                int CallbackMsgKey = message.what;
                switch (CallbackMsgKey) {
                    // 註冊帳號之 callback
                    case 39:
                        Log.d(TAG, "registerMyGVcloudAccount_callBack_jni");
                        Bundle bundle = message.getData();

                        // Bundle.getBoolean returns false when the key is absent, so a missing
                        // flag is read as a failed request.
                        boolean bRequestResult = bundle.getBoolean("requestResult");
                        // Any reply ends the attempt, so the dialog is closed before the result is
                        // examined.
                        closeLoadingProgressDialog();
                        // Without the enum the outcome cannot be told, so it is reported as a
                        // connection failure and handling stops.
                        if (!bundle.containsKey("msg_id_enum")) {
                            connectFailed();
                            Log.e(TAG, "MESSAGE_WHAT_CALL_BACK_REGISTER_MYGVCLOUD FAIL(Not key value).");
                            return;
                        }

                        GeolibObjectKey.REGISTER_ACCOUNT_MSG_ID msgEnum = (GeolibObjectKey.REGISTER_ACCOUNT_MSG_ID) bundle.getSerializable("msg_id_enum");
                        if (bRequestResult) {
                            // Only ACCOUNT_ERR_OK counts as success: the user is told to check
                            // their e-mail and the screen is left; any other code that comes with
                            // a true result is only logged.
                            if (msgEnum.equals(GeolibObjectKey.REGISTER_ACCOUNT_MSG_ID.ACCOUNT_ERR_OK)) {
                                String msg = RegisterActivity.this.getString(R.string.dialog_register_success)+" "+
                                        RegisterActivity.this.getString(R.string.dialog_register_check_email);
                                Toast.makeText(RegisterActivity.this,msg,Toast.LENGTH_SHORT).show();
                                onBackPressed();
                                finish();
                            }
                            else {
                                Log.e(TAG, "MESSAGE_WHAT_CALL_BACK_REGISTER_MYGVCLOUD TYPE "+msgEnum.getValue()+ " UNKNOWN");
                            }
                        }
                        else {
                            // The key can be present but hold null; that is also reported as a
                            // connection failure.
                            if (msgEnum == null) {
                                connectFailed();
                                Log.e(TAG, "MESSAGE_WHAT_CALL_BACK_REGISTER_MYGVCLOUD FAIL(msgEnum = null value).");
                            } else {
                                // Each known error code gets its own toast; ACCOUNT_ERR_UNKNOWN
                                // only writes a log line, and a code not listed here produces
                                // nothing.
                                if (msgEnum.equals(GeolibObjectKey.REGISTER_ACCOUNT_MSG_ID.ACCOUNT_ERR_INVALID_PARAM)) {
                                    String msg = RegisterActivity.this.getString(R.string.dialog_register_invalid_param);
                                    Toast.makeText(RegisterActivity.this,msg,Toast.LENGTH_SHORT).show();
                                }
                                else if(msgEnum.equals(GeolibObjectKey.REGISTER_ACCOUNT_MSG_ID.ACCOUNT_ERR_ALREADY_EXIST)){
                                    String msg = RegisterActivity.this.getString(R.string.dialog_register_account_already_exist);
                                    Toast.makeText(RegisterActivity.this,msg,Toast.LENGTH_SHORT).show();
                                }
                                else if(msgEnum.equals(GeolibObjectKey.REGISTER_ACCOUNT_MSG_ID.ACCOUNT_ERR_CREATE_FAIL)){
                                    String msg = RegisterActivity.this.getString(R.string.dialog_register_create_fail);
                                    Toast.makeText(RegisterActivity.this,msg,Toast.LENGTH_SHORT).show();
                                }
                                else if(msgEnum.equals(GeolibObjectKey.REGISTER_ACCOUNT_MSG_ID.ACCOUNT_ERR_SND_MAIL_FAIL)){
                                    String msg = RegisterActivity.this.getString(R.string.dialog_register_send_mail_fail);
                                    Toast.makeText(RegisterActivity.this,msg,Toast.LENGTH_SHORT).show();
                                }
                                else if(msgEnum.equals(GeolibObjectKey.REGISTER_ACCOUNT_MSG_ID.ACCOUNT_ERR_UNKNOWN)){
                                    Log.e(TAG,"MESSAGE_WHAT_CALL_BACK_REGISTER_MYGVCLOUD TYPE "+msgEnum.getValue()+ " UNKNOWN");
                                }
                            }
                        }
                        break;
                }
            }
        }
    };
}
