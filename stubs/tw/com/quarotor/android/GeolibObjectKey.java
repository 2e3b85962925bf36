// Stand-in for the app maker's cloud/device library (tw.com.quarotor), used because no package
// registry serves that library. Holds the library's enums the app uses: the register-account
// result ids (message 39, Bundle key "msg_id_enum") and the device event types.
package tw.com.quarotor.android;

public class GeolibObjectKey {

    public enum REGISTER_ACCOUNT_MSG_ID {
        ACCOUNT_ERR_OK(0),
        ACCOUNT_ERR_ALREADY_EXIST(1),
        ACCOUNT_ERR_INVALID_PARAM(2),
        ACCOUNT_ERR_CREATE_FAIL(3),
        ACCOUNT_ERR_SND_MAIL_FAIL(4),
        ACCOUNT_ERR_UNKNOWN(5);

        private final int value;

        REGISTER_ACCOUNT_MSG_ID(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum GEO_DEVICE_EVENT_TYPE {
        K_GEO_DEVICE_EVENT_TYPE_IO
    }
}
