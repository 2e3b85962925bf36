/*
 * Checks that a new ProgressBarView starts with its vg_progress_bar overlay GONE and status false.
 * onEnable shows it and reports true, updateProgressbarText sets the tv_progressbar label, and
 * onDisable hides it again.
 */
package com.quarotor.gv_iobox.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.quarotor.gv_iobox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProgressBarViewTest {

    @Test
    public void startsHiddenAndShowsHidesAndLabelsOnRequest() {
        // Built from the application context with no parent, so the view inflates its own children
        // and findViewById can reach them at once.
        ProgressBarView view = new ProgressBarView(RuntimeEnvironment.getApplication());
        View overlay = view.findViewById(R.id.vg_progress_bar);
        assertFalse(view.getProgressbarStatus());
        assertEquals(View.GONE, overlay.getVisibility());

        view.onEnable();
        assertTrue(view.getProgressbarStatus());
        assertEquals(View.VISIBLE, overlay.getVisibility());

        view.updateProgressbarText("Connecting");
        assertEquals("Connecting", ((TextView) view.findViewById(R.id.tv_progressbar)).getText().toString());

        view.onDisable();
        assertFalse(view.getProgressbarStatus());
        assertEquals(View.GONE, overlay.getVisibility());
    }
}
