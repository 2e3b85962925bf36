// Stand-in for the app maker's cloud/device library (tw.com.quarotor), used because no package
// registry serves that library. Connection to one IO box through the stand-in cloud
// (StandInCloud): onResume connects a GeoDeviceManagement device (username = host_id, password =
// an auth token the cloud issued), sendTriggerOutputCommand switches an output in the cloud, and
// results come back through the callback interface, posted on the main looper.
package tw.com.quarotor.module.liveview.datahandle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tw.com.quarotor.android.GeolibObjectKey;
import tw.com.quarotor.android.MyGeoUtilityLib;
import tw.com.quarotor.android.StandInCloud;
import tw.com.quarotor.android.bean.DeviceAudioInfoBean;
import tw.com.quarotor.android.bean.DeviceConnectResultBean;
import tw.com.quarotor.android.bean.DeviceVideoInfoBaseBean;
import tw.com.quarotor.android.bean.MyDeviceInfoBean;
import tw.com.quarotor.module.utility.common.Constants;
import tw.com.quarotor.module.utility.common.GeoDeviceManagement;

public class SingleLiveViewDataManager {

    public interface SingleViewDataManagerCallBackFunction {
        void linceseExpired();
        void hasEventHappen(int event_type, long lParam, String pExtraInfo);
        void setConnectionInfoText(String message);
        void showConnectionSatus(MyDeviceInfoBean myDeviceInfoBean);
        void setDeviceName(String name);
        void setDeviceTime(long time);
        void setImageDate(DeviceVideoInfoBaseBean deviceVideoInfoBaseBean);
        void setAudioDate(DeviceAudioInfoBean deviceAudioInfoBean);
        void setTextOverlapInfos(List<DeviceVideoInfoBaseBean.TextOverlapInfo> textOverlapInfos);
        void changeTwoWayAudioTriggerCommandCallback(int commandId, boolean status, boolean processOkay);
        void changeMonitorStatusCommandCallback(int commandId, boolean processOkay);
        void changeAlarmSpeakerCommandCallback(int commandId, boolean status, boolean processOkay);
        void getMonitorStatusCommandCallback(int commandId, boolean processOkay);
        void getCV2StatusCommandCallback(int commandId, boolean processOkay);
        void getEmailStatusCommandCallback(int commandId, boolean processOkay);
        void changeCV2StatusCommandCallback(int commandId, boolean status, boolean processOkay);
        void changeEmailStatusCommandCallback(int commandId, boolean status, boolean processOkay);
        void changeStreamCommandCallback(int commandId, boolean status, boolean processOkay);
        void changeDecoderCommandCallback(int commandId, boolean status, boolean processOkay);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SingleViewDataManagerCallBackFunction callBack;
    private MyDeviceInfoBean device;
    private boolean destroyed;

    public SingleLiveViewDataManager(Context context) {
        this.context = context;
    }

    public void setCallBackFunction(SingleViewDataManagerCallBackFunction callBack) {
        this.callBack = callBack;
    }

    /** Connects to the GeoDeviceManagement device with that id; reported via showConnectionSatus. */
    public void onResume(long deviceId, boolean b1, boolean b2, boolean b3, boolean b4) {
        device = GeoDeviceManagement.findDevice(deviceId);
        if (destroyed || device == null) {
            MyGeoUtilityLib.log("onResume: no device " + deviceId + (destroyed ? " (destroyed)" : ""));
            return;
        }
        Constants.DEVICE_CONNECT_STATUS status = Constants.DEVICE_CONNECT_STATUS.DEVICE_CONNECT_STATUS_DISCONNECTED;
        StandInCloud.Host h = findBox();
        if (h != null && h.online) {
            int n = h.channelCount();
            device.setInputTriggerValueList(StandInCloud.Host.states(h.inputs, n));
            device.setOutputTriggerValueList(StandInCloud.Host.states(h.outputs, n));
            device.setDeviceConnectResultBean(new DeviceConnectResultBean(
                    h.input_names != null ? h.input_names : defaultNames("Input ", n),
                    h.output_names != null ? h.output_names : defaultNames("Output ", n)));
            device.setMac(h.host_id);
            status = Constants.DEVICE_CONNECT_STATUS.DEVICE_CONNECT_STATUS_CONNECTED;
        }
        device.setConnectStatus(status);
        MyGeoUtilityLib.log("onResume " + deviceId + " -> " + status);
        reportStatus();
    }

    /** Switches output port (from 1) of the connected box, stores it and reports an IO event. */
    public void sendTriggerOutputCommand(int module, final int port, final boolean on) {
        if (destroyed || device == null
                || device.getConnectStatus() != Constants.DEVICE_CONNECT_STATUS.DEVICE_CONNECT_STATUS_CONNECTED) {
            MyGeoUtilityLib.log("sendTriggerOutputCommand: not connected");
            return;
        }
        try {
            StandInCloud.Data data = StandInCloud.load();
            StandInCloud.Host h = findBox(data);
            if (h == null || !h.online) {
                device.setConnectStatus(Constants.DEVICE_CONNECT_STATUS.DEVICE_CONNECT_STATUS_CONNECTION_LOST);
                reportStatus();
                return;
            }
            int n = h.channelCount();
            if (port < 1 || port > n) {
                MyGeoUtilityLib.log("sendTriggerOutputCommand: no port " + port);
                return;
            }
            h.outputs = StandInCloud.Host.states(h.outputs, n);
            h.outputs.set(port - 1, on);
            StandInCloud.save(data);
            device.setOutputTriggerValueList(new ArrayList<>(h.outputs));
            device.setInputTriggerValueList(StandInCloud.Host.states(h.inputs, n));
        } catch (IOException e) {
            MyGeoUtilityLib.log("sendTriggerOutputCommand failed: " + e);
            return;
        }
        final String info = "output " + port + (on ? " on" : " off");
        MyGeoUtilityLib.log("sendTriggerOutputCommand " + device.getUsername() + " " + info);
        post(() -> callBack.hasEventHappen(GeolibObjectKey.GEO_DEVICE_EVENT_TYPE.K_GEO_DEVICE_EVENT_TYPE_IO.ordinal(), port, info));
    }

    /** Disconnects; reported via showConnectionSatus. */
    public void onPause() {
        if (device != null && !destroyed) {
            device.setConnectStatus(Constants.DEVICE_CONNECT_STATUS.DEVICE_CONNECT_STATUS_DISCONNECTED);
            reportStatus();
        }
    }

    /** Disconnects; no callbacks after this (pending ones are dropped). */
    public void onDestroy() {
        if (device != null) {
            device.setConnectStatus(Constants.DEVICE_CONNECT_STATUS.DEVICE_CONNECT_STATUS_DISCONNECTED);
        }
        destroyed = true;
    }

    /** The box this device reaches, or null (unknown box, refused token, cloud unreadable). */
    private StandInCloud.Host findBox() {
        try {
            return findBox(StandInCloud.load());
        } catch (IOException e) {
            return null;
        }
    }

    private StandInCloud.Host findBox(StandInCloud.Data data) {
        String account = StandInCloud.accountForAuthToken(device.getPassword());
        return account == null ? null
                : StandInCloud.findHost(StandInCloud.findAccount(data, account), device.getUsername());
    }

    private static List<String> defaultNames(String prefix, int n) {
        List<String> names = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            names.add(prefix + i);
        }
        return names;
    }

    private void reportStatus() {
        final MyDeviceInfoBean d = device;
        post(() -> callBack.showConnectionSatus(d));
    }

    private void post(final Runnable r) {
        mainHandler.post(() -> {
            if (!destroyed && callBack != null) {
                r.run();
            }
        });
    }
}
