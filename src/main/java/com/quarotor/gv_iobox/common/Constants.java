package com.quarotor.gv_iobox.common;

/**
 * App wide constants.
 */
public class Constants {

    /**
     * Host type handed to the cloud's host list request, so that only IO boxes come back.
     */
    public static final String filterHostType = "iobox";

    /**
     * Whether an IO box (or a tile of it) is connected.
     */
    public enum CONNECTTYPE {
        CONNECT,
        DISCONNECT
    }
}
