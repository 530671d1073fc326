package com.car.dvrassist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.car.dvrassist.browser.FileItem;
import com.car.dvrassist.dvr.UserItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the main screen. MainActivity forwards its life cycle to it, and DvrConfig tells it
 * about the connected device and the states the device reports.
 */
public abstract class IPagerView extends FrameLayout {

    public IPagerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public IPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IPagerView(Context context) {
        super(context);
    }

    public abstract void refreshView();

    public abstract void handleActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void handleFileList(String uri, String cmd, List<FileItem> files);

    public abstract void resumeCamera();

    public abstract void hidePreview();

    public abstract void showPreview();

    public abstract void startCameraStream();

    public abstract void activatePreview();

    public abstract void deactivatePreview();

    public abstract void pausePreview();

    public abstract void resumePreview();

    public abstract void restartPreview();

    public abstract void stopPreview();

    public abstract void releasePreview();

    public abstract boolean handleBackPressed();

    public abstract void setSoftApConfig(String ssid, String password);

    public abstract void setDvrMode(String mode);

    public abstract void setDvrGps(boolean enabled);

    public abstract void setDvrMute(boolean actived);

    public abstract void setDvrSaveTime(int time);

    public abstract void setGsensorWakeup(int level);

    public abstract void setGsensorSensity(int level);

    public abstract void setGsensorLock(int level);

    public abstract void setDVRSDcardStatus(boolean status);

    public abstract void setSdcardSize(long totalSize, long usedSize, long freeSize);

    public abstract void setMobileStatus(boolean open, boolean connected, boolean roaming,
                                         int level, long flux);

    public abstract void setUserList(ArrayList<UserItem> list);

    public abstract void setQuickSetting2(Activity activity);

    public abstract void setRecordStatus(boolean record, int type, int time);

    public abstract void setAdas(String cmd, boolean actived);

    public abstract void setUpdate(int status, String ver);

    public abstract void setBrightnessStatue(int type, int value, int value2);

    public abstract void setVolumeStatue(int type, int value, int value2);

    public abstract void setWakeUpStatue(int type);

    public abstract void setSatellites(int num);

    public abstract void setAbilityStatue(String type);

    public abstract void setAutoSleepTime(int time);

    public abstract void setBrightnessPercent(int percent);
}
