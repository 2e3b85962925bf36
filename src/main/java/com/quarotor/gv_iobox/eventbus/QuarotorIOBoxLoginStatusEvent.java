package com.quarotor.gv_iobox.eventbus;

/**
 * Posted by IOBoxService when a login fails, with the cloud's response code.
 */
public class QuarotorIOBoxLoginStatusEvent {
    private boolean loginStatus;
    private int responseCode;

    public boolean isLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(boolean loginStatus) {
        this.loginStatus = loginStatus;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }
}
