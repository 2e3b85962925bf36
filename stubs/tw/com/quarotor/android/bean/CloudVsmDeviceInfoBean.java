// Stand-in for the app maker's cloud/device library (tw.com.quarotor), used because no package
// registry serves that library. One host of the cloud host list (message 59,
// Bundle key "cloudVsmDeviceInfoBeanList").
package tw.com.quarotor.android.bean;

import java.io.Serializable;

public class CloudVsmDeviceInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String host_id;
    private final String host_name;
    private final String device_id;
    private final String host_type;

    public CloudVsmDeviceInfoBean(String hostId, String hostName, String deviceId, String hostType) {
        this.host_id = hostId;
        this.host_name = hostName;
        this.device_id = deviceId;
        this.host_type = hostType;
    }

    public String getHost_id() {
        return host_id;
    }

    public String getHost_name() {
        return host_name;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getHost_type() {
        return host_type;
    }
}
