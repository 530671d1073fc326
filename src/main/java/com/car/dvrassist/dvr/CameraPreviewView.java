/*
 * Hosts the live DVR camera preview page. It inflates the preview layout and wires the add,
 * setting and map buttons. It relays device state that arrives through the IPagerView callbacks
 * either to the CameraView or to the quick-settings panel. The activity must call setQuickSetting2
 * before anything that touches settingContainer or quickSettingFragment, because both stay null
 * until then. Lifecycle calls (activate, deactivate, pause, resume, restart, stop, release) share
 * the activated flag, so a stop followed by a restart brings the preview back. A soft-AP receiver
 * registered at construction keeps wifiApState current, and releasePreview unregisters it.
 */
package com.car.dvrassist.dvr;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.car.dvrassist.IPagerView;
import com.car.dvrassist.R;
import com.car.dvrassist.adas.AdasController;
import com.car.dvrassist.adas.SVDraw;
import com.car.dvrassist.browser.FileItem;
import com.car.dvrassist.cloud.BaiduMapTrackView;
import com.car.dvrassist.util.TrackHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CameraPreviewView extends IPagerView {
    private CameraView cameraView;

    /**
     * True while this preview page is the active one; stopPreview deliberately leaves it true so
     * restartPreview knows to reactivate.
     */
    private boolean activated = false;

    private TextView recordTimeView;
    private View mapContainer;
    private ProgressDialog progressDialog;
    private WifiManager wifiManager;
    /**
     * Last soft-AP state seen; 14 is both the start value and the fallback when the broadcast
     * lacks the extra, and it matches none of the cases updateWifiState acts on.
     */
    private int wifiApState = 14;
    /**
     * Suppresses the open or closed toast for the very first state change handled, so the state
     * reported right after registration does not pop a message.
     */
    private boolean firstWifiStateChange = true;
    /**
     * Counts taps on the map button within one burst; message 1 resets it after one second without
     * a tap.
     */
    private int mapClickCount = 0;
    private Toast toast = null;

    private BaiduMapTrackView mapTrackView;
    private TrackHelper trackHelper;

    private LinearLayout normalContainer;
    private FrameLayout settingContainer;

    private QuickSettingFragment2 quickSettingFragment;

    SVDraw svDraw;

    /**
     * A default-constructed Handler binds to the looper of the thread that builds the view, so its
     * messages and posted runnables run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mapClickCount = 0;
            }
        }
    };

    private BroadcastReceiver wifiApReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(action)) {
                // A missing wifi_state extra yields 14, which updateWifiState ignores apart from
                // clearing the first-change flag.
                int state = intent.getIntExtra("wifi_state", 14);
                updateWifiState(state);
            }
        }
    };

    // soft AP states: 10 disabling, 11 disabled, 12 enabling, 13 enabled
    private void updateWifiState(int state) {
        // Each known state stores the new value and invalidates the options menu so it is rebuilt
        // against wifiApState; only the settled states 13 and 11 show a toast. Unknown values
        // leave wifiApState untouched.
        switch (state) {
            case 12:
                wifiApState = 12;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    ((Activity) getContext()).invalidateOptionsMenu();
                }
                break;
            case 13:
                if (!firstWifiStateChange) {
                    Toast.makeText(getContext(), R.string.tip_softap_open, Toast.LENGTH_SHORT).show();
                }
                wifiApState = 13;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    ((Activity) getContext()).invalidateOptionsMenu();
                }
                break;
            case 10:
                wifiApState = 10;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    ((Activity) getContext()).invalidateOptionsMenu();
                }
                break;
            case 11:
                if (!firstWifiStateChange) {
                    Toast.makeText(getContext(), R.string.tip_softap_close, Toast.LENGTH_SHORT).show();
                }
                wifiApState = 11;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    ((Activity) getContext()).invalidateOptionsMenu();
                }
                break;
        }
        // Cleared after any call, even one with an unknown state, so every later open or close
        // transition shows its toast.
        firstWifiStateChange = false;
    }

    public CameraPreviewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @SuppressWarnings("UnusedDeclaration")
    public CameraPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @SuppressWarnings("UnusedDeclaration")
    public CameraPreviewView(Context context) {
        super(context);
        initView();
    }

    /**
     * cameraView must be looked up before the record time view and the three buttons, because
     * those lookups go through it rather than through this view.
     */
    private void initView() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.camera_preview_view, this);

        cameraView = (CameraView) findViewById(R.id.camera_view);
        recordTimeView = (TextView) cameraView.findViewById(R.id.record_time);
        cameraView.findViewById(R.id.camera_add).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DvrConfig.getInstance().addCamera();
            }
        });
        cameraView.findViewById(R.id.camera_setting).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings only open when DvrConfig reports a connected device; otherwise any
                // earlier toast is cancelled first so repeated taps do not queue messages.
                if (DvrConfig.getConnectedDevice() == null) {
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(getContext(), R.string.no_connect, Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    switchFragment(true);
                }
            }
        });
        cameraView.findViewById(R.id.camera_map).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap restarts the one-second reset timer, so the count only grows while
                // taps come less than a second apart. Example: nine quick taps leave the count at
                // nine; the tenth dumps the log and zeroes the count.
                mapClickCount++;
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 1000);

                // ten quick taps dump the logcat to external storage
                if (mapClickCount == 10) {
                    dumpLogcat();
                    mapClickCount = 0;
                }

                // Only the first tap of a burst toggles the map; taps two to nine return here. The
                // tenth tap, having reset the count to 0, falls through and toggles the map as
                // well.
                if (mapClickCount > 1)
                    return;

                if (DvrConfig.getConnectedDevice() == null) {
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(getContext(), R.string.no_connect, Toast.LENGTH_SHORT);
                    toast.show();
                } else if (mapContainer.getVisibility() == View.VISIBLE) {
                    mapContainer.setVisibility(View.GONE);
                    mapTrackView.setLocationEnabled(false);
                } else {
                    mapContainer.setVisibility(View.VISIBLE);
                    mapTrackView.setLocationEnabled(true);
                }
            }
        });
        mapTrackView = (BaiduMapTrackView) cameraView.findViewById(R.id.preview_tarck_bmapView);
        mapContainer = this.findViewById(R.id.preview_map_container);

        DvrConfig.init(getContext(), this);

        svDraw = (SVDraw) findViewById(R.id.ADAS_SVDraw);
        // Registers the overlay with the ADAS controller; activatePreview repeats this every time
        // the page becomes active.
        AdasController.getInstance(getContext()).setDrawView(svDraw);

        normalContainer = (LinearLayout) findViewById(R.id.fragment_normal);
        // Seeds the AP state from the AP manager so the value is current before any broadcast
        // arrives.
        wifiApState = DvrConfig.getInstance().getApManager().getApState();

        IntentFilter apFilter = new IntentFilter("android.net.wifi.WIFI_AP_STATE_CHANGED");
        getContext().registerReceiver(wifiApReceiver, apFilter);
        wifiManager = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getContext().getString(R.string.connecting_ap));
    }

    /**
     * Writes a snapshot of the log buffer to a text file in the external storage root, named with
     * the current time to the second in the form yyyy_MM_dd_HH_mm_ss. logcat -d dumps and exits
     * rather than streaming, and -f names the output file. An IOException from exec only prints a
     * stack trace.
     */
    private void dumpLogcat() {
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String filename = dir + "/smarteye_log_" + sdf.format(date) + ".txt";

        try {
            Runtime.getRuntime().exec("logcat -d -v time -f " + filename);

            if (toast != null) {
                toast.cancel();
            }
            Toast.makeText(getContext(), R.string.start_logcat, Toast.LENGTH_SHORT).show();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void refreshView() {
        cameraView.hideProgressBar();
        if (DvrConfig.isBrightnessHidden()) {
            quickSettingFragment.setBrightnessVisible(false);
        } else {
            quickSettingFragment.setBrightnessVisible(true);
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void handleFileList(String uri, String cmd, List<FileItem> files) {

    }

    /**
     * true slides the normal panel out to the left and the settings panel in. false reverses that
     * only if settings are showing, so calling it from the normal view just restores the overlay.
     * The ADAS overlay is hidden behind settings and shown again on return, but only while ADAS is
     * enabled in DvrConfig.
     */
    public void switchFragment(boolean setting) {
        if (setting) {
            normalContainer.setAnimation(AnimationUtils
                    .loadAnimation(getContext(), R.anim.fragment_exit_left));
            settingContainer.setAnimation(AnimationUtils
                    .loadAnimation(getContext(), R.anim.fragment_enter_left));
            settingContainer.setVisibility(View.VISIBLE);
            normalContainer.setVisibility(View.GONE);
            if (DvrConfig.getInstance().isAdasEnabled() && svDraw.getVisibility() == View.VISIBLE) {
                svDraw.setVisibility(View.INVISIBLE);
            }
        } else {
            if (settingContainer.getVisibility() == View.VISIBLE) {
                settingContainer.setAnimation(AnimationUtils
                        .loadAnimation(getContext(), R.anim.fragment_exit_right));
                normalContainer.setAnimation(AnimationUtils
                        .loadAnimation(getContext(), R.anim.fragment_enter_right));
                settingContainer.setVisibility(View.GONE);
                normalContainer.setVisibility(View.VISIBLE);
            }
            if (DvrConfig.getInstance().isAdasEnabled() && svDraw.getVisibility() != View.VISIBLE) {
                svDraw.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void resumeCamera() {
        cameraView.hideFullscreenControls();
    }

    @Override
    public void hidePreview() {
        cameraView.showNoConnect();
        svDraw.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showPreview() {
        cameraView.resetCaptureButton();
        svDraw.setVisibility(View.VISIBLE);
        svDraw.bringToFront();
    }

    @Override
    public void startCameraStream() {
        cameraView.startPreview();
    }

    @Override
    public void activatePreview() {
        Log.i("CarSvc_CameraPreviewView", "onActivate()");
        activated = true;

        // When supported, quick settings are refreshed on every activation, so values that changed
        // while the page was inactive are shown.
        if (DvrConfig.isQuickSettingSupported()) {
            quickSettingFragment.refreshSettings();
        }

        cameraView.activate();
        // Rebinds the overlay on every activation so the controller draws into this view again.
        AdasController.getInstance(getContext()).setDrawView(svDraw);
    }

    @Override
    public void deactivatePreview() {
        Log.i("CarSvc_CameraPreviewView", "onDeactivate()");
        activated = false;
        cameraView.stopPreview();
    }

    public boolean getActivate() {
        return activated;
    }

    @Override
    public void pausePreview() {
        Log.i("CarSvc_CameraPreviewView", "onActivityPause()");
        // Pausing also stops location updates and hides the record timer; the next recording
        // report through setRecordStatus shows it again.
        mapTrackView.onPause();
        mapTrackView.setLocationEnabled(false);
        recordTimeView.setVisibility(View.GONE);
    }

    @Override
    public void resumePreview() {
        Log.i("CarSvc_CameraPreviewView", "onAcitvityResume()");
        mapTrackView.onResume();
        // Location only resumes if the map was open when the activity paused.
        if (mapContainer.getVisibility() == View.VISIBLE) {
            mapTrackView.setLocationEnabled(true);
        }
    }

    @Override
    public void restartPreview() {
        Log.i("CarSvc_CameraPreviewView", "onActivityStart()");
        // Only a page that was active when the activity stopped is reactivated, and the stream
        // restarts only while a device is connected.
        if (activated) {
            activatePreview();
            if (DvrConfig.getConnectedDevice() != null) {
                cameraView.startPreview();
            }
        }
    }

    @Override
    public void stopPreview() {
        Log.i("CarSvc_CameraPreviewView", "onActivityStop()");
        if (activated) {
            // deactivatePreview clears the flag; it is set back to true so restartPreview
            // recognises this page as the one to restore.
            deactivatePreview();
            activated = true;
        }
    }

    @Override
    public void releasePreview() {
        Log.i("CarSvc_CameraPreviewView", "onActivityDestroy()");
        // Tears down what initView set up. Unregistering the receiver a second time throws
        // IllegalArgumentException, so this must run only once per instance.
        mapTrackView.onDestroy();

        DvrConfig.release();
        getContext().unregisterReceiver(wifiApReceiver);

        if (trackHelper != null) {
            trackHelper.release();
        }

        AdasController.getInstance(getContext()).release();
    }

    @Override
    public boolean handleBackPressed() {
        Log.i("CarSvc_CameraPreviewView", "onBackPressed()");
        // Settings are showing when the normal panel is GONE. Back then returns to the preview,
        // resets the action bar title and home affordances, and returns true to consume the press;
        // otherwise false lets the caller handle it.
        if (normalContainer.getVisibility() == View.GONE) {
            switchFragment(false);
            ((Activity) getContext()).invalidateOptionsMenu();
            ActionBar actionBar = ((Activity) getContext()).getActionBar();
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
            actionBar.setTitle(R.string.tab_preview);
            actionBar.setDisplayShowCustomEnabled(false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * This and the setters that follow forward device reports to the quick-settings panel, and
     * they need setQuickSetting2 to have run first.
     */
    @Override
    public void setSoftApConfig(String ssid, String password) {
        quickSettingFragment.setSoftApConfig(ssid, password);
    }

    @Override
    public void setDvrMode(String mode) {
        quickSettingFragment.setDvrMode(mode);
    }

    @Override
    public void setDvrGps(boolean enabled) {
        quickSettingFragment.setDvrGps(enabled);
    }

    @Override
    public void setDvrMute(boolean actived) {
        quickSettingFragment.setDvrMute(actived);
    }

    @Override
    public void setDvrSaveTime(int time) {
        quickSettingFragment.setDvrSaveTime(time);
    }

    @Override
    public void setGsensorWakeup(int level) {
        quickSettingFragment.setGsensorWakeup(level);
    }

    @Override
    public void setGsensorSensity(int level) {
        quickSettingFragment.setGsensorSensitive(level);
    }

    @Override
    public void setGsensorLock(int level) {
        quickSettingFragment.setGsensorLock(level);
    }

    @Override
    public void setDVRSDcardStatus(boolean status) {
        cameraView.setDVRSDcardStatus(status);
    }

    @Override
    public void setSdcardSize(long totalSize, long usedSize, long freeSize) {
        quickSettingFragment.setSdcardSize(totalSize, usedSize, freeSize);
    }

    @Override
    public void setMobileStatus(boolean open, boolean connected, boolean roaming,
                                int level, long flux) {
        quickSettingFragment.setMobileEnabled(open, connected, roaming, level, flux);
    }

    @Override
    public void setUserList(ArrayList<UserItem> list) {
        quickSettingFragment.setUserList(list);
    }

    @Override
    public void setQuickSetting2(Activity activity) {
        // Both views live in the activity's layout rather than in this view's tree, so they are
        // looked up there; the panel also gets a reference back to this view.
        settingContainer = (FrameLayout) activity.findViewById(R.id.fragment_setting);
        quickSettingFragment = (QuickSettingFragment2) activity.findViewById(R.id.quick_setting_fragment2);
        quickSettingFragment.setCameraPreivew(this);
    }

    @Override
    public void setRecordStatus(boolean record, final int type, final int time) {
        final boolean bRecord = record;
        // Posting to the handler lets callers on other threads report status, while the text and
        // visibility change on the handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (recordTimeView != null) {
                    if (bRecord) {
                        // type 1 selects rear, 2 selects both, and 0 or any other value falls back
                        // to front. The label is followed by the formatted time; for example, type
                        // 2 with time t shows the both label plus AboutFragment.formatTime(t).
                        int resId = R.string.record_front;
                        if (type == 1) {
                            resId = R.string.record_rear;
                        } else if (type == 2) {
                            resId = R.string.record_both;
                        }
                        recordTimeView.setText(getResources().getString(resId)
                                + AboutFragment.formatTime(time));

                        recordTimeView.setVisibility(View.VISIBLE);
                    } else {
                        // On stop the text is reset as well as hidden.
                        recordTimeView.setText(R.string.record_stop);
                        recordTimeView.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    @Override
    public void setAdas(String cmd, boolean actived) {
        // cmd must be non-null. Calibration goes to the ADAS controller, and every other command
        // is shown as a report in quick settings.
        if (cmd.equals("adas_calibration")) {
            AdasController.getInstance(getContext()).setCalibration(actived);
        } else {
            quickSettingFragment.setAdasReport(cmd, actived);
        }
    }

    @Override
    public void setUpdate(int status, String ver) {
        quickSettingFragment.setUpdate(status, ver);
    }

    @Override
    public void setBrightnessStatue(int type, int value, int value2) {
    }

    @Override
    public void setVolumeStatue(int type, int value, int value2) {
        // Only value and value2 are passed on; type is ignored, and nothing happens when quick
        // settings are unsupported.
        if (DvrConfig.isQuickSettingSupported()) {
            quickSettingFragment.setVolumeState(value, value2);
        }
    }

    @Override
    public void setWakeUpStatue(int type) {
    }

    @Override
    public void setSatellites(int num) {
    }

    @Override
    public void setAbilityStatue(String type) {
    }

    @Override
    public void setAutoSleepTime(int time) {
        quickSettingFragment.setAutoSleepTime(time);
    }

    @Override
    public void setBrightnessPercent(int percent) {
        quickSettingFragment.setBrightnessPercent(percent);
    }

    /**
     * Only sets the flag, without activating or deactivating anything.
     */
    public void setActivate(boolean activate) {
        activated = activate;
    }

    public void setRecordingButton(boolean isRecording) {
        cameraView.setRecordingButton(isRecording);
    }

    public void toggleActivation() {
        // An active page restarts through a full deactivate-then-activate cycle. An inactive one
        // only asks the camera for its SD card and recording status.
        if (activated) {
            deactivatePreview();
            activatePreview();
        } else {
            cameraView.querySdcardStatus();
            cameraView.queryRecordingStatus();
        }

        if (DvrConfig.isQuickSettingSupported()) {
            quickSettingFragment.refreshSettings();
        }
    }

}
