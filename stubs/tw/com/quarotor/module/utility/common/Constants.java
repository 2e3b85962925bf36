// Stand-in for the app maker's cloud/device library (tw.com.quarotor), used because no package
// registry serves that library. The library's device connection states and connection types.
package tw.com.quarotor.module.utility.common;

public class Constants {

    public enum DEVICE_CONNECT_STATUS {
        DEVICE_CONNECT_STATUS_INIT,
        DEVICE_CONNECT_STATUS_CONNECTED,
        DEVICE_CONNECT_STATUS_DISCONNECTED,
        DEVICE_CONNECT_STATUS_CONNECTION_LOST
    }

    public enum DEVICE_CONNECT_TYPE {
        DEVICE_CONNECT_TYPE_CLOUD_CENTER_WITH_ENCRYT_TEXT
    }
}
