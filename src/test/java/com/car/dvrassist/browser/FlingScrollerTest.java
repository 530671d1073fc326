/*
 * Tests FlingScroller by stepping computeScrollOffset against Robolectric's shadow clock, 16 ms
 * per frame. The listener counts its two callbacks in calls. Each test starts a fling, runs it to
 * the end and checks the final position and how often each callback fired.
 */
package com.car.dvrassist.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FlingScrollerTest {
    private FlingScroller scroller;
    /**
     * calls[0] counts fling ends and calls[1] counts spring ends.
     */
    private final int[] calls = new int[2];

    @Before
    public void setUp() {
        scroller = new FlingScroller(RuntimeEnvironment.getApplication());
        scroller.setListener(new FlingListener() {
            @Override
            public void onFlingFinished() {
                calls[0]++;
            }

            @Override
            public void onSpringFinished() {
                calls[1]++;
            }
        });
    }

    private void runToEnd() {
        // The 1000-frame cap, 16 s of clock time, turns a fling that never ends into a failure
        // instead of a hang.
        for (int frames = 0; scroller.computeScrollOffset(); frames++) {
            assertTrue(frames < 1000);
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        }
        assertTrue(scroller.isFinished());
    }

    @Test
    public void boundedFlingStopsAtTheClampedTargetAndTellsOnce() {
        // x starts at 10 with speed 4000 inside 0..300, and y starts at 20 with speed -3000 inside
        // 0..500; both clamp, to 300 and 0.
        scroller.startFlingWithinBounds(10, 20, 4000, -3000, 0, 300, 0, 500);
        runToEnd();
        assertEquals(300, scroller.getCurrX());
        assertEquals(0, scroller.getCurrY());
        assertEquals(1, calls[0]);
        assertEquals(0, calls[1]);
        // A finished scroller returns false again without a second callback.
        assertFalse(scroller.computeScrollOffset());
        assertEquals(1, calls[0]);
    }

    @Test
    public void boostShortensTheFlingOnlyOnce() {
        scroller.startFlingWithinBounds(0, 0, 2000, 0, 0, 100000, 0, 0);
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        // Runs the fling to 100 ms before boosting it.
        scroller.computeScrollOffset();
        scroller.boostFling();
        ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        scroller.boostFling();
        // 10 ms are counted from the first boost, so the second boost did not restart the clock.
        assertEquals(10, scroller.timePassed());
        runToEnd();
        // unboosted it would travel v*v/(2*deceleration), several times as far
        assertTrue(scroller.getCurrX() < 1000);
        assertEquals(1, calls[0]);
    }

    @Test
    public void flingWithoutSpeedStaysWhereItIs() {
        // Zero speeds keep the start position 120, 340.
        scroller.startFling(0, 120, 0, 340);
        runToEnd();
        assertEquals(120, scroller.getCurrX());
        assertEquals(340, scroller.getCurrY());
    }
}
