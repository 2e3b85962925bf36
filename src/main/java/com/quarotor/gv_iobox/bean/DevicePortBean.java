/*
 * A plain mutable holder with no logic of its own. Each field is read and written only through its
 * getter and setter, with no checks, so null names, types and UUIDs pass through unchanged. Unset
 * fields keep Java defaults: index 0, status false.
 */
package com.quarotor.gv_iobox.bean;

import java.util.UUID;

/**
 * One row of the port list: an input or output of a box and its state.
 */
public class DevicePortBean {
    private int portIndex;
    private String portName;
    private IOBoxDeviceInfoBeans.PORTTYPE portType;
    private UUID uuid;
    /**
     * Stays false until setStatus is called; isStatus returns it as stored.
     */
    private boolean status;

    public int getPortIndex() {
        return portIndex;
    }

    public void setPortIndex(int portIndex) {
        this.portIndex = portIndex;
    }

    public String getPortName() {
        return portName;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public IOBoxDeviceInfoBeans.PORTTYPE getPortType() {
        return portType;
    }

    public void setPortType(IOBoxDeviceInfoBeans.PORTTYPE portType) {
        this.portType = portType;
    }

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
