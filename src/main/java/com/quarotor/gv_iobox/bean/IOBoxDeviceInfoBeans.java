/*
 * Holds one I/O box device's connection settings, credentials, identity and per-port input and
 * output states and names. It also holds enums that map channel counts and port kinds to and from
 * ints. Getters return the live collections themselves, so a reference taken earlier sees every
 * later refill. A clone shares the scalar fields and the same UUID as its source. The output name
 * getter and both name setters lock on the instance.
 */
package com.quarotor.gv_iobox.bean;

import com.quarotor.gv_iobox.common.Constants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Device state shared across the app. Each instance owns its list and map fields, and their
 * setters refill them in place.
 */
public class IOBoxDeviceInfoBeans implements Serializable, Cloneable
{
    private static final long serialVersionUID = -1276958093766354586L;

    private String uid = "";
    private String ip = "";
    private String webPort = "";
    private String username = "";
    private String password = "";
    private String em = "";
    private String eu = "";
    private String commandPort = "";
    /**
     * Null until setViewType is called; once set, DEVICETYPE.toInt gives its channel count.
     */
    private IOBoxDeviceInfoBeans.DEVICETYPE viewType = null;
    /**
     * Each new instance gets its own random UUID, but clone keeps the source's UUID because
     * super.clone copies the reference.
     */
    private UUID uuid = UUID.randomUUID();
    private String deviceName = "";
    private long createFavorDeviceId = 0;

    private List<Boolean> inputStatus = new ArrayList<>();
    private List<Boolean> outputStatus = new ArrayList<>();
    private List<String> inputStatusName = new ArrayList<>();
    private List<String> outputStatusName = new ArrayList<>();
    // 辨識port是input還是output
    private HashMap<String, IOBoxDeviceInfoBeans.PORTTYPE> inputOutputPortMapName = new HashMap<>();

    private Constants.CONNECTTYPE connectType = null;
    private String mac = "";
    private boolean isCheckOver = false;

    /**
     * The clone gets its own copies of the status lists, the name lists and the port map, so a
     * setter on either object leaves the other as it was.
     */
    public IOBoxDeviceInfoBeans clone()
    {
        try
        {
            // Since Cloneable is implemented, super.clone copies every field shallowly; the lines
            // below then replace the shared collections.
            IOBoxDeviceInfoBeans clone = (IOBoxDeviceInfoBeans) super.clone();
            clone.inputStatus = new ArrayList<>(inputStatus);
            clone.outputStatus = new ArrayList<>(outputStatus);
            clone.inputStatusName = new ArrayList<>(inputStatusName);
            clone.outputStatusName = new ArrayList<>(outputStatusName);
            clone.inputOutputPortMapName = new HashMap<>(inputOutputPortMapName);
            return clone;
        }
        catch (Exception e)
        {
            // On failure the stack trace is printed and the caller gets null instead of an
            // exception.
            e.printStackTrace();
            return null;
        }
    }

    public long getCreateFavorDeviceId() {
        return createFavorDeviceId;
    }

    public void setCreateFavorDeviceId(long favorDeviceId) {
        this.createFavorDeviceId = favorDeviceId;
    }

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public IOBoxDeviceInfoBeans.DEVICETYPE getViewType() {
        return viewType;
    }

    public void setViewType(IOBoxDeviceInfoBeans.DEVICETYPE viewType) {
        this.viewType = viewType;
    }

    public List<Boolean> getInputStatus() {
        return inputStatus;
    }

    public void setInputStatus(List<Boolean> inputStatus) {
        // Because the list is cleared first, passing back the list from getInputStatus leaves it
        // empty: the loop then walks a list that was just emptied.
        this.inputStatus.clear();
        // A null argument throws NullPointerException here, after the old contents have already
        // been cleared.
        for(Boolean status : inputStatus){
            this.inputStatus.add(status);
        }
    }

    public List<Boolean> getOutputStatus() {
        return outputStatus;
    }

    public void setOutputStatus(List<Boolean> outputStatus) {
        this.outputStatus.clear();
        for(Boolean status : outputStatus){
            this.outputStatus.add(status);
        }
    }

    public List<String> getInputStatusName() {
        return inputStatusName;
    }

    public void setInputStatusName(List<String> inputStatusNameList) {
        // Locks on the bean, the same monitor used by getOutputStatusName and setOutputStatusName,
        // so these calls never interleave with each other.
        synchronized (this) {
            this.inputStatusName.clear();
            this.inputStatusName.addAll(inputStatusNameList);
        }
    }

    public List<String> getOutputStatusName() {
        synchronized (this) {
            // Returns the list itself, so the lock covers only reading the field and not the
            // caller's later use of the list.
            return outputStatusName;
        }
    }

    public void setOutputStatusName(List<String> outputStatusNameList) {
        synchronized (this) {
            this.outputStatusName.clear();
            this.outputStatusName.addAll( outputStatusNameList);
        }
    }

    public Constants.CONNECTTYPE getConnectType() {
        return connectType;
    }

    public void setConnectType(Constants.CONNECTTYPE connectType) {
        this.connectType = connectType;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getWebPort() {
        return webPort;
    }

    public void setWebPort(String webPort) {
        this.webPort = webPort;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCommandPort() {
        return commandPort;
    }

    public void setCommandPort(String commandPort) {
        this.commandPort = commandPort;
    }
    public String getEm() {
        return em;
    }

    public void setEm(String em) {
        this.em = em;
    }

    public String getEu() {
        return eu;
    }

    public void setEu(String eu) {
        this.eu = eu;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isCheckOver() {
        return isCheckOver;
    }

    public void setCheckOver(boolean checkOver) {
        isCheckOver = checkOver;
    }

    public HashMap<String, IOBoxDeviceInfoBeans.PORTTYPE> getInputOutputPortMapName() {
        return inputOutputPortMapName;
    }

    /**
     * Accepts any Map but stores the entries in this bean's own HashMap, replacing every previous
     * port entry; keys missing from the argument are dropped.
     */
    public void setInputOutputPortMapName(Map<String, IOBoxDeviceInfoBeans.PORTTYPE> inputOutputPortMapName) {
        this.inputOutputPortMapName.clear();
        this.inputOutputPortMapName.putAll(inputOutputPortMapName);
    }

    public enum DEVICETYPE {
        /**
         * Each constant's value is its channel count: 4, 8 or 16.
         */
        FOUR_CHANNEL(4),
        EIGHT_CHANNEL(8),
        SIXTEEN_CHANNEL(16);

        private int value;
        /**
         * The keys are the channel counts that toInt gives, so fromInt(8) gives EIGHT_CHANNEL.
         */
        private static final Map<Integer,IOBoxDeviceInfoBeans.DEVICETYPE> intToEnum = new HashMap<Integer,IOBoxDeviceInfoBeans.DEVICETYPE>();
        static {
            for(IOBoxDeviceInfoBeans.DEVICETYPE devicetype : values())
                intToEnum.put(devicetype.toInt(), devicetype);
        }

        DEVICETYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Same as getValue; the static lookup table is keyed by this number.
         */
        public int toInt() {
            return this.getValue();
        }

        /**
         * Any int other than 4, 8 or 16 returns null.
         */
        public static IOBoxDeviceInfoBeans.DEVICETYPE fromInt(int value){
            return intToEnum.get(value);
        }
    }

    public enum PORTTYPE {
        /**
         * The values in inputOutputPortMapName are these constants, and toInt gives 0, 1 or 99 for
         * them.
         */
        INPUT(0),
        OUTPUT(1),
        ADD(99);

        private int value;
        /**
         * The keys are the values that toInt gives, so fromInt(99) gives ADD.
         */
        private static final Map<Integer,IOBoxDeviceInfoBeans.PORTTYPE> intToEnum = new HashMap<Integer,IOBoxDeviceInfoBeans.PORTTYPE>();
        static {
            for(IOBoxDeviceInfoBeans.PORTTYPE porttype : values())
                intToEnum.put(porttype.toInt(), porttype);
        }

        PORTTYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public int toInt() {
            return this.getValue();
        }

        /**
         * Any int other than 0, 1 or 99 returns null, so a caller that switches on the result must
         * handle null first.
         */
        public static IOBoxDeviceInfoBeans.PORTTYPE fromInt(int value){
            return intToEnum.get(value);
        }
    }
}
