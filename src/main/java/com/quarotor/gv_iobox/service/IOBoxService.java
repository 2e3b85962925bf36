/*
 * Runs a bound background service that signs a user in through the shared library, downloads the
 * cloud host list, reconciles it with the IO box list held by GeoIOBoxManagement and keeps one
 * SingleLiveViewDataManager per box. Control flows from getLoginTokenV2 to library message 40,
 * which stores both tokens and requests the hosts. Message 59 then removes vanished boxes, renames
 * or adds the rest, opens managers through initIobox and posts a ready event. The tokens and the
 * UUID-keyed manager map are state shared by the handler and the public methods, so
 * refreshDeviceLists and onIOTrigger need a prior login and sync. Login failures and manager
 * callbacks reach the UI only as EventBus events.
 */
package com.quarotor.gv_iobox.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.quarotor.gv_iobox.R;
import com.quarotor.gv_iobox.application.MainApplication;
import com.quarotor.gv_iobox.bean.IOBoxDeviceInfoBeans;
import com.quarotor.gv_iobox.bean.IOBoxTilesInfoBean;
import com.quarotor.gv_iobox.common.Constants;
import com.quarotor.gv_iobox.eventbus.QuarotorIOBoxLoginStatusEvent;
import com.quarotor.gv_iobox.eventbus.QuarotorIOBoxStatusEvent;
import com.quarotor.gv_iobox.eventbus.QuarotorReadyConnectIOBoxEvent;
import com.quarotor.gv_iobox.utils.GeoIOBoxManagement;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import tw.com.quarotor.android.GeolibObjectKey;
import tw.com.quarotor.android.bean.CloudVsmDeviceInfoBean;
import tw.com.quarotor.android.bean.CloudVsmHostStatusInfoBean;
import tw.com.quarotor.android.bean.DeviceAudioInfoBean;
import tw.com.quarotor.android.bean.DeviceVideoInfoBaseBean;
import tw.com.quarotor.android.bean.MyDeviceInfoBean;
import tw.com.quarotor.module.liveview.datahandle.SingleLiveViewDataManager;

public class IOBoxService extends Service {

    private static final String TAG = "IOBoxService";
    /**
     * One binder is created with the service and handed to every client by onBind; its getService
     * returns this service object, so clients call the public methods below directly.
     */
    private IOBoxServiceBinder mBinder = new IOBoxServiceBinder();
    private static GoogleApiClient googleApiClient = null;

    /**
     * Both tokens stay null until a successful login reply reaches the handler; refreshDeviceLists
     * and the passwords of new boxes read them, so those uses must follow getLoginTokenV2 and its
     * callback.
     */
    private String authServerTokenId; //取得Token
    private String userTokenId; //取得Token

    //IOBox建立連線Lists
    private Map<UUID, SingleLiveViewDataManager> singleLiveViewDataManagerLists = new HashMap<>();


    @Override
    public void onCreate() {
        super.onCreate();

        // Registering the handler with the shared library here means library callbacks reach this
        // service only while it exists; onDestroy removes the same handler, so the two calls must
        // stay paired.
        Log.d(TAG, "[IOBoxService]_onCreate() executed");

        //CallBackFunction
        MainApplication.getLib().addToHandlerList(geolibCallBackHandler);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.d(TAG, "[IOBoxService]_onStartCommand() executed");

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering only stops callbacks; live-view managers and device connections are
        // released by onDestroyIOBox or allIoBoxOnDestroyCallBackFunction, not here.
        Log.d(TAG, "[IOBoxService]_onDestroy() executed");

        //移除CallBackFunction
        MainApplication.getLib().removeFromHandlerList(geolibCallBackHandler);
    }

    @Override
    public IBinder onBind(Intent intent) {

        Log.d(TAG, "[IOBoxService]_onBind() executed");
        // Every bind returns the same binder, so all clients share one service instance with its
        // tokens and manager map.
        return mBinder;
    }

    //清除IOBOX資料
    public void allIoBoxOnDestroyCallBackFunction() {
        // Tears down in three steps: asks the library to disconnect each known box by its favor
        // device id, destroys and forgets every live-view manager, then empties the shared box
        // list; the list is cleared last because the first loop reads it.
        for (IOBoxDeviceInfoBeans ioBoxDeviceInfoBeans : GeoIOBoxManagement.getIoBoxDeviceInfoBeansList()) {
            MainApplication.getLib().disconnectDevice(ioBoxDeviceInfoBeans.getCreateFavorDeviceId());
        }
        for (Map.Entry<UUID, SingleLiveViewDataManager> singleLiveViewDataManagerEntry : singleLiveViewDataManagerLists.entrySet()) {
            singleLiveViewDataManagerEntry.getValue().onDestroy();
        }
        singleLiveViewDataManagerLists.clear();

        GeoIOBoxManagement.clearIoBoxDeviceInfoBeansList();
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * service, which is the main thread, so each library message is handled one at a time there.
     */
    private Handler geolibCallBackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Bundle extras = msg.getData();

            // When the handling thread is interrupted, the message is dropped entirely, including
            // the call to the superclass handler.
            if (!Thread.currentThread().isInterrupted()) {

                // Only two message codes are acted on; any other code goes straight to the
                // superclass handler.
                switch (msg.what) {

                    case 40: //MESSAGE_WHAT_CALL_BACK_GET_AUTHSERVER_TOKEN
                        Log.d(TAG, "MESSAGE_WHAT_CALL_BACK_GET_AUTHSERVER_TOKEN");
                        boolean request_result = extras.getBoolean("requestResult");
                        int responseCode = extras.getInt("code");
                        // On success both tokens are stored first, because the host-list request
                        // right after and every later refresh pass them back; its reply is handled
                        // by the next case.
                        if (request_result) {
                            authServerTokenId = extras.getString("auth_server_tokenId"); //取得Token
                            userTokenId = extras.getString("user_tokenId"); //取得Token
                            Log.d(TAG, "userTokenId & authServerTokenId received");
                            MainApplication.getLib().getHostListFromGvVSMServerV2(userTokenId, authServerTokenId, Constants.filterHostType, true);
                        } else {
                            // Failure reaches the UI as a login status event set to false with the
                            // library's response code; any previously stored tokens keep their
                            // values.
                            Log.d(TAG, "authServerTokenId & userTokenId value is fail(null)!!!");
                            QuarotorIOBoxLoginStatusEvent quarotorIOBoxLoginStatusEvent = new QuarotorIOBoxLoginStatusEvent();
                            quarotorIOBoxLoginStatusEvent.setLoginStatus(false);
                            quarotorIOBoxLoginStatusEvent.setResponseCode(responseCode);
                            EventBus.getDefault().post(quarotorIOBoxLoginStatusEvent);
                        }
                        break;

                    case 59: { //MESSAGE_WHAT_CALL_BACK_GET_HOST_LIST_WITH_DETAIL_FROM_VSM_SERVER
                        Log.d(TAG, "MESSAGE_WHAT_CALL_BACK_GET_HOST_LIST_WITH_DETAIL_FROM_VSM_SERVER");
                        long requestId = extras.getLong("requestId");
                        boolean requestResult = extras.getBoolean("requestResult");
                        // A failed request posts a ready event set to false, like a reply
                        // without host data.
                        if (requestResult) {
                            List<CloudVsmDeviceInfoBean> cloudVsmDeviceInfoBeanList = (ArrayList<CloudVsmDeviceInfoBean>) extras.getSerializable("cloudVsmDeviceInfoBeanList"); //Cloud IP地址的HostList
                            CloudVsmHostStatusInfoBean cloudVsmHostStatusInfoBean = (CloudVsmHostStatusInfoBean) extras.getSerializable("cloudVsmHostStatusInfoBean"); //Host status
                            // Both the host list and the status bean must be present; if either is
                            // missing, the ready event is posted as false and the shared box list
                            // is left untouched.
                            if (cloudVsmDeviceInfoBeanList != null && cloudVsmHostStatusInfoBean != null) {
                                // A count mismatch is only logged; processing continues, and each
                                // new host later looks up its own status by id.
                                if (cloudVsmDeviceInfoBeanList.size() != cloudVsmHostStatusInfoBean.getHostInfo().size()) {
                                    Log.e(TAG, "Error!!! 發現Host個數與Status個數不一樣了!!!!!!!!!!!!!!!!!!!!");
                                }
                                List<IOBoxDeviceInfoBeans> ioBoxDeviceInfoBeansList = GeoIOBoxManagement.getIoBoxDeviceInfoBeansList();
                                // Part one reconciles removals against an existing list; on the
                                // first load the list is empty and only part two runs.
                                if (!ioBoxDeviceInfoBeansList.isEmpty()) {
                                    //Part.1---先找到底層需要移除的host資料
                                    for (IOBoxDeviceInfoBeans ioBoxDeviceInfoBeans : ioBoxDeviceInfoBeansList) {
                                        // Every existing bean is cleared here and only beans
                                        // created in part two are set back to true, so after a
                                        // sync the flag marks boxes that were new in this reply.
                                        ioBoxDeviceInfoBeans.setCheckOver(false);
                                    }
                                    List<IOBoxDeviceInfoBeans> beansToRemove = new ArrayList<>();
                                    for (IOBoxDeviceInfoBeans ioBoxDeviceInfoBeans : ioBoxDeviceInfoBeansList) {
                                        boolean shouldBeRemoved = true; //預設為移除(找不到ioBoxDeviceInfoBeans)
                                        // A bean survives when its MAC equals some host_id in the
                                        // reply; for example, with beans A and B and a reply
                                        // holding only A's id, B is disconnected, its manager
                                        // destroyed, its tiles dropped and it is queued for
                                        // removal.
                                        for (CloudVsmDeviceInfoBean cloudVsmDeviceInfoBean : cloudVsmDeviceInfoBeanList) {
                                            if (ioBoxDeviceInfoBeans.getMac().equals(cloudVsmDeviceInfoBean.getHost_id())) {
                                                shouldBeRemoved = false; //找到ioBoxDeviceInfoBeans資料,不作移除
                                                break;
                                            }
                                        }
                                        if (shouldBeRemoved) {
                                            //呼叫GEOLIB底層中斷連線
                                            MainApplication.getLib().disconnectDevice(ioBoxDeviceInfoBeans.getCreateFavorDeviceId());
                                            //中斷連線後,移除對應的SingleLiveViewDataManager
                                            for (UUID uuid : singleLiveViewDataManagerLists.keySet()) {
                                                // The manager is looked up by the bean's UUID, the
                                                // key initIOBOX stores it under; the break right
                                                // after removal is required because removing from
                                                // the map while its key set is still being iterated
                                                // would throw ConcurrentModificationException.
                                                boolean isUUIDEquals = uuid.equals(ioBoxDeviceInfoBeans.getUuid());
                                                if (isUUIDEquals) {
                                                    Log.d(TAG, "host_name: " + ioBoxDeviceInfoBeans.getDeviceName() + " host_id: " + ioBoxDeviceInfoBeans.getUid());

                                                    singleLiveViewDataManagerLists.get(uuid).onDestroy();
                                                    singleLiveViewDataManagerLists.remove(uuid);
                                                    break;
                                                }
                                            }
                                            //清除IOBoxTilesInfoBeans
                                            List<IOBoxTilesInfoBean> keepIoBoxTilesInfoBeanList = new ArrayList<>();
                                            // The tile list is rebuilt with clones of every tile
                                            // whose parent UUID is not the removed bean's, then
                                            // replaced as a whole in the shared store.
                                            for (IOBoxTilesInfoBean ioBoxTilesInfoBean : GeoIOBoxManagement.getIoBoxTilesInfoBeanList()) {
                                                if (!ioBoxTilesInfoBean.getParentUUID().equals(ioBoxDeviceInfoBeans.getUuid())) {
                                                    keepIoBoxTilesInfoBeanList.add(ioBoxTilesInfoBean.clone());
                                                }
                                            }
                                            GeoIOBoxManagement.setIoBoxTilesInfoBeanList(keepIoBoxTilesInfoBeanList);

                                            // Beans are only collected here and removed after the
                                            // loop, because removing from the list being iterated
                                            // would throw ConcurrentModificationException.
                                            beansToRemove.add(ioBoxDeviceInfoBeans);
                                        }
                                    }
                                    //移除最後步驟,開始移除
                                    for (IOBoxDeviceInfoBeans beanToRemove : beansToRemove) {
                                        ioBoxDeviceInfoBeansList.remove(beanToRemove);
                                    }
                                }
                                //Part.2---開始新增或修改IOBOX資料
                                for (int i = 0; i < cloudVsmDeviceInfoBeanList.size(); i++) {
                                    boolean shouldBeAdd = true;
                                    CloudVsmDeviceInfoBean cloudVsmDeviceInfoBean = cloudVsmDeviceInfoBeanList.get(i);
                                    //1.先找有沒有同host_id---->假如有同host_id則修改host_name即可!(因為已經建立過了)
                                    for (IOBoxDeviceInfoBeans ioBoxDeviceInfoBeans : ioBoxDeviceInfoBeansList) {
                                        if (ioBoxDeviceInfoBeans.getMac().equals(cloudVsmDeviceInfoBean.getHost_id())) {
                                            shouldBeAdd = false; //找到ioBoxDeviceInfoBeans資料,不作新增
                                            ioBoxDeviceInfoBeans.setDeviceName(cloudVsmDeviceInfoBean.getHost_name()); //1.1修改host_name即可!
                                            break;
                                        }
                                    }
                                    //2.新增IOBOX資料
                                    if (shouldBeAdd) {
                                        //找出CloudVsmHostStatusInfo資料(Host Status)
                                        CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo cloudVsmHostStatusInfo = null;
                                        // The status entry is found by matching hostID to host_id,
                                        // so the order of the two reply lists does not matter;
                                        // when none matches, the bean falls back to the
                                        // four-channel view with empty port lists.
                                        for (int j = 0; j < cloudVsmHostStatusInfoBean.getHostInfo().size(); j++) {
                                            if (cloudVsmHostStatusInfoBean.getHostInfo().get(j).getHostID().equals(cloudVsmDeviceInfoBean.getHost_id())) {
                                                cloudVsmHostStatusInfo = cloudVsmHostStatusInfoBean.getHostInfo().get(j);
                                                break;
                                            }
                                        }
                                        //建立初始資料
                                        IOBoxDeviceInfoBeans ioBoxDeviceInfoBeans = new IOBoxDeviceInfoBeans();
                                        List<Boolean> inputIoStatusList = new ArrayList<>();
                                        List<String> inputIoStatusNameList = new ArrayList<>();
                                        List<Boolean> outputIoStatusList = new ArrayList<>();
                                        List<String> outputIoStatusNameList = new ArrayList<>();
                                        Map<String, IOBoxDeviceInfoBeans.PORTTYPE> inputOutputPortMapName = new HashMap<>();
                                        if (cloudVsmHostStatusInfo != null) {
                                            //修改 ViewType
                                            //設定 IOSTATUS & IONAME
                                            if (IOBoxDeviceInfoBeans.DEVICETYPE.FOUR_CHANNEL.getValue() == cloudVsmHostStatusInfo.getModuleInfo().get(0).getInputList().size()) {
                                                ioBoxDeviceInfoBeans.setViewType(IOBoxDeviceInfoBeans.DEVICETYPE.FOUR_CHANNEL);
                                            } else if (IOBoxDeviceInfoBeans.DEVICETYPE.EIGHT_CHANNEL.getValue() == cloudVsmHostStatusInfo.getModuleInfo().get(0).getInputList().size()) {
                                                ioBoxDeviceInfoBeans.setViewType(IOBoxDeviceInfoBeans.DEVICETYPE.EIGHT_CHANNEL);
                                            } else if (IOBoxDeviceInfoBeans.DEVICETYPE.SIXTEEN_CHANNEL.getValue() == cloudVsmHostStatusInfo.getModuleInfo().get(0).getInputList().size()) {
                                                ioBoxDeviceInfoBeans.setViewType(IOBoxDeviceInfoBeans.DEVICETYPE.SIXTEEN_CHANNEL);
                                            }
                                            //io port init
                                            for (int j = 0; j < cloudVsmHostStatusInfo.getModuleInfo().get(0).getInputList().size(); j++) {
                                                inputIoStatusList.add(false);
                                                outputIoStatusList.add(false);
                                                inputIoStatusNameList.add(getString(R.string.input_port_name) + (j + 1));
                                                inputOutputPortMapName.put(getString(R.string.input_port_name) + (j + 1), IOBoxDeviceInfoBeans.PORTTYPE.INPUT);
                                                outputIoStatusNameList.add(getString(R.string.output_port_name) + (j + 1));
                                                inputOutputPortMapName.put(getString(R.string.output_port_name) + (j + 1), IOBoxDeviceInfoBeans.PORTTYPE.OUTPUT);
                                            }
                                        } else {
                                            Log.e(TAG, "Error!!! 底下lib回傳host status data 有沒有在此VSM對應的資料!!!!");
                                            //修改 ViewType
                                            ioBoxDeviceInfoBeans.setViewType(IOBoxDeviceInfoBeans.DEVICETYPE.FOUR_CHANNEL);
                                        }
                                        // New beans start disconnected with a fresh random UUID,
                                        // which becomes the key of their live-view manager and the
                                        // parent UUID of their tiles.
                                        ioBoxDeviceInfoBeans.setConnectType(Constants.CONNECTTYPE.DISCONNECT);
                                        ioBoxDeviceInfoBeans.setUuid(UUID.randomUUID());
                                        ioBoxDeviceInfoBeans.setInputStatus(inputIoStatusList);
                                        ioBoxDeviceInfoBeans.setOutputStatus(outputIoStatusList);
                                        ioBoxDeviceInfoBeans.setInputStatusName(inputIoStatusNameList);
                                        ioBoxDeviceInfoBeans.setOutputStatusName(outputIoStatusNameList);
                                        ioBoxDeviceInfoBeans.setDeviceName(cloudVsmDeviceInfoBean.getHost_name());
                                        // The MAC is set to host_id, the field both parts match on
                                        // in later replies; the username is also the host_id and
                                        // the password is the auth-server token current at
                                        // creation, which later syncs do not update for existing
                                        // beans.
                                        ioBoxDeviceInfoBeans.setMac(cloudVsmDeviceInfoBean.getHost_id());
                                        ioBoxDeviceInfoBeans.setIp("");
                                        ioBoxDeviceInfoBeans.setCommandPort("10000");
                                        ioBoxDeviceInfoBeans.setWebPort("80");
                                        ioBoxDeviceInfoBeans.setUsername(cloudVsmDeviceInfoBean.getHost_id());
                                        ioBoxDeviceInfoBeans.setPassword(authServerTokenId);
                                        ioBoxDeviceInfoBeans.setCheckOver(true);
                                        ioBoxDeviceInfoBeans.setUid(cloudVsmDeviceInfoBean.getDevice_id());
                                        ioBoxDeviceInfoBeans.setInputOutputPortMapName(inputOutputPortMapName);
                                        ioBoxDeviceInfoBeansList.add(ioBoxDeviceInfoBeans);
                                    }
                                }
                                //非同步變數同步
                                GeoIOBoxManagement.setIoBoxDeviceInfoBeansList(ioBoxDeviceInfoBeansList);
                                initIobox(ioBoxDeviceInfoBeansList);
                                updateFlurryAgentRecordDeviceLists(ioBoxDeviceInfoBeansList); // Flurry記錄IOBox Device數目

                                //向外告知ready訊息
                                QuarotorReadyConnectIOBoxEvent quarotorReadyConnectIOBoxEvent = new QuarotorReadyConnectIOBoxEvent();
                                quarotorReadyConnectIOBoxEvent.setReady(true);
                                EventBus.getDefault().post(quarotorReadyConnectIOBoxEvent);
                            } else {
                                Log.e(TAG, " cloudVsmDeviceInfoBeanList is null!!!");
                                QuarotorReadyConnectIOBoxEvent quarotorReadyConnectIOBoxEvent = new QuarotorReadyConnectIOBoxEvent();
                                quarotorReadyConnectIOBoxEvent.setReady(false);
                                EventBus.getDefault().post(quarotorReadyConnectIOBoxEvent);
                            }
                        } else {
                            QuarotorReadyConnectIOBoxEvent quarotorReadyConnectIOBoxEvent = new QuarotorReadyConnectIOBoxEvent();
                            quarotorReadyConnectIOBoxEvent.setReady(false);
                            EventBus.getDefault().post(quarotorReadyConnectIOBoxEvent);
                        }
                        break;
                    }
                }
                // The superclass handler runs for every message handled on an uninterrupted
                // thread, whichever case matched.
                super.handleMessage(msg);
            }
        }
    };

    //建立IOBOX
    private void initIOBOX(IOBoxDeviceInfoBeans ioBoxDeviceInfoBeans) {
        //step.1判斷是否有連線過server(create device)
        boolean isNeedConnectServer = true;
        // A manager already keyed by this bean's UUID means the box was set up on an earlier sync,
        // so nothing is created; this is why repeated host-list refreshes only open managers for
        // new beans.
        for (UUID uuid : singleLiveViewDataManagerLists.keySet()) {
            boolean isUUIDEquals = uuid.equals(ioBoxDeviceInfoBeans.getUuid());
            if (isUUIDEquals) {
                isNeedConnectServer = false;
                break;
            }
        }
        //若連線過則直接結束此次流程
        if (isNeedConnectServer) {
            // A new manager is built with this service as its context, given a callback object,
            // resumed with the box's device id, and stored in the map.
            Log.d(TAG, "isNeedConnectServer: " + isNeedConnectServer);
            //step.2建立CreateDevice資料
            SingleLiveViewDataManager singleLiveViewDataManager = new SingleLiveViewDataManager(this);
            //提供LiveView Service 函數回呼
            singleLiveViewDataManager.setCallBackFunction(new SingleLiveViewDataManager.SingleViewDataManagerCallBackFunction() {

                // Of all these callbacks only IO events and connection status changes do anything;
                // the rest are empty.
                @Override
                public void linceseExpired() {

                }

                @Override
                public void hasEventHappen(int event_type, long lParam, String pExtraInfo) {
                    //if 是IO事件
                    if (event_type == GeolibObjectKey.GEO_DEVICE_EVENT_TYPE.K_GEO_DEVICE_EVENT_TYPE_IO.ordinal()) {
                        Log.d(TAG, "hasEventHappen trigger io: " + pExtraInfo);
                        GeoIOBoxManagement.syncIOBoxDeviceInfoBeans();
                        //外部EventBus溝通UI
                        QuarotorIOBoxStatusEvent quarotorIOBoxStatusEvent = new QuarotorIOBoxStatusEvent();
                        EventBus.getDefault().post(quarotorIOBoxStatusEvent);
                    }
                }

                @Override
                public void setConnectionInfoText(String message) {
                }

                @Override
                public void showConnectionSatus(MyDeviceInfoBean myDeviceInfoBean) {
                    // Connected, disconnected and connection-lost statuses trigger the same resync
                    // and status event as an IO event; any other status is only logged.
                    Log.d(TAG, "showConnectionSatus uuid: " + myDeviceInfoBean.getApTempUUID() + " mac: " + myDeviceInfoBean.getMac() + " ConnectStatus: " + myDeviceInfoBean.getConnectStatus());
                    //IOBOX更新
                    if (tw.com.quarotor.module.utility.common.Constants.DEVICE_CONNECT_STATUS.DEVICE_CONNECT_STATUS_CONNECTED.equals(myDeviceInfoBean.getConnectStatus()) ||
                            tw.com.quarotor.module.utility.common.Constants.DEVICE_CONNECT_STATUS.DEVICE_CONNECT_STATUS_DISCONNECTED.equals(myDeviceInfoBean.getConnectStatus()) ||
                            tw.com.quarotor.module.utility.common.Constants.DEVICE_CONNECT_STATUS.DEVICE_CONNECT_STATUS_CONNECTION_LOST.equals(myDeviceInfoBean.getConnectStatus())) {
                        GeoIOBoxManagement.syncIOBoxDeviceInfoBeans();
                        //外部EventBus溝通UI
                        QuarotorIOBoxStatusEvent quarotorIOBoxStatusEvent = new QuarotorIOBoxStatusEvent();
                        EventBus.getDefault().post(quarotorIOBoxStatusEvent);
                    }
                }

                @Override
                public void setDeviceName(String name) {
                }

                @Override
                public void setDeviceTime(long time) {
                }

                @Override
                public void setImageDate(DeviceVideoInfoBaseBean deviceVideoInfoBaseBean) {
                }

                @Override
                public void setAudioDate(DeviceAudioInfoBean deviceAudioInfoBean) {
                }

                @Override
                public void setTextOverlapInfos(List<DeviceVideoInfoBaseBean.TextOverlapInfo> textOverlapInfos) {
                }

                @Override
                public void changeTwoWayAudioTriggerCommandCallback(int commandId, boolean status, boolean processOkay) {
                }

                @Override
                public void changeMonitorStatusCommandCallback(int commandId, boolean processOkay) {
                }

                @Override
                public void changeAlarmSpeakerCommandCallback(int commandId, boolean status, boolean processOkay) {
                }

                @Override
                public void getMonitorStatusCommandCallback(int commandId, boolean processOkay) {
                }

                @Override
                public void getCV2StatusCommandCallback(int commandId, boolean processOkay) {
                }

                @Override
                public void getEmailStatusCommandCallback(int commandId, boolean processOkay) {
                }

                @Override
                public void changeCV2StatusCommandCallback(int commandId, boolean status, boolean processOkay) {
                }

                @Override
                public void changeEmailStatusCommandCallback(int commandId, boolean status, boolean processOkay) {
                }

                @Override
                public void changeStreamCommandCallback(int commandId, boolean status, boolean processOkay) {
                }

                @Override
                public void changeDecoderCommandCallback(int commandId, boolean status, boolean processOkay) {
                }
            });
            //找出DeviceId
            long findDeviceId = GeoIOBoxManagement.findDeviceIdFromGeoDeviceManagement(ioBoxDeviceInfoBeans.getUuid());
            // The library device id is looked up by the bean's UUID before resuming; the manager
            // is then stored under that same UUID, which the check above and the removal in the
            // handler both rely on.
            singleLiveViewDataManager.onResume(findDeviceId, false, false, false, false);
            singleLiveViewDataManagerLists.put(ioBoxDeviceInfoBeans.getUuid(), singleLiveViewDataManager);
        }
    }

    public void initIobox(List<IOBoxDeviceInfoBeans> ioBoxDeviceInfoBeansList) {
        // Calls initIOBOX for each bean in list order; beans that already have a manager are
        // skipped there.
        for (int i = 0; i < ioBoxDeviceInfoBeansList.size(); i++) {
            initIOBOX(ioBoxDeviceInfoBeansList.get(i));
        }
    }

    //取得TokenV2(User Login)
    public void getLoginTokenV2(String username, String password) {
        // Only starts the login; the tokens arrive later in the handler's case 40, which then
        // requests the host list on its own.
        MainApplication.getLib().getAuthServerAccountTokenV2(username, password);
    }

    //更新Device Lists
    public void refreshDeviceLists() {
        // Reuses the stored tokens, so it is meaningful only after a successful login reply; the
        // result arrives in case 59, which reconciles the box list again.
        MainApplication.getLib().getHostListFromGvVSMServerV2(userTokenId, authServerTokenId, Constants.filterHostType, true);
    }

    //onPause
    public void onPauseIOBox() {
        // Pauses every manager but keeps them in the map, unlike onDestroyIOBox.
        for (SingleLiveViewDataManager singleLiveViewDataManager : singleLiveViewDataManagerLists.values()) {
            singleLiveViewDataManager.onPause();
        }
    }

    //onDestroy
    public void onDestroyIOBox() {
        //清除連線
        for (SingleLiveViewDataManager singleLiveViewDataManager : singleLiveViewDataManagerLists.values()) {
            // Destroys and forgets every manager but leaves the shared box list and library
            // connections in place; a later sync then creates fresh managers for all beans,
            // because none is found by UUID.
            singleLiveViewDataManager.onDestroy();
        }
        singleLiveViewDataManagerLists.clear();
    }

    //IO Trigger
    public void onIOTrigger(UUID uuid, int whichPort, boolean isOpen, IOBoxTilesInfoBean.TILESTYPE tilestype) {
        // Only output tiles send a command; input tiles are ignored. whichPort is 0-based and the
        // command takes a 1-based port, so whichPort 2 targets port 3; the uuid must be a key in
        // the manager map.
        if (IOBoxTilesInfoBean.TILESTYPE.OUTPUT.equals(tilestype)) {
            singleLiveViewDataManagerLists.get(uuid).sendTriggerOutputCommand(1, whichPort + 1, isOpen);
        }
    }

    //Flurry此筆記錄的IOBox 4/8/16 裝置個數
    private void updateFlurryAgentRecordDeviceLists(List<IOBoxDeviceInfoBeans> ioBoxDeviceInfoBeansList) {
        // Counts beans by view type and logs one analytics event with the counts as strings; a
        // bean with any other view type, or none, counts only in total_count. Example: two
        // four-channel beans and one sixteen-channel bean give total 3, 4e 2, 8e 0, 16e 1.
        Map<String, String> iobox4e8e16eType = new HashMap<>();
        int iobox4e = 0;
        int iobox8e = 0;
        int iobox16e = 0;
        for (IOBoxDeviceInfoBeans ioBoxDeviceInfoBeans : ioBoxDeviceInfoBeansList) {
            if (IOBoxDeviceInfoBeans.DEVICETYPE.FOUR_CHANNEL.equals(ioBoxDeviceInfoBeans.getViewType())) {
                iobox4e++;
            } else if (IOBoxDeviceInfoBeans.DEVICETYPE.EIGHT_CHANNEL.equals(ioBoxDeviceInfoBeans.getViewType())) {
                iobox8e++;
            } else if (IOBoxDeviceInfoBeans.DEVICETYPE.SIXTEEN_CHANNEL.equals(ioBoxDeviceInfoBeans.getViewType())) {
                iobox16e++;
            }
        }
        iobox4e8e16eType.put("total_count", String.valueOf(ioBoxDeviceInfoBeansList.size()));
        iobox4e8e16eType.put("4e_count", String.valueOf(iobox4e));
        iobox4e8e16eType.put("8e_count", String.valueOf(iobox8e));
        iobox4e8e16eType.put("16e_count", String.valueOf(iobox16e));
        FlurryAgent.logEvent("iobox_device_count", iobox4e8e16eType);
    }


    public class IOBoxServiceBinder extends Binder {

        public IOBoxService getService() {
            // Returns the enclosing service itself, so bound clients share its tokens and manager
            // map.
            return IOBoxService.this;
        }
    }
}
