// Stand-in for the app maker's cloud/device library (tw.com.quarotor), used because no package
// registry serves that library. One shared instance answering the app's cloud requests (login
// tokens, host list, account registration) from StandInCloud; every answer is a Message posted
// afterwards on the main looper to each Handler in the handler list.
package tw.com.quarotor.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import tw.com.quarotor.android.bean.CloudVsmDeviceInfoBean;
import tw.com.quarotor.android.bean.CloudVsmHostStatusInfoBean;
import tw.com.quarotor.android.bean.MyDeviceInfoBean;
import tw.com.quarotor.module.utility.common.Constants;
import tw.com.quarotor.module.utility.common.GeoDeviceManagement;

public class MyGeoUtilityLib {

    public static final int MSG_REGISTER_ACCOUNT = 39;
    public static final int MSG_AUTH_TOKEN = 40;
    public static final int MSG_HOST_LIST = 59;
    public static final String TAG = "MyGeoUtilityLib";

    private static final MyGeoUtilityLib INSTANCE = new MyGeoUtilityLib();
    private static volatile boolean debugLogs;

    private final List<Handler> handlers = new CopyOnWriteArrayList<>();
    private final AtomicLong requestIds = new AtomicLong();

    private MyGeoUtilityLib() {
    }

    public static MyGeoUtilityLib getInstance() {
        return INSTANCE;
    }

    /** Turns on the stand-in's log lines. */
    public void writeDebugLogs() {
        debugLogs = true;
    }

    public static void log(String text) {
        if (debugLogs) {
            Log.d(TAG, text);
        }
    }

    public void addToHandlerList(Handler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void removeFromHandlerList(Handler handler) {
        handlers.remove(handler);
    }

    /** Message 40: requestResult, code, and on success auth_server_tokenId / user_tokenId. */
    public void getAuthServerAccountTokenV2(String account, String password) {
        Bundle b = new Bundle();
        try {
            StandInCloud.Account a = StandInCloud.findAccount(StandInCloud.load(), account);
            if (a != null && a.password != null && a.password.equals(password)) {
                String[] tokens = StandInCloud.issueTokens(a.account);
                b.putBoolean("requestResult", true);
                b.putInt("code", 200);
                b.putString("auth_server_tokenId", tokens[0]);
                b.putString("user_tokenId", tokens[1]);
            } else {
                b.putBoolean("requestResult", false);
                b.putInt("code", 401);
            }
        } catch (IOException e) {
            log("login: cloud unreadable: " + e);
            b.putBoolean("requestResult", false);
            b.putInt("code", 0);
        }
        log("login " + account + " -> " + b.getBoolean("requestResult") + " code " + b.getInt("code"));
        send(MSG_AUTH_TOKEN, b);
    }

    /**
     * Message 59: requestId, requestResult, and on success cloudVsmDeviceInfoBeanList and
     * cloudVsmHostStatusInfoBean for the account's hosts whose type equals filterHostType (null: all).
     */
    public void getHostListFromGvVSMServerV2(String userToken, String authToken, String filterHostType, boolean withDetail) {
        Bundle b = new Bundle();
        b.putLong("requestId", requestIds.incrementAndGet());
        boolean ok = false;
        String accountName = StandInCloud.accountFor(userToken, authToken);
        if (accountName != null) {
            try {
                StandInCloud.Account a = StandInCloud.findAccount(StandInCloud.load(), accountName);
                if (a != null) {
                    ArrayList<CloudVsmDeviceInfoBean> hosts = new ArrayList<>();
                    List<CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo> status = new ArrayList<>();
                    for (StandInCloud.Host h : a.hosts) {
                        if (filterHostType == null || filterHostType.equals(h.host_type)) {
                            hosts.add(new CloudVsmDeviceInfoBean(h.host_id, h.host_name, h.device_id, h.host_type));
                            int n = h.channelCount();
                            status.add(new CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo(h.host_id, h.online,
                                    StandInCloud.Host.states(h.inputs, n), StandInCloud.Host.states(h.outputs, n)));
                        }
                    }
                    b.putSerializable("cloudVsmDeviceInfoBeanList", hosts);
                    b.putSerializable("cloudVsmHostStatusInfoBean", new CloudVsmHostStatusInfoBean(status));
                    ok = true;
                }
            } catch (IOException e) {
                log("host list: cloud unreadable: " + e);
            }
        }
        b.putBoolean("requestResult", ok);
        log("host list -> " + ok);
        send(MSG_HOST_LIST, b);
    }

    /** Returns a positive key; the result follows as message 39 (requestResult, msg_id_enum). */
    public long registerMyGVcloudAccount(String account, String password, String confirmPassword, String hint) {
        long key = requestIds.incrementAndGet();
        GeolibObjectKey.REGISTER_ACCOUNT_MSG_ID id;
        if (isEmpty(account) || isEmpty(password) || isEmpty(confirmPassword) || isEmpty(hint)
                || !password.equals(confirmPassword)) {
            id = GeolibObjectKey.REGISTER_ACCOUNT_MSG_ID.ACCOUNT_ERR_INVALID_PARAM;
        } else {
            try {
                StandInCloud.Data data = StandInCloud.load();
                if (StandInCloud.findAccount(data, account) != null) {
                    id = GeolibObjectKey.REGISTER_ACCOUNT_MSG_ID.ACCOUNT_ERR_ALREADY_EXIST;
                } else {
                    StandInCloud.Account a = new StandInCloud.Account();
                    a.account = account;
                    a.password = password;
                    a.hint = hint;
                    data.accounts.add(a);
                    StandInCloud.save(data);
                    id = GeolibObjectKey.REGISTER_ACCOUNT_MSG_ID.ACCOUNT_ERR_OK;
                }
            } catch (IOException e) {
                log("register: cloud unreadable or not writable: " + e);
                id = GeolibObjectKey.REGISTER_ACCOUNT_MSG_ID.ACCOUNT_ERR_CREATE_FAIL;
            }
        }
        Bundle b = new Bundle();
        boolean ok = id == GeolibObjectKey.REGISTER_ACCOUNT_MSG_ID.ACCOUNT_ERR_OK;
        b.putBoolean("requestResult", ok);
        b.putInt("code", ok ? 200 : 400);
        b.putSerializable("msg_id_enum", id);
        log("register " + account + " -> " + id);
        send(MSG_REGISTER_ACCOUNT, b);
        return key;
    }

    /** Marks that device of GeoDeviceManagement as disconnected. */
    public void disconnectDevice(long deviceId) {
        MyDeviceInfoBean d = GeoDeviceManagement.findDevice(deviceId);
        if (d != null) {
            d.setConnectStatus(Constants.DEVICE_CONNECT_STATUS.DEVICE_CONNECT_STATUS_DISCONNECTED);
        }
        log("disconnectDevice " + deviceId + (d == null ? " (unknown)" : ""));
    }

    /** Posts on the main looper; each handler in the list at that time gets its own Message. */
    private void send(final int what, final Bundle data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Handler h : handlers) {
                    Message m = Message.obtain();
                    m.what = what;
                    m.setData(new Bundle(data));
                    h.sendMessage(m);
                }
            }
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
