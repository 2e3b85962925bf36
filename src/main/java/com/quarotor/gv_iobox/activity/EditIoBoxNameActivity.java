/*
 * Shows a list of three demo IO boxes, with 4, 8 and 16 channels, whose connection and port states
 * are picked at random. onCreate fills the list, and onStart looks up the views and attaches a new
 * adapter over that list, so the data must exist before the first onStart.
 */
package com.quarotor.gv_iobox.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quarotor.gv_iobox.R;
import com.quarotor.gv_iobox.adapter.EditIoBoxNameAdapter;
import com.quarotor.gv_iobox.bean.IOBoxDeviceInfoBeans;
import com.quarotor.gv_iobox.common.Constants;

import java.util.ArrayList;
import java.util.List;

public class EditIoBoxNameActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView tv_iobBoxName;//IO box name
    private TextView tv_ioBoxnameBig;//IO box name big
    private ImageView iv_arrow;
    private TextView tv_ioBoxDefaultName; //  IO box default name
    private TextView tv_portName;
    private ImageView iv_search;//search icon
    private TextView tv_search;
    private ImageView iv_cancelIcon;
    private ListView lv_editName;
   /**
    * Filled in onCreate and read by the adapter that findView creates.
    */
   private  List<IOBoxDeviceInfoBeans> ioBoxDeviceInfoBeansList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_io_box_name_activity);

        // Runs before onStart, so the list is full when findView builds the adapter.
        addDataToAdapter();
    }

    private void findView() {

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tv_iobBoxName = findViewById(R.id.tv_ioboxname);
        tv_ioBoxnameBig = findViewById(R.id.tv_ioboxname_big);
        iv_arrow = findViewById(R.id.iv_arrow);
        tv_ioBoxDefaultName = findViewById(R.id.tv_iobox_default_name);
        tv_portName = findViewById(R.id.tv_port_name);
        iv_search = findViewById(R.id.iv_search_icon);
        tv_search = findViewById(R.id.tv_search);
        iv_cancelIcon =findViewById(R.id.iv_cancel_icon);
        lv_editName = findViewById(R.id.lv_edit_name);

        // A new adapter is made on every onStart, always over the same list.
        EditIoBoxNameAdapter editIoBoxNameAdapter = new EditIoBoxNameAdapter(this,ioBoxDeviceInfoBeansList);
        lv_editName.setAdapter(editIoBoxNameAdapter);

    }

    private void addDataToAdapter(){
        // Clearing first means a repeated call replaces the three demo entries instead of adding
        // more.
        ioBoxDeviceInfoBeansList.clear();
        List<Boolean> demo1Status = new ArrayList<>();
        List<Boolean> demo2Status = new ArrayList<>();
        List<Boolean> demo3Status = new ArrayList<>();

        IOBoxDeviceInfoBeans ioBoxDeviceInfoBeans1 = new IOBoxDeviceInfoBeans();
        ioBoxDeviceInfoBeans1.setDeviceName("Demo1_IOBox");
        ioBoxDeviceInfoBeans1.setViewType(IOBoxDeviceInfoBeans.DEVICETYPE.FOUR_CHANNEL);
        // Math.random() is in [0, 1), so times 2 and cast to int gives 0 or 1 with about equal
        // chance; 1 means CONNECT.
        int random_connection = (int) ((Math.random() * 2));
        if (random_connection == 1) {
            ioBoxDeviceInfoBeans1.setConnectType(Constants.CONNECTTYPE.CONNECT);
        } else {
            ioBoxDeviceInfoBeans1.setConnectType(Constants.CONNECTTYPE.DISCONNECT);
        }
        // One random state per channel: 4 for this four-channel box.
        for (int i = 0; i < 4; i++) {
            int random = (int) (Math.random() * 2);
            if (random == 1) {
                demo1Status.add(true);
            } else {
                demo1Status.add(false);
            }
        }
        ioBoxDeviceInfoBeans1.setInputStatus(demo1Status);
        // The same list object is passed as both input and output status.
        ioBoxDeviceInfoBeans1.setOutputStatus(demo1Status);
        IOBoxDeviceInfoBeans ioBoxDeviceInfoBeans2 = new IOBoxDeviceInfoBeans();
        ioBoxDeviceInfoBeans2.setDeviceName("Demo2_IOBox");
        ioBoxDeviceInfoBeans2.setViewType(IOBoxDeviceInfoBeans.DEVICETYPE.EIGHT_CHANNEL);
        random_connection = (int) ((Math.random() * 2));
        if (random_connection == 1) {
            ioBoxDeviceInfoBeans2.setConnectType(Constants.CONNECTTYPE.CONNECT);
        } else {
            ioBoxDeviceInfoBeans2.setConnectType(Constants.CONNECTTYPE.DISCONNECT);
        }
        // Eight random states for the eight-channel box.
        for (int i = 0; i < 8; i++) {
            int random = (int) (Math.random() * 2);
            if (random == 1) {
                demo2Status.add(true);
            } else {
                demo2Status.add(false);
            }
        }
        ioBoxDeviceInfoBeans2.setInputStatus(demo2Status);
        ioBoxDeviceInfoBeans2.setOutputStatus(demo2Status);
        IOBoxDeviceInfoBeans ioBoxDeviceInfoBeans3 = new IOBoxDeviceInfoBeans();
        ioBoxDeviceInfoBeans3.setDeviceName("Demo3_IOBox");
        ioBoxDeviceInfoBeans3.setViewType(IOBoxDeviceInfoBeans.DEVICETYPE.SIXTEEN_CHANNEL);
        random_connection = (int) ((Math.random() * 2));
        if (random_connection == 1) {
            ioBoxDeviceInfoBeans3.setConnectType(Constants.CONNECTTYPE.CONNECT);
        } else {
            ioBoxDeviceInfoBeans3.setConnectType(Constants.CONNECTTYPE.DISCONNECT);
        }
        // Sixteen random states for the sixteen-channel box.
        for (int i = 0; i < 16; i++) {
            int random = (int) (Math.random() * 2);
            if (random == 1) {
                demo3Status.add(true);
            } else {
                demo3Status.add(false);
            }
        }
        ioBoxDeviceInfoBeans3.setInputStatus(demo3Status);
        ioBoxDeviceInfoBeans3.setOutputStatus(demo3Status);
        // Added in the order Demo1, Demo2, Demo3, which is the order the list shows them.
        ioBoxDeviceInfoBeansList.add(ioBoxDeviceInfoBeans1);
        ioBoxDeviceInfoBeansList.add(ioBoxDeviceInfoBeans2);
        ioBoxDeviceInfoBeansList.add(ioBoxDeviceInfoBeans3);
    }

    private void setListener() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // findView runs on every start, so returning to this screen looks up the views again and
        // attaches a fresh adapter.
        findView();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
