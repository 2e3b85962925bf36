package com.quarotor.gv_iobox;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.widget.EditText;

import com.quarotor.gv_iobox.activity.LoginActivity;
import com.quarotor.gv_iobox.bean.IOBoxTilesInfoBean;
import com.quarotor.gv_iobox.service.IOBoxService;
import com.quarotor.gv_iobox.utils.GeoIOBoxManagement;

import tw.com.quarotor.android.bean.MyDeviceInfoBean;
import tw.com.quarotor.module.utility.common.GeoDeviceManagement;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the system for the app under Robolectric: grants what a user grants, makes bindService
 * reach a real IOBoxService, starts activities as the app asks for them and tears all down again.
 */
public class AppHost {
    private static final List<ActivityController<?>> activities = new ArrayList<>();
    private static ServiceController<IOBoxService> serviceController;

    public static final String ACCOUNT = "user@example.com";
    public static final String PASSWORD = "pass1234";

    /** A box of the stand-in cloud: its inputs and outputs as strings of 0 and 1. */
    public static String box(String hostId, String name, boolean online, String inputs, String outputs) {
        return ("{'host_id':'" + hostId + "','host_name':'" + name + "','device_id':'D-" + hostId + "','host_type':'iobox','channels':"
                + inputs.length() + ",'online':" + online + ",'inputs':" + states(inputs) + ",'outputs':" + states(outputs) + "}").replace('\'', '"');
    }

    private static String states(String bits) {
        List<Boolean> states = new ArrayList<>();
        for (char bit : bits.toCharArray()) {
            states.add(bit == '1');
        }
        return states.toString();
    }

    /** Writes a cloud file with the one account ACCOUNT holding the given boxes, and points the stand-in at it. */
    public static File cloud(String... boxes) throws Exception {
        File file = File.createTempFile("cloud", ".json");
        file.deleteOnExit();
        String json = "{\"accounts\":[{\"account\":\"" + ACCOUNT + "\",\"password\":\"" + PASSWORD + "\",\"hosts\":[" + String.join(",", boxes) + "]}]}";
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("geolib.cloud", file.getPath());
        return file;
    }

    /** Starts the login screen, logs in as ACCOUNT and returns the screen that follows. */
    public static Activity login() throws Exception {
        LoginActivity login = launch(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.et_account)).setText(ACCOUNT);
        ((EditText) login.findViewById(R.id.et_password)).setText(PASSWORD);
        login.findViewById(R.id.vg_login).performClick();
        return follow(login);
    }

    /** Like a new process: no boxes, tiles or devices; then grants the permissions, binds the service and runs AsyncTasks in place. */
    public static IOBoxService boot() {
        GeoIOBoxManagement.clearIoBoxDeviceInfoBeansList();
        GeoIOBoxManagement.setIoBoxTilesInfoBeanList(new ArrayList<IOBoxTilesInfoBean>());
        GeoDeviceManagement.setDeviceList(new ArrayList<MyDeviceInfoBean>());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        serviceController = Robolectric.buildService(IOBoxService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IOBoxService.class), serviceController.get().onBind(null));
        return serviceController.get();
    }

    /** Starts an activity on top of the others, which are paused and stopped as the system does. */
    public static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<?> top = top();
        if (top != null && top.get().isFinishing()) {
            end(top);
        } else if (top != null) {
            top.pause().stop();
        }
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        activities.add(controller);
        idle();
        return controller.get();
    }

    /**
     * Plays the system until the app asks for nothing more: starts each activity it asks for (one
     * asked for with CLEAR_TOP that runs already gets the intent instead), and ends each finished
     * one, bringing back the one below. Returns the activity on top.
     */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity current) throws ClassNotFoundException {
        while (true) {
            idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                ActivityController<?> running = (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 ? find(next.getComponent().getClassName()) : null;
                if (running == null) {
                    launch((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
                    continue;
                }
                while (top() != running) {
                    end(top());
                }
                running.restart().newIntent(next).resume();
            } else if (next == null) {
                ActivityController<?> top = top();
                if (top == null || !top.get().isFinishing()) {
                    return top == null ? current : top.get();
                }
                end(top);
                if (top() != null) {
                    top().restart().resume();
                }
            }
        }
    }

    /**
     * Starts the activity the app asked for as the system does after it killed the process: the
     * intent comes back from its parcel and the named static field the app set is gone.
     */
    @SuppressWarnings("unchecked")
    public static Activity relaunchAfterProcessDeath(String staticField) throws Exception {
        idle();
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Parcel parcel = Parcel.obtain();
        asked.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent restored = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        Class<Activity> activityClass = (Class<Activity>) Class.forName(asked.getComponent().getClassName());
        java.lang.reflect.Field field = activityClass.getDeclaredField(staticField);
        field.setAccessible(true);
        field.set(null, null);
        return launch(activityClass, restored);
    }

    private static ActivityController<?> top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Runs what is left of the activity's life and forgets it. */
    private static void end(ActivityController<?> controller) {
        activities.remove(controller);
        for (Runnable step : new Runnable[] {controller::pause, controller::stop, controller::destroy}) {
            try {
                step.run();
            } catch (RuntimeException alreadyDone) {
                // the app ended this step itself
            }
        }
    }

    /** The live activity of that class that this host started, or null. */
    private static ActivityController<?> find(String className) {
        for (ActivityController<?> controller : activities) {
            if (controller.get().getClass().getName().equals(className)) {
                return controller;
            }
        }
        return null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the TextViews that are shown on the activity's screen, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            texts.add(text.length() > 0 ? text.toString() : "[" + ((TextView) view).getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file (needs native graphics). */
    public static void savePng(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Ends what a test started, so that no handler or subscriber of it lives on into the next. */
    public static void tearDown() throws Exception {
        while (top() != null) {
            end(top());
        }
        if (serviceController != null) {
            serviceController.destroy();
            serviceController = null;
        }
        java.lang.reflect.Field defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
        defaultInstance.setAccessible(true);
        defaultInstance.set(null, null);
    }
}
