package com.quarotor.gv_iobox.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Small helpers for the screens.
 */
public class AppUtil {

    /**
     * Colours the window's status bar (Lollipop and newer).
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
