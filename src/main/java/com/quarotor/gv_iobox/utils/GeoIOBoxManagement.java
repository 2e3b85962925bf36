/*
 * Holds the app's IO box state in static fields: the device list, the tile list and one scratch
 * tile. Device and tile getters hand out cloned copies. setIoBoxDeviceInfoBeansList stores clones,
 * registers devices that have no deviceId yet with GeoDeviceManagement, and writes the resulting
 * deviceIds back by UUID. setIoBoxTilesInfoBeanList links each tile to its device by MAC, so the
 * device list should be set first. syncIOBoxDeviceInfoBeans later pulls trigger values, port names
 * and connection status from GeoDeviceManagement into the stored devices, matched by the same
 * UUID.
 */
package com.quarotor.gv_iobox.utils;

import android.util.Log;

import com.quarotor.gv_iobox.R;
import com.quarotor.gv_iobox.application.MainApplication;
import com.quarotor.gv_iobox.bean.IOBoxDeviceInfoBeans;
import com.quarotor.gv_iobox.bean.IOBoxTilesInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import tw.com.quarotor.android.bean.MyDeviceInfoBean;
import tw.com.quarotor.module.utility.common.Constants;
import tw.com.quarotor.module.utility.common.GeoDeviceManagement;

/**
 * 提供 GV-IOBox 相關function
 * */
public class GeoIOBoxManagement {
    private static final String TAG = "GeoIOBoxManagement";

    /**
     * Shared by every static method. The setter stores clones, so edits to the caller's own list
     * do not reach it, while syncIOBoxDeviceInfoBeans updates these entries in place.
     */
    private static List<IOBoxDeviceInfoBeans> ioBoxDeviceInfoBeansList = new ArrayList<>();
    /**
     * Kept so that its last entry is the ADD tile created by setIoBoxTilesInfoBeanList.
     */
    private static List<IOBoxTilesInfoBean> ioBoxTilesInfoBeanList = new ArrayList<>();
    /**
     * Scratch tile held by reference between the get and set calls; only clearIoBoxTilesInfoBean
     * resets it to null.
     */
    private static IOBoxTilesInfoBean ioBoxTilesInfoBeanTemp;

    /**
     * 取得 IOBox device list
     * @return
     */
    public static List<IOBoxDeviceInfoBeans> getIoBoxDeviceInfoBeansList() {
        // Each bean is cloned, so callers can edit the returned list and its items without
        // changing the stored state; changes go back only through the setter.
        List<IOBoxDeviceInfoBeans> ioBoxDeviceInfoBeansListTemp = new ArrayList<>();
        for(IOBoxDeviceInfoBeans temp : ioBoxDeviceInfoBeansList){
            ioBoxDeviceInfoBeansListTemp.add(temp.clone());
        }
        return ioBoxDeviceInfoBeansListTemp;
    }

    /**
     * 設定 IOBox device list
     * @param ioBoxDeviceInfoBeansList
     */
    public static void setIoBoxDeviceInfoBeansList(List<IOBoxDeviceInfoBeans> ioBoxDeviceInfoBeansList) {
        // Replaces the whole stored list, and cloning keeps the later deviceId write-backs off the
        // caller's objects.
        GeoIOBoxManagement.ioBoxDeviceInfoBeansList.clear();
        for(IOBoxDeviceInfoBeans temp : ioBoxDeviceInfoBeansList){
            GeoIOBoxManagement.ioBoxDeviceInfoBeansList.add(temp.clone());
        }

        List<MyDeviceInfoBean> deviceList = new ArrayList<>();
        // Counts devices that still need a deviceId, which decides below between replacing and
        // appending.
        int countTemp = 0;
        /**設定到聯控device*/
        for(int i = 0; i < GeoIOBoxManagement.ioBoxDeviceInfoBeansList.size(); i++){
            /**只處理尚未建立聯控 deviceId 的項目*/
            if(GeoIOBoxManagement.ioBoxDeviceInfoBeansList.get(i).getCreateFavorDeviceId() == 0){
                // Only connection fields are copied. The local UUID goes into ApTempUUID, which is
                // the key later used to match the two lists back up.
                MyDeviceInfoBean myDeviceInfoBeanTemp = new MyDeviceInfoBean();
                myDeviceInfoBeanTemp.setCameraIndex("0");
                myDeviceInfoBeanTemp.setHostname(GeoIOBoxManagement.ioBoxDeviceInfoBeansList.get(i).getDeviceName());
                myDeviceInfoBeanTemp.setApTempUUID(GeoIOBoxManagement.ioBoxDeviceInfoBeansList.get(i).getUuid());
                myDeviceInfoBeanTemp.setUid(GeoIOBoxManagement.ioBoxDeviceInfoBeansList.get(i).getUid());
                // An empty IP is skipped, so the new bean keeps its own default IP.
                if(!GeoIOBoxManagement.ioBoxDeviceInfoBeansList.get(i).getIp().equals("")) {
                    myDeviceInfoBeanTemp.setIp(GeoIOBoxManagement.ioBoxDeviceInfoBeansList.get(i).getIp());
                }
                myDeviceInfoBeanTemp.setUsername(GeoIOBoxManagement.ioBoxDeviceInfoBeansList.get(i).getUsername());
                myDeviceInfoBeanTemp.setPassword(GeoIOBoxManagement.ioBoxDeviceInfoBeansList.get(i).getPassword());
                myDeviceInfoBeanTemp.setCommandPort(GeoIOBoxManagement.ioBoxDeviceInfoBeansList.get(i).getCommandPort());
                myDeviceInfoBeanTemp.setWebPort(GeoIOBoxManagement.ioBoxDeviceInfoBeansList.get(i).getWebPort());
                myDeviceInfoBeanTemp.setConnectType(Constants.DEVICE_CONNECT_TYPE.DEVICE_CONNECT_TYPE_CLOUD_CENTER_WITH_ENCRYT_TEXT);
                deviceList.add(myDeviceInfoBeanTemp);

                countTemp++;
            }
        }

        // If every device is new, e.g. 3 of 3 with deviceId 0, the GeoDeviceManagement list is
        // replaced; if only 1 of 3 is new, just that one is appended. An empty input also gives 0
        // == 0 and so replaces it with an empty list.
        if(countTemp == GeoIOBoxManagement.ioBoxDeviceInfoBeansList.size()){
            GeoDeviceManagement.setDeviceList(deviceList);
        }else{
            GeoDeviceManagement.appendDeviceListFromMyDeviceInfoBean(deviceList);
        }

        /**設定 findDeviceId (IOBoxDeviceInfoBeans設定本機端UUID與聯控的deviceID對應關係)*/
        for(int i = 0; i < deviceList.size(); i++){
            // After the GeoDeviceManagement call, each registered bean's deviceId is copied into
            // the device with the same UUID, stopping at the first match. Devices that already
            // held a nonzero id are not in deviceList and keep theirs.
            for(int j = 0; j < GeoIOBoxManagement.ioBoxDeviceInfoBeansList.size(); j++){
                if(deviceList.get(i).getApTempUUID().equals(GeoIOBoxManagement.ioBoxDeviceInfoBeansList.get(j).getUuid())) {
                    GeoIOBoxManagement.ioBoxDeviceInfoBeansList.get(j).setCreateFavorDeviceId(deviceList.get(i).getDeviceId());
                    break;
                }
            }
        }

        /**當data為空 確保 tiles Data為空*/
        if(GeoIOBoxManagement.ioBoxDeviceInfoBeansList.isEmpty()){
            // With no devices, the scratch tile is dropped and the tile list is reset so it holds
            // only the ADD tile.
            clearIoBoxTilesInfoBean();
            setIoBoxTilesInfoBeanList(new ArrayList<IOBoxTilesInfoBean>());
        }
    }

    /**
     * remove IOBox device list
     */
    public static void clearIoBoxDeviceInfoBeansList(){
        ioBoxDeviceInfoBeansList.clear();
    }

    /**
     * 取得 IOBoxTilesInfo
     * @return
     */
    public static List<IOBoxTilesInfoBean> getIoBoxTilesInfoBeanList() {
        // Returns cloned tiles in stored order, the trailing ADD tile included.
        List<IOBoxTilesInfoBean> ioBoxTilesInfoBeanListTemp = new ArrayList<>();
        for(IOBoxTilesInfoBean temp : ioBoxTilesInfoBeanList){
            ioBoxTilesInfoBeanListTemp.add(temp.clone());
        }
        return ioBoxTilesInfoBeanListTemp;
    }

    /**
     * 設定 IOBoxTilesInfo
     * @param ioBoxTilesInfoBeanList
     */
    public static void setIoBoxTilesInfoBeanList(List<IOBoxTilesInfoBean> ioBoxTilesInfoBeanList) {
        // Tile objects are stored as passed, not cloned, so setParentUUID below also changes the
        // caller's instances.
        GeoIOBoxManagement.ioBoxTilesInfoBeanList.clear();
        for(IOBoxTilesInfoBean tile : ioBoxTilesInfoBeanList){
            // Incoming ADD tiles are dropped here and one new ADD tile is appended at the end. For
            // example, [A, ADD, B] becomes [A, B, new ADD], so the list always ends with exactly
            // one ADD.
            if(!IOBoxTilesInfoBean.TILESTYPE.ADD.equals(tile.getTilesType())) {
                /**本機與遠端UUID mapping*/
                for(IOBoxDeviceInfoBeans device : ioBoxDeviceInfoBeansList){
                    /**是否有match mac*/
                    if(device.getMac().equals(tile.getMac())){
                        // Matches by MAC against the currently stored devices. If several devices
                        // share the MAC the last one wins, and a tile with no match keeps its
                        // previous parent UUID.
                        tile.setParentUUID(device.getUuid());
                    }
                }
                GeoIOBoxManagement.ioBoxTilesInfoBeanList.add(tile);
            }
        }
        /**始終加入 ADD*/
        IOBoxTilesInfoBean ioBoxTilesInfoBean = new IOBoxTilesInfoBean(UUID.randomUUID());
        ioBoxTilesInfoBean.setTilesType(IOBoxTilesInfoBean.TILESTYPE.ADD);
        GeoIOBoxManagement.ioBoxTilesInfoBeanList.add(ioBoxTilesInfoBean);
    }

    /**
     * 取得暫存 IOBoxTilesInfoBean
     * @return
     */
    public static IOBoxTilesInfoBean getIoBoxTilesInfoBeanTemp() {
        return ioBoxTilesInfoBeanTemp;
    }

    /**
     * 設定暫存IOBoxTilesInfoBean
     * @param ioBoxTilesInfoBeanTemp
     */
    public static void setIoBoxTilesInfoBeanTemp(IOBoxTilesInfoBean ioBoxTilesInfoBeanTemp) {
        /**直接保存傳入的物件參考 不另外new*/
        GeoIOBoxManagement.ioBoxTilesInfoBeanTemp = ioBoxTilesInfoBeanTemp;
    }

    /**
     * 清除IOBoxTilesInfo
     */
    public static void clearIoBoxTilesInfoBean(){
        // Only the scratch tile is cleared; the tile list is left untouched.
        ioBoxTilesInfoBeanTemp = null;
    }

    /**
     * 透過IOBox 本機端產生的uuid 找對應聯控 deviceId
     * @param uuid
     * @return 找不到時回傳 -1
     */
    public static long findDeviceIdFromGeoDeviceManagement(UUID uuid){
        // A linear scan returns the first bean whose ApTempUUID equals the local UUID. The -1
        // result signals no match, e.g. before setIoBoxDeviceInfoBeansList has registered the
        // device.
        List<MyDeviceInfoBean> deviceList = GeoDeviceManagement.getDeviceList();
        for(int i = 0; i < deviceList.size(); i++){
            if(deviceList.get(i).getApTempUUID().equals(uuid)) {
                return (deviceList.get(i).getDeviceId());
            }
        }
        return -1;
    }
    /**
     * 同步IOBoxDeviceInfoBeans至最新狀態
    * */
    public static void syncIOBoxDeviceInfoBeans(){
        // Every stored device is compared with every GeoDeviceManagement bean by UUID. A device
        // with no match keeps its previous values, and if several beans match, the last one
        // processed wins.
        List<MyDeviceInfoBean> deviceList = GeoDeviceManagement.getDeviceList();
        for(int i = 0; i < ioBoxDeviceInfoBeansList.size(); i++){
            IOBoxDeviceInfoBeans ioBoxDeviceInfoBeans = ioBoxDeviceInfoBeansList.get(i);
            for(int j = 0; j < deviceList.size(); j++){
                MyDeviceInfoBean myDeviceInfoBean = deviceList.get(j);
                if(myDeviceInfoBean.getApTempUUID().equals(ioBoxDeviceInfoBeans.getUuid())) {
                    /**sync數值 out target put value*/
                    List<Boolean> temp = new ArrayList<>();
                    if((myDeviceInfoBean.getOutputTriggerValueList() != null)){
                        // Copies the first N trigger values, where N is the view type's value; N =
                        // 4 takes indexes 0 to 3, so the trigger list must hold at least N
                        // entries. A null list leaves the previous status as it is.
                        for(int z = 0; z < ioBoxDeviceInfoBeans.getViewType().getValue(); z++){
                            temp.add(myDeviceInfoBean.getOutputTriggerValueList().get(z));
                        }
                        ioBoxDeviceInfoBeans.setOutputStatus(temp);
                    }
                    /**sync數值 input target put value*/
                    temp.clear();
                    if(myDeviceInfoBean.getInputTriggerValueList() != null){
                        for(int z = 0; z < ioBoxDeviceInfoBeans.getViewType().getValue(); z++){
                            temp.add(myDeviceInfoBean.getInputTriggerValueList().get(z));
                        }
                        ioBoxDeviceInfoBeans.setInputStatus(temp);
                    }

                    /**sync數值 Out/In name*/
                    if(myDeviceInfoBean.getDeviceConnectResultBean() != null) {
                        HashMap<String, IOBoxDeviceInfoBeans.PORTTYPE> portTypeByName = new HashMap<>();
                        List<String> portNameList = new ArrayList<>();
                        // Reported names are used only when the device gives exactly N of them.
                        // Otherwise all N ports get the same invalid-name string and an error is
                        // logged.
                        if (ioBoxDeviceInfoBeans.getViewType().getValue() == myDeviceInfoBean.getDeviceConnectResultBean().getInputNameList().size()) {
                            for (int z = 0; z < ioBoxDeviceInfoBeans.getViewType().getValue(); z++) {
                                portNameList.add(myDeviceInfoBean.getDeviceConnectResultBean().getInputNameList().get(z));
                                // portTypeByName maps each name to its direction. Output names are
                                // added after input names, so a name used on both sides ends up as
                                // OUTPUT, and the N copies of the invalid name collapse into one
                                // key.
                                portTypeByName.put(myDeviceInfoBean.getDeviceConnectResultBean().getInputNameList().get(z), IOBoxDeviceInfoBeans.PORTTYPE.INPUT);
                            }
                            ioBoxDeviceInfoBeans.setInputStatusName(portNameList);
                        } else {
                            /**名稱數量與 port 數不符時 改用無效名稱*/
                            for (int z = 0; z < ioBoxDeviceInfoBeans.getViewType().getValue(); z++) {
                                portNameList.add(MainApplication.getAppContext().getString(R.string.error_handle_iobox_port_name_invalid));
                                portTypeByName.put(MainApplication.getAppContext().getString(R.string.error_handle_iobox_port_name_invalid), IOBoxDeviceInfoBeans.PORTTYPE.INPUT);
                            }
                            ioBoxDeviceInfoBeans.setInputStatusName(portNameList);
                            Log.e(TAG, "Error device port size(Input) 異常!!!");
                        }

                        portNameList.clear();
                        if (ioBoxDeviceInfoBeans.getViewType().getValue() == myDeviceInfoBean.getDeviceConnectResultBean().getOutputNameList().size()) {
                            for (int z = 0; z < ioBoxDeviceInfoBeans.getViewType().getValue(); z++) {
                                portNameList.add(myDeviceInfoBean.getDeviceConnectResultBean().getOutputNameList().get(z));
                                portTypeByName.put(myDeviceInfoBean.getDeviceConnectResultBean().getOutputNameList().get(z), IOBoxDeviceInfoBeans.PORTTYPE.OUTPUT);
                            }
                            ioBoxDeviceInfoBeans.setOutputStatusName(portNameList);
                        } else {
                            /**名稱數量與 port 數不符時 改用無效名稱*/
                            for (int z = 0; z < ioBoxDeviceInfoBeans.getViewType().getValue(); z++) {
                                portNameList.add(MainApplication.getAppContext().getString(R.string.error_handle_iobox_port_name_invalid));
                                portTypeByName.put(MainApplication.getAppContext().getString(R.string.error_handle_iobox_port_name_invalid), IOBoxDeviceInfoBeans.PORTTYPE.OUTPUT);
                            }
                            ioBoxDeviceInfoBeans.setOutputStatusName(portNameList);
                            Log.e(TAG, "Error device port size(Output) 異常!!!");
                        }
                        // Each branch above adds N entries, so the map is empty only when N is 0;
                        // a device with ports always gets its name map replaced here.
                        if (!portTypeByName.isEmpty()) {
                            ioBoxDeviceInfoBeans.setInputOutputPortMapName(portTypeByName);
                        }
                    }

                    /**更新io box device connect type*/
                    if(Constants.DEVICE_CONNECT_STATUS.DEVICE_CONNECT_STATUS_CONNECTED.equals(myDeviceInfoBean.getConnectStatus())) {
                        ioBoxDeviceInfoBeans.setConnectType(com.quarotor.gv_iobox.common.Constants.CONNECTTYPE.CONNECT);
                    } else {
                        ioBoxDeviceInfoBeans.setConnectType(com.quarotor.gv_iobox.common.Constants.CONNECTTYPE.DISCONNECT);
                    }
                }
            }
        }
    }
}
