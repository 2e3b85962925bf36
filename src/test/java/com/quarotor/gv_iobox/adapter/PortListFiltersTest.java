/*
 * Checks that the two port-name list adapters narrow their rows to names that start with the typed
 * text, ignoring case, and bring every row back on an empty constraint. The filter helper starts
 * each adapter's Filter and turns the main looper until the result is published. Only then does
 * shown build every row and read the name from it.
 */
package com.quarotor.gv_iobox.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.quarotor.gv_iobox.R;
import com.quarotor.gv_iobox.bean.DevicePortBean;
import com.quarotor.gv_iobox.bean.IOBoxDeviceInfoBeans;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class PortListFiltersTest {

    /**
     * Mixed case and "Back door" matter here: "dO" must keep "Door 1" and "DOOR 2" but drop "Back
     * door", whose "door" is not at the start. The empty-constraint checks compare against this
     * exact order.
     */
    private static final List<String> NAMES = Arrays.asList("Door 1", "DOOR 2", "Back door", "Window");
    private final Context context = RuntimeEnvironment.getApplication();

    /** Runs the filter on its worker thread and waits until its result is published on the main looper. */
    private static void filter(Filter filter, String constraint) throws InterruptedException {
        // Filter.filter returns at once and posts the publish step and the listener to the main
        // looper, so this flag is the only sign that the rows changed.
        AtomicBoolean published = new AtomicBoolean();
        filter.filter(constraint, count -> published.set(true));
        // At most 500 rounds of 10 ms, about five seconds, so a filter that never publishes fails
        // the assertion below instead of hanging the run.
        for (int i = 0; i < 500 && !published.get(); i++) {
            Thread.sleep(10);
            // Runs whatever the filter posted to the main looper; without it the listener never
            // fires and published stays false.
            ShadowLooper.idleMainLooper();
        }
        assertTrue("filter result not published", published.get());
    }

    /** The names the adapter shows, read from its rows. */
    private List<String> shown(ListAdapter adapter, int textId) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView means no recycled row is offered, and the throwaway FrameLayout
            // gives inflation a parent for layout params.
            names.add(((TextView) adapter.getView(i, null, new FrameLayout(context)).findViewById(textId)).getText().toString());
        }
        return names;
    }

    @Test
    public void devicePortListFiltersByCaseInsensitivePrefix() throws Exception {
        List<DevicePortBean> ports = new ArrayList<>();
        for (String name : NAMES) {
            DevicePortBean port = new DevicePortBean();
            port.setPortName(name);
            port.setPortType(IOBoxDeviceInfoBeans.PORTTYPE.OUTPUT);
            ports.add(port);
        }
        DevicePortListAdapter adapter = new DevicePortListAdapter(context, R.layout.device_port_list_row_view, ports);

        filter(adapter.getFilter(), "dO");
        assertEquals(Arrays.asList("Door 1", "DOOR 2"), shown(adapter, R.id.tv_device_port_name));
        // "x" starts no name, so no row is left to read; the count alone shows that the list is
        // empty.
        filter(adapter.getFilter(), "x");
        assertEquals(0, adapter.getCount());
        // An empty constraint restores all four names in their original order, not just the last
        // matches.
        filter(adapter.getFilter(), "");
        assertEquals(NAMES, shown(adapter, R.id.tv_device_port_name));
    }

    @Test
    public void editPortNameListFiltersByCaseInsensitivePrefix() throws Exception {
        // This adapter takes the names directly plus an empty IOBoxDeviceInfoBeans. Its rows are
        // read through the et_device_port_name field, cast to TextView as EditText extends it.
        EditDevicePortNameListAdapter adapter = new EditDevicePortNameListAdapter(context,
                R.layout.edit_device_port_name_list_row_view, NAMES, new IOBoxDeviceInfoBeans());

        filter(adapter.getFilter(), "dO");
        assertEquals(Arrays.asList("Door 1", "DOOR 2"), shown(adapter, R.id.et_device_port_name));
        filter(adapter.getFilter(), "x");
        assertEquals(0, adapter.getCount());
        filter(adapter.getFilter(), "");
        assertEquals(NAMES, shown(adapter, R.id.et_device_port_name));
    }
}
