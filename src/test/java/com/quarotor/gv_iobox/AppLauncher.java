package com.quarotor.gv_iobox;

import android.app.Activity;
import android.content.Intent;

import com.quarotor.gv_iobox.activity.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app as a launcher tap would, under Robolectric (its host here): README's start
 * command runs it. Prints the screen that comes up with its texts and saves it as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        AppHost.boot();
        Activity screen = AppHost.follow(AppHost.launch(PermissionActivity.class, new Intent(Intent.ACTION_MAIN)));
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : AppHost.visibleTexts(screen)) {
            System.out.println("  " + text);
        }
        File png = new File("target/screen.png");
        AppHost.savePng(screen, png);
        System.out.println("Saved " + png.getAbsolutePath());
        AppHost.tearDown();
    }
}
