package com.quarotor.gv_iobox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.quarotor.gv_iobox.R;
import com.quarotor.gv_iobox.bean.IOBoxTilesInfoBean;
import com.quarotor.gv_iobox.utils.AppUtil;
import com.quarotor.gv_iobox.utils.ConfigSharedPreferencesUtil;
import com.quarotor.gv_iobox.utils.GeoIOBoxManagement;

import java.util.ArrayList;

/**
 * Settings screen. Its one row logs out: it clears the saved account, password and tiles and
 * hands over to MainActivity, whose onNewIntent opens the login screen.
 */
public class SettingActivity extends AppCompatActivity {
    private static final String TAG = SettingActivity.class.getSimpleName();
    private Toolbar toolbar;
    private TextView tv_logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        AppUtil.setStatusBarColor(this, getResources().getColor(R.color.colorPrimaryDark));
        findView();
        setListener();
    }

    private void findView() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tv_logout = findViewById(R.id.tv_logout);
    }

    private void setListener() {
        tv_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "tv_logout");
                // MainActivity saves the tiles it holds when it pauses, so they are cleared there
                // too, or they would be written back.
                GeoIOBoxManagement.setIoBoxTilesInfoBeanList(new ArrayList<IOBoxTilesInfoBean>());
                ConfigSharedPreferencesUtil.allClearData(SettingActivity.this, PreferenceManager.getDefaultSharedPreferences(SettingActivity.this));

                Intent intent = new Intent(SettingActivity.this, MainActivity.class);
                intent.putExtra("login", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
    }
}
