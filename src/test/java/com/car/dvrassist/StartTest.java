package com.car.dvrassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.car.dvrassist.dvr.DvrConfig;

import apphost.StartApp;
import display.ShadowDisplaySurface;
import dvrstandin.DvrStandIn;
import dvrstandin.DvrUsb;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The app started with the stand-in DVR plugged in over USB. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Set by each test before startApp and stopped in tearDown after the activity is destroyed.
     */
    private DvrStandIn dvr;
    private ActivityController<MainActivity> controller;

    /** Starts the DVR and the app, and waits until the DVR got the app's first seek command. */
    static ActivityController<MainActivity> startApp(final DvrStandIn dvr) throws Exception {
        // The activity is only built here, not created, so the device can be plugged in before any
        // lifecycle step runs.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        DvrUsb.plug(controller.get().getApplication(), true, true);
        controller.setup();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return dvr.await("seekcookie", 0);
            }
        });
        return controller;
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            // Checked only after a failed condition, so a condition already true returns at once.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // Gives the socket threads real time to post their callbacks before the next idle.
            Thread.sleep(20);
        }
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        dvr.stop();
    }

    @Test
    public void connectsAndShowsLiveFramesThroughTheRelay() throws Exception {
        dvr = DvrStandIn.start(false);
        controller = startApp(dvr);
        final ImageView preview = (ImageView) controller.get().findViewById(R.id.preview_image);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A 320-pixel-wide bitmap marks a relayed frame, not whatever drawable the view
                // held before.
                return preview.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth() == 320;
            }
        });
        assertEquals("DVR-STANDIN", DvrConfig.getConnectedDevice());
        // the host gave the shown overlay its surface: the device's lanes and car are drawn on it
        final ShadowDisplaySurface.Holder overlay = (ShadowDisplaySurface.Holder)
                ((SurfaceView) controller.get().findViewById(R.id.ADAS_SVDraw)).getHolder();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return overlay.posted != null && shadowOf(overlay.posted).getRectPaintHistoryCount() == 1;
            }
        });
        // The car box alone draws three lines, so more than three means lanes were drawn as well.
        assertTrue(shadowOf(overlay.posted).getLinePaintHistoryCount() > 3);
        StartApp.tap(controller.get(), controller.get().findViewById(R.id.camera_setting));
        // The tap's click is posted by the view, so the looper must run before the panel's
        // visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.fragment_setting).getVisibility());
    }

    @Test
    public void previewIsHiddenWhenTheDeviceGoesAway() throws Exception {
        dvr = DvrStandIn.start(false);
        controller = startApp(dvr);
        DvrUsb.unplug(controller.get().getApplication());
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DvrConfig.getConnectedDevice() == null;
            }
        });
        ImageView preview = (ImageView) controller.get().findViewById(R.id.preview_image);
        // getCreatedFromResId shows the preview fell back to the no_connect resource.
        assertEquals(R.drawable.no_connect, shadowOf(preview.getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, controller.get().findViewById(R.id.ADAS_SVDraw).getVisibility());
    }

    @Test
    public void jsonProtocolStreamsToThePlayerInsteadOfTheImage() throws Exception {
        dvr = DvrStandIn.start(true);
        controller = startApp(dvr);
        assertTrue(DvrConfig.useJsonProtocol());
        // In JSON mode frames go to the player, so the image view is GONE rather than just
        // INVISIBLE.
        assertEquals(View.GONE, controller.get().findViewById(R.id.preview_image).getVisibility());
    }
}
