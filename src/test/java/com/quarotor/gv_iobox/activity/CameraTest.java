/*
 * Drives a tile's photo edit into the camera screen and checks that the preview session of the
 * back camera opens. It registers one back-facing camera with the shadowed camera manager. It then
 * picks the second entry of the photo dialog on the about screen and checks that the started
 * screen hosts a Camera2BasicFragment. Next it hands the texture view a 640 by 480 surface by
 * calling its listener itself. Last it polls the fragment's private capture session field until it
 * is set, draining the main looper between short sleeps.
 */
package com.quarotor.gv_iobox.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.TextureView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quarotor.gv_iobox.AppHost;
import com.quarotor.gv_iobox.R;
import com.quarotor.gv_iobox.bean.IOBoxTilesInfoBean;
import com.quarotor.gv_iobox.fragment.Camera2BasicFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.lang.reflect.Field;
import java.util.UUID;

/**
 * Job 10, as far as Robolectric's camera goes: it opens the back camera and its preview session,
 * but delivers no JPEG frame (legacy graphics gives an Image without planes, native graphics no
 * JPEG buffers), so the picture itself is not taken here.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    /**
     * Runs after every test, passed or failed, so what AppHost set up in one test does not carry
     * into the next.
     */
    @After
    public void tearDown() throws Exception {
        AppHost.tearDown();
    }

    @Test
    public void cameraItemOpensThePreviewOfTheBackCamera() throws Exception {
        AppHost.boot();
        // Without a camera with LENS_FACING_BACK registered under id "0", the fragment has no back
        // camera to open and no session can appear.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf((CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE)).addCamera("0", back);
        IOBoxTilesInfoBean tile = new IOBoxTilesInfoBean(UUID.randomUUID());
        tile.setTilesName("Door");
        Activity about = AppHost.launch(AboutDeviceActivity.class, AboutDeviceActivity.newIntent(RuntimeEnvironment.getApplication(), tile));
        about.findViewById(R.id.tv_edit_device_photo).performClick();
        // Entry 1, the second of the photo choice list, is the one that starts the camera screen,
        // as the assertions below check.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        AppHost.idle();

        Activity camera = AppHost.follow(about);
        assertTrue(camera instanceof CameraActivity);
        Fragment fragment = ((FragmentActivity) camera).getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(fragment instanceof Camera2BasicFragment);
        TextureView texture = camera.findViewById(R.id.texture);
        SurfaceTexture surface = new SurfaceTexture(0);
        texture.setSurfaceTexture(surface);
        // Calling the listener directly tells the fragment the surface is ready, which is what
        // starts the camera being opened.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 640, 480);
        // Polls at most 50 times with 20 ms sleeps, about one second in all, and drains the looper
        // each round so callbacks posted to the main thread get to run.
        for (int i = 0; i < 50 && session(fragment) == null; i++) {
            Thread.sleep(20);
            AppHost.idle();
        }
        assertNotNull(session(fragment));
    }

    /**
     * Reads the fragment's private captureSession through reflection; it is null until the
     * fragment has stored a session in it.
     */
    private static Object session(Fragment fragment) throws Exception {
        Field session = Camera2BasicFragment.class.getDeclaredField("captureSession");
        session.setAccessible(true);
        return session.get(fragment);
    }
}
