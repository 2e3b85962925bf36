/*
 * Covers the first two steps of the app: the permission screen and the login screen. Setup boots
 * the host, publishes one online box and gets the default shared preferences, where saved tiles,
 * the account and the password are kept. With the permissions granted, the permission screen moves
 * tile photos into the app's photo folder and opens login. With the camera refused, it offers the
 * app's settings page and closes. A good login saves the account so the next start logs in by
 * itself. Each login problem is reported while the login screen stays.
 */
package com.quarotor.gv_iobox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.quarotor.gv_iobox.AppHost;
import com.quarotor.gv_iobox.R;
import com.quarotor.gv_iobox.bean.IOBoxTilesInfoBean;
import com.quarotor.gv_iobox.utils.ConfigSharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

/**
 * Jobs 1 and 2: start with its permissions, then log in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Default shared preferences of the application; the tests seed tiles here and read back the
     * saved account and password.
     */
    private SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        AppHost.boot();
        AppHost.cloud(AppHost.box("HOST-4", "Office", true, "1001", "0000"));
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        AppHost.tearDown();
    }

    /**
     * Reads the message view of the newest dialog, cast to the androidx AlertDialog; the cast
     * fails if the newest dialog is of another type.
     */
    private String dialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void grantedPermissionsMoveTilePhotosInAndOpenTheLoginScreen() throws Exception {
        // A three-byte file in the temp folder stands for a tile photo that the start should move.
        File photo = File.createTempFile("tile", ".jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        IOBoxTilesInfoBean tile = new IOBoxTilesInfoBean(UUID.randomUUID());
        tile.setTilesPhotoPath(photo.getPath());
        // Saved before the permission screen opens, so it finds a tile whose photo lies outside
        // the app's folder.
        ConfigSharedPreferencesUtil.saveTilesDataInfo(null, preferences, Collections.singletonList(tile));

        Activity screen = AppHost.follow(AppHost.launch(PermissionActivity.class, null));

        assertTrue(screen instanceof LoginActivity);
        // The expected new place: the same file name under the app's external files folder
        // "photo".
        File moved = new File(screen.getExternalFilesDir("photo"), photo.getName());
        assertEquals(moved.getAbsolutePath(), ConfigSharedPreferencesUtil.getTilesDataInfo(null, preferences).get(0).getTilesPhotoPath());
        // The same three bytes prove the file was moved with its content, not only renamed in the
        // preferences.
        assertTrue(Arrays.equals(new byte[] {1, 2, 3}, Files.readAllBytes(moved.toPath())));
    }

    @Test
    public void aRefusedPermissionLeadsToTheAppSettings() throws Exception {
        // Only the camera is refused, so the request lists just that permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        PermissionActivity permission = AppHost.launch(PermissionActivity.class, null);
        ShadowActivity.PermissionsRequest request = shadowOf(permission).getLastRequestedPermission();
        assertEquals(Collections.singletonList(Manifest.permission.CAMERA), Arrays.asList(request.requestedPermissions));
        // The answer to the request is delivered by hand, as a denial of the one permission asked
        // for.
        permission.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        AppHost.idle();

        assertEquals(permission.getString(R.string.message_permission_always_failed), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        Intent settings = shadowOf(permission).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings intent opens this app's own details page through a package: URI.
        assertEquals("package:" + permission.getPackageName(), settings.getDataString());
        assertTrue(permission.isFinishing());
    }

    @Test
    public void loginOpensTheBoxesAndSavesTheAccountForTheNextStart() throws Exception {
        assertTrue(AppHost.login() instanceof MainActivity);
        assertEquals(AppHost.ACCOUNT, ConfigSharedPreferencesUtil.getAccount(null, preferences));
        assertEquals(AppHost.PASSWORD, ConfigSharedPreferencesUtil.getPassword(null, preferences));
        // Tearing down and booting again acts as a restart; the account saved above must survive
        // it for LoginActivity to move on without typing.
        AppHost.tearDown();

        // the next start logs in by itself with the saved account
        AppHost.boot();
        assertTrue(AppHost.follow(AppHost.launch(LoginActivity.class, null)) instanceof MainActivity);
    }

    @Test
    public void loginProblemsAreToldAndKeepTheLoginScreen() throws Exception {
        LoginActivity login = AppHost.launch(LoginActivity.class, null);
        EditText account = login.findViewById(R.id.et_account);
        EditText password = login.findViewById(R.id.et_password);

        account.setText(AppHost.ACCOUNT);
        login.findViewById(R.id.vg_login).performClick();
        // Only the account is filled; the empty password is caught with a toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(login.getString(R.string.dialog_account_password_empty_msg)));

        // A wrong password is answered with a dialog rather than a toast.
        password.setText("wrong");
        login.findViewById(R.id.vg_login).performClick();
        AppHost.idle();
        assertEquals(login.getString(R.string.dialog_please_keyin_correct_account_password), dialogMessage());

        // With the cloud file unreachable, even the correct password gets the connection message.
        System.setProperty("geolib.cloud", new File(login.getCacheDir(), "unreachable.json").getPath());
        password.setText(AppHost.PASSWORD);
        login.findViewById(R.id.vg_login).performClick();
        AppHost.idle();
        assertTrue(dialogMessage().startsWith(login.getString(R.string.dialog_connection_msg)));
        // Nothing else was opened, so the login screen is still the one showing.
        assertTrue(AppHost.follow(login) instanceof LoginActivity);
    }
}
