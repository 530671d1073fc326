/*
 * Feeds hand-built AdasResults through AdasController.postResults into an SVDraw on a plain
 * 1280x720 activity and reads back the canvas the shadow surface captured. Device points map to
 * view pixels as (x + 80) * 1.6 and (y + 45) * 1.6, and every expected number follows that
 * mapping. setUp lays out the view and idles before handing it to the controller. tearDown
 * releases the controller obtained through getInstance.
 */
package com.car.dvrassist.adas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.view.ViewGroup;

import com.drarilio.data.AdasConfig;
import com.drarilio.data.CarInfo;
import com.drarilio.data.FcwInfo;
import com.drarilio.data.LaneInfo;
import com.drarilio.data.LdwInfo;
import com.drarilio.data.RectInt;

import display.ShadowDisplaySurface;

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
        // Laying out at 1280x720 and idling lets the surface take that size before anything is
        // drawn.
        activity.setContentView(svDraw, new ViewGroup.LayoutParams(1280, 720));
        shadowOf(Looper.getMainLooper()).idle();
        AdasController.getInstance(activity).setDrawView(svDraw);
    }

    @After
    public void tearDown() {
        AdasController.getInstance(activity).release();
        SVDraw.normalDraw = true;
    }

    @Test
    public void resultsDrawLanesCarsAndDistanceInViewCoordinates() {
        // Lanes credible, LDW state 1, FCW state 2, calibration credible.
        ShadowCanvas c = post(results(1, 1, 2, 1));
        // 15 lane stripes of 3 rows from y 200 to 350, then the car's 3 bottom lines
        assertEquals(48, c.getLinePaintHistoryCount());
        // The first stripe joins the lane tops (260,200) and (380,200): (260+80)*1.6 = 544,
        // (380+80)*1.6 = 736, (200+45)*1.6 = 392; red with LDW state 1.
        assertLine(c.getDrawnLine(0), 544, 392, 736, 392, Color.RED);
        assertEquals(1, c.getRectPaintHistoryCount());
        // The car box (100,100)-(150,140) becomes (180*1.6, 145*1.6)-(230*1.6, 185*1.6) =
        // (288,232)-(368,296); red with FCW state 2.
        assertRect(c.getDrawnRect(0), 288, 232, 368, 296, Color.RED);
        assertEquals("25m", c.getDrawnTextEvent(0).text);
        // 328 is the box's centre, (288 + 368) / 2.
        assertEquals(328, c.getDrawnTextEvent(0).x, 0.01);

        // With nothing credible and FCW state 1, the lanes and distance label drop out, leaving
        // the car's three lines and a yellow box.
        c = post(results(0, 0, 1, 0));
        assertEquals(3, c.getLinePaintHistoryCount());
        assertRect(c.getDrawnRect(0), 288, 232, 368, 296, Color.YELLOW);
        assertEquals(0, c.getTextHistoryCount());
    }

    private ShadowCanvas post(AdasResults results) {
        // Cleared so each call reads only the canvas this post produced.
        surface.posted = null;
        AdasController.getInstance(activity).postResults(results);
        // Idling runs whatever postResults queued before the canvas is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(surface.posted);
    }

    private static void assertLine(LinePaintHistoryEvent l, float x0, float y0, float x1, float y1, int color) {
        // One joined string puts every coordinate and the colour into a failure message at once.
        assertEquals(x0 + "," + y0 + "," + x1 + "," + y1 + "," + Integer.toHexString(color),
                l.startX + "," + l.startY + "," + l.stopX + "," + l.stopY + "," + Integer.toHexString(l.paint.getColor()));
    }

    private static void assertRect(RectPaintHistoryEvent r, float l, float t, float right, float b, int color) {
        assertEquals(l + "," + t + "," + right + "," + b + "," + Integer.toHexString(color),
                r.left + "," + r.top + "," + r.right + "," + r.bottom + "," + Integer.toHexString(r.paint.getColor()));
    }

    /** Left lane (260,200)-(80,350), right (380,200)-(560,350), config (320,180), a car at (100,100) 50x40, 25 m. */
    static AdasResults results(int lanesCredible, int ldwState, int fcwState, int calibCredible) {
        LdwInfo ldw = new LdwInfo();
        ldw.setLeft(lane(lanesCredible, 260, 200, 80, 350));
        ldw.setRight(lane(lanesCredible, 380, 200, 560, 350));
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
        // The count matches the one-element car array built here.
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

    /**
     * A two-point lane from (x0,y0) at the top to (x1,y1) at the bottom, carrying the given
     * credibility flag.
     */
    private static LaneInfo lane(int credible, int x0, int y0, int x1, int y1) {
        LaneInfo lane = new LaneInfo();
        lane.setIsCredible(credible);
        lane.setPoints(new Point[]{new Point(x0, y0), new Point(x1, y1)});
        return lane;
    }
}
