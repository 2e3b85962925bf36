package com.quarotor.gv_iobox.eventbus;

/**
 * Posted by IOBoxService once the host list has been merged into GeoIOBoxManagement.
 */
public class QuarotorReadyConnectIOBoxEvent {
    private boolean ready;

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
