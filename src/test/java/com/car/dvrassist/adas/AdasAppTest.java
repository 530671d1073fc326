package com.car.dvrassist.adas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.car.dvrassist.MainActivity;
import com.car.dvrassist.R;
import com.car.dvrassist.dvr.DvrConfig;

import apphost.StartApp;
import display.ShadowDisplaySurface;
import dvrstandin.DvrStandIn;
import dvrstandin.DvrUsb;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;

/** The started app with the DVR stand-in on USB: its ADAS results and calibration on the overlay. */
@RunWith(RobolectricTestRunner.class)
public class AdasAppTest {
    /**
     * Fixed when the test instance is made, so all waits share one 30-second budget rather than
     * each getting its own.
     */
    private final long deadline = System.currentTimeMillis() + 30000;
    private SVDraw svDraw;
    private ShadowDisplaySurface.Holder surface;

    @Test
    public void deviceResultsAndCalibrationReachTheOverlay() throws Exception {
        SVDraw.normalDraw = true;
        DvrStandIn dvr = DvrStandIn.start(false);
        dvr.calibration = true; // its status push says adas_calibration:true
        dvr.carCount = 3; // more than the one car it lists
        ActivityController<MainActivity> app = null;
        try {
            DvrUsb.plug(RuntimeEnvironment.getApplication(), true, true);
            app = Robolectric.buildActivity(MainActivity.class).setup();
            svDraw = (SVDraw) app.get().findViewById(R.id.ADAS_SVDraw);
            // Waits for the app to show the overlay; ADAS being enabled is checked only after
            // that.
            while (svDraw.getVisibility() != View.VISIBLE) {
                idle();
            }
            assertTrue(DvrConfig.getInstance().isAdasEnabled());
            // the host gives the shown overlay its surface: 320x414, scale 0.4 x 0.92, offset 80/45
            surface = (ShadowDisplaySurface.Holder) svDraw.getHolder();

            // through DvrConfig and setAdas the lines show at the device's config (320,180)
            ShadowCanvas c = frame(true);
            // x: (320 + 80) * 0.4 = 160 in view pixels.
            assertEquals(160, c.getDrawnLine(0).startX, 0.01);
            // y: (180 + 45) * 0.92 = 207 in view pixels.
            assertEquals(207, c.getDrawnLine(1).startY, 0.01);
            // dragged past the limit 214 and released: the device keeps x 455
            touch(MotionEvent.ACTION_DOWN, 160, 100);
            touch(MotionEvent.ACTION_MOVE, 300, 100);
            touch(MotionEvent.ACTION_UP, 300, 100);
            // The view x is held at 214, which maps back to 214 / 0.4 - 80 = 455 device units; an
            // unclamped 300 would have given 670.
            assertTrue(dvr.await("\"adas_config_x\":455", 5000));
            assertEquals(455, dvr.configX);

            // OK ends calibration on both sides; the device's results are drawn as car boxes again
            touch(MotionEvent.ACTION_DOWN, 160, 25);
            // frame(false) skips any calibration frames still posted before the switch.
            c = frame(false);
            assertTrue(dvr.await("{\"adas_calibration\":false}", 5000));
            // Only the one car the device lists gets a box, although its count says 3.
            assertEquals(1, c.getRectPaintHistoryCount());
            // The first text drawn is the car's distance label.
            assertTrue(c.getDrawnTextEvent(0).text.endsWith("m"));

            // no car ahead: the device lists none, and its lanes are still drawn
            dvr.carCount = 0;
            // Frames already in flight may still show the car, so frames are taken until one has
            // no box.
            do {
                c = frame(false);
            } while (c.getRectPaintHistoryCount() > 0);
            assertTrue(c.getLinePaintHistoryCount() > 0);
        } finally {
            if (app != null) {
                app.pause().stop().destroy();
            }
            DvrUsb.unplug(RuntimeEnvironment.getApplication());
            dvr.stop();
            SVDraw.normalDraw = true;
        }
    }

    /** The next frame the overlay posts in calibration drawing (OK button) or in normal drawing. */
    private ShadowCanvas frame(boolean calibration) throws InterruptedException {
        while (true) {
            // Cleared first so a canvas posted before this call is not returned.
            surface.posted = null;
            while (surface.posted == null) {
                idle();
            }
            ShadowCanvas c = shadowOf(surface.posted);
            // Calibration frames draw OK as their first text; a frame of the other mode is skipped
            // and the next one awaited.
            if (calibration == (c.getTextHistoryCount() > 0 && c.getDrawnTextEvent(0).text.equals("OK"))) {
                return c;
            }
        }
    }

    private void idle() throws InterruptedException {
        assertTrue("timed out", System.currentTimeMillis() < deadline);
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private void touch(int action, float x, float y) {
        StartApp.touch((Activity) svDraw.getContext(), svDraw, action, x, y);
    }
}
