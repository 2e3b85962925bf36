/*
 * Drives IOBoxService through login, output and input triggers, list refresh, pause and destroy
 * against the cloud that AppHost.cloud sets up. Each test then checks three things: the box list
 * GeoIOBoxManagement holds, the file named by the StandInCloud.PROPERTY system property, and the
 * events posted on EventBus's default bus. setUp boots a new service through AppHost.boot and
 * subscribes Events before any call, so no posted event is missed. Every assertion comes after
 * AppHost.idle, which follows each asynchronous service call.
 */
package com.quarotor.gv_iobox.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.quarotor.gv_iobox.AppHost;
import com.quarotor.gv_iobox.bean.IOBoxDeviceInfoBeans;
import com.quarotor.gv_iobox.bean.IOBoxTilesInfoBean;
import com.quarotor.gv_iobox.common.Constants.CONNECTTYPE;
import com.quarotor.gv_iobox.eventbus.QuarotorIOBoxLoginStatusEvent;
import com.quarotor.gv_iobox.eventbus.QuarotorReadyConnectIOBoxEvent;
import com.quarotor.gv_iobox.utils.GeoIOBoxManagement;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import tw.com.quarotor.android.StandInCloud;

@RunWith(RobolectricTestRunner.class)
public class IOBoxServiceTest {

    /** Catches the events the service posts. */
    public static class Events {
        /**
         * Events are kept in arrival order and tests read them by index, so an extra event of
         * either type would shift the indexes and break the casts.
         */
        final List<Object> got = new ArrayList<>();

        @Subscribe
        public void on(QuarotorReadyConnectIOBoxEvent e) {
            got.add(e);
        }

        @Subscribe
        public void on(QuarotorIOBoxLoginStatusEvent e) {
            got.add(e);
        }
    }

    private IOBoxService service;
    private final Events events = new Events();

    @Before
    public void setUp() {
        service = AppHost.boot();
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() throws Exception {
        AppHost.tearDown();
    }

    /**
     * Writes the given boxes to the cloud, logs in with the AppHost account, waits with
     * AppHost.idle, then returns the box list GeoIOBoxManagement now holds.
     */
    private List<IOBoxDeviceInfoBeans> login(String... boxes) throws Exception {
        AppHost.cloud(boxes);
        service.getLoginTokenV2(AppHost.ACCOUNT, AppHost.PASSWORD);
        AppHost.idle();
        return GeoIOBoxManagement.getIoBoxDeviceInfoBeansList();
    }

    @Test
    public void loginConnectsEveryBoxWithItsInputsAndReportsReady() throws Exception {
        // The fourth argument's digits map one to one onto the input list: "1001" comes back as
        // true, false, false, true. H4 comes back FOUR_CHANNEL and H8, with eight digits,
        // EIGHT_CHANNEL.
        List<IOBoxDeviceInfoBeans> boxes = login(AppHost.box("H4", "Office", true, "1001", "0000"),
                AppHost.box("H8", "Store", true, "01000000", "00000001"));

        assertEquals(2, boxes.size());
        assertEquals("Office", boxes.get(0).getDeviceName());
        assertEquals(IOBoxDeviceInfoBeans.DEVICETYPE.FOUR_CHANNEL, boxes.get(0).getViewType());
        assertEquals(CONNECTTYPE.CONNECT, boxes.get(0).getConnectType());
        assertEquals(Arrays.asList(true, false, false, true), boxes.get(0).getInputStatus());
        assertEquals("Store", boxes.get(1).getDeviceName());
        assertEquals(IOBoxDeviceInfoBeans.DEVICETYPE.EIGHT_CHANNEL, boxes.get(1).getViewType());
        assertEquals(CONNECTTYPE.CONNECT, boxes.get(1).getConnectType());
        assertEquals(Arrays.asList(false, true, false, false, false, false, false, false), boxes.get(1).getInputStatus());
        // A successful login posts exactly one event, a ready event with isReady true, and no
        // login status event.
        assertEquals(1, events.got.size());
        assertTrue(((QuarotorReadyConnectIOBoxEvent) events.got.get(0)).isReady());
    }

    @Test
    public void outputTriggerSwitchesTheBoxOutputAndInputTriggerSendsNothing() throws Exception {
        UUID box = login(AppHost.box("H4", "Office", true, "1001", "0000")).get(0).getUuid();
        // Read after login, so the path is the one the cloud was just written to.
        File cloud = new File(System.getProperty(StandInCloud.PROPERTY));

        // Port index 1 turns on the second of four outputs ("0000" becomes false, true, false,
        // false), so the index counts from zero.
        service.onIOTrigger(box, 1, true, IOBoxTilesInfoBean.TILESTYPE.OUTPUT);
        AppHost.idle();
        // The change must show both in the cloud record (first account, first host) and in the
        // local box list.
        assertEquals(Arrays.asList(false, true, false, false), StandInCloud.load().accounts.get(0).hosts.get(0).outputs);
        assertEquals(Arrays.asList(false, true, false, false), GeoIOBoxManagement.getIoBoxDeviceInfoBeansList().get(0).getOutputStatus());

        // A byte-for-byte snapshot of the cloud file, so the comparison below shows that an INPUT
        // trigger leaves the cloud record unchanged.
        String before = new String(Files.readAllBytes(cloud.toPath()));
        service.onIOTrigger(box, 2, true, IOBoxTilesInfoBean.TILESTYPE.INPUT);
        AppHost.idle();
        assertEquals(before, new String(Files.readAllBytes(cloud.toPath())));
    }

    @Test
    public void failedLoginReportsTheCloudCode() throws Exception {
        AppHost.cloud(AppHost.box("H4", "Office", true, "1001", "0000"));
        service.getLoginTokenV2(AppHost.ACCOUNT, "wrong1");
        AppHost.idle();
        // Points the cloud at a file in the temp dir that the test never creates. The second
        // login, though its password is right, therefore cannot read the cloud.
        System.setProperty(StandInCloud.PROPERTY, new File(System.getProperty("java.io.tmpdir"), "no-such-cloud.json").getPath());
        service.getLoginTokenV2(AppHost.ACCOUNT, AppHost.PASSWORD);
        AppHost.idle();

        // Two failures give two status events and no ready event. A wrong password carries a
        // nonzero code from the cloud, while the unreadable cloud reports code 0.
        assertEquals(2, events.got.size());
        QuarotorIOBoxLoginStatusEvent wrongPassword = (QuarotorIOBoxLoginStatusEvent) events.got.get(0);
        QuarotorIOBoxLoginStatusEvent unreadable = (QuarotorIOBoxLoginStatusEvent) events.got.get(1);
        assertFalse(wrongPassword.isLoginStatus());
        assertNotEquals(0, wrongPassword.getResponseCode());
        assertFalse(unreadable.isLoginStatus());
        assertEquals(0, unreadable.getResponseCode());
    }

    @Test
    public void refreshDropsRenamesAndAppendsHosts() throws Exception {
        List<IOBoxDeviceInfoBeans> before = login(AppHost.box("A", "Office", true, "0000", "0000"),
                AppHost.box("B", "Store", true, "0000", "0000"));
        List<IOBoxTilesInfoBean> tiles = new ArrayList<>();
        // One OUTPUT tile per box, tied to it by mac, so the refresh below can show which tiles go
        // with a dropped box.
        for (String mac : new String[] {"A", "B"}) {
            IOBoxTilesInfoBean tile = new IOBoxTilesInfoBean(UUID.randomUUID());
            tile.setMac(mac);
            tile.setTilesName("tile " + mac);
            tile.setTilesType(IOBoxTilesInfoBean.TILESTYPE.OUTPUT);
            tiles.add(tile);
        }
        GeoIOBoxManagement.setIoBoxTilesInfoBeanList(tiles);

        // The new cloud renames A, drops B and adds C.
        AppHost.cloud(AppHost.box("A", "Front office", true, "0000", "0000"), AppHost.box("C", "Garage", true, "0000", "0000"));
        service.refreshDeviceLists();
        AppHost.idle();

        List<IOBoxDeviceInfoBeans> after = GeoIOBoxManagement.getIoBoxDeviceInfoBeansList();
        assertEquals(2, after.size());
        // A keeps the uuid it got at login while taking the new name; C is appended after it and
        // comes back connected.
        assertEquals(before.get(0).getUuid(), after.get(0).getUuid());
        assertEquals("Front office", after.get(0).getDeviceName());
        assertEquals("C", after.get(1).getMac());
        assertEquals("Garage", after.get(1).getDeviceName());
        assertEquals(CONNECTTYPE.CONNECT, after.get(1).getConnectType());
        List<IOBoxTilesInfoBean> left = GeoIOBoxManagement.getIoBoxTilesInfoBeanList();
        // B's tile is gone, A's tile stays first, and an ADD tile ends the list; C gets no tile of
        // its own.
        assertEquals(2, left.size());
        assertEquals("tile A", left.get(0).getTilesName());
        assertEquals(IOBoxTilesInfoBean.TILESTYPE.ADD, left.get(1).getTilesType());
    }

    @Test
    public void pauseDisconnectsTheBoxesAndDestroyForgetsThem() throws Exception {
        login(AppHost.box("H4", "Office", true, "1001", "0000"), AppHost.box("H8", "Store", true, "00000000", "00000000"));

        // After pause every box reads DISCONNECT; the loop covers both the four- and eight-channel
        // box.
        service.onPauseIOBox();
        AppHost.idle();
        for (IOBoxDeviceInfoBeans box : GeoIOBoxManagement.getIoBoxDeviceInfoBeansList()) {
            assertEquals(CONNECTTYPE.DISCONNECT, box.getConnectType());
        }
        // No idle call here: the list is already empty right after this call returns.
        service.allIoBoxOnDestroyCallBackFunction();
        assertTrue(GeoIOBoxManagement.getIoBoxDeviceInfoBeansList().isEmpty());
    }
}
