/*
 * Hosts the camera fragment and passes it the tile held in GeoIOBoxManagement's temporary slot,
 * which the caller must fill before starting this activity.
 */
package com.quarotor.gv_iobox.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quarotor.gv_iobox.R;
import com.quarotor.gv_iobox.fragment.Camera2BasicFragment;
import com.quarotor.gv_iobox.utils.GeoIOBoxManagement;

public class CameraActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity);
        // Only a first creation adds the fragment; on recreation the fragment manager restores the
        // existing one.
        if (null == savedInstanceState) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, Camera2BasicFragment.newInstance(GeoIOBoxManagement.getIoBoxTilesInfoBeanTemp()))
                    .commit();
        }
    }

}
