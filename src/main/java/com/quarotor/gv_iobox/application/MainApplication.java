/*
 * Sets up process-wide state when the app starts and exposes it through static getters. When
 * Android creates the application, attachBaseContext installs MultiDex. Then onCreate registers
 * the activity lifecycle logger, reads the device's Android ID, stores the content resolver and
 * application context in static fields, turns on the geo library's debug logs, and starts Flurry
 * analytics with an open_app event. Until onCreate has run, the static context and resolver are
 * null and the Android ID is empty, so callers must not read them earlier. The main and login
 * activity references hold something only after other code calls their setters.
 */
package com.quarotor.gv_iobox.application;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.multidex.MultiDex;

import com.flurry.android.FlurryAgent;
import com.quarotor.gv_iobox.BuildConfig;
import com.quarotor.gv_iobox.activity.MainActivity;

import tw.com.quarotor.android.MyGeoUtilityLib;

public class MainApplication extends Application {

    private static final String TAG = "MainApplication";

    private static ContentResolver contentResolver;
    public static Context context;
    private static String androidId = "";

    public static AppCompatActivity mainActivity;
    public static AppCompatActivity loginActivity;

    private static final MyGeoUtilityLib lib = MyGeoUtilityLib.getInstance();

    @Override
    protected void attachBaseContext(Context ctx) {
        super.attachBaseContext(ctx);
        // Runs right after super so that classes in the secondary dex files can be loaded before
        // anything else touches them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "MainApplication_onCreate");
        //第一步，先註冊
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.d(TAG, "Android UUID : " + androidId);

        contentResolver = getContentResolver();
        context = getApplicationContext();
        lib.writeDebugLogs();

        // Sessions continue if the app returns within 10 * 1000 = 10,000 ms, uncaught exceptions
        // are reported, and the SDK logs at VERBOSE level.
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .withCaptureUncaughtExceptions(true)
                .withContinueSessionMillis(10 * 1000)//session time
                .withLogLevel(Log.VERBOSE)
                .build(this, BuildConfig.FLURRY_API_KEY);

        FlurryAgent.logEvent("open_app");
    }

    @Override
    public void onTerminate() {
        //要第一步，在最後結束的地方，記得要解除註冊
        unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        super.onTerminate();
    }

    /**
     * This is an instance field initializer, so it runs during construction and is already
     * non-null when onCreate registers it.
     */
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            // Compares exact classes, so a subclass of MainActivity is not logged here.
            if (activity.getClass() == MainActivity.class) {
                Log.d(TAG, "MainActivityCreated: " + activity);
            }

        }

        @Override
        public void onActivityStarted(Activity activity) {
            Log.d(TAG, "onActivityStarted: " + activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Log.d(TAG, "onActivityResumed: " + activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Log.d(TAG, "onActivityPaused: " + activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Log.d(TAG, "onActivityStopped: " + activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Log.d(TAG, "onActivityDestroyed: " + activity);
        }
    };

    public static String getAndroidId() {
        return androidId;
    }

    public static ContentResolver getAppContentResolver() {
        return contentResolver;
    }

    public static Context getAppContext() {
        return context;
    }

    public static AppCompatActivity getMainActivity() {
        return mainActivity;
    }

    public static AppCompatActivity getLoginActivity() {
        return loginActivity;
    }

    /**
     * Nothing in this class calls these setters, so getMainActivity and getLoginActivity return
     * null until another class does.
     */
    public static void setMainActivity(AppCompatActivity activity) {
        MainApplication.mainActivity = activity;
    }

    public static void setLoginActivity(AppCompatActivity activity) {
        MainApplication.loginActivity = activity;
    }

    public static MyGeoUtilityLib getLib() {
        return lib;
    }
}
