/*
 * Tests the tiles grid of MainActivity and the screens reached from it. Setup publishes one online
 * box, Office, and saves two tiles on it before logging in: an output tile, Siren, on port 1 and
 * an input tile, Door, on port 0. The grid shows them in that order, followed by an add tile. The
 * tests switch views through toolbar menu items, tap and long-press tiles, confirm dialogs and
 * follow the screens started. They check what is drawn and what GeoIOBoxManagement and the shared
 * preferences hold afterwards.
 */
package com.quarotor.gv_iobox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotor.gv_iobox.AppHost;
import com.quarotor.gv_iobox.R;
import com.quarotor.gv_iobox.bean.IOBoxDeviceInfoBeans;
import com.quarotor.gv_iobox.bean.IOBoxTilesInfoBean;
import com.quarotor.gv_iobox.common.Constants;
import com.quarotor.gv_iobox.fragment.TilesIOBoxInputOROutputListsFragment;
import com.quarotor.gv_iobox.utils.ConfigSharedPreferencesUtil;
import com.quarotor.gv_iobox.utils.GeoIOBoxManagement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Jobs 7 to 9 and 11: the tiles view, adding and editing a tile, and log out from the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class TilesTest {
    /**
     * Default shared preferences, where tiles are saved before login and read back after pause or
     * logout.
     */
    private SharedPreferences preferences;
    private MainActivity main;

    /**
     * Builds a tile on the box named HOST-4, untriggered and with connect type CONNECT, on the
     * given port.
     */
    private static IOBoxTilesInfoBean savedTile(String name, IOBoxTilesInfoBean.TILESTYPE type, int port) {
        IOBoxTilesInfoBean tile = new IOBoxTilesInfoBean(UUID.randomUUID());
        tile.setTilesName(name);
        tile.setTilesType(type);
        tile.setPortPosition(port);
        tile.setMac("HOST-4");
        tile.setTriggerStatus(false);
        tile.setConnectType(Constants.CONNECTTYPE.CONNECT);
        return tile;
    }

    @Before
    public void setUp() throws Exception {
        AppHost.boot();
        AppHost.cloud(AppHost.box("HOST-4", "Office", true, "1001", "0000"));
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Saved before login, so MainActivity loads these two tiles when it opens, Siren first.
        ConfigSharedPreferencesUtil.saveTilesDataInfo(null, preferences, Arrays.asList(
                savedTile("Siren", IOBoxTilesInfoBean.TILESTYPE.OUTPUT, 1), savedTile("Door", IOBoxTilesInfoBean.TILESTYPE.INPUT, 0)));
        main = (MainActivity) AppHost.login();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.tearDown();
    }

    /**
     * Runs the toolbar item's action as a tap would, then drains the looper so its effect is on
     * screen before the next step.
     */
    private void menu(int itemId) {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
        AppHost.idle();
    }

    private View tile(int position) {
        RecyclerView grid = main.findViewById(R.id.tiles_grid_recycler_view_container);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the resource id the tile's status icon was created from.
     */
    private static int status(View tile) {
        return shadowOf(((ImageView) tile.findViewById(R.id.iv_tiles_status)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Confirms the newest dialog and drains the looper so the confirmed action finishes first.
     */
    private static void positive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    @Test
    public void tilesShowTheirBoxSwitchOutputsAndAreSavedOnPause() throws Exception {
        menu(R.id.multi_iobox_view);
        RecyclerView grid = main.findViewById(R.id.tiles_grid_recycler_view_container);
        // Two saved tiles plus the add tile at the end.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("Door", ((TextView) tile(1).findViewById(R.id.tv_device_name)).getText().toString());
        // Door watches port 0, and "1001" has input 1 on, so its lamp is lit.
        assertEquals(R.mipmap.ico_inputlight_active, status(tile(1)));
        assertEquals(View.VISIBLE, tile(2).findViewById(R.id.iv_device_add).getVisibility());
        // In tiles view the toolbar offers the way back to the card view.
        assertTrue(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.iobox_card_view).isVisible());

        // Tapping Siren asks to switch it; confirming turns on output index 1, Siren's port.
        tile(0).performClick();
        positive();
        assertTrue(GeoIOBoxManagement.getIoBoxDeviceInfoBeansList().get(0).getOutputStatus().get(1));
        assertEquals(R.mipmap.ico_outputlight_active, status(tile(0)));

        // the box goes offline: the next switch finds it gone and the tile drops its output look
        AppHost.cloud(AppHost.box("HOST-4", "Office", false, "1001", "0100"));
        tile(0).performClick();
        positive();
        // The switch finds the box offline: the tile shows the warning icon and a plain colour
        // background.
        assertEquals(R.mipmap.ico_light_warning, status(tile(0)));
        assertTrue(tile(0).getBackground() instanceof ColorDrawable);

        // A long press opens the tile menu; its delete entry removes Siren.
        tile(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_delete).performClick();
        AppHost.idle();
        // Door and the add tile are left.
        assertEquals(2, grid.getAdapter().getItemCount());
        // The input tile now sits in the deleted output tile's holder; a tap on it does nothing.
        Dialog shown = ShadowDialog.getLatestDialog();
        tile(0).performClick();
        AppHost.idle();
        // The same dialog is still the newest, so the tap opened nothing.
        assertSame(shown, ShadowDialog.getLatestDialog());

        // Opening settings pauses MainActivity, which writes the tiles to the preferences.
        menu(R.id.settings);
        AppHost.follow(main);
        List<IOBoxTilesInfoBean> saved = ConfigSharedPreferencesUtil.getTilesDataInfo(null, preferences);
        assertEquals("Door", saved.get(0).getTilesName());
        // Door is saved first, and the slot after it holds an add tile.
        assertEquals(IOBoxTilesInfoBean.TILESTYPE.ADD, saved.get(1).getTilesType());
    }

    @Test
    public void logOutClearsTheAccountAndTilesAndReturnsToTheLoginScreen() throws Exception {
        menu(R.id.settings);
        Activity settings = AppHost.follow(main);
        assertTrue(settings instanceof SettingActivity);
        // Log out in settings sends the app back to the login screen.
        settings.findViewById(R.id.tv_logout).performClick();

        Activity login = AppHost.follow(settings);
        assertTrue(login instanceof LoginActivity);
        // The account and password fields start empty after logout.
        assertEquals("", ((EditText) login.findViewById(R.id.et_account)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.et_password)).getText().toString());
        // Every saved tile has been reset to an add tile; an empty list would pass this loop too.
        for (IOBoxTilesInfoBean tile : ConfigSharedPreferencesUtil.getTilesDataInfo(null, preferences)) {
            assertEquals(IOBoxTilesInfoBean.TILESTYPE.ADD, tile.getTilesType());
        }
    }

    /** Job 8. */
    @Test
    public void addTilePicksABoxAPortANameAndAddsTheTile() throws Exception {
        menu(R.id.multi_iobox_view);
        // Position 2 is the add tile, which opens the add screen.
        tile(2).performClick();
        Activity add = AppHost.follow(main);
        assertTrue(add instanceof AddTilesActivity);

        ListView boxes = add.findViewById(R.id.lv_iobox_lists);
        // Office is the only box and is listed by its name.
        assertEquals("Office", boxes.getAdapter().getItem(0));
        shadowOf(boxes).performItemClick(0);
        AppHost.idle();

        RecyclerView ports = add.findViewById(R.id.rv_list);
        // Measuring and laying the list out by hand binds its rows, so their holders can be
        // fetched below.
        ports.measure(0, 0);
        ports.layout(0, 0, 1000, 3000);
        assertEquals(10, ports.getAdapter().getItemCount());
        View output3 = ports.findViewHolderForAdapterPosition(8).itemView;
        assertEquals("Output 3", ((TextView) output3).getText().toString());
        output3.performClick();
        AppHost.idle();

        // Choosing the port fills in its default name; the name dialog then changes it to Lamp.
        assertEquals("Output 3", ((TextView) add.findViewById(R.id.tv_device_default_name)).getText().toString());
        add.findViewById(R.id.rl_edit_name_container).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_text)).setText("Lamp");
        positive();
        add.findViewById(R.id.tv_done).performClick();

        assertTrue(AppHost.follow(add) instanceof MainActivity);
        RecyclerView grid = main.findViewById(R.id.tiles_grid_recycler_view_container);
        // Siren, Door, the new Lamp and the add tile.
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals("Lamp", ((TextView) tile(2).findViewById(R.id.tv_device_name)).getText().toString());
        IOBoxTilesInfoBean lamp = GeoIOBoxManagement.getIoBoxTilesInfoBeanList().get(2);
        // Port positions are zero-based: Output 3 is position 2, as Siren's port 1 is Output 2.
        assertEquals(2, lamp.getPortPosition());
        assertEquals(IOBoxTilesInfoBean.TILESTYPE.OUTPUT, lamp.getTilesType());
        // The new tile is tied to the box it was picked from by that box's UUID.
        assertEquals(GeoIOBoxManagement.getIoBoxDeviceInfoBeansList().get(0).getUuid(), lamp.getParentUUID());
    }

    /** Job 9. */
    @Test
    public void editTileRenamesItAndDeletesItsPhoto() throws Exception {
        // Gives Door a photo path and writes the list back, so the edit can be seen to clear it.
        List<IOBoxTilesInfoBean> tiles = GeoIOBoxManagement.getIoBoxTilesInfoBeanList();
        tiles.get(1).setTilesPhotoPath("/sdcard/old.jpg");
        GeoIOBoxManagement.setIoBoxTilesInfoBeanList(tiles);
        menu(R.id.multi_iobox_view);
        tile(1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_edit).performClick();
        Activity about = AppHost.follow(main);
        assertTrue(about instanceof AboutDeviceActivity);

        about.findViewById(R.id.rl_edit_name_container).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_text)).setText("Alarm");
        positive();
        about.findViewById(R.id.tv_edit_device_photo).performClick();
        // Entry 2 of the photo choice list removes the photo, which leaves an empty path.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        AppHost.idle();
        about.findViewById(R.id.tv_done).performClick();

        assertTrue(AppHost.follow(about) instanceof MainActivity);
        IOBoxTilesInfoBean edited = GeoIOBoxManagement.getIoBoxTilesInfoBeanList().get(1);
        assertEquals("Alarm", edited.getTilesName());
        // The removed photo leaves an empty string, not null.
        assertEquals("", edited.getTilesPhotoPath());
        assertEquals("Alarm", ((TextView) tile(1).findViewById(R.id.tv_device_name)).getText().toString());
    }

    @Test
    public void editScreenComesBackAfterTheProcessIsKilled() throws Exception {
        menu(R.id.multi_iobox_view);
        tile(1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_edit).performClick();
        // Relaunches the edit screen after a simulated process death, naming the key
        // "ioBoxTilesInfoBean"; it must still show Door.
        Activity about = AppHost.relaunchAfterProcessDeath("ioBoxTilesInfoBean");
        assertEquals("Door", ((TextView) about.findViewById(R.id.tv_device_default_name)).getText().toString());
    }

    @Test
    public void eachPortListShowsThePortsOfItsOwnBox() throws Exception {
        menu(R.id.multi_iobox_view);
        tile(2).performClick();
        Activity add = AppHost.follow(main);
        // Office's list is created first, then another for an empty box; the shown list still
        // holding ten rows proves the later call did not change the first instance's box.
        TilesIOBoxInputOROutputListsFragment office = TilesIOBoxInputOROutputListsFragment.newInstance(GeoIOBoxManagement.getIoBoxDeviceInfoBeansList().get(0));
        TilesIOBoxInputOROutputListsFragment.newInstance(new IOBoxDeviceInfoBeans());
        // Uses the activity's framework fragment manager; the looper is drained so the transaction
        // commits before the list is read.
        add.getFragmentManager().beginTransaction().replace(R.id.vg_main_fragment_container, office).commit();
        AppHost.idle();
        assertEquals(10, ((RecyclerView) add.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }
}
