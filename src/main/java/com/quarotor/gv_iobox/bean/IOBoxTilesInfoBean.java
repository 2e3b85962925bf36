/*
 * Describes one tile tied to a parent device by UUID. It records the parent's name, a port name
 * and position, a tile type, a trigger state, a photo path, a MAC, a connection type and a device
 * id. The constructor binds the tile to its parent and gives it a fresh UUID of its own, and every
 * other field is filled in through setters. clone copies fields as they are, so the copy shares
 * the same myselfUUID instead of getting a new one as the constructor gives. TILESTYPE maps the
 * tile kind to and from 0, 1 and 99.
 */
package com.quarotor.gv_iobox.bean;

import com.quarotor.gv_iobox.common.Constants;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class IOBoxTilesInfoBean implements Serializable, Cloneable
{
    private static final long serialVersionUID = -1276958093766354586L;

    private String tilesName;
    /**
     * Has no initializer, so it reads 0 until setParentStatusPosition is called.
     */
    private int parentStatusPosition;

    private IOBoxTilesInfoBean.TILESTYPE tilesType;
    private long deviceId;

    private UUID parentUUID;
    private String parentName;
    private UUID myselfUUID;
    private String portName;
    /**
     * Starts at -1 instead of the default 0, so a tile whose position was never set does not read
     * as position 0.
     */
    private int portPosition = -1;
    private String tilesPhotoPath = "";

    /**
     * Boxed Boolean, so it stays null until setTriggerStatus is called; unboxing it before then
     * throws NullPointerException.
     */
    private Boolean isTriggerStatus;

    private String mac = "";

    private Constants.CONNECTTYPE connectType;

    public IOBoxTilesInfoBean(UUID parentUUID)
    {
        this.parentUUID = parentUUID;
        this.myselfUUID = UUID.randomUUID();
        this.tilesPhotoPath = "";
    }

    public IOBoxTilesInfoBean clone() {
        try {
            return (IOBoxTilesInfoBean) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
            // Returns null if copying throws, after printing the stack trace.
            return null;
        }
    }

    public String getTilesName() {
        return tilesName;
    }

    public void setTilesName(String tilesName) {
        this.tilesName = tilesName;
    }

    public IOBoxTilesInfoBean.TILESTYPE getTilesType() {
        return tilesType;
    }

    public void setTilesType(IOBoxTilesInfoBean.TILESTYPE tilesType) {
        this.tilesType = tilesType;
    }

    public int getParentStatusPosition() {
        return parentStatusPosition;
    }

    public void setParentStatusPosition(int parentStatusPosition) {
        this.parentStatusPosition = parentStatusPosition;
    }

    public String getTilesPhotoPath() {
        return tilesPhotoPath;
    }

    public void setTilesPhotoPath(String tilesPhotoPath) {
        this.tilesPhotoPath = tilesPhotoPath;
    }

    public Constants.CONNECTTYPE getConnectType() {
        return connectType;
    }

    public void setConnectType(Constants.CONNECTTYPE connectType) {
        this.connectType = connectType;
    }

    public Boolean getTriggerStatus() {
        return isTriggerStatus;
    }

    public void setTriggerStatus(Boolean triggerStatus) {
        isTriggerStatus = triggerStatus;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public void setParentUUID(UUID parentUUID) {
        this.parentUUID = parentUUID;
    }

    public UUID getParentUUID() {
        return parentUUID;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getPortName() {
        return portName;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public int getPortPosition() {
        return portPosition;
    }

    public void setPortPosition(int portPosition) {
        this.portPosition = portPosition;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public UUID getMyselfUUID() {
        return myselfUUID;
    }

    public void setMyselfUUID(UUID myselfUUID) {
        this.myselfUUID = myselfUUID;
    }

    public enum TILESTYPE {
        INPUT(0),
        OUTPUT(1),
        ADD(99);

        private int value;
        /**
         * The keys are the values that toInt gives, so fromInt(99) gives ADD.
         */
        private static final Map<Integer,IOBoxTilesInfoBean.TILESTYPE> intToEnum = new HashMap<Integer,IOBoxTilesInfoBean.TILESTYPE>();
        static {
            for(IOBoxTilesInfoBean.TILESTYPE tilestype : values())
                intToEnum.put(tilestype.toInt(), tilestype);
        }

        TILESTYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public int toInt() {
            return this.getValue();
        }

        /**
         * Any int other than 0, 1 or 99 returns null, so callers must check for null before using
         * the result.
         */
        public static IOBoxTilesInfoBean.TILESTYPE fromInt(int value){
            return intToEnum.get(value);
        }
    }

}
