// Stand-in for the app maker's cloud/device library (tw.com.quarotor), used because no package
// registry serves that library. The library's static device list: devices added here get a new
// positive device id, set on the very objects passed in.
package tw.com.quarotor.module.utility.common;

import java.util.ArrayList;
import java.util.List;

import tw.com.quarotor.android.bean.MyDeviceInfoBean;

public class GeoDeviceManagement {

    private static final List<MyDeviceInfoBean> deviceList = new ArrayList<>();
    private static long lastDeviceId;

    /** Replaces the device list. */
    public static synchronized void setDeviceList(List<MyDeviceInfoBean> devices) {
        List<MyDeviceInfoBean> copy = new ArrayList<>(devices);
        deviceList.clear();
        appendDeviceListFromMyDeviceInfoBean(copy);
    }

    /** Appends to the device list. */
    public static synchronized void appendDeviceListFromMyDeviceInfoBean(List<MyDeviceInfoBean> devices) {
        for (MyDeviceInfoBean d : new ArrayList<>(devices)) {
            if (d.getDeviceId() <= 0) {
                d.setDeviceId(++lastDeviceId);
            }
            deviceList.add(d);
        }
    }

    /** The live device list (the library's own objects). */
    public static synchronized List<MyDeviceInfoBean> getDeviceList() {
        return deviceList;
    }

    /** The device with that id, or null. */
    public static synchronized MyDeviceInfoBean findDevice(long deviceId) {
        for (MyDeviceInfoBean d : deviceList) {
            if (d.getDeviceId() == deviceId) {
                return d;
            }
        }
        return null;
    }
}
