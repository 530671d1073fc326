package com.car.dvrassist.adas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Looper;
import android.view.MotionEvent;

import com.car.dvrassist.util.ConfigSender;
import com.drarilio.data.AdasConfig;
import com.drarilio.data.CarInfo;
import com.drarilio.data.FcwInfo;
import com.drarilio.data.LaneInfo;
import com.drarilio.data.LdwInfo;
import com.drarilio.data.RectInt;

import display.ShadowDisplaySurface;
import dvrstandin.DvrStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowCanvas.LinePaintHistoryEvent;
import org.robolectric.shadows.ShadowCanvas.RectPaintHistoryEvent;

/** Results through AdasController to SVDraw on a 1280x720 surface (scale 1.6, offset 80/45). */
@RunWith(RobolectricTestRunner.class)
public class AdasOverlayTest {
    private Activity activity;
    private SVDraw svDraw;
    private ShadowDisplaySurface.Holder surface;

    @Before
    public void setUp() {
        SVDraw.normalDraw = true;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        svDraw = new SVDraw(activity, null);
        surface = (ShadowDisplaySurface.Holder) svDraw.getHolder();
        svDraw.surfaceCreated(surface);
        surface.emitSurfaceChanged(PixelFormat.TRANSPARENT, 1280, 720);
        AdasController.getInstance(activity).setDrawView(svDraw);
    }

    @After
    public void tearDown() {
        AdasController.getInstance(activity).release();
        SVDraw.normalDraw = true;
    }

    @Test
    public void resultsDrawLanesCarsAndDistanceInViewCoordinates() {
        ShadowCanvas c = post(results(1, 1, 2, 1));
        // 15 lane stripes of 3 rows from y 200 to 350, then the car's 3 bottom lines
        assertEquals(48, c.getLinePaintHistoryCount());
        assertLine(c.getDrawnLine(0), 544, 392, 736, 392, Color.RED);
        assertEquals(1, c.getRectPaintHistoryCount());
        assertRect(c.getDrawnRect(0), 288, 232, 368, 296, Color.RED);
        assertEquals("25m", c.getDrawnTextEvent(0).text);
        assertEquals(328, c.getDrawnTextEvent(0).x, 0.01);

        c = post(results(0, 0, 1, 0));
        assertEquals(3, c.getLinePaintHistoryCount());
        assertRect(c.getDrawnRect(0), 288, 232, 368, 296, Color.YELLOW);
        assertEquals(0, c.getTextHistoryCount());
    }

    @Test
    public void calibrationLinesDragWithinLimitsSendConfigAndOkEndsCalibration() throws Exception {
        DvrStandIn dvr = DvrStandIn.start(false);
        dvr.calibration = true;
        try {
            openControlChannel(dvr);
            AdasController.getInstance(activity).setCalibration(true);
            post(results(1, 0, 0, 1));
            ShadowCanvas c = post(results(1, 0, 0, 1));
            assertLine(c.getDrawnLine(0), 640, 0, 640, 720, green());
            assertLine(c.getDrawnLine(1), 0, 360, 1280, 360, green());
            assertRect(c.getDrawnRect(0), 568, 10, 712, 72, green());
            assertEquals("OK", c.getDrawnTextEvent(0).text);

            int limit = Color.argb(255, 252, 25, 25);
            touch(MotionEvent.ACTION_DOWN, 640, 300);
            assertLine(touch(MotionEvent.ACTION_MOVE, 1000, 300).getDrawnLine(0), 854, 0, 854, 720, limit);
            touch(MotionEvent.ACTION_UP, 1000, 300);
            touch(MotionEvent.ACTION_DOWN, 200, 360);
            assertLine(touch(MotionEvent.ACTION_MOVE, 200, 100).getDrawnLine(1), 0, 270, 1280, 270, limit);
            touch(MotionEvent.ACTION_UP, 200, 100);
            assertTrue(dvr.await("{\"f\":\"set\",\"adas\":{\"adas_config_x\":453,\"adas_config_y\":123}}", 5000));
            assertEquals(453, dvr.configX);
            assertEquals(123, dvr.configY);

            touch(MotionEvent.ACTION_DOWN, 640, 40);
            assertTrue(dvr.await("{\"adas_calibration\":false}", 5000));
            assertFalse(dvr.calibration);
            c = post(results(0, 0, 0, 0));
            assertEquals(3, c.getLinePaintHistoryCount());
            assertRect(c.getDrawnRect(0), 288, 232, 368, 296, green());
        } finally {
            ConfigSender.getInstance().disconnect();
            dvr.stop();
        }
    }

    /** Connects ConfigSender to the stand-in's control channel; connect is asynchronous. */
    static void openControlChannel(DvrStandIn dvr) throws InterruptedException {
        ConfigSender.getInstance().connect("127.0.0.1:" + DvrStandIn.localPort(8081));
        for (int i = 0; i < 100 && !dvr.await("probe", 50); i++) {
            ConfigSender.getInstance().send("{\"probe\":1}");
        }
    }

    private ShadowCanvas post(AdasResults results) {
        surface.posted = null;
        AdasController.getInstance(activity).postResults(results);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(surface.posted);
    }

    private ShadowCanvas touch(int action, float x, float y) {
        surface.posted = null;
        svDraw.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        return surface.posted == null ? null : shadowOf(surface.posted);
    }

    private int green() {
        return activity.getResources().getColor(com.car.dvrassist.R.color.bg_press_grid);
    }

    private static void assertLine(LinePaintHistoryEvent l, float x0, float y0, float x1, float y1, int color) {
        assertEquals(x0 + "," + y0 + "," + x1 + "," + y1 + "," + Integer.toHexString(color),
                l.startX + "," + l.startY + "," + l.stopX + "," + l.stopY + "," + Integer.toHexString(l.paint.getColor()));
    }

    private static void assertRect(RectPaintHistoryEvent r, float l, float t, float right, float b, int color) {
        assertEquals(l + "," + t + "," + right + "," + b + "," + Integer.toHexString(color),
                r.left + "," + r.top + "," + r.right + "," + r.bottom + "," + Integer.toHexString(r.paint.getColor()));
    }

    /** Left lane (260,200)-(80,350), right (380,200)-(560,350), config (320,180), a car at (100,100) 50x40, 25 m. */
    static AdasResults results(int leftCredible, int ldwState, int fcwState, int calibCredible) {
        LdwInfo ldw = new LdwInfo();
        ldw.setLeft(lane(leftCredible, 260, 200, 80, 350));
        ldw.setRight(lane(0, 380, 200, 560, 350));
        ldw.setState(ldwState);
        RectInt rect = new RectInt();
        rect.setX(100);
        rect.setY(100);
        rect.setW(50);
        rect.setH(40);
        CarInfo car = new CarInfo();
        car.setDis(25);
        car.setCarRect(rect);
        FcwInfo fcw = new FcwInfo();
        fcw.setState(fcwState);
        fcw.setCarNum(1);
        fcw.setCar(new CarInfo[]{car});
        AdasConfig config = new AdasConfig();
        config.setX(320);
        config.setY(180);
        config.setIsCalibCredible(calibCredible);
        AdasResults r = new AdasResults();
        r.setLdwInfo(ldw);
        r.setFcwInfo(fcw);
        r.setConfig(config);
        return r;
    }

    private static LaneInfo lane(int credible, int x0, int y0, int x1, int y1) {
        LaneInfo lane = new LaneInfo();
        lane.setIsCredible(credible);
        lane.setPoints(new Point[]{new Point(x0, y0), new Point(x1, y1)});
        return lane;
    }
}
