/*
 * Exercises GeoIOBoxManagement's static box and tile lists. Setting the box list hands each new
 * box a positive, distinct device id that a later set keeps. Getting the list returns copies. The
 * tile list is rebuilt around the boxes with one ADD tile at its end. Port names read at login are
 * checked against the box's port count. Enum numbers round-trip through toInt and fromInt. Each
 * test starts from AppHost.boot and ends with AppHost.tearDown, since the lists are static and
 * shared between tests.
 */
package com.quarotor.gv_iobox.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.quarotor.gv_iobox.AppHost;
import com.quarotor.gv_iobox.R;
import com.quarotor.gv_iobox.bean.IOBoxDeviceInfoBeans;
import com.quarotor.gv_iobox.bean.IOBoxTilesInfoBean;
import com.quarotor.gv_iobox.service.IOBoxService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class GeoIOBoxManagementTest {

    private IOBoxService service;

    @Before
    public void setUp() {
        service = AppHost.boot();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.tearDown();
    }

    /**
     * Only mac and name are set; the device id is assigned when the box goes into the list.
     */
    private static IOBoxDeviceInfoBeans box(String mac) {
        IOBoxDeviceInfoBeans box = new IOBoxDeviceInfoBeans();
        box.setMac(mac);
        box.setDeviceName("Box " + mac);
        return box;
    }

    /**
     * Each tile gets a random parent uuid, so a parent equal to a box's uuid shows that the list
     * linked it to that box.
     */
    private static IOBoxTilesInfoBean tile(String mac, IOBoxTilesInfoBean.TILESTYPE type) {
        IOBoxTilesInfoBean tile = new IOBoxTilesInfoBean(UUID.randomUUID());
        tile.setMac(mac);
        tile.setTilesType(type);
        return tile;
    }

    @Test
    public void eachNewBoxGetsItsOwnDeviceIdAndKnownBoxesKeepTheirs() {
        GeoIOBoxManagement.setIoBoxDeviceInfoBeansList(Arrays.asList(box("A"), box("B")));
        List<IOBoxDeviceInfoBeans> first = GeoIOBoxManagement.getIoBoxDeviceInfoBeansList();
        // Ids are read from the list returned after setting, not from the beans passed in.
        long idA = first.get(0).getCreateFavorDeviceId();
        long idB = first.get(1).getCreateFavorDeviceId();
        assertTrue(idA > 0 && idB > 0);
        assertNotEquals(idA, idB);
        assertEquals(idA, GeoIOBoxManagement.findDeviceIdFromGeoDeviceManagement(first.get(0).getUuid()));
        assertEquals(idB, GeoIOBoxManagement.findDeviceIdFromGeoDeviceManagement(first.get(1).getUuid()));
        // A uuid of no listed box gives -1.
        assertEquals(-1, GeoIOBoxManagement.findDeviceIdFromGeoDeviceManagement(UUID.randomUUID()));

        IOBoxDeviceInfoBeans added = box("C");
        // Drops B and adds C: A, passed back from the earlier get, keeps idA, while C gets a fresh
        // id equal to neither idA nor B's idB.
        GeoIOBoxManagement.setIoBoxDeviceInfoBeansList(Arrays.asList(first.get(0), added));
        List<IOBoxDeviceInfoBeans> second = GeoIOBoxManagement.getIoBoxDeviceInfoBeansList();
        assertEquals(idA, second.get(0).getCreateFavorDeviceId());
        assertEquals(idA, GeoIOBoxManagement.findDeviceIdFromGeoDeviceManagement(first.get(0).getUuid()));
        long idC = second.get(1).getCreateFavorDeviceId();
        assertTrue(idC > 0 && idC != idA && idC != idB);
        assertEquals(idC, GeoIOBoxManagement.findDeviceIdFromGeoDeviceManagement(added.getUuid()));
    }

    @Test
    public void aBoxTakenFromTheListIsACopyThatLeavesTheListAsItWas() {
        IOBoxDeviceInfoBeans stored = box("A");
        stored.setOutputStatus(Arrays.asList(false, false));
        stored.setInputStatusName(Arrays.asList("Door", "Gate"));
        GeoIOBoxManagement.setIoBoxDeviceInfoBeansList(Collections.singletonList(stored));

        // The returned bean is a copy: changing its outputs and names leaves the next get showing
        // the stored false, false and Door, Gate.
        IOBoxDeviceInfoBeans copy = GeoIOBoxManagement.getIoBoxDeviceInfoBeansList().get(0);
        copy.setOutputStatus(Arrays.asList(true, true));
        copy.setInputStatusName(Arrays.asList("X", "Y"));
        IOBoxDeviceInfoBeans again = GeoIOBoxManagement.getIoBoxDeviceInfoBeansList().get(0);
        assertEquals(Arrays.asList(false, false), again.getOutputStatus());
        assertEquals(Arrays.asList("Door", "Gate"), again.getInputStatusName());
    }

    @Test
    public void typesComeBackFromTheNumbersTheyGive() {
        // Every DEVICETYPE round-trips through toInt and fromInt; for PORTTYPE and TILESTYPE only
        // ADD is checked.
        for (IOBoxDeviceInfoBeans.DEVICETYPE type : IOBoxDeviceInfoBeans.DEVICETYPE.values()) {
            assertEquals(type, IOBoxDeviceInfoBeans.DEVICETYPE.fromInt(type.toInt()));
        }
        assertEquals(IOBoxDeviceInfoBeans.PORTTYPE.ADD, IOBoxDeviceInfoBeans.PORTTYPE.fromInt(IOBoxDeviceInfoBeans.PORTTYPE.ADD.toInt()));
        assertEquals(IOBoxTilesInfoBean.TILESTYPE.ADD, IOBoxTilesInfoBean.TILESTYPE.fromInt(IOBoxTilesInfoBean.TILESTYPE.ADD.toInt()));
    }

    @Test
    public void tileListLinksTilesToTheirBoxAndEndsWithOneAddTile() {
        GeoIOBoxManagement.setIoBoxDeviceInfoBeansList(Collections.singletonList(box("A")));
        UUID boxA = GeoIOBoxManagement.getIoBoxDeviceInfoBeansList().get(0).getUuid();

        // In: ADD, A OUTPUT, Z INPUT, ADD. Out: three tiles. A's tile is now parented to box A's
        // uuid, Z's tile stays with its own parent, and the two ADD tiles collapse into one at the
        // end.
        GeoIOBoxManagement.setIoBoxTilesInfoBeanList(new ArrayList<>(Arrays.asList(tile("", IOBoxTilesInfoBean.TILESTYPE.ADD),
                tile("A", IOBoxTilesInfoBean.TILESTYPE.OUTPUT), tile("Z", IOBoxTilesInfoBean.TILESTYPE.INPUT),
                tile("", IOBoxTilesInfoBean.TILESTYPE.ADD))));

        List<IOBoxTilesInfoBean> tiles = GeoIOBoxManagement.getIoBoxTilesInfoBeanList();
        assertEquals(3, tiles.size());
        assertEquals(IOBoxTilesInfoBean.TILESTYPE.OUTPUT, tiles.get(0).getTilesType());
        assertEquals(boxA, tiles.get(0).getParentUUID());
        assertEquals("Z", tiles.get(1).getMac());
        // Z matches no box yet stays while some box exists; once the box list is empty below, Z's
        // tile goes too and only the ADD tile is left.
        assertNotEquals(boxA, tiles.get(1).getParentUUID());
        assertEquals(IOBoxTilesInfoBean.TILESTYPE.ADD, tiles.get(2).getTilesType());

        // with no boxes left, no tile of theirs stays
        GeoIOBoxManagement.setIoBoxDeviceInfoBeansList(new ArrayList<IOBoxDeviceInfoBeans>());
        tiles = GeoIOBoxManagement.getIoBoxTilesInfoBeanList();
        assertEquals(1, tiles.size());
        assertEquals(IOBoxTilesInfoBean.TILESTYPE.ADD, tiles.get(0).getTilesType());
    }

    @Test
    public void portNamesOfTheWrongCountAreMarkedInvalid() throws Exception {
        String box = AppHost.box("H4", "Office", true, "1001", "0000");
        // Cuts the last character off the box text and appends input_names with three entries and
        // output_names with four, then closes it again.
        AppHost.cloud(box.substring(0, box.length() - 1)
                + ",\"input_names\":[\"Door\",\"Window\",\"Gate\"],\"output_names\":[\"Siren\",\"Lamp\",\"Fan\",\"Lock\"]}");
        service.getLoginTokenV2(AppHost.ACCOUNT, AppHost.PASSWORD);
        AppHost.idle();

        IOBoxDeviceInfoBeans synced = GeoIOBoxManagement.getIoBoxDeviceInfoBeansList().get(0);
        String invalid = RuntimeEnvironment.getApplication().getString(R.string.error_handle_iobox_port_name_invalid);
        // The H4 box has four inputs but only three input names, so all four input names become
        // the app's invalid-name string. The four output names fit and are kept as given.
        assertEquals(Collections.nCopies(4, invalid), synced.getInputStatusName());
        assertEquals(Arrays.asList("Siren", "Lamp", "Fan", "Lock"), synced.getOutputStatusName());
        // Each kept output name also maps to OUTPUT in the port map, here "Lamp".
        assertEquals(IOBoxDeviceInfoBeans.PORTTYPE.OUTPUT, synced.getInputOutputPortMapName().get("Lamp"));
    }
}
