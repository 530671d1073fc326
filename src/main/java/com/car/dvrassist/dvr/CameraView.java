package com.car.dvrassist.dvr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drarilio.data.AdasConfig;
import com.drarilio.data.CarInfo;
import com.drarilio.data.FcwInfo;
import com.drarilio.data.LaneInfo;
import com.drarilio.data.LdwInfo;
import com.drarilio.data.RectInt;
import com.car.common.task.CancellableTask;
import com.car.common.task.PriorityTaskThread;
import com.car.dvrassist.AppPaths;
import com.car.dvrassist.R;
import com.car.dvrassist.adas.AdasController;
import com.car.dvrassist.adas.AdasResults;
import com.car.dvrassist.browser.RemoteFileActivity;
import com.car.dvrassist.cloud.BaiduMapTrackView;
import com.car.dvrassist.util.ConfigSender;
import com.media.tool.GpsData;
import com.media.tool.MediaCapture;
import com.media.tool.MediaPlayer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Live preview and playback view for a connected DVR. Commands go to the device over a WebSocket
 * as key:value text. Video arrives either as binary frames for the player (JSON protocol) or as
 * image frames for previewImage. Binary frames are filtered by the seek cookie.
 */
public class CameraView extends FrameLayout implements SurfaceHolder.Callback,
        View.OnClickListener, View.OnTouchListener, MediaCapture.CaptureListener, MediaPlayer.PlayerListener {
    private static final String TAG = "CameraView";

    private Context context;
    private boolean attached = false; // if current view is attached.
    private boolean recording = false; // is it recording?
    
    private View controlBar;
    private TextView statusText;

    private BaiduMapTrackView trackMapView;
    private TextView mapSpeedText;
    private TextView mapAltitudeText;

    private ProgressBar progressBar;
    private SeekBar seekBar;

    private View seekContainer;

    private View previewContainer;

    private ImageView previewStartIcon;
    private SurfaceView previewSurface;
    private SurfaceHolder previewHolder;
    private ImageView previewImage;
    public Bitmap frameBitmap;

    private TextView speedTip;
    private ImageView switchButton;
    private ImageView definitionButton;
    private View takePictureButton;
    private View topButtonBar;

    private PriorityTaskThread previewThread;
    private PreviewSocket socket;
    private MediaPlayer player = null; //显示视频
    private MediaCapture capture = null; // 录制视频
    private Object lock = new Object();

    enum MODE {
        NUL, SEEK
    }

    MODE touchMode;
    private Point touchPoint = new Point();
    private int seekStartProgress = 0;

    private int backwardSpeedIndex = 0;
    /**
     * These values are sent as seekspeed; negative values mean backwards.
     */
    private static final int[] BACKWARD_SPEEDS = {-1, -2, -4, -8};
    private int forwardSpeedIndex = 0;
    private static final int[] FORWARD_SPEEDS = {1, 2, 4, 8};

    private final int MODE_PREVIEW = 1;
    /**
     * MODE_LIVE has the same value as MODE_PREVIEW; both mean the live stream.
     */
    private final int MODE_LIVE = MODE_PREVIEW;
    private final int MODE_SEEK = 2;
    private final int MODE_PLAYBACK = 3;
    private final int MODE_CAPTURE = 4;

    private final int ERROR_NO_STORAGE = 1;
    private final int ERROR_SEEK = 2;
    private final int ERROR_PLAYBACK = 3;

    private int seekMode = MODE_PREVIEW;
    private TextView captureShortVideoText = null;

    /**
     * Incremented by every sendSeekCommand and compared against the cookie in each binary frame.
     */
    private int seekCookie = 0;

    private boolean fullscreen = false;
    private final int RESTORE_DELAY_MS = 5000; // fullscreen自动恢复时间

    private int cameraCount = 0;
    private String currentCamera = "F";
    private List<String> cameraList = new ArrayList<String>(4);

    private int definition = 1;
    private int appVersion = 3;

    protected int captureDurationMs = 5000;

    public CameraView(Context context) {
        super(context);
        initViews(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. At density 2.0, 10 dp gives 20
        // px; at 1.5 it gives 15 px.
        return (int) ((dp * getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Switches the device's stream mode. The player, capture and seekCookie are changed under lock
     * because the socket thread reads them under the same lock.
     */
    private int sendSeekCommand(String arguments) {
        String camera_definition = "";
        String command = "";
        synchronized (lock) {
            // Only the "F" camera uses the stored definition. Any other camera always gets
            // cameraPrvMode 0.
            if (currentCamera.equals("F")) {
                camera_definition = ",cameraPrvMode:" + definition;
            } else {
                camera_definition = ",cameraPrvMode:" + 0;
            }

            // Every command carries a fresh cookie, which binary frames are matched against.
            // Example: with seekCookie at 4, definition 1, the "F" camera and arguments
            // "seekmode:1,cameraDir:F", the command is
            // {seekcookie:5,appVerion:3,seekmode:1,cameraDir:F,cameraPrvMode:1}.
            command = "{seekcookie:" + (++seekCookie) + ",appVerion:" + appVersion + "," + arguments + camera_definition + "}";
            // 提前终止预览线程的队列执行
            previewThread.cancelAll();
            // The player is flushed and then recreated, so no buffered frame from the previous
            // mode is shown once the command is out; the new player gets the seek mode.
            if (player != null) {
                player.flush();
            }

            restartPlayer();
            if (seekMode == MODE_SEEK) {
                player.setSeekMode(true);
            } else {
                player.setSeekMode(false);
            }

            // Any running capture ends here and the pending return to live is cleared. A caller
            // that wants that return must set pendingPreviewReturn after this call.
            if (capture != null) {
                capture.stop();
                pendingPreviewReturn = 0;
            }
        }
        Log.d(TAG, "setCameraSeekMode WebSocket Send command " + command);
        // The send happens outside the lock. If the socket is not open, the player is still reset
        // but the device gets no command.
        if (socket != null && socket.isOpen()) {
            socket.send(command);
        }
        return 0;
    }

    /**
     * Only MODE_PLAYBACK and MODE_PREVIEW are handled; any other mode returns without touching the
     * UI. An unknown error code returns after the capture button is reset.
     */
    private void showModeError(int mode, int errorcode) {
        String errStr = null;
        String modeStr = null;
        switch (mode) {
            case MODE_PLAYBACK:
                modeStr = context.getString(R.string.seek_switch_playback);
                break;

            case MODE_PREVIEW:
                modeStr = context.getString(R.string.seek_switch_preview);
                break;

            default:
                return;
        }
        resetCaptureButton();

        switch (errorcode) {
            case ERROR_NO_STORAGE:
                errStr = context.getString(R.string.seek_error_nostorage);
                break;

            case ERROR_SEEK:
                errStr = context.getString(R.string.seek_error_seek);
                break;

            case ERROR_PLAYBACK:
                errStr = context.getString(R.string.seek_error_playback);
                break;

            default:
                return;
        }

        if (player != null) {
            seekMode = mode;
            player.setSeekMode(false);
        }
        if (capture != null) {
            capture.stop();
            pendingPreviewReturn = 0;
        }

        Toast.makeText(context, errStr + "! " + modeStr, Toast.LENGTH_LONG)
                .show();

        speedTip.setVisibility(View.GONE);
        restartPlayer();
        // A failed preview reselects the current camera in live mode. A failed playback retries
        // playback from 0%.
        String s = mode == MODE_PREVIEW ? "seekmode:" + MODE_PREVIEW + ",cameraDir:" + currentCamera : "seekmode:" + MODE_PLAYBACK + ", seekpercent:" + 0;
        sendSeekCommand(s);
    }


    private void initViews(Context context) {
        this.context = context;

        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.camera_view_land, this);

        controlBar = findViewById(R.id.control_bar);

        trackMapView = (BaiduMapTrackView) findViewById(R.id.preview_tarck_bmapView);

        previewImage = (ImageView) findViewById(R.id.preview_image);

        previewSurface = (SurfaceView) findViewById(R.id.preview_surface);
        // 让预览Surface位于其它普通Surface之上
        previewSurface.setZOrderMediaOverlay(true);
        previewHolder = previewSurface.getHolder();
        previewHolder.addCallback(this);
        previewContainer = findViewById(R.id.preview_container);
        previewContainer.setOnClickListener(this);
        previewContainer.setOnTouchListener(this);
        previewStartIcon = (ImageView) findViewById(R.id.preview_start);
        statusText = (TextView) findViewById(R.id.status_camera);

        seekContainer = findViewById(R.id.camera_seek_container);
        seekBar = (SeekBar) findViewById(R.id.camera_seekbar);

        progressBar = (ProgressBar) findViewById(R.id.preview_progressbar);

        mapSpeedText = (TextView) findViewById(R.id.preview_map_speed);
        mapAltitudeText = (TextView) findViewById(R.id.preview_map_altitude);
        mapSpeedText.setText(context.getString(R.string.speed) + ":" + "0km/h");
        mapAltitudeText.setText(context.getString(R.string.altitude) + ":" + "0m");

        topButtonBar = findViewById(R.id.top_button_bar);
        takePictureButton = findViewById(R.id.take_picture);

        captureShortVideoText = (TextView) findViewById(R.id.capture_short_video);

        resetCaptureButton();

        captureShortVideoText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // do nothing if it's not connected with DVR.
                if (DvrConfig.getCurrentDevice() == null) {
                    Toast.makeText(getContext(), R.string.no_connect,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (player == null) {
                    previewContainer.performClick();
                }
                else {
                    String s;
                    int durationSeconds = 10;
                    int seekoffset;
                    int laststatus;
                    // In seek mode this button means "back to playback": the device resumes normal
                    // playback from the frame index the player is showing.
                    if (seekMode == MODE_SEEK) {
                        seekMode = MODE_PLAYBACK;
                        s = "seekmode: " + seekMode + ",seekInumber:" + player.getCurrentIndex();
                        resetCaptureButton();
                        sendSeekCommand(s);
                    } else {
                        String durationSecondsStr = "10";
                        durationSeconds = Integer.parseInt(durationSecondsStr);
                        // From live preview the clip starts captureDurationMs before now. From
                        // playback it starts that far before the current position. Example: at
                        // 20000 ms into playback with captureDurationMs 5000, seekoffset is 15000;
                        // from preview it is -5000.
                        seekoffset = 0 - captureDurationMs;
                        laststatus = seekMode;
                        if (laststatus != MODE_PREVIEW) {
                            seekoffset = player.getCurrentPositionMS() - captureDurationMs;
                        }
                        seekMode = MODE_CAPTURE;
                        s = "seekmode: " + seekMode + ", seekoffset:" + seekoffset;
                        Log.d(TAG, "mMediaPlayer.getCurrentPositionMS() " + player.getCurrentPositionMS() + " mCaptureDuration" + captureDurationMs + " minus " + (player.getCurrentPositionMS() - captureDurationMs));
                        sendSeekCommand(s);
                        // This must follow sendSeekCommand, which resets pendingPreviewReturn to
                        // 0.
                        if (laststatus == MODE_PREVIEW) {
                            pendingPreviewReturn = 1;
                        }

                        // The capture is created after sendSeekCommand, because that call stops
                        // any capture that already exists.
                        capture = new MediaCapture();
                        // The name is "C" plus a yyyyMMddHHmmss timestamp. Data is written under
                        // the ".tmp" name, and the final name is passed alongside it.
                        String fileName = AppPaths.captureDir + "/C" + DateFormat.format("yyyyMMddHHmmss", new Date()).toString() + ".mp4";
                        File path = new File(AppPaths.captureDir);
                        if (!path.exists()) {
                            path.mkdirs();
                        }
                        String sTemp = fileName + ".tmp";

                        capture.setListener(CameraView.this);
                        // Capture length is durationSeconds * 1000, which is 10000 ms with the
                        // fixed "10".
                        capture.start(sTemp, fileName, durationSeconds * 1000);
                    }
                    // Any capture or playback switch drops the fast-seek speed, so the next speed
                    // press starts again from the first entry.
                    forwardSpeedIndex = 0;
                    backwardSpeedIndex = 0;
                    speedTip.setVisibility(View.GONE);
                }
            }
        });

        findViewById(R.id.camera_speed)
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // do nothing if it's not connected with DVR.
                        if (DvrConfig.getCurrentDevice() == null) {
                            Toast.makeText(getContext(), R.string.no_connect,
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (player == null) {
                            previewContainer.performClick();
                        }
                        else if (socket != null && socket.isOpen()) {
                            // Switching direction restarts the other direction's speed sequence
                            // from its first entry.
                            backwardSpeedIndex = 0;

                            int laststatus = seekMode;
                            seekMode = MODE_SEEK;
                            // The speed shown is the one sent. The index advances afterwards, so
                            // repeated presses step X1, X2, X4, X8 and then wrap to X1.
                            String s = "seekmode: " + seekMode + ", seekspeed:" + FORWARD_SPEEDS[forwardSpeedIndex];
                            if (laststatus == MODE_SEEK) {
                                // already in seek mode, so send seekInumber
                                s += ",seekInumber:" + player.getCurrentIndex();
                            }
                            sendSeekCommand(s);
                            speedTip.setText("X" + FORWARD_SPEEDS[forwardSpeedIndex]);
                            speedTip.setVisibility(View.VISIBLE);
                            forwardSpeedIndex = (forwardSpeedIndex + 1) % FORWARD_SPEEDS.length;

                            // disable capture picture
                            captureShortVideoText.setText(R.string.playback);
                            captureShortVideoText.setVisibility(View.VISIBLE);
                            takePictureButton.setVisibility(View.INVISIBLE);

                        }
                    }
                });

        findViewById(R.id.camera_backward).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // do nothing if it's not connected with DVR.
                        if (DvrConfig.getCurrentDevice() == null) {
                            Toast.makeText(getContext(), R.string.no_connect,
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (player == null) {
                            previewContainer.performClick();
                        }
                        else if (socket != null && socket.isOpen()) {
                            forwardSpeedIndex = 0;

                            int laststatus = seekMode;
                            seekMode = MODE_SEEK;
                            // Negative speeds run backwards. Repeated presses step,
                            // X-8 and then wrap.
                            String s = "seekmode: " + seekMode + ", seekspeed:" + BACKWARD_SPEEDS[backwardSpeedIndex];
                            if (laststatus == MODE_SEEK) {
                                // already in seek mode, so send seekInumber
                                s += ",seekInumber:" + player.getCurrentIndex();
                            }
                            sendSeekCommand(s);
                            speedTip.setText("X" + BACKWARD_SPEEDS[backwardSpeedIndex]);
                            speedTip.setVisibility(View.VISIBLE);
                            backwardSpeedIndex = (backwardSpeedIndex + 1) % BACKWARD_SPEEDS.length;

                            // disable capture picture
                            captureShortVideoText.setText(R.string.playback);
                            captureShortVideoText.setVisibility(View.VISIBLE);
                            takePictureButton.setVisibility(View.INVISIBLE);

                        }
                    }
                });

        takePictureButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // do nothing if it's not connected with DVR.
                if (DvrConfig.getCurrentDevice() == null) {
                    Toast.makeText(getContext(), R.string.no_connect,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                takePhoto();
            }
        });

        findViewById(R.id.camera_files).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // do nothing if it's not connected with DVR.
                if (DvrConfig.getCurrentDevice() == null) {
                    Toast.makeText(getContext(), R.string.no_connect,
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent(getContext(),
                        RemoteFileActivity.class);
                intent.putExtra("key_type_remote_file", 2);
                getContext().startActivity(intent);
            }
        });

        switchButton = (ImageView) findViewById(R.id.camera_switch);
        switchButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                switchCamera();
            }
        });


        definitionButton = (ImageView) findViewById(R.id.camera_definition);
        definition = PreferenceManager.getDefaultSharedPreferences(
                getContext()).getInt("camera_definition", 1);
        if (definition == 1) definitionButton.setImageResource(R.drawable.btn_camera_sd);
        else definitionButton.setImageResource(R.drawable.btn_camera_hd);

        definitionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleDefinition();
            }
        });

        speedTip = (TextView) findViewById(R.id.speed_tip);

        previewThread = new PriorityTaskThread("preview decode");
        previewThread.setMinPriority(1);
        previewThread.setMaxPriority(5);
        previewThread.start();

    }


    private static final int UI_UPDATE_PREVIEW = 1000;

    private static final int UI_SDCARD_INSERT = 1002;

    private static final int UI_SDCARD_EJECT = 1001;

    private static final int UI_NO_CONNECT = 1003;

    private static final int UI_SOCKET_OPENED = 1004;

    private static final int UI_HIDE_SEEK_BAR = 1005;

    private static final int UI_SPEED_TIP_HIDE = 1006;

    private static final int UI_FS_TRANSLUCENT_CONTROLBAR = 1007;

    private static final int UI_ERROR_NOTIFY = 1008;

    private static final int UI_PREVIEW_AFTER_PLAYBACK = 1009;

    private static final int UI_SWITCH_ERROR = 1010;

    private final ViewHandler uiHandler = new ViewHandler(this);

    /**
     * Holds the view weakly so queued or delayed messages do not keep it alive. Messages that
     * arrive after the view is collected are dropped.
     */
    private static final class ViewHandler extends Handler {
        private final WeakReference<CameraView> viewRef;

        public ViewHandler(CameraView view) {
            viewRef = new WeakReference<CameraView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            CameraView view = viewRef.get();
            if (view != null) {
                view.handleUiMessage(msg);
            }
        }
    }

    private void handleUiMessage(Message msg) {
        if (msg.what == UI_UPDATE_PREVIEW) {
            previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
            previewImage.setImageBitmap(frameBitmap);
        } else if (msg.what == UI_SDCARD_INSERT) {

        } else if (msg.what == UI_SDCARD_EJECT) {

        } else if (msg.what == UI_NO_CONNECT) {
            // While a device is still set, the connect image is shown. Otherwise the no-connect
            // image is shown and the start icon is hidden.
            if (DvrConfig.getCurrentDevice() != null) {
                previewImage.setScaleType(ImageView.ScaleType.CENTER);
                previewImage.setImageResource(R.drawable.bg_connect);
            }
            else {
                previewStartIcon.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.GONE);
                previewImage.setScaleType(ImageView.ScaleType.CENTER);
                previewImage.setImageResource(R.drawable.no_connect);
            }
            switchButton.setVisibility(View.GONE);
            definitionButton.setVisibility(View.GONE);

            // Camera info is reset so the next connection starts from the "F" camera.
            cameraCount = 0;
            currentCamera = "F";
            cameraList.clear();
        } else if (msg.what == UI_SOCKET_OPENED) {
            previewStartIcon.setVisibility(View.INVISIBLE);
            statusText.setVisibility(View.GONE);
            // The switch button appears only when the device reports more than one camera.
            if (cameraCount > 1) {
                switchButton.setVisibility(View.VISIBLE);
            }
            if (currentCamera.equals("F")) {
                definitionButton.setVisibility(View.VISIBLE);
            }
            else {
                definitionButton.setVisibility(View.GONE);
            }
        } else if (msg.what == UI_HIDE_SEEK_BAR) {
            if (seekContainer.getVisibility() == View.VISIBLE) {
                seekContainer.setAnimation(AnimationUtils.loadAnimation(
                        getContext(), R.anim.alpha_dismiss));
                seekContainer.setVisibility(View.GONE);
            }
        } else if (msg.what == UI_SPEED_TIP_HIDE) {
            speedTip.setVisibility(View.GONE);
        } else if (msg.what == UI_FS_TRANSLUCENT_CONTROLBAR) {
            hideFullscreenControls();
        } else if (msg.what == UI_ERROR_NOTIFY) {
            showModeError(msg.arg1, msg.arg2);
        } else if (msg.what == UI_PREVIEW_AFTER_PLAYBACK) {
            // Only a capture started from live preview returns to live. The flag is cleared, so a
            // repeated message does nothing.
            if (pendingPreviewReturn == 1) {
                seekMode = MODE_LIVE;
                sendSeekCommand("seekmode:" + seekMode);
                Toast.makeText(context, context.getString(R.string.seek_switch_preview), Toast.LENGTH_LONG)
                        .show();
                pendingPreviewReturn = 0;
            }
        } else if (msg.what == UI_SWITCH_ERROR) {
            showSwitchError(msg.arg1);
        }
    }

    /**
     * Only code 1 is handled. It puts the switch icon back to match the camera still in use.
     */
    private void showSwitchError(int errorcode) {
        if (errorcode == 1) {
            Toast.makeText(context,
                    context.getString(R.string.cannot_switch_when_living), Toast.LENGTH_LONG).show();
            if (cameraCount != 0 && !currentCamera.equals("F")) {
                switchButton.setImageResource(R.drawable.btn_back_camera);
            } else {
                switchButton.setImageResource(R.drawable.btn_front_camera);
            }
        }
    }

    private void switchCamera() {
        String expectCamera = currentCamera;
        // With cameraCount 0 the current camera is kept, and the command below only reselects it.
        if (cameraCount != 0) {
            synchronized (lock) {
                // Guards against cameraCount and the number of received cameraDir entries
                // disagreeing.
                int count = Math.min(cameraCount, cameraList.size());
                if (count > 0) {
                    int index = 0;
                    for (; index < count; ++index) {
                        if (currentCamera.equals(cameraList.get(index)))
                            break;
                    }
                    // Moves to the entry after the current camera. Example: list [F, R] with
                    // current F gives R. With current R, index is 1 and (1+1)%2 = 0 gives F. If
                    // the current camera is not in the list, index equals count and the result is
                    // entry 1 % count.
                    expectCamera = cameraList.get((index + 1) % count);
                }
            }
        }
        Log.d(TAG, "Switch From Camera " + currentCamera + " to " + expectCamera);
        currentCamera = expectCamera;
        restartPlayer();
        sendSeekCommand("seekmode:" + MODE_PREVIEW + ",cameraDir:" + currentCamera);

        // switchCamera is also called from the socket thread in onOpen, so view changes are posted
        // to the UI thread.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                speedTip.setVisibility(View.GONE);
                resetCaptureButton();

                if (cameraCount != 0 && !currentCamera.equals("F")) {
                    switchButton
                            .setImageResource(R.drawable.btn_back_camera);
                } else {
                    switchButton
                            .setImageResource(R.drawable.btn_front_camera);
                }
            }
        });
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        if (DvrConfig.useJsonProtocol()) {
            try {
                JSONObject jso = new JSONObject();
                jso.put("action", "set");
                JSONObject jsoList = new JSONObject();
                jsoList.put("Camera.Take.Photo", "");
                jso.put("list", jsoList);
                Log.i(TAG, "jso.toString() = " + jso.toString());
                ConfigSender.getInstance().sendJson(jso.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            String url = "http://" + DvrConfig.getHttpHost()
                    + "/cgi-bin/Config.cgi?action=set&property="
                    + "Camera.Take.Photo";
            Log.i(TAG, "url = " + url);
            ConfigSender.getInstance().requestUrl(url, new ConfigSender.ResponseCallback() {

                @Override
                public void onResponse(String result) {
                    Log.i(TAG, "result = " + result);
                    // Success is any response containing "OK". The result is only logged.
                    if (result != null && result.contains("OK")) {
                        Log.i(TAG, "take photo success");
                    } else {
                        Log.i(TAG, "take photo fail");
                    }

                }
            });
        }
    }


    /**
     * Always builds a new player on the preview surface and releases the old one, so buffered
     * frames are dropped.
     */
    private void restartPlayer() {
        synchronized (lock) {
            if (player != null) {
                player.release();
            }

            player = new MediaPlayer(previewHolder.getSurface());
            player.setSource((String)null);
            player.setListener(this);
            player.start();
        }
    }

    private void showControls() {
        controlBar.setAnimation(AnimationUtils.loadAnimation(getContext(),
                R.anim.alpha_show));
        topButtonBar.setAnimation(AnimationUtils.loadAnimation(getContext(),
                R.anim.alpha_show));

        controlBar.setVisibility(VISIBLE);
        topButtonBar.setVisibility(VISIBLE);
    }

    private void hideControls() {
        controlBar.setAnimation(AnimationUtils.loadAnimation(getContext(),
                R.anim.alpha_dismiss));
        topButtonBar.setAnimation(AnimationUtils.loadAnimation(getContext(),
                R.anim.alpha_dismiss));
        topButtonBar.setVisibility(GONE);
        controlBar.setVisibility(GONE);
    }

    /**
     * 1 when a capture started from live preview should switch back to live after it completes; 0
     * otherwise. sendSeekCommand, showModeError and stopPreview clear it.
     */
    private int pendingPreviewReturn = 0;

    @Override
    public int onCaptureProgress(int fileLen) {
        int durationSeconds;
        String durationSecondsStr = "10";
        durationSeconds = Integer.parseInt(durationSecondsStr);

        // Example: with captureDurationMs 5000 and fileLen 2000, remainSeconds is 10 - 5 - 2 = 3.
        final int remainSeconds = durationSeconds - captureDurationMs / 1000 - fileLen / 1000;

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                captureShortVideoText.setText(remainSeconds + "S");
                captureShortVideoText.setVisibility(View.INVISIBLE);
                takePictureButton.setVisibility(View.VISIBLE);

                if (fullscreen) {
                    uiHandler.removeMessages(UI_FS_TRANSLUCENT_CONTROLBAR);
                    controlBar.setVisibility(View.VISIBLE);
                }
            }
        });

        return 0;
    }

    @Override
    public int onCaptureComplete() {
        // Nulling the capture stops onMessage from feeding it further frames.
        if (capture != null) {
            capture.stop();
            capture = null;
        }
        if (pendingPreviewReturn == 1){
            // The return to live waits captureDurationMs after the capture completes.
            uiHandler.sendEmptyMessageDelayed(UI_PREVIEW_AFTER_PLAYBACK, captureDurationMs);
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (seekMode == MODE_PLAYBACK || seekMode == MODE_CAPTURE) {
                    resetCaptureButton();
                }

                Toast.makeText(
                        context,
                        getContext().getResources().getText(
                                R.string.capture_complete),
                        Toast.LENGTH_SHORT).show();

                if (fullscreen) {
                    // 延时几秒后操作栏消失
                    uiHandler.removeMessages(UI_FS_TRANSLUCENT_CONTROLBAR);
                    uiHandler.sendEmptyMessageDelayed(
                            UI_FS_TRANSLUCENT_CONTROLBAR, RESTORE_DELAY_MS);
                }
            }
        });
        return 0;
    }

    @Override
    public int onGpsData(GpsData gpsData) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                trackMapView.updateTrack(gpsData);
                DecimalFormat df = new DecimalFormat();
                String style = "0.0";
                df.applyPattern(style);
                // Speed is multiplied by 3.6, treating it as metres per second. A speed of 10
                // shows "36.0km/h".
                mapSpeedText.setText(context.getString(R.string.speed) + ":"
                        + df.format(gpsData.speed * 3.6f) + "km/h");
                mapAltitudeText.setText(context.getString(R.string.altitude)
                        + ":" + gpsData.altitude + "m");
            }
        });
        return 0;
    }

    @Override
    public int onVideoData(final ByteBuffer byteBuffer) {
        return 0;
    }

    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }


    public void showNoConnect() {
        previewStartIcon.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.GONE);

        previewImage.setScaleType(ImageView.ScaleType.CENTER);
        previewImage.setImageResource(R.drawable.no_connect);
        previewImage.setVisibility(View.VISIBLE);

        statusText.setVisibility(View.GONE);
        statusText.setText(R.string.tip_no_connect);

        switchButton.setVisibility(View.GONE);

        cameraCount = 0;
        currentCamera = "F";
        cameraList.clear();
    }

    public void hideStartIcon() {
        previewStartIcon.setVisibility(View.INVISIBLE);
    }
    

    public void resetCaptureButton() {
        int durationSeconds;
        String durationSecondsStr = "10";
        durationSeconds = Integer.parseInt(durationSecondsStr);
        captureShortVideoText.setText(getContext().getString(R.string.capture_short_video_time, durationSeconds));
        captureShortVideoText.setVisibility(View.INVISIBLE);
        takePictureButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Log.i(TAG, "drawableStateChanged()");
    }

    public void querySdcardStatus() {
        if (DvrConfig.useJsonProtocol()) {
            try {
                JSONObject jso = new JSONObject();
                jso.put("action", "get");
                JSONArray jsa = new JSONArray();
                jsa.put("Dvr.Sdcard.Status.Mount");
                jso.put("list", jsa);
                Log.i(TAG, "jso.toString() = " + jso.toString());
                ConfigSender.getInstance().sendJson(jso.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            String url = "http://" + DvrConfig.getHttpHost()
                    + "/cgi-bin/Config.cgi?action=get&property="
                    + "Dvr.Sdcard.Status.Mount";
            Log.i(TAG, "url = " + url);
            ConfigSender.getInstance().requestUrl(url, new ConfigSender.ResponseCallback() {

                @Override
                public void onResponse(String result) {
                    Log.i(TAG, "result = " + result);
                    boolean mount = false;
                    if (result != null) {
                        // Dvr.Sdcard.Status.Mount=true
                        String[] lines = result.split("\n");
                        for (String line : lines) {
                            try {
                                if (line.startsWith("Dvr.Sdcard.Status.Mount")) {
                                    // Each line is "key=value". A line without "=" throws and is
                                    // only logged. Any value other than "true" in any case reads
                                    // as false.
                                    String mountString = line.split("=")[1];
                                    mount = Boolean.valueOf(mountString);
                                    setDVRSDcardStatus(mount);
                                }
                            } catch (Exception e) {
                                Log.i(TAG, "Exception", e);
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * 获得是否在录制
     */
    public void queryRecordingStatus() {
        if (DvrConfig.useJsonProtocol()) {
            try {
                JSONObject jso = new JSONObject();
                jso.put("action", "get");
                JSONArray jsa = new JSONArray();
                jsa.put("Camera.Recording.Status");
                jso.put("list", jsa);
                Log.i(TAG, "jso.toString() = " + jso.toString());
                ConfigSender.getInstance().sendJson(jso.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            String url = "http://" + DvrConfig.getHttpHost()
                    + "/cgi-bin/Config.cgi?action=get&property="
                    + "Camera.Recording.Status";
            Log.i(TAG, "url = " + url);
            ConfigSender.getInstance().requestUrl(url, new ConfigSender.ResponseCallback() {

                @Override
                public void onResponse(String result) {
                    Log.i(TAG, "result = " + result);
                    boolean recording = false;
                    if (result != null) {
                        String[] lines = result.split("\n");
                        for (String line : lines) {
                            if (line.startsWith("Camera.Recording.Status"))
                                try {
                                    // Same line format as the sdcard query. A value other than
                                    // "true" in any case reads as false.
                                    String recordingString = line.split("=")[1];
                                    recording = Boolean
                                            .parseBoolean(recordingString);
                                    setRecordingButton(recording);
                                } catch (Exception e) {
                                    Log.i(TAG, "Exception", e);
                                }
                        }
                    }

                }
            });
        }
    }


    /**
     * Definition 1 shows the SD icon and 0 shows the HD icon. commit() writes the value before the
     * preview restarts, and only the "F" camera uses it.
     */
    protected void toggleDefinition() {
        if (definition == 1) {
            definition = 0;
            definitionButton.setImageResource(R.drawable.btn_camera_hd);
        }
        else {
            definition = 1;
            definitionButton.setImageResource(R.drawable.btn_camera_sd);
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("camera_definition", definition);
        editor.commit();

        restartPlayer();
        sendSeekCommand("seekmode:" + MODE_PREVIEW + ",cameraDir:" + currentCamera);

    }

    public boolean getActivate() {
        return attached;
    }

    public void activate() {
        attached = true;
    }

    public void startPreview() {
        try {
            // Any previous socket is closed first so only one connection feeds this view.
            if (socket != null) {
                socket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String uri = null;
        // With the JSON protocol the preview is a binary stream for the player, so the image view
        // is hidden. Otherwise frames arrive as images shown in previewImage.
        if (DvrConfig.useJsonProtocol()) {
            previewImage.setVisibility(View.GONE);
            restartPlayer();
            uri = "ws://" + DvrConfig.getWebSocketHost()
                    + "/webcam_preview_high";
        } else {
            previewImage.setVisibility(View.VISIBLE);
            uri = "ws://" + DvrConfig.getWebSocketHost() + "/webcam_preview";
        }
        Log.i(TAG, "preview uri = " + uri);
        try {
            // Binary mode follows the same protocol flag.
            socket = new PreviewSocket(new URI(uri), DvrConfig.useJsonProtocol());
            socket.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopPreview() {
        if (socket != null) {
            socket.close();
            socket = null;
        }

        Log.d(TAG, "mMediaCapture = " + capture + " mMediaPlayer = " + player);
        // Capture and player are released under lock, since the socket thread writes frames into
        // them under the same lock.
        synchronized (lock) {
            if (capture != null) {
                capture.stop();
                pendingPreviewReturn = 0;
                capture = null;
            }
            if (player != null) {
                player.release();
                player = null;
            }
        }
        previewImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.preview_container:
                if (!fullscreen) {
                    if (socket != null && socket.isOpen()) {
                        if (controlBar.getVisibility() == View.VISIBLE) {
                            hideControls();
                        }
                        else {
                            showControls();
                        }
                    } else
                        startPreview();
                } else {
                    if (controlBar.getVisibility() == View.VISIBLE) {
                        hideFullscreenControls();
                    }
                    else {
                        showFullscreenControls();
                    }
                }
                break;
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.i(TAG, "onAttachedToWindow()");
        attached = true;
        querySdcardStatus();
        queryRecordingStatus();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i(TAG, "onDetachedFromWindow()");
        attached = false;
        stopPreview();
        previewThread.interrupt();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchPoint.x = x;
                touchPoint.y = y;

                seekStartProgress = seekBar.getProgress();
                touchMode = MODE.NUL;
                break;

            case MotionEvent.ACTION_MOVE: {
                int offsetX = x - touchPoint.x;

                if (touchMode == MODE.NUL) {
                    // A drag becomes a seek only after moving more than 10 dp horizontally while a
                    // device is connected. Vertical movement never starts one.
                    if (DvrConfig.getCurrentDevice() != null && Math.abs(offsetX) > dpToPx(10)) {
                        uiHandler.removeMessages(UI_HIDE_SEEK_BAR);

                        touchPoint.x = x;
                        touchPoint.y = y;
                        touchMode = MODE.SEEK;

                        if (seekContainer.getVisibility() != View.VISIBLE) {
                            if (controlBar.getVisibility() != View.VISIBLE) {
                                showControls();
                            }

                            seekContainer.setAnimation(AnimationUtils
                                    .loadAnimation(getContext(),
                                            R.anim.alpha_show));
                            seekContainer.setBackgroundColor(getResources()
                                    .getColor(
                                            R.color.cameraview_controlbar_background_translucent));
                            seekContainer.setVisibility(View.VISIBLE);
                        }
                    }

                } else if (Math.abs(offsetX) > 0) {
                    if (touchMode == MODE.SEEK) {
                        // Drag distance becomes a percentage of the bar width, then is clamped to
                        // 0..getMax(). Example: 250 px on a 1000 px bar adds 25.
                        int progress = seekStartProgress
                                + (int) ((offsetX * 1.0F / seekBar.getWidth()) * 100);
                        if (progress > seekBar.getMax()) {
                            progress = seekBar.getMax();
                            // 当滑动手势超过边界时，重置起始点
                            touchPoint.x = x;
                            touchPoint.y = y;

                            seekStartProgress = progress;
                        } else if (progress < 0) {
                            progress = 0;
                            touchPoint.x = x;
                            touchPoint.y = y;

                            seekStartProgress = 0;
                        }

                        seekBar.setProgress(progress);
                    }
                }
            }
            break;

            case MotionEvent.ACTION_UP:
                // hide the seekbar about 2secs
                uiHandler.removeMessages(UI_HIDE_SEEK_BAR);
                uiHandler.sendEmptyMessageDelayed(UI_HIDE_SEEK_BAR, 2000);

                // A touch that never became a seek is passed on as a click. onTouch always returns
                // true, so onClick only runs through this performClick.
                if (touchMode == MODE.NUL) {
                    previewContainer.performClick();
                } else if (socket != null && socket.isOpen()) {
                    int progress = seekBar.getProgress();
                    try {
                        String s;
                        // Releasing at 100 returns to live. Any other value asks for playback at
                        // that percentage.
                        if (progress == 100) {
                            seekMode = MODE_LIVE;
                            s = "seekmode:" + seekMode;
                            speedTip.setVisibility(View.GONE);
                        }
                        else {
                            // mode to playback
                            backwardSpeedIndex = 0;
                            forwardSpeedIndex = 0;
                            speedTip.setText("X" + FORWARD_SPEEDS[0]);
                            speedTip.setVisibility(View.GONE);
                            seekMode = MODE_PLAYBACK;
                            s = "seekmode:" + seekMode + ", seekpercent:" + progress;
                        }

                        resetCaptureButton();

                        sendSeekCommand(s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
        }

        return true;
    }

    class PreviewSocket extends WebSocketClient {
        boolean binaryMode = false;

        public PreviewSocket(URI serverUri, boolean binaryPreview) {
            super(serverUri);
            binaryMode = binaryPreview;
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            Log.i(TAG, "onClose");
            // Both close and error lead to the no-connect screen.
            uiHandler.sendEmptyMessage(UI_NO_CONNECT);
        }

        @Override
        public void onError(Exception ex) {
            Log.i(TAG, "WebSocket onError: " + ex);
            uiHandler.sendEmptyMessage(UI_NO_CONNECT);
        }

        @Override
        public void onMessage(String message) {
            synchronized (lock) {
                Log.i(TAG, "onMessage:" + message);
                // skip the 4-char prefix, the rest is a list of key:value pairs
                String body = message.substring(4);
                // Pairs are split on "," and then on ":". A value that holds a colon is cut at it.
                String[] pairs = body.split(",");
                int seek_mode = -1;
                int seek_error = -1;

                int clip_width = 0;
                int clip_height = 0;
                for (int index = 0; index < pairs.length; ++index) {
                    String[] pair = pairs[index].split(":");
                    // Keys are matched by containment, not equality, and the first matching branch
                    // wins.
                    if (pair[0].indexOf("seekmode") != -1) {
                        seek_mode = Integer.parseInt(pair[1]);
                    } else if (pair[0].indexOf("seekError") != -1) {
                        seek_error = Integer.parseInt(pair[1]);
                    } else if (pair[0].indexOf("cameraNum") != -1) {
                        // cameraNum empties the camera list. Within one message it must come
                        // before its cameraDir entries, or those entries are cleared.
                        cameraCount = Integer.parseInt(pair[1]);
                        cameraList.clear();
                        uiHandler.sendEmptyMessage(UI_SOCKET_OPENED);
                    } else if (pair[0].indexOf("cameraDir") != -1) {
                        cameraList.add(pair[1]);
                    } else if (pair[0].indexOf("cameraWidth") != -1) {
                        clip_width = Integer.parseInt(pair[1]);
                    } else if (pair[0].indexOf("cameraHeight") != -1) {
                        clip_height = Integer.parseInt(pair[1]);
                    } else if (pair[0].indexOf("cameraCur") != -1) {
                        currentCamera = pair[1];
                    } else if (pair[0].indexOf("cameraComment") != -1) {
                        int switch_error = Integer.parseInt(pair[1]);
                        Message uiErrorMsg = uiHandler.obtainMessage(UI_SWITCH_ERROR, switch_error, 0);
                        uiHandler.sendMessage(uiErrorMsg);
                    }
                }

                // An error is reported only when a message holds both seekmode and seekError. The
                // seekmode value becomes the mode argument of showModeError.
                if (seek_mode != -1 && seek_error != -1) {
                    Message uiErrorMsg = uiHandler.obtainMessage(UI_ERROR_NOTIFY, seek_mode, seek_error);
                    uiHandler.sendMessage(uiErrorMsg);
                }

                // The player size changes only when both width and height arrive nonzero in the
                // same message.
                if (clip_width != 0 && clip_height != 0) {
                    if (player != null) {
                        player.setVideoSize(clip_width, clip_height);
                    }
                }
            }

            try {
                // The same text after the 4-char prefix is also tried as JSON. Text that is not
                // JSON ends in the empty JSONException catch.
                JSONObject jsonObject = new JSONObject(message.substring(4));

                String flv = jsonObject.optString("f");
                // ADAS results are read only when the "f" field is non-empty.
                if (flv != null && flv.length() > 0) {
                    JSONObject adasinfo = jsonObject.optJSONObject("adasinfo");
                    if (null != adasinfo) {
                        AdasResults result = new AdasResults();
                        JSONObject configInfoJson = null;
                        if (null != (configInfoJson = adasinfo.optJSONObject("config"))) {

                            AdasConfig configInfo = new AdasConfig();
                            configInfo.setX(configInfoJson.optInt("x"));
                            configInfo.setY(configInfoJson.optInt("y"));
                            configInfo.setIsCalibCredible(configInfoJson.optInt("cr"));
                            result.setConfig(configInfo);
                            Log.d(TAG, configInfo + "");
                        }
                        JSONObject ldwInfoJson = null;
                        if (null != (ldwInfoJson = adasinfo.optJSONObject("ldw"))) {
                            LdwInfo ldwInfo = new LdwInfo();


                            // Each lane gets two points before the optInt values are written into
                            // them. Missing keys give 0.
                            LaneInfo left = new LaneInfo();
                            left.setPoints(new Point[]{new Point(), new Point()});
                            ldwInfo.setLeft(left);
                            LaneInfo right = new LaneInfo();
                            right.setPoints(new Point[]{new Point(), new Point()});
                            ldwInfo.setRight(right);

                            ldwInfo.getLeft().setIsCredible(ldwInfoJson.optInt("lcr"));
                            ldwInfo.getRight().setIsCredible(ldwInfoJson.optInt("rcr"));
                            ldwInfo.setState(ldwInfoJson.optInt("st"));
                            ldwInfo.getLeft().getPoints()[0].x = ldwInfoJson.optInt("l0x");
                            ldwInfo.getLeft().getPoints()[0].y = ldwInfoJson.optInt("l0y");
                            ldwInfo.getLeft().getPoints()[1].x = ldwInfoJson.optInt("l1x");
                            ldwInfo.getLeft().getPoints()[1].y = ldwInfoJson.optInt("l1y");
                            ldwInfo.getRight().getPoints()[0].x = ldwInfoJson.optInt("r0x");
                            ldwInfo.getRight().getPoints()[0].y = ldwInfoJson.optInt("r0y");
                            ldwInfo.getRight().getPoints()[1].x = ldwInfoJson.optInt("r1x");
                            ldwInfo.getRight().getPoints()[1].y = ldwInfoJson.optInt("r1y");

                            result.setLdwInfo(ldwInfo);
                            Log.d(TAG, ldwInfo + "");
                        }
                        JSONObject fcwInfoJson = null;
                        if (null != (fcwInfoJson = adasinfo.optJSONObject("fcw"))) {
                            FcwInfo fcwInfo = new FcwInfo();
                            fcwInfo.setState(fcwInfoJson.optInt("fcws"));
                            int cnt = fcwInfoJson.optInt("fcwn");
                            JSONArray arr = fcwInfoJson.optJSONArray("carinfo");
                            // The car count is clamped to the size of the carinfo array, and the
                            // array holds at least 1, so car[0] always exists. Example: fcwn 3 with
                            // 2 entries gives 2, fcwn 0 gives an array of 1, and no array gives 1.
                            int available = (arr != null) ? arr.length() : 1;
                            if (cnt > available) {
                                cnt = available;
                            }
                            fcwInfo.setCarNum(cnt);
                            if (cnt <= 0) {
                                cnt = 1;
                            }
                            CarInfo[] array = new CarInfo[cnt];
                            for (int i = 0; i < cnt; i++) {
                                array[i] = new CarInfo();
                                RectInt r = new RectInt();
                                array[i].setCarRect(r);
                            }
                            fcwInfo.setCar(array);
                            // fcwy and fcwh fill car 0 first. A carinfo entry for car 0 below
                            // overwrites them.
                            fcwInfo.getCar()[0].getCarRect().setY(fcwInfoJson.optInt("fcwy"));
                            fcwInfo.getCar()[0].getCarRect().setH(fcwInfoJson.optInt("fcwh"));

                            for (int i = 0; i < cnt && (arr != null) && i < arr.length(); i++) {
                                JSONObject carinfoj = (JSONObject) arr.get(i);
                                fcwInfo.getCar()[i].setDis(carinfoj.optInt("dis"));
                                fcwInfo.getCar()[i].getCarRect().setX(carinfoj.optInt("x"));
                                fcwInfo.getCar()[i].getCarRect().setY(carinfoj.optInt("y"));
                                fcwInfo.getCar()[i].getCarRect().setW(carinfoj.optInt("w"));
                                fcwInfo.getCar()[i].getCarRect().setH(carinfoj.optInt("h"));
                            }

                            result.setFcwInfo(fcwInfo);
                            Log.d(TAG, fcwInfo + "");
                        }
                        Log.d(TAG, result + "get Adas info: " + adasinfo.toString());
                        AdasController.getInstance(context).postResults(result);
                    }
                }

            } catch (JSONException e) {
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFragment(Framedata fd) {
        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            if (binaryMode) {
                synchronized (lock) {
                    // The first frame that arrives while the start icon still shows hides it
                    // through UI_SOCKET_OPENED.
                    if (previewStartIcon.getVisibility() == View.VISIBLE) {
                        uiHandler.sendEmptyMessage(UI_SOCKET_OPENED);
                    }

                    // The first four bytes of every binary frame carry the seek cookie the device
                    // answered. A frame whose cookie differs from the latest one sent by
                    // sendSeekCommand belongs to an earlier command and is dropped, so old footage
                    // never reaches the new player. Reading the cookie also moves the buffer past
                    // those four bytes.
                    int incomingSeenCookie = bytes.getInt();
                    if (incomingSeenCookie != seekCookie) {
                        Log.d(TAG, "skip this WebSocket Msg mSeekCookie = " + seekCookie + " receive seekIndex = " + incomingSeenCookie);
                        return;
                    }

                    try {
                        // The player and the capture read from the same buffer. The position after
                        // the cookie is saved and restored so the capture gets the same payload
                        // the player just consumed.
                        int streamPos = bytes.position();
                        if (player != null) {
                            player.putData(bytes);
                        }
                        bytes.position(streamPos);
                        if (capture != null) {
                            capture.putData(bytes);
                        }
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                previewContainer.performClick();
                            }
                        });
                    }
                }

            } else {
                // Image-mode preview: each frame is decoded on previewThread, whose queue
                // sendSeekCommand cancels.
                previewThread.addTask(new CancellableTask() {

                    @Override
                    public void execute() {
                        try {
                            // Decodes the whole backing array, not only the buffer's remaining
                            // bytes.
                            frameBitmap = BitmapFactory.decodeByteArray(
                                    bytes.array(), 0, bytes.array().length);
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previewContainer.performClick();
                                }
                            });
                        }

                        // Removing before sending keeps at most one pending update, so the UI
                        // shows only the latest decoded frame.
                        uiHandler.removeMessages(UI_UPDATE_PREVIEW);
                        uiHandler.sendEmptyMessage(UI_UPDATE_PREVIEW);
                    }

                    @Override
                    public void cancel() {

                    }
                });

            }
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            Log.i(TAG, "onOpen");

            backwardSpeedIndex = 0;
            forwardSpeedIndex = 0;

            // Progress at max means live, matching onTouch, which treats 100 as live.
            seekBar.setProgress(seekBar.getMax());

            uiHandler.sendEmptyMessage(UI_SOCKET_OPENED);
            uiHandler.sendEmptyMessage(UI_SPEED_TIP_HIDE);

            switchCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Surface callbacks start and stop the preview only in fullscreen mode.
        if (fullscreen) {
            previewHolder = holder;
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (fullscreen) {
            stopPreview();
        }
        previewSurface = null;
        Log.d(TAG, "surfaceDestroyed mPreviewSurface = " + previewSurface);

    }

    public void setFullscreenMode() {
        fullscreen = true;

        MarginLayoutParams mp = (MarginLayoutParams) previewContainer
                .getLayoutParams();
        mp.bottomMargin = 0;
        previewContainer.setLayoutParams(mp);
        controlBar.setBackgroundColor(getResources().getColor(
                R.color.cameraview_controlbar_background_translucent));
    }

    public void showFullscreenControls() {
        if (fullscreen) {
            ((Activity) context).getWindow().getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        controlBar.bringToFront();
        controlBar.setVisibility(View.VISIBLE);

        // 延时几秒后操作栏消失
        uiHandler.removeMessages(UI_FS_TRANSLUCENT_CONTROLBAR);
        uiHandler.sendEmptyMessageDelayed(UI_FS_TRANSLUCENT_CONTROLBAR,
                RESTORE_DELAY_MS);
    }

    public void hideFullscreenControls() {
        // SYSTEM_UI_FLAG_IMMERSIVE exists only from API 19, so older versions get the same flags
        // without it.
        int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                : View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        ((Activity) context).getWindow().getDecorView()
                .setSystemUiVisibility(flag);
        controlBar.setVisibility(View.INVISIBLE);

        uiHandler.removeMessages(UI_FS_TRANSLUCENT_CONTROLBAR);
    }

    public void setDVRSDcardStatus(boolean insert) {
        if (insert) {
            uiHandler.removeMessages(UI_SDCARD_INSERT);
            uiHandler.sendEmptyMessage(UI_SDCARD_INSERT);
        } else {
            uiHandler.removeMessages(UI_SDCARD_EJECT);
            uiHandler.sendEmptyMessage(UI_SDCARD_EJECT);
        }
    }

    public void setRecordingButton(boolean recording) {
        Log.i(TAG, "setRecordingButton:recording = " + recording);
        final boolean finalRecording = recording;
        // The recording flag is written on the UI thread, because query responses may arrive on
        // another thread.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                CameraView.this.recording = finalRecording;
            }
        });
    }

}
