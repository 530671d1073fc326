/*
 * A settings panel that inflates its rows into itself and shows each DVR setting as one text line.
 * refreshSettings asks the device for all of its settings over the control channel. The answers
 * arrive later and are written into the rows by the setters, which all go through show except the
 * storage line. The setters touch views, so they must run on the main thread.
 */
package com.car.dvrassist.dvr;

import android.content.Context;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.car.dvrassist.R;
import com.car.dvrassist.util.ConfigSender;

import java.util.ArrayList;

/**
 * The DVR's settings as it reports them, one row each.
 */
public class QuickSettingFragment2 extends FrameLayout {
    private CameraPreviewView cameraPreview;

    public QuickSettingFragment2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this panel as the root attaches the rows as its children, so the setters'
        // findViewById calls find them.
        LayoutInflater.from(context).inflate(R.layout.quick_setting_fragment2, this);
    }

    public void setCameraPreivew(CameraPreviewView view) {
        cameraPreview = view;
    }

    /**
     * Asks the device for all its settings; they come back through the setters.
     */
    public void refreshSettings() {
        // Nothing is returned here. If no channel is open, the request is dropped and the rows
        // keep their old text.
        ConfigSender.getInstance().send("{\"f\":\"get\"}");
    }

    /**
     * Shows "label: value, value..." in the row; booleans as on/off.
     */
    private void show(int rowId, int labelId, Object... values) {
        // With a label L and values 3 and 7 the row reads "L: 3, 7"; with no values it reads only
        // "L:".
        StringBuilder sb = new StringBuilder(getContext().getString(labelId)).append(":");
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (v instanceof Boolean) {
                // true maps to the enable string and false to the disable string; other types use
                // their toString.
                v = getContext().getString((Boolean) v ? R.string.enable : R.string.disable);
            }
            sb.append(i == 0 ? " " : ", ").append(v);
        }
        ((TextView) findViewById(rowId)).setText(sb.toString());
    }

    public void setBrightnessVisible(boolean visible) {
        // GONE also frees the row's space in the layout.
        findViewById(R.id.brightness).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSoftApConfig(String ssid, String password) {
        show(R.id.softap_config, R.string.softap_title, ssid, password);
    }

    public void setDvrMode(String mode) {
        show(R.id.devmodel, R.string.dvrset, mode);
    }

    public void setDvrGps(boolean enabled) {
        show(R.id.switch_gps, R.string.gps_watermark, enabled);
    }

    public void setDvrMute(boolean actived) {
        show(R.id.switch_mute, R.string.mute_record, actived);
    }

    public void setDvrSaveTime(int time) {
        show(R.id.savetime_config, R.string.autosave_time_title, time);
    }

    public void setGsensorWakeup(int level) {
        show(R.id.gsensorwakeup_config, R.string.setting_wake_up, level);
    }

    public void setGsensorSensitive(int level) {
        show(R.id.sensity_config, R.string.sensitive_title, level);
    }

    public void setGsensorLock(int level) {
        show(R.id.glock_config, R.string.gsensor, level);
    }

    public void setSdcardSize(long totalSize, long usedSize, long freeSize) {
        // The format string receives used, total and free in that order, not in the parameters'
        // order. formatFileSize turns each byte count into readable units.
        Context c = getContext();
        ((TextView) findViewById(R.id.sdcard_size)).setText(c.getString(R.string.sdcard_storage_info,
                Formatter.formatFileSize(c, usedSize), Formatter.formatFileSize(c, totalSize),
                Formatter.formatFileSize(c, freeSize)));
    }

    public void setMobileEnabled(boolean open, boolean connected, boolean roaming, int level, long flux) {
        // Five values: the three flags as enable or disable text, then level and flux as numbers.
        show(R.id.mobile_config, R.string.mobile_title, open, connected, roaming, level, flux);
    }

    public void setUserList(ArrayList<UserItem> list) {
        // An empty list shows only the label.
        Object[] names = new Object[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).name;
        }
        show(R.id.userlist, R.string.bonduser, names);
    }

    /**
     * cmd is the device's key: adas_report, adas_report2 or adas_report3.
     */
    public void setAdasReport(String cmd, boolean actived) {
        // cmd must not be null. Any key other than adas_report2 and adas_report3 lands in the
        // first ADAS row.
        if (cmd.equals("adas_report2")) {
            show(R.id.switch_adas_report2, R.string.adas_report2, actived);
        } else if (cmd.equals("adas_report3")) {
            show(R.id.switch_adas_report3, R.string.adas_report3, actived);
        } else {
            show(R.id.switch_adas_report, R.string.adas_report, actived);
        }
    }

    public void setUpdate(int status, String ver) {
        show(R.id.update_notify, R.string.update_setting, status, ver);
    }

    public void setVolumeState(int value, int value2) {
        show(R.id.volume, R.string.setting_volume, value, value2);
    }

    public void setAutoSleepTime(int time) {
        show(R.id.autosleep_config, R.string.auto_sleep, time);
    }

    public void setBrightnessPercent(int percent) {
        // The percent sign is added here, so 40 shows as "40%".
        show(R.id.brightness, R.string.setting_brightness, percent + "%");
    }
}
