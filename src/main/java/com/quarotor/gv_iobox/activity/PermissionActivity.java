/*
 * Requests camera and storage permissions as one combined result. On a grant, it moves each saved
 * tile photo into the app's "photo" external files directory, saves the updated paths back to
 * default preferences, and opens LoginActivity. On a refusal, a non-cancelable dialog sends the
 * user to this app's system settings page. Either path finishes the activity.
 */
package com.quarotor.gv_iobox.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.quarotor.gv_iobox.R;
import com.quarotor.gv_iobox.bean.IOBoxTilesInfoBean;
import com.quarotor.gv_iobox.utils.AppUtil;
import com.quarotor.gv_iobox.utils.ConfigSharedPreferencesUtil;
import com.quarotor.gv_iobox.utils.FileUtil;
import com.quarotor.gv_iobox.utils.ProgressBarView;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

/**
 * Requests the runtime permissions, then opens the login screen.
 */

public class PermissionActivity extends AppCompatActivity {

    private static final String TAG = "PermissionActivity";
    private ProgressBarView progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_activity);
        Log.d(TAG, "onCreate");

        AppUtil.setStatusBarColor(this, getResources().getColor(R.color.iobox_splash_toolbar_color));
        findView();

        requestRxPermission();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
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

    /**
     * Returning true without inflating anything gives this screen an empty options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    private void findView() {
        progressBar = (ProgressBarView) findViewById(R.id.vg_progressbar);
    }

    private void enableProgressBar() {
        progressBar.onEnable();

    }

    private void disableProgressBar() {
        progressBar.onDisable();
    }

    private void requestRxPermission() {

        RxPermissions rxPermissions = new RxPermissions(this);
        // requestEachCombined emits one Permission standing for all three, so granted is true only
        // when every permission in the list was granted.
        rxPermissions.requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {

                            // Move tile photos into the app's private storage
                            SharedPreferences configSharedPreferences = PreferenceManager.getDefaultSharedPreferences( PermissionActivity.this);
                            // The same default preferences MainActivity's load task reads, so path
                            // changes made here are what the tiles view later uses.
                            List<IOBoxTilesInfoBean> ioBoxTilesInfoBeanList = ConfigSharedPreferencesUtil.getTilesDataInfo(PermissionActivity.this, configSharedPreferences);

                            if(!ioBoxTilesInfoBeanList.isEmpty()){

                                for(IOBoxTilesInfoBean ioBoxTilesInfoBean : ioBoxTilesInfoBeanList){

                                    String imagePath = ioBoxTilesInfoBean.getTilesPhotoPath();
                                    File originImageTempFile = new File(imagePath);

                                    // The destination keeps the source file's name inside
                                    // getExternalFilesDir("photo"); two tiles whose photos share a
                                    // name map to the same destination.
                                    File destImageFile = new File(PermissionActivity.this.getExternalFilesDir("photo"), originImageTempFile.getName());

                                    // A path that is not a regular file, such as an unset photo,
                                    // is left unchanged.
                                    if(!originImageTempFile.isFile()){
                                        Log.d(TAG, "沒有設定圖片, path 為: " + imagePath + ", 所以不做搬移動作");
                                    }else if(originImageTempFile.getParent().equals(destImageFile.getParent())){
                                        Log.d(TAG, "表示檔案已經存於內部私有空間了, 所以不需要copy檔案");
                                    }else{
                                        // Copies only when the destination name is still free. If
                                        // a file with that name already exists there, this tile
                                        // keeps its old path, even though a photo with that name
                                        // may already be in the directory.
                                        if (originImageTempFile.exists() && originImageTempFile.canRead() && !destImageFile.exists()) {
                                            FileUtil.copyFile(originImageTempFile.getAbsolutePath(), destImageFile.getAbsolutePath());
                                            // The path is switched only after copyFile returns, so
                                            // a thrown copy error leaves the tile pointing at its
                                            // original file.
                                            ioBoxTilesInfoBean.setTilesPhotoPath(destImageFile.getAbsolutePath());
                                        }
                                    }

                                }
                                // Saves the whole list whenever it is non-empty, even if no path
                                // changed.
                                ConfigSharedPreferencesUtil.saveTilesDataInfo(PermissionActivity.this, PreferenceManager.getDefaultSharedPreferences(PermissionActivity.this), ioBoxTilesInfoBeanList);

                            }


                            // The login screen opens on every grant, whether or not any tiles were
                            // stored.
                            Intent startLoginIntent = new Intent();

                            startLoginIntent.setClass(PermissionActivity.this, LoginActivity.class);
                            PermissionActivity.this.startActivity(startLoginIntent);
                            PermissionActivity.this.finish();
                        } else {
                            // Any refusal, including a permanent one, leads to the settings
                            // dialog; the request is not retried in this instance.
                            showSettingDialog(PermissionActivity.this);
                        }
                    }
                });

    }


    public void showSettingDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(R.string.message_permission_always_failed)
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this package's app details page, then finishes, so permissions are
                        // asked for again only when this activity is started anew.
                        dialog.dismiss();

                        Intent i = new Intent();
                        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.setData(Uri.fromParts("package", getPackageName(), null));
                        PermissionActivity.this.startActivity(i);
                        PermissionActivity.this.finish();
                    }
                }).show();
    }


    protected void toast(@StringRes int message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


}
