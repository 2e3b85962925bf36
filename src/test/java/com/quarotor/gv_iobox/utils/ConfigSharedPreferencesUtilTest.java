/*
 * Round-trips the account, password and tile list through ConfigSharedPreferencesUtil on the app's
 * default SharedPreferences, then checks that allClearData empties all three. Values are written
 * through one preferences handle and read back through a second one. Values are cleared through
 * the second and checked through the first.
 */
package com.quarotor.gv_iobox.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.quarotor.gv_iobox.bean.IOBoxTilesInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class ConfigSharedPreferencesUtilTest {

    @Test
    public void savesReadsAndClearsAccountPasswordAndTiles() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Before anything is saved, the tile list comes back as an empty list rather than null,
        // since isEmpty is called on it directly.
        assertTrue(ConfigSharedPreferencesUtil.getTilesDataInfo(context, prefs).isEmpty());

        UUID parent = UUID.randomUUID();
        // The door tile has a known parent uuid and a self uuid made by the bean; both must
        // survive storage along with name and type.
        IOBoxTilesInfoBean door = new IOBoxTilesInfoBean(parent);
        door.setTilesName("Door");
        door.setTilesType(IOBoxTilesInfoBean.TILESTYPE.OUTPUT);
        IOBoxTilesInfoBean add = new IOBoxTilesInfoBean(UUID.randomUUID());
        add.setTilesType(IOBoxTilesInfoBean.TILESTYPE.ADD);
        ConfigSharedPreferencesUtil.saveAccount(context, prefs, "user@example.com");
        ConfigSharedPreferencesUtil.savePassword(context, prefs, "pass1234");
        ConfigSharedPreferencesUtil.saveTilesDataInfo(context, prefs, Arrays.asList(door, add));

        // Within one process Android hands back the same cached instance for the default
        // preferences name, so this checks the util's keys and encoding rather than a disk reload.
        SharedPreferences again = PreferenceManager.getDefaultSharedPreferences(context);
        assertEquals("user@example.com", ConfigSharedPreferencesUtil.getAccount(context, again));
        assertEquals("pass1234", ConfigSharedPreferencesUtil.getPassword(context, again));
        List<IOBoxTilesInfoBean> tiles = ConfigSharedPreferencesUtil.getTilesDataInfo(context, again);
        // Order is kept: the ADD tile saved second still reads back second.
        assertEquals(2, tiles.size());
        assertEquals("Door", tiles.get(0).getTilesName());
        assertEquals(IOBoxTilesInfoBean.TILESTYPE.OUTPUT, tiles.get(0).getTilesType());
        assertEquals(parent, tiles.get(0).getParentUUID());
        assertEquals(door.getMyselfUUID(), tiles.get(0).getMyselfUUID());
        assertEquals(IOBoxTilesInfoBean.TILESTYPE.ADD, tiles.get(1).getTilesType());

        // After clearing, both strings read back empty and the tile list empty, even through the
        // other handle.
        ConfigSharedPreferencesUtil.allClearData(context, again);
        assertEquals("", ConfigSharedPreferencesUtil.getAccount(context, prefs));
        assertEquals("", ConfigSharedPreferencesUtil.getPassword(context, prefs));
        assertTrue(ConfigSharedPreferencesUtil.getTilesDataInfo(context, prefs).isEmpty());
    }
}
