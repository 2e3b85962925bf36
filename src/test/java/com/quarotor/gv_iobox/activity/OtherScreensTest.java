/*
 * Checks screens and adapters that are used here without logging in: the IO box name editor, the
 * edit tiles screen, and the input and output name adapters. Each test boots the host and creates
 * the screen or adapter directly. Rows are read by asking the adapter for a new view rather than
 * waiting for layout. The adapter test records both listeners' calls in one list, so a single
 * check covers which adapter fired, with what name and position, and in what order.
 */
package com.quarotor.gv_iobox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quarotor.gv_iobox.AppHost;
import com.quarotor.gv_iobox.R;
import com.quarotor.gv_iobox.adapter.AddIOBoxInputNameAdapter;
import com.quarotor.gv_iobox.adapter.AddIOBoxOutputNameAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Jobs 13, 14 and 15: the IO box name list, the edit tiles screen and the name list adapters.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Before
    public void setUp() {
        AppHost.boot();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.tearDown();
    }

    /**
     * Asks for the row with no view to reuse, so the text comes straight from the adapter's data.
     */
    private static String rowText(ListView list, int position, int textId) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText().toString();
    }

    @Test
    public void ioBoxNameListShowsItsThreeDemoBoxes() {
        EditIoBoxNameActivity screen = AppHost.launch(EditIoBoxNameActivity.class, null);
        ListView list = screen.findViewById(R.id.lv_edit_name);
        // The name editor comes with three demo boxes; position 2 is the third one.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Demo3_IOBox", rowText(list, 2, R.id.tv_port_name));
    }

    @Test
    public void editTilesScreenHasItsToolbarAndItsOwnDeviceList() {
        EditTilesActivity screen = AppHost.launch(EditTilesActivity.class, EditTilesActivity.newIntent(RuntimeEnvironment.getApplication()));
        assertNotNull(((AppCompatActivity) screen).getSupportActionBar());
        // Swaps in the box list fragment; the looper is drained so the fragment transaction
        // commits before its list is looked up.
        screen.setContentLayoutAddTilesIOBoxListsFragment();
        AppHost.idle();
        // No boxes were loaded, as no login took place, so the list has zero rows.
        assertEquals(0, ((ListView) screen.findViewById(R.id.lv_iobox_lists)).getAdapter().getCount());
    }

    @Test
    public void nameAdaptersShowOneRowPerNameAndReportTaps() {
        // Both listeners add "name@position" here, so one list checks the order and the arguments
        // of both taps.
        List<String> taps = new ArrayList<>();
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        AddIOBoxInputNameAdapter inputs = new AddIOBoxInputNameAdapter(RuntimeEnvironment.getApplication(), Arrays.asList("Door", "Window"));
        inputs.setOnItemInputClickListener((name, position) -> taps.add(name + "@" + position));
        list.setAdapter(inputs);
        assertEquals(2, inputs.getCount());
        // Position 1 is the second name, Window.
        View window = inputs.getView(1, null, list);
        assertEquals("Window", ((TextView) window.findViewById(R.id.tv_port_name)).getText().toString());
        window.findViewById(R.id.ll_port_container).performClick();

        AddIOBoxOutputNameAdapter outputs = new AddIOBoxOutputNameAdapter(RuntimeEnvironment.getApplication(), Arrays.asList("Siren"));
        outputs.setOnItemOutputClickListener((name, position) -> taps.add(name + "@" + position));
        outputs.getView(0, null, list).findViewById(R.id.ll_port_container).performClick();
        // Window at position 1 from the input adapter, then Siren at position 0 from the output
        // adapter.
        assertEquals(Arrays.asList("Window@1", "Siren@0"), taps);
    }
}
