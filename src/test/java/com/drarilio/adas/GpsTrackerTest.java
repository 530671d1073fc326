/*
 * Feeds simulated GPS fixes to GpsTracker and counts getGpsInfo reads to test its warm-up and its
 * stale-speed rule. Speed is ignored until about 31 reads have passed. A fix stays fresh for 50
 * reads. After that a fast speed drops to a value just over the engine threshold and a slow one to
 * 0. release must remove the GPS status listener.
 */
package com.drarilio.adas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GpsTrackerTest {
    /**
     * A counter for fix timestamps, so each fix is 2 s of elapsed realtime after the last.
     */
    private long fixes;

    @Test
    public void aStaleSpeedDropsToZeroOrJustAboveTheEngineThreshold() {
        Context context = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        GpsTracker tracker = new GpsTracker(context);
        fix(lm, 10);
        assertEquals(-1, tracker.getSpeed(), 0); // not warmed up: speed not taken
        // 31 reads with no new fix warm the tracker up, so the next fix's speed is taken.
        for (int i = 0; i < 31; i++) {
            tracker.getGpsInfo();
        }
        fix(lm, 10);
        assertEquals(1, tracker.getGpsInfo().getFlag());
        // These 49 reads plus the one above make 50 reads since the fix.
        for (int i = 0; i < 49; i++) {
            tracker.getGpsInfo();
        }
        assertEquals(10, tracker.getSpeed(), 0); // 50 reads since the fix: still fresh
        // The 51st read reports speed 0 in its info and marks the fix stale.
        assertEquals(0, tracker.getGpsInfo().getSpeed(), 0);
        // 10 m/s is 36 km/h, above 28. The stale speed becomes 8.055555 m/s, which is 29 km/h.
        assertEquals(8.055555f, tracker.getSpeed(), 1e-6); // stale above 28 km/h

        // 5 m/s is 18 km/h, so after 51 reads the stale speed falls to 0.
        fix(lm, 5);
        for (int i = 0; i < 51; i++) {
            tracker.getGpsInfo();
        }
        assertEquals(0, tracker.getSpeed(), 0); // stale below 28 km/h

        tracker.release();
        assertTrue(shadowOf(lm).getGpsStatusListeners().isEmpty());
    }

    private void fix(LocationManager lm, float speed) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.2);
        location.setLongitude(121.5);
        location.setSpeed(speed);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(++fixes * 2000000000L); // 2 s apart: past the 1 s minimum
        shadowOf(lm).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
