/*
 * Covers the card view that MainActivity shows after login, with two boxes published on the cloud:
 * Office with four inputs and four outputs, and Store with eight of each. Each test boots the
 * host, publishes both boxes and logs in. It then clicks through cards, port lists, dialogs and
 * the back button, draining the main looper after each step that posts work. Lamps are checked
 * through the resource id their drawable was created from. Refresh and port switching are driven
 * by changing what the cloud publishes between steps.
 */
package com.quarotor.gv_iobox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarotor.gv_iobox.AppHost;
import com.quarotor.gv_iobox.R;
import com.quarotor.gv_iobox.bean.IOBoxTilesInfoBean;
import com.quarotor.gv_iobox.service.IOBoxService;
import com.quarotor.gv_iobox.utils.GeoIOBoxManagement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Jobs 4, 5, 6 and 12: the card view after login, a box's port list, its port names, leaving.
 */
@RunWith(RobolectricTestRunner.class)
public class CardViewTest {
    /**
     * One character per port: in "1001" input 1 is lit and input 2 dark, as the first test checks,
     * and the four characters give Office four inputs.
     */
    private static final String OFFICE = AppHost.box("HOST-4", "Office", true, "1001", "0000");
    /**
     * Eight characters each give Store eight inputs and eight outputs; only the last output,
     * output 8, is on.
     */
    private static final String STORE = AppHost.box("HOST-8", "Store", true, "00000000", "00000001");

    /**
     * The service that boot returns; the first test calls its onIOTrigger as if the box had
     * reported a change.
     */
    private IOBoxService service;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        service = AppHost.boot();
        AppHost.cloud(OFFICE, STORE);
        main = (MainActivity) AppHost.login();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.tearDown();
    }

    /**
     * Reads a bound card; findViewHolderForAdapterPosition returns null for a position with no
     * bound holder, so only cards already laid out can be read.
     */
    private View card(int position) {
        RecyclerView cards = main.findViewById(R.id.card_view_recycler_view_container);
        return cards.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the resource id the lamp's drawable came from, so a lamp's state is compared as a
     * mipmap id rather than by pixels.
     */
    private static int light(View card, int id) {
        return shadowOf(((ImageView) card.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void cardsShowTheBoxesTheirLightsAndFollowTheCloud() throws Exception {
        RecyclerView cards = main.findViewById(R.id.card_view_recycler_view_container);
        assertEquals(2, cards.getAdapter().getItemCount());
        View office = card(0);
        assertEquals("Office", ((TextView) office.findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals(R.mipmap.ico_inputlight_active, light(office, R.id.iv_io_input_status_number1));
        assertEquals(R.mipmap.ico_inputlight_inactive, light(office, R.id.iv_io_input_status_number2));
        // Office has only four inputs, so the slot for a fifth input is hidden.
        assertEquals(View.GONE, office.findViewById(R.id.vg_io_input_status_number5).getVisibility());
        assertEquals(R.mipmap.ico_outputlight_active, light(card(1), R.id.iv_io_output_status_number8));
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // With both boxes online, the toolbar offers the normal multi-box item and keeps the
        // offline one hidden.
        assertTrue(menu.findItem(R.id.multi_iobox_view).isVisible());
        assertFalse(menu.findItem(R.id.multi_iobox_view_offline).isVisible());

        // an output switched on the box lights up on its card
        service.onIOTrigger(GeoIOBoxManagement.getIoBoxDeviceInfoBeansList().get(0).getUuid(), 0, true, IOBoxTilesInfoBean.TILESTYPE.OUTPUT);
        // Draining lets any update posted by the trigger reach the card before its lamp is read.
        AppHost.idle();
        assertEquals(R.mipmap.ico_outputlight_active, light(card(0), R.id.iv_io_output_status_number1));

        // a box added to the cloud shows after a swipe down, which the refresh spinner ends
        AppHost.cloud(OFFICE, STORE, AppHost.box("HOST-16", "Yard", true, "0000000000000000", "0000000000000000"));
        SwipeRefreshLayout swipe = main.findViewById(R.id.card_view_swipe_refresh_layout);
        // The spinner is turned on first, so the check below proves the refresh itself turned it
        // off.
        swipe.setRefreshing(true);
        // The refresh listener is a private field of SwipeRefreshLayout; it is read by reflection
        // and called directly, as a swipe down would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        AppHost.idle();
        // Three cards show that the refresh replaced the list with the cloud's new one.
        assertEquals(3, cards.getAdapter().getItemCount());
        assertFalse(swipe.isRefreshing());

        // a refresh that the cloud cannot answer ends the spinner too
        System.setProperty("geolib.cloud", new File(System.getProperty("java.io.tmpdir"), "no-such-cloud.json").getPath());
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        AppHost.idle();
        // The count stays at 3: a failed refresh keeps the cards already shown.
        assertEquals(3, cards.getAdapter().getItemCount());
        assertFalse(swipe.isRefreshing());
    }
    /** Job 5. */
    @Test
    public void portListSwitchesAnOutputAndTellsWhenTheBoxGoesOffline() throws Exception {
        // Counts the bound service connections before the port list opens; the last check proves
        // the list screen gave back any binding it made.
        int bound = shadowOf(main.getApplication()).getBoundServiceConnections().size();
        card(0).findViewById(R.id.parentView).performClick();
        Activity ports = AppHost.follow(main);
        assertTrue(ports instanceof DevicePortListActivity);
        ListView list = ports.findViewById(R.id.lv_device_port_list);
        // Office's four inputs and four outputs give eight rows.
        assertEquals(8, list.getAdapter().getCount());
        // Row 5 is the second output, after the inputs at rows 0 to 3 and Output 1 at row 4.
        View output2 = list.getAdapter().getView(5, null, list);
        assertEquals("Output 2", ((TextView) output2.findViewById(R.id.tv_device_port_name)).getText().toString());

        output2.findViewById(R.id.ll_port_container).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation names the port and the state it will switch to.
        assertTrue(shadowOf(ask).getMessage().toString().endsWith("Output 2 on ?"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        // Output status is zero-based, so index 1 is Output 2.
        assertTrue(GeoIOBoxManagement.getIoBoxDeviceInfoBeansList().get(0).getOutputStatus().get(1));
        View row = list.getAdapter().getView(5, null, list);
        assertEquals(R.mipmap.ico_outputlight_active, shadowOf(((ImageView) row.findViewById(R.id.iv_device_port)).getDrawable()).getCreatedFromResId());

        // the box drops off the cloud: the next switch finds it gone and the offline dialog shows
        AppHost.cloud(AppHost.box("HOST-4", "Office", false, "1001", "0100"), STORE);
        // Row 4 is Output 1; switching it makes the screen find the box gone.
        list.getAdapter().getView(4, null, list).findViewById(R.id.ll_port_container).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.alert_device_offline), shadowOf(offline).getMessage().toString());
        offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the offline dialog closes the port list and returns to MainActivity.
        assertTrue(AppHost.follow(ports) instanceof MainActivity);
        assertEquals(bound, shadowOf(main.getApplication()).getBoundServiceConnections().size());
    }

    @Test
    public void portScreensComeBackAfterTheProcessIsKilled() throws Exception {
        card(0).findViewById(R.id.parentView).performClick();
        // Relaunches the open port list after a simulated process death, naming the key
        // "ioBoxDeviceInfoBeans"; it must still list Office's eight ports.
        Activity ports = AppHost.relaunchAfterProcessDeath("ioBoxDeviceInfoBeans");
        assertEquals(8, ((ListView) ports.findViewById(R.id.lv_device_port_list)).getAdapter().getCount());
        // Finishing the relaunched list and following it returns to the cards, so the next card
        // can be clicked.
        ports.finish();
        AppHost.follow(ports);

        card(1).findViewById(R.id.btn_image_edit).performClick();
        Activity names = AppHost.relaunchAfterProcessDeath("ioBoxDeviceInfoBeans");
        assertEquals("Store", ((EditText) names.findViewById(R.id.et_device_port_name)).getText().toString());
        // Store's sixteen ports are all listed again after the relaunch.
        assertEquals(16, ((ListView) names.findViewById(R.id.lv_device_port_list)).getAdapter().getCount());
    }

    /** Job 6. */
    @Test
    public void editButtonListsThePortNamesOfTheBox() throws Exception {
        card(1).findViewById(R.id.btn_image_edit).performClick();
        Activity names = AppHost.follow(main);
        assertTrue(names instanceof EditDevicePortListActivity);
        assertEquals("Store", ((EditText) names.findViewById(R.id.et_device_port_name)).getText().toString());
        ListView list = names.findViewById(R.id.lv_device_port_list);
        assertEquals(16, list.getAdapter().getCount());
        assertEquals("Input 1", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.et_device_port_name)).getText().toString());
        assertEquals(names.getString(R.string.actionbar_item_save), ((Toolbar) names.findViewById(R.id.toolbar)).getMenu().getItem(0).getTitle().toString());
    }

    /** Job 12. */
    @Test
    public void backAsksThenDisconnectsEveryBoxAndCloses() throws Exception {
        // Back does not close at once; it asks first and the positive button confirms.
        main.onBackPressed();
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertTrue(main.isFinishing());
        // Confirming also disconnects every box, leaving the managed box list empty.
        assertTrue(GeoIOBoxManagement.getIoBoxDeviceInfoBeansList().isEmpty());
    }

    @Test
    public void backBeforeTheServiceConnectsStillCloses() throws Exception {
        // Makes the service unbindable, so this second MainActivity never gets its service
        // connection, and back must still finish it.
        shadowOf(main.getApplication()).declareComponentUnbindable(new ComponentName(main, IOBoxService.class));
        MainActivity early = AppHost.launch(MainActivity.class, null);
        early.onBackPressed();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertTrue(early.isFinishing());
    }
}
