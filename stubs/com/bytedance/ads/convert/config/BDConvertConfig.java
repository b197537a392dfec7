// Stand-in for the conversion SDK's BDConvertConfig: keeps the options it is given.
package com.bytedance.ads.convert.config;

public class BDConvertConfig {
    public boolean autoSendLaunchEvent;
    public boolean enableLog;
    public boolean playSessionEnable;
    public boolean enableOAID;

    public void setAutoSendLaunchEvent(boolean value) {
        this.autoSendLaunchEvent = value;
    }

    public void setEnableLog(boolean value) {
        this.enableLog = value;
    }

    public void setPlaySessionEnable(boolean value) {
        this.playSessionEnable = value;
    }

    public void setEnableOAID(boolean value) {
        this.enableOAID = value;
    }
}
