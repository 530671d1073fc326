package com.car.dvrassist.dvr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;

// SKELETON: to be written by the camera work.
public class QuickSettingFragment2 extends FrameLayout {
    public QuickSettingFragment2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraPreivew(CameraPreviewView view) {
    }

    public void refreshSettings() {
    }

    public void setBrightnessVisible(boolean visible) {
    }

    public void setSoftApConfig(String ssid, String password) {
    }

    public void setDvrMode(String mode) {
    }

    public void setDvrGps(boolean enabled) {
    }

    public void setDvrMute(boolean actived) {
    }

    public void setDvrSaveTime(int time) {
    }

    public void setGsensorWakeup(int level) {
    }

    public void setGsensorSensitive(int level) {
    }

    public void setGsensorLock(int level) {
    }

    public void setSdcardSize(long totalSize, long usedSize, long freeSize) {
    }

    public void setMobileEnabled(boolean open, boolean connected, boolean roaming, int level, long flux) {
    }

    public void setUserList(ArrayList<UserItem> list) {
    }

    public void setAdasReport(String cmd, boolean actived) {
    }

    public void setUpdate(int status, String ver) {
    }

    public void setVolumeState(int value, int value2) {
    }

    public void setAutoSleepTime(int time) {
    }

    public void setBrightnessPercent(int percent) {
    }
}
