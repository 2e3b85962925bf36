/*
 * Takes one photo for a tile with the back camera. onResume starts a background thread and opens
 * the camera, now or once the TextureView's surface exists. Opening the device starts a preview
 * session that has both the preview surface and a JPEG ImageReader as outputs. The capture button
 * sends a still request to that reader, and the reader's listener saves the file, sets the tile's
 * photo path, stores the tile in GeoIOBoxManagement and finishes the activity. onPause closes the
 * camera state and the thread, so each resume rebuilds them.
 */
package com.quarotor.gv_iobox.fragment;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.quarotor.gv_iobox.R;
import com.quarotor.gv_iobox.bean.IOBoxTilesInfoBean;
import com.quarotor.gv_iobox.utils.GeoIOBoxManagement;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Takes a tile photo with the Camera2 API: a preview of the back camera and a capture button. The
 * JPEG goes into the app's "photo" folder, becomes the photo of the tile handed to newInstance,
 * and the screen closes.
 */
public class Camera2BasicFragment extends Fragment {

    private static final String TAG = "Camera2BasicFragment";

    /**
     * Set only by newInstance. Once a picture is saved it receives that picture's path and is
     * passed to GeoIOBoxManagement.
     */
    private IOBoxTilesInfoBean ioBoxTilesInfoBean;
    private TextureView textureView;
    private CameraDevice cameraDevice;
    private CameraCaptureSession captureSession;
    private ImageReader imageReader;
    private Surface previewSurface;
    /**
     * Every camera, session and image callback runs on this thread. It is created in onResume and
     * quit and nulled in onPause.
     */
    private HandlerThread backgroundThread;
    private Handler backgroundHandler;

    public static Camera2BasicFragment newInstance(IOBoxTilesInfoBean ioBoxTilesInfoBean) {
        Camera2BasicFragment fragment = new Camera2BasicFragment();
        fragment.ioBoxTilesInfoBean = ioBoxTilesInfoBean;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.camera_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        textureView = view.findViewById(R.id.texture);
        view.findViewById(R.id.btn_capture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler must exist before openCamera, which hands backgroundHandler to both the
        // ImageReader and CameraManager.openCamera.
        backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
        // If the texture already has a surface, for example when resuming with the view kept, the
        // camera opens at once. Otherwise the listener opens it in onSurfaceTextureAvailable.
        if (textureView.isAvailable()) {
            openCamera(textureView.getWidth(), textureView.getHeight());
        } else {
            textureView.setSurfaceTextureListener(surfaceTextureListener);
        }
    }

    @Override
    public void onPause() {
        // The camera is closed while the handler still exists, and only then is the thread
        // stopped. quitSafely still runs messages that are already due.
        closeCamera();
        backgroundThread.quitSafely();
        backgroundThread = null;
        backgroundHandler = null;
        super.onPause();
    }

    private final TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(@NonNull SurfaceTexture texture, int width, int height) {
            openCamera(width, height);
        }

        // Size changes are ignored, because the preview buffer size is set only once in
        // createCameraPreviewSession.
        @Override
        public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture texture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture texture) {
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(@NonNull SurfaceTexture texture) {
        }
    };

    /**
     * Opens the first back camera, with an ImageReader for JPEGs of its largest size.
     */
    private void openCamera(int width, int height) {
        CameraManager manager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String cameraId : manager.getCameraIdList()) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                // A camera whose facing is unknown (null) passes as well as a back one. The first
                // camera that passes is used, because of the return below.
                if (facing != null && facing != CameraCharacteristics.LENS_FACING_BACK) {
                    continue;
                }
                // The view size is the starting size, and a JPEG size replaces it only if it has
                // more pixels. For example, a 1080x1920 view (2,073,600 px) is replaced by
                // 4032x3024 (12,192,768 px). If the map is null, the reader uses the view size.
                Size largest = new Size(width, height);
                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (map != null) {
                    for (Size size : map.getOutputSizes(ImageFormat.JPEG)) {
                        // The products are taken in long so that width times height cannot
                        // overflow int.
                        if ((long) size.getWidth() * size.getHeight() > (long) largest.getWidth() * largest.getHeight()) {
                            largest = size;
                        }
                    }
                }
                // The reader holds at most two images at once. The listener frees each slot by
                // closing its Image.
                imageReader = ImageReader.newInstance(largest.getWidth(), largest.getHeight(), ImageFormat.JPEG, 2);
                imageReader.setOnImageAvailableListener(onImageAvailableListener, backgroundHandler);
                manager.openCamera(cameraId, stateCallback, backgroundHandler);
                // If no camera passes, nothing is opened: cameraDevice stays null, so there is no
                // preview and takePicture returns early.
                return;
            }
        } catch (CameraAccessException | SecurityException e) {
            // SecurityException covers a missing camera permission. Failures are only logged, and
            // nothing is shown to the user.
            Log.e(TAG, "openCamera failed", e);
        }
    }

    /**
     * Each member is released and set to null, so repeated calls do nothing. Afterwards
     * takePicture's null check sees the camera as closed.
     */
    private void closeCamera() {
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        if (previewSurface != null) {
            previewSurface.release();
            previewSurface = null;
        }
    }

    private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice camera) {
            // The device is stored first because createCameraPreviewSession reads cameraDevice.
            cameraDevice = camera;
            createCameraPreviewSession();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            // Nulling the field makes takePicture return early and makes a pending onConfigured
            // drop its session.
            camera.close();
            cameraDevice = null;
        }

        @Override
        public void onError(@NonNull CameraDevice camera, int error) {
            Log.e(TAG, "camera error: " + error);
            camera.close();
            cameraDevice = null;
        }
    };

    private void createCameraPreviewSession() {
        try {
            SurfaceTexture texture = textureView.getSurfaceTexture();
            // The preview buffer is sized to the JPEG size chosen in openCamera, so the preview
            // has the photo's aspect ratio.
            texture.setDefaultBufferSize(imageReader.getWidth(), imageReader.getHeight());
            previewSurface = new Surface(texture);
            final CaptureRequest.Builder previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewRequestBuilder.addTarget(previewSurface);
            // Both surfaces are session outputs because Camera2 requires every target of a later
            // request to be one of them. The preview request targets only previewSurface, and
            // takePicture targets the reader.
            cameraDevice.createCaptureSession(Arrays.asList(previewSurface, imageReader.getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession session) {
                    // The camera may have been closed, for example by onPause, while the session
                    // was being configured. In that case the session is not kept.
                    if (cameraDevice == null) {
                        return;
                    }
                    captureSession = session;
                    try {
                        // The repeating request keeps preview frames flowing, and no capture
                        // callback is needed.
                        captureSession.setRepeatingRequest(previewRequestBuilder.build(), null, backgroundHandler);
                    } catch (CameraAccessException e) {
                        Log.e(TAG, "preview failed", e);
                    }
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                    Log.e(TAG, "preview session configuration failed");
                }
            }, backgroundHandler);
        } catch (CameraAccessException e) {
            Log.e(TAG, "createCameraPreviewSession failed", e);
        }
    }

    private void takePicture() {
        // A tap before the camera is open or the session is configured does nothing.
        if (cameraDevice == null || captureSession == null) {
            return;
        }
        try {
            CaptureRequest.Builder captureBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            captureBuilder.addTarget(imageReader.getSurface());
            // The capture result is ignored; the JPEG arrives through onImageAvailableListener on
            // the background handler.
            captureSession.capture(captureBuilder.build(), null, backgroundHandler);
        } catch (CameraAccessException e) {
            Log.e(TAG, "takePicture failed", e);
        }
    }

    /**
     * Writes the captured JPEG into the photo folder, hands its path to the tile and closes.
     */
    private final ImageReader.OnImageAvailableListener onImageAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            // The millisecond timestamp in the name keeps each shot in its own file inside the
            // app's external "photo" folder.
            File file = new File(getActivity().getExternalFilesDir("photo"), "tile_" + System.currentTimeMillis() + ".jpg");
            // try-with-resources closes the Image, which frees its reader slot, and the stream,
            // even when writing fails.
            try (Image image = reader.acquireNextImage(); FileOutputStream output = new FileOutputStream(file)) {
                // A JPEG Image has a single plane holding the compressed bytes, and all remaining
                // bytes are copied out.
                ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                byte[] bytes = new byte[buffer.remaining()];
                buffer.get(bytes);
                output.write(bytes);
            } catch (IOException e) {
                Log.e(TAG, "saving the picture failed", e);
                // On failure the tile keeps its old path and the screen stays open.
                return;
            }
            // The path is set before the tile goes into GeoIOBoxManagement's temp slot. The
            // activity is finished only after that, so the tile is stored before the screen
            // closes.
            ioBoxTilesInfoBean.setTilesPhotoPath(file.getAbsolutePath());
            GeoIOBoxManagement.setIoBoxTilesInfoBeanTemp(ioBoxTilesInfoBean);
            getActivity().finish();
        }
    };
}
