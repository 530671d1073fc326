package com.car.dvrassist.dvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.car.dvrassist.AppPaths;
import com.car.dvrassist.MainActivity;
import com.car.dvrassist.R;
import com.media.tool.GpsData;
import com.media.tool.MediaPlayer;

import apphost.StartApp;
import dvrstandin.DvrStandIn;
import dvrstandin.DvrUsb;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The camera jobs through MainActivity with the DVR stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest {
    private DvrStandIn dvr;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Its private player, socket, cookie, handler and recording flag are read through the
     * reflection helpers.
     */
    private CameraView cameraView;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (dvr != null) {
            dvr.stop();
        }
    }

    /** Starts the DVR, plugs it in, starts the app and waits for the camera list. */
    private void connect(boolean json) throws Exception {
        if (dvr == null) {
            dvr = DvrStandIn.start(json);
        }
        controller = Robolectric.buildActivity(MainActivity.class);
        DvrUsb.plug(controller.get().getApplication(), true, true);
        activity = controller.setup().get();
        cameraView = (CameraView) activity.findViewById(R.id.camera_view);
        until(new Callable<Boolean>() {
            public Boolean call() {
                // The camera switch turning visible marks that the camera list has arrived.
                return activity.findViewById(R.id.camera_switch).getVisibility() == View.VISIBLE;
            }
        });
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own runtime class, not its superclasses, so
        // the field must be declared there.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static void set(Object o, String name, Object v) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, v);
    }

    /** Runs the main looper until the condition holds (socket callbacks come on their own threads). */
    static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        // Idles once before the first check, so work already queued is handled before the
        // condition is read.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void untilText(final int id, final String text) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return text(id).contains(text);
            }
        });
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String lastCommand() {
        // Only the newest command counts: a match earlier in the log does not satisfy
        // untilCommand.
        return dvr.received.get(dvr.received.size() - 1);
    }

    private void untilCommand(final String text) throws Exception {
        try {
            until(new Callable<Boolean>() {
                public Boolean call() {
                    return lastCommand().contains(text);
                }
            });
        } catch (AssertionError e) {
            // The timeout is re-thrown with the whole command log to show what was sent instead.
            throw new AssertionError("no " + text + " in " + dvr.received);
        }
    }

    private MediaPlayer player() throws Exception {
        return (MediaPlayer) field(cameraView, "player");
    }

    private void untilIndex(final int min, final int max) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                int i = player().getCurrentIndex();
                // Half-open range: min is included and max is excluded.
                return i >= min && i < max;
            }
        });
    }

    private void click(int id) {
        StartApp.tap(activity, activity.findViewById(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(View v, int action, float x) {
        // Every touch is at y 100; only x varies.
        StartApp.touch(activity, v, action, x, 100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the preview by dx after a first move that starts the seek, then lets go. */
    private void drag(float dx) {
        View v = activity.findViewById(R.id.preview_container);
        touch(v, MotionEvent.ACTION_DOWN, 100);
        // The first 60-pixel move starts the seek, so dx is measured from x 160 and not from the
        // down point.
        touch(v, MotionEvent.ACTION_MOVE, 160);
        touch(v, MotionEvent.ACTION_MOVE, 160 + dx);
        touch(v, MotionEvent.ACTION_UP, 160 + dx);
    }

    @Test
    public void seekBarDragPlaysBackClampsAndRetriesOnSeekError() throws Exception {
        connect(true);
        final SeekBar bar = (SeekBar) activity.findViewById(R.id.camera_seekbar);
        // 100 is the live position the app starts in.
        assertEquals(100, bar.getProgress());
        View v = activity.findViewById(R.id.preview_container);
        touch(v, MotionEvent.ACTION_DOWN, 100);
        touch(v, MotionEvent.ACTION_MOVE, 160);
        int width = bar.getWidth();
        assertTrue(width > 0);
        // Moving half the bar width to the left takes progress from 100 to 50.
        touch(v, MotionEvent.ACTION_MOVE, 160 - width / 2);
        touch(v, MotionEvent.ACTION_UP, 160 - width / 2);
        assertEquals(50, bar.getProgress());
        untilCommand("seekmode:3, seekpercent:50");
        // 50% of 6000 frames is frame 3000, and the index must still lie within the 100 frames
        // after it.
        untilIndex(3000, 3100); // the device plays from 50% of its 6000 frames

        // Three bar widths overshoot either end, so progress clamps at 100 here and at 0 further
        // down.
        drag(3 * width); // past the end: clamped to 100, back to live
        assertEquals(100, bar.getProgress());
        untilCommand("seekmode:1");
        untilIndex(0, 3000);
        drag(-3 * width);
        assertEquals(0, bar.getProgress());
        untilCommand("seekpercent:0");

        dvr.seekFault = 2;
        drag(width / 4);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return "Seek failed! back to playback".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The retry goes to percent 0, not to the 25 the quarter-width drag aimed at.
        untilCommand("seekmode:3, seekpercent:0"); // retried from the start
    }

    @Test
    public void speedAndBackwardCycleThenCaptureReturnsToPlayback() throws Exception {
        connect(true);
        // Five taps cycle X1, X2, X4, X8 and wrap back to X1; each command carries the number
        // after the X.
        String[] tips = {"X1", "X2", "X4", "X8", "X1"};
        for (String tip : tips) {
            click(R.id.camera_speed);
            assertEquals(tip, text(R.id.speed_tip));
            untilCommand("seekspeed:" + tip.substring(1));
        }
        // After the speed taps the capture button is shown and reads Playback.
        assertEquals("Playback", text(R.id.capture_short_video));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.capture_short_video).getVisibility());
        click(R.id.camera_backward);
        click(R.id.camera_backward);
        // Two backward taps reach X-2.
        assertEquals("X-2", text(R.id.speed_tip));
        untilCommand("seekspeed:-2,seekInumber:");
        click(R.id.capture_short_video); // in seek mode: back to playback from the shown frame
        untilCommand("seekmode: 3,seekInumber:");
        assertEquals(View.GONE, activity.findViewById(R.id.speed_tip).getVisibility());
    }

    @Test
    public void captureFromLiveWritesClipThenReturnsToLive() throws Exception {
        connect(true);
        File dir = new File(AppPaths.captureDir);
        // Rounded down to a whole second so a file time with second resolution is not earlier than
        // start.
        long start = System.currentTimeMillis() / 1000 * 1000;
        // the app keeps this button hidden outside seek mode: no finger reaches it, so it is clicked
        activity.findViewById(R.id.capture_short_video).performClick();
        untilCommand("seekmode: 4, seekoffset:-5000");
        until(new Callable<Boolean>() {
            public Boolean call() {
                return "Clip captured".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        File clip = null;
        for (File f : dir.listFiles()) {
            assertFalse(f.getName().endsWith(".tmp")); // it took its final name
            // Keeps the last file in the listing whose name matches and that was written since
            // start.
            clip = f.getName().matches("C\\d{14}\\.mp4") && f.lastModified() >= start ? f : clip;
        }
        // Requires more than 25600 bytes.
        assertTrue(clip.length() > 100 * 256); // 10 s of frames
        // Five seconds of looper time let the delayed return to live run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        untilCommand("seekmode:1,");
        assertEquals("back to live preview", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchCameraWrapsDefinitionToggleAndSwitchError() throws Exception {
        connect(true);
        ImageView switchButton = (ImageView) activity.findViewById(R.id.camera_switch);
        assertEquals(View.VISIBLE, switchButton.getVisibility());
        click(R.id.camera_switch);
        untilCommand("cameraDir:R,cameraPrvMode:0");
        // Waiting for a frame index of at least 1 means the switch reply was handled, since it
        // arrives before the frames.
        untilIndex(1, Integer.MAX_VALUE); // a frame of the new command: its answer came before it
        assertEquals(R.drawable.btn_back_camera, field(switchButton, "mResource"));
        click(R.id.camera_switch); // past the end of [F, R] back to F
        untilCommand("cameraDir:F,cameraPrvMode:1");
        assertEquals(R.drawable.btn_front_camera, field(switchButton, "mResource"));

        click(R.id.camera_definition);
        untilCommand("cameraDir:F,cameraPrvMode:0");
        // The default 1 in getInt would hide a missing write, so 0 proves the toggle was stored.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(activity).getInt("camera_definition", 1));

        dvr.switchLocked = true;
        click(R.id.camera_switch);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return "Cannot switch camera while live".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(R.drawable.btn_front_camera, field(switchButton, "mResource")); // still on F
    }

    /** Old frames (another cookie) never reach the player. */
    @Test
    public void cookieFilterDropsFramesOfEarlierCommands() throws Exception {
        connect(true);
        set(cameraView, "seekCookie", 1000); // the device's frames now all carry an old cookie
        CameraView.PreviewSocket socket = (CameraView.PreviewSocket) field(cameraView, "socket");
        int shown = player().getCurrentIndex();
        // Cookie 999 is dropped and the shown index stays unchanged.
        socket.onMessage(frame(999, 77777));
        assertEquals(shown, player().getCurrentIndex());
        socket.onMessage(frame(1000, 77777));
        assertEquals(77777, player().getCurrentIndex());
    }

    /** Waits for a message of CameraView's UI handler, running main-looper tasks one at a time. */
    private void untilUiMessage(int what) throws Exception {
        // Read by reflection so queued messages can be seen before they are handled.
        Handler h = (Handler) field(cameraView, "uiHandler");
        long end = System.currentTimeMillis() + 15000;
        while (!h.hasMessages(what)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs one task at a time, because a full idle would handle the 1001 message before
            // hasMessages could see it.
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            } else {
                Thread.sleep(20);
            }
        }
    }

    /** SD card (1001 eject), recording and photo over the given protocol. */
    private void statusAndPhoto(boolean json) throws Exception {
        dvr = DvrStandIn.start(json);
        // An unmounted card makes the status query lead to message 1001.
        dvr.sdcardMounted = false;
        connect(json);
        cameraView.querySdcardStatus();
        untilUiMessage(1001);
        cameraView.queryRecordingStatus();
        until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Polled until the recording-status reply has set the private flag.
                return (Boolean) field(cameraView, "recording");
            }
        });
        click(R.id.take_picture);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return dvr.photos == 1;
            }
        });
    }

    @Test
    public void statusAndPhotoOverHttp() throws Exception {
        statusAndPhoto(false);
        assertTrue(dvr.await("http action=get&property=Dvr.Sdcard.Status.Mount", 0));
        assertTrue(dvr.await("http action=set&property=Camera.Take.Photo", 0));
    }

    @Test
    public void statusAndPhotoOverJsonAndRecordTime() throws Exception {
        statusAndPhoto(true);
        assertTrue(dvr.await("{\"action\":\"get\",\"list\":[\"Camera.Recording.Status\"]}", 0));
        assertTrue(dvr.await("{\"action\":\"set\",\"list\":{\"Camera.Take.Photo\":\"\"}}", 0));
        // the status pushed when the control channel opened: recording both cameras
        assertEquals(View.VISIBLE, activity.findViewById(R.id.record_time).getVisibility());
        // Two digits of seconds, since the time counts up from the pushed status.
        assertTrue(text(R.id.record_time).matches("Recording both 00:00:\\d\\d"));
    }

    @Test
    public void quickSettingsShowDeviceStatusOpenAndCloseAndRefresh() throws Exception {
        dvr = DvrStandIn.start(false);
        // With the brightness setting hidden, its row must be GONE.
        dvr.brightnessHidden = true;
        connect(false);
        untilText(R.id.softap_config, "Hotspot: DVR-STANDIN, 12345678");
        assertEquals("DVR mode: normal", text(R.id.devmodel));
        assertEquals("GPS: On", text(R.id.switch_gps));
        assertEquals("Mute recording: Off", text(R.id.switch_mute));
        assertEquals("G-sensor sensitivity: 2", text(R.id.sensity_config));
        assertEquals("Mobile network: On, On, Off, 3, 1048576", text(R.id.mobile_config));
        assertEquals("Users: driver", text(R.id.userlist));
        assertEquals("Lane departure report: On", text(R.id.switch_adas_report));
        // Only the start of the size text is checked.
        assertTrue(text(R.id.sdcard_size).startsWith("SD card: 12"));
        assertEquals("Volume: 5, 10", text(R.id.volume));
        assertEquals(View.GONE, activity.findViewById(R.id.brightness).getVisibility());

        View panel = activity.findViewById(R.id.fragment_setting);
        click(R.id.camera_setting);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The back press closes the settings panel before it would leave the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());

        dvr.settings.put("dvr_mode", "parking");
        // Restarting runs onStart again without recreating the activity.
        controller.pause().stop().restart().resume(); // onStart asks again for the settings
        assertTrue(dvr.await("{\"f\":\"get\"}", 10000));
        untilText(R.id.devmodel, "DVR mode: parking");
    }

    @Test
    public void gpsTrackMapButtonAndTenTapsLogDump() throws Exception {
        connect(true);
        untilText(R.id.preview_map_speed, "Speed:54.0km/h"); // 15 m/s
        assertEquals("Altitude:12.0m", text(R.id.preview_map_altitude));
        ArrayList<?> track = (ArrayList<?>) field(activity.findViewById(R.id.preview_tarck_bmapView), "track");
        assertEquals(31.2, ((GpsData) track.get(0)).latitude, 0.01);

        View map = activity.findViewById(R.id.preview_map_container);
        click(R.id.camera_map);
        assertEquals(View.VISIBLE, map.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // taps a second apart
        click(R.id.camera_map);
        assertEquals(View.GONE, map.getVisibility());

        // Ten taps with no looper time between them start the log dump.
        for (int i = 0; i < 10; i++) {
            click(R.id.camera_map);
        }
        assertEquals("Writing the log file", ShadowToast.getTextOfLatestToast());
        final File dir = Environment.getExternalStorageDirectory();
        until(new Callable<Boolean>() {
            public Boolean call() {
                String[] names = dir.list();
                // The names are joined by Arrays.toString and matched anywhere, since other files
                // may share the directory.
                return names != null && Arrays.toString(names).matches(".*smarteye_log_[\\d_]+\\.txt.*");
            }
        });
    }

    @Test
    public void softApStateBroadcastsShowToasts() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Intent intent = new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED");
        // The same Intent is reused, and putExtra replaces the state before each broadcast.
        activity.sendBroadcast(intent.putExtra("wifi_state", 13));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount()); // the first state is only taken in
        activity.sendBroadcast(intent.putExtra("wifi_state", 11));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hotspot off", ShadowToast.getTextOfLatestToast());
        activity.sendBroadcast(intent.putExtra("wifi_state", 13));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hotspot on", ShadowToast.getTextOfLatestToast());
    }

    private static ByteBuffer frame(int cookie, int index) {
        // 21 bytes: the cookie, a 'V' tag, the index, index * 100, 4 and 0, each int taking 4
        // bytes.
        ByteBuffer b = ByteBuffer.allocate(4 + 13 + 4);
        b.putInt(cookie).put((byte) 'V').putInt(index).putInt(index * 100).putInt(4).putInt(0);
        // flip sets the limit to the written length and the position to 0 so onMessage reads from
        // the start.
        b.flip();
        return b;
    }
}
