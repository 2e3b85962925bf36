/*
 * Edits the name and photo of one tile, kept in a static field that newIntent sets and that
 * onCreate replaces with the object read from the "tile" extra. Views are looked up and listeners
 * attached in onStart, which also reloads the photo, so returning from the gallery or camera
 * refreshes the screen. Name and photo changes go to the held tile (and, for photos, to
 * GeoIOBoxManagement's temporary tile) until Done is tapped. Done then writes them into each list
 * entry with the same UUID, stores the list, logs an analytics event, calls
 * clearIoBoxTilesInfoBean and closes.
 */
package com.quarotor.gv_iobox.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.flurry.android.FlurryAgent;
import com.quarotor.gv_iobox.R;
import com.quarotor.gv_iobox.application.MainApplication;
import com.quarotor.gv_iobox.bean.IOBoxTilesInfoBean;
import com.quarotor.gv_iobox.utils.GeoIOBoxManagement;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for editing one tile's name and photo. The tile comes through a static field set by
 * newIntent and again from the intent extras in onCreate, so newIntent must be called before this
 * activity starts.
 */
public class AboutDeviceActivity extends AppCompatActivity {
    private static final String TAG = MainActivity.class.getSimpleName();
    private Toolbar toolbar;
    /**
     * Static so that newIntent can hand the tile over before the activity exists; every later edit
     * in this screen goes through this field.
     */
    private static IOBoxTilesInfoBean ioBoxTilesInfoBean;
    private TextView tv_done;
    private RelativeLayout rl_editIoBoxNameContainer;
    private RelativeLayout rl_editIoBoxInfoContainer;
    private TextView tv_deviceNameTitle;
    private TextView tv_deviceName;
    private TextView tv_deviceInfoTitle;
    private TextView tv_deviceInfoName;
    private ImageView iv_editDevicePhoto;
    private TextView tv_editDevicePhoto;

    /**
     * Request code for the gallery pick; onActivityResult acts only when a result carries this
     * code together with RESULT_OK.
     */
    private static final int RESULT_LOAD_IMAGE=666;

    /**
     * Stores the tile in the static field and in the intent's extras.
     */
    public static Intent newIntent(Context context, IOBoxTilesInfoBean aioBoxTilesInfoBean) {
        Intent intent = new Intent(context, AboutDeviceActivity.class);
        ioBoxTilesInfoBean = aioBoxTilesInfoBean;
        Bundle bundle = new Bundle();
        // The key "tile" must match the one onCreate reads back.
        bundle.putSerializable("tile", aioBoxTilesInfoBean);
        intent.putExtras(bundle);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_device_activity);
        // The extra must be present, since onStart reads the tile's fields right away.
        ioBoxTilesInfoBean = (IOBoxTilesInfoBean) getIntent().getSerializableExtra("tile");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is ignored; any other code is logged, but only a successful gallery pick
        // changes anything.
        switch (requestCode) {
            case 0:
                break;
            default:
                Log.d(TAG, "onActivityResult,requestCode: " + requestCode);
                if(resultCode== RESULT_OK && requestCode == RESULT_LOAD_IMAGE){
                    Uri selectedImage = data.getData();
                    // Asks the media provider for the DATA column, the image's file path, because
                    // the tile keeps a file path that is later loaded with Uri.fromFile.
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };
                    //查詢我們需要的數據
                    Cursor cursor = this.getContentResolver().query(selectedImage,filePathColumn, null, null, null);
                    // A null or empty result leaves the tile unchanged; an empty but non-null
                    // cursor is still closed in the else branch.
                    if(cursor != null && cursor.getCount() >= 1)
                    {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        // A negative index means the provider returned no DATA column, so nothing
                        // is stored.
                        if(columnIndex < 0){
                            cursor.close();
                            return;
                        }
                        String picturePath = cursor.getString(columnIndex);
                        cursor.close();

                        // The path goes into the held tile and is mirrored to the temporary tile.
                        // The image is then drawn with the memory cache off, so it is read from
                        // the file.
                        ioBoxTilesInfoBean.setTilesPhotoPath(picturePath);
                        GeoIOBoxManagement.setIoBoxTilesInfoBeanTemp(ioBoxTilesInfoBean);
                        Picasso.with(this).load(Uri.fromFile(new File(ioBoxTilesInfoBean.getTilesPhotoPath()))).error(R.mipmap.default_pic).memoryPolicy(MemoryPolicy.NO_CACHE).into(iv_editDevicePhoto);
                    } else if (cursor != null) {
                        cursor.close();
                    }
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including each return from the gallery or camera, so views are
        // found again, listeners attached again and the photo reloaded from the tile's current
        // path.
        findView();
        setListener();
        updatePhotoPath();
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

    private void findView(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        rl_editIoBoxNameContainer = (RelativeLayout) findViewById(R.id.rl_edit_name_container);
        rl_editIoBoxInfoContainer = (RelativeLayout) findViewById(R.id.rl_edit_info_container);
        iv_editDevicePhoto = (ImageView) findViewById(R.id.iv_edit_device_photo);
        tv_editDevicePhoto = (TextView) findViewById(R.id.tv_edit_device_photo);

        tv_deviceNameTitle = (TextView) findViewById(R.id.tv_device_name);
        tv_deviceName = (TextView) findViewById(R.id.tv_device_default_name);
        tv_deviceInfoTitle = (TextView) findViewById(R.id.tv_device_info);
        tv_deviceInfoName = (TextView) findViewById(R.id.tv_device_info_default_name);

        tv_done = (TextView) findViewById(R.id.tv_done);

        // Concatenating with "" shows a null name as the text "null" instead of throwing.
        tv_deviceName.setText("" + ioBoxTilesInfoBean.getTilesName());
        tv_deviceInfoName.setText(ioBoxTilesInfoBean.getParentName() + " ; " + ioBoxTilesInfoBean.getPortName());
    }

    private void updatePhotoPath(){
        // An empty path is the no-photo marker, also set by the delete choice; the path itself
        // must not be null here.
        if (ioBoxTilesInfoBean.getTilesPhotoPath().equals("")) {
            Picasso.with(AboutDeviceActivity.this).load(R.mipmap.default_pic).error(R.mipmap.default_pic).memoryPolicy(MemoryPolicy.NO_CACHE).into(iv_editDevicePhoto);
        } else {
            Picasso.with(AboutDeviceActivity.this).load(Uri.fromFile(new File(ioBoxTilesInfoBean.getTilesPhotoPath()))).error(R.mipmap.default_pic).memoryPolicy(MemoryPolicy.NO_CACHE).into(iv_editDevicePhoto);
        }
    }

    private void setListener(){
        tv_editDevicePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order matters because the switch below uses positions: 0 opens the gallery, 1
                // the camera, 2 deletes the photo, and 3 (cancel) matches no case, so the dialog
                // just closes.
                final String[] items = {
                        getResources().getString(R.string.alert_choose_from_library),
                        getResources().getString(R.string.alert_choose_take_photo),
                        getResources().getString(R.string.alert_delete_photo),
                        getResources().getString(R.string.alert_cancel)
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(AboutDeviceActivity.this, R.style.MyAppCompatAlertDialogCustom);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        Log.d(TAG, "Choose index: " + item);
                        switch (item) {
                            case 0:
                                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(i, RESULT_LOAD_IMAGE);
                                break;
                            case 1:
                                // CameraActivity reads its tile from GeoIOBoxManagement's
                                // temporary slot, so the tile is stored there before that screen
                                // starts.
                                GeoIOBoxManagement.setIoBoxTilesInfoBeanTemp(ioBoxTilesInfoBean);
                                Intent intent = new Intent();
                                intent.setClass(AboutDeviceActivity.this, CameraActivity.class);
                                startActivity(intent);
                                break;
                            case 2:
                                // Sets the empty-path marker that updatePhotoPath treats as having
                                // no photo.
                                ioBoxTilesInfoBean.setTilesPhotoPath("");
                                GeoIOBoxManagement.setIoBoxTilesInfoBeanTemp(ioBoxTilesInfoBean);
                                Picasso.with(AboutDeviceActivity.this).load(R.mipmap.default_pic).error(R.mipmap.default_pic).memoryPolicy(MemoryPolicy.NO_CACHE).into(iv_editDevicePhoto);
                                break;
                        }
                    }
                });
                builder.show();
            }
        });

        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "TilesDetailInfoFragment parent name : " + ioBoxTilesInfoBean.getParentName() + " port name: " + ioBoxTilesInfoBean.getPortName() + " value(input or output): " + ioBoxTilesInfoBean.getTilesType().getValue() + " photo path: " + ioBoxTilesInfoBean.getTilesPhotoPath());

                // Builds a new list from the stored tiles, edits entries in it, then hands it back
                // through setIoBoxTilesInfoBeanList.
                List<IOBoxTilesInfoBean> ioBoxTilesInfoList = new ArrayList<>();

                for (IOBoxTilesInfoBean bean : GeoIOBoxManagement.getIoBoxTilesInfoBeanList()) {
                    ioBoxTilesInfoList.add(bean);
                }

                //以相同的 UUID 找到原本的項目，更新其名稱與照片路徑
                for (IOBoxTilesInfoBean bean : ioBoxTilesInfoList) {
                    // Entries are matched by UUID, so the held tile need not be the same object as
                    // the stored entry. Only the name and photo path are copied over; other fields
                    // keep their stored values.
                    if (bean.getMyselfUUID().equals(ioBoxTilesInfoBean.getMyselfUUID())) {
                        bean.setTilesName(ioBoxTilesInfoBean.getTilesName());
                        bean.setTilesPhotoPath(ioBoxTilesInfoBean.getTilesPhotoPath());
                    }
                }
                GeoIOBoxManagement.setIoBoxTilesInfoBeanList(ioBoxTilesInfoList);
                // Count how many items customized.
                Map<String, String> articleParams = new HashMap<String, String>();
                // item_count is the size of the whole list, not the number of tiles edited: with
                // five stored tiles it is "5".
                articleParams.put("item_count", String.valueOf(ioBoxTilesInfoList.size()));
                // Log an event called "customize_item".
                FlurryAgent.logEvent("customize_item", articleParams);

                GeoIOBoxManagement.clearIoBoxTilesInfoBean();
                finish();
            }
        });

        rl_editIoBoxNameContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog layout is inflated each time the name row is tapped.
                final View item = LayoutInflater.from(AboutDeviceActivity.this).inflate(R.layout.alert_dialog_edit_iobox_name_layout, null);
                new androidx.appcompat.app.AlertDialog.Builder(AboutDeviceActivity.this).setTitle(getString(R.string.alert_change_iobox_name)).setView(item).setPositiveButton(getString(R.string.alert_g_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EditText et_name = (EditText) item.findViewById(R.id.edit_text);
                        String ioBoxNewName = et_name.getText().toString();
                        // Empty input is ignored and the old name stays. A new name lives only in
                        // the held tile until Done writes it into the list.
                        if (!ioBoxNewName.equals("")) {
                            tv_deviceName.setText(ioBoxNewName);
                            tv_deviceName.setTextColor(MainApplication.getAppContext().getResources().getColor(R.color.black));
                            ioBoxTilesInfoBean.setTilesName(ioBoxNewName);
                        }
                    }
                }).show();
            }
        });
    }
}
