/*
 * Edits one tile's display name and photo, then hands the edited tile back to the host when Done
 * is tapped. The tile comes in through newInstance as a static field that every step reads and
 * writes. Each onStart binds the views, shows the name and photo, and attaches the listeners. A
 * photo comes either from the gallery, which onActivityResult copies into app storage, or from a
 * separate camera screen, with the temp tile in GeoIOBoxManagement carrying the photo path between
 * screens. Renaming changes only the shown text until Done copies it into the tile.
 */
package com.quarotor.gv_iobox.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarotor.gv_iobox.R;
import com.quarotor.gv_iobox.activity.CameraActivity;
import com.quarotor.gv_iobox.bean.IOBoxTilesInfoBean;
import com.quarotor.gv_iobox.utils.GeoIOBoxManagement;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

import tw.com.quarotor.module.liveview.utils.FileUtil;

public class TilesDetailInfoFragment extends Fragment {

    private final String TAG = getClass().getSimpleName();
    private OnFragmentInteractionCallbackCommand fragmentCallback;
    private FrameLayout frameLayout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    /**
     * Request code for the gallery pick, matched in onActivityResult.
     */
    private static final int RESULT_LOAD_IMAGE = 666;
    private ImageView iv_editDevicePhoto;
    private TextView tv_editDevicePhoto;
    private TextView tv_deviceName;
    private TextView tv_deviceInfoName;
    private TextView tv_done;
    /**
     * Static, so it is shared by every instance and overwritten by each newInstance call; it must
     * be set before onStart runs findViews.
     */
    private static IOBoxTilesInfoBean editedTile;
    private TextView tv_deviceNameTitle;
    private TextView tv_deviceInfoTitle;
    private RelativeLayout rl_editIoBoxNameContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        frameLayout = new FrameLayout(getActivity());
        LayoutInflater inflate = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflate.inflate(R.layout.tiles_detail_info_fragment, null);
        frameLayout.addView(layout);
        return frameLayout;
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart");

        super.onStart();


        findViews();
        setListener();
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only gallery picks that return RESULT_OK are handled; a cancel or any other request code
        // does nothing.
        if (requestCode != 0) {
            Log.d(TAG, "onActivityResult,requestCode: " + requestCode);
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case RESULT_LOAD_IMAGE:
                        Uri selectedImageUri = data.getData();
                        // Only the display name is read, to name the private copy; the image bytes
                        // are copied from the content Uri itself. The cursor is closed on each
                        // early return and after reading.
                        String[] filePathColumn = {MediaStore.Images.Media.DISPLAY_NAME};
                        Cursor cursor = getActivity().getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
                        if (cursor == null || cursor.getCount() < 1) {
                            if (cursor != null) {
                                cursor.close();
                            }
                            return; // no cursor or no record
                        }
                        cursor.moveToFirst();

                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        if (columnIndex < 0) { // no column index
                            cursor.close();
                            return;
                        }

                        String picturePath = cursor.getString(columnIndex);
                        cursor.close();

                        // getName keeps only the last path segment, so "a/b.jpg" becomes "b.jpg".
                        // Empty, "." and ".." names are rejected, so the copy lands directly
                        // inside the photo folder.
                        String fileName = new File(picturePath).getName();
                        if (fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) {
                            return;
                        }

                        // Copies live in the "photo" folder under the app's external files
                        // directory, so two picks with the same display name map to the same path.
                        File filesDirFolder = getActivity().getExternalFilesDir("photo");
                        File privateFile = new File(filesDirFolder, fileName);

                        FileUtil.copyFromPublicFolderToPrivateFolder(getActivity(), selectedImageUri, privateFile);
                        // The tile keeps the absolute path of the copy, and the same tile is also
                        // stored as the manager's temp tile, as the camera and delete choices do.
                        editedTile.setTilesPhotoPath(privateFile.getAbsolutePath());


                        GeoIOBoxManagement.setIoBoxTilesInfoBeanTemp(editedTile);

                        // The memory cache is skipped, so a new photo saved under a path already
                        // shown is not served from the cache.
                        Picasso.with(getActivity()).load(Uri.fromFile(new File(editedTile.getTilesPhotoPath())))
                                .error(R.mipmap.default_pic).memoryPolicy(MemoryPolicy.NO_CACHE).into(iv_editDevicePhoto);
                }
            }
        }
    }


    /**
     * Binds views from the activity's hierarchy and shows the tile. It runs on every onStart, so
     * the photo is reloaded each time the fragment returns from the camera or another screen.
     */
    private void findViews() {

        rl_editIoBoxNameContainer = getActivity().findViewById(R.id.rl_edit_name_container);
        iv_editDevicePhoto = getActivity().findViewById(R.id.iv_edit_device_photo);
        tv_editDevicePhoto = getActivity().findViewById(R.id.tv_edit_device_photo);
        tv_deviceName = getActivity().findViewById(R.id.tv_device_default_name);
        tv_deviceInfoName = getActivity().findViewById(R.id.tv_device_info_default_name);
        tv_done = getActivity().findViewById(R.id.tv_done);

        // The name field starts with the port name, not the tile name, so pressing Done without
        // renaming sets the tile name to the port name.
        tv_deviceName.setText(editedTile.getPortName() + "");
        tv_deviceInfoName.setText(editedTile.getParentName() + " ; " + editedTile.getPortName());

        // An empty path means "no photo". The edited tile is then replaced by the temp tile when
        // that one has a photo path, as after the camera screen, and that photo is shown. The photo
        // path must be non-null here.
        if (editedTile.getTilesPhotoPath().equals("")) {
            if (!(GeoIOBoxManagement.getIoBoxTilesInfoBeanTemp() == null) &&
                    !GeoIOBoxManagement.getIoBoxTilesInfoBeanTemp().getTilesPhotoPath().equals("")) {
                editedTile = GeoIOBoxManagement.getIoBoxTilesInfoBeanTemp();
            }
        }
        // Shows the default picture when no photo path is set, otherwise the stored file; a file
        // that fails to load also falls back to the default through error().
        if (editedTile.getTilesPhotoPath().equals("")) {
            Picasso.with(getActivity()).load(R.mipmap.default_pic)
                    .error(R.mipmap.default_pic).memoryPolicy(MemoryPolicy.NO_CACHE).into(iv_editDevicePhoto);
        } else {
            Picasso.with(getActivity()).load(Uri.fromFile(new File(editedTile.getTilesPhotoPath())))
                    .error(R.mipmap.default_pic).memoryPolicy(MemoryPolicy.NO_CACHE).into(iv_editDevicePhoto);
        }
    }


    private void setListener() {
        tv_editDevicePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order matters because the switch below works by index: 0 is the gallery, 1
                // the camera and 2 delete. Index 3, cancel, has no case and only closes the list.
                final String[] items = new String[]{getResources().getString(R.string.alert_choose_from_library),
                        getResources().getString(R.string.alert_choose_take_photo),
                        getResources().getString(R.string.alert_delete_photo),
                        getResources().getString(R.string.alert_cancel)};
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAppCompatAlertDialogCustom);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d(TAG, "Choose index: " + which);

                        switch (which) {
                            case 0:

                                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(i, RESULT_LOAD_IMAGE);

                                break;
                            case 1:

                                // Stored before leaving, so the temp tile is what findViews reads
                                // back when this fragment starts again.
                                GeoIOBoxManagement.setIoBoxTilesInfoBeanTemp(editedTile);

                                Intent cameraIntent = new Intent();
                                cameraIntent.setClass(getActivity(), CameraActivity.class);
                                startActivity(cameraIntent);

                                break;
                            case 2:

                                // Storing this emptied tile also clears the temp tile's path,
                                // which stops findViews from bringing back an earlier photo on the
                                // next start.
                                editedTile.setTilesPhotoPath("");
                                GeoIOBoxManagement.setIoBoxTilesInfoBeanTemp(editedTile);
                                Picasso.with(getActivity()).load(R.mipmap.default_pic)
                                        .error(R.mipmap.default_pic).memoryPolicy(MemoryPolicy.NO_CACHE).into(iv_editDevicePhoto);

                                break;


                        }
                    }
                });
                builder.show();
            }
        });


        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The rename takes effect here: the tile name is read from the shown text, then
                // the tile goes to the host, which must already have set the callback.
                editedTile.setTilesName(tv_deviceName.getText().toString());
                fragmentCallback.onFragmentInteraction(editedTile);
            }
        });

        rl_editIoBoxNameContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater factory = LayoutInflater.from(getActivity());
                final View item = factory.inflate(R.layout.alert_dialog_edit_iobox_name_layout, null);
                new androidx.appcompat.app.AlertDialog.Builder(getActivity()).setTitle(getString(R.string.alert_change_iobox_name)).setView(item).setPositiveButton(getString(R.string.alert_g_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // OK only updates the shown name. There is no cancel button, and backing
                        // out of the dialog leaves the text unchanged.
                        String s = ((EditText) item.findViewById(R.id.edit_text)).getText()
                                .toString();
                        tv_deviceName.setText(s);

                    }
                }).show();
            }
        });


    }


    /**
     * Sets the static tile before returning; retaining the instance keeps this fragment across
     * configuration changes.
     */
    public static TilesDetailInfoFragment newInstance(IOBoxTilesInfoBean ioBoxTilesInfoBean) {
        TilesDetailInfoFragment fragment = new TilesDetailInfoFragment();
        fragment.setRetainInstance(true);
        editedTile = ioBoxTilesInfoBean;
        return fragment;
    }


    public void setOnFragmentInteractionCallback(OnFragmentInteractionCallbackCommand fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }


    /**
     * The host receives the edited tile with its new name and photo path.
     */
    public interface OnFragmentInteractionCallbackCommand {

        void onFragmentInteraction(IOBoxTilesInfoBean ioBoxTilesInfoBean);

    }
}
