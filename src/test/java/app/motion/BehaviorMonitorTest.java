/*
 * Robolectric tests of the motion monitor. The first test drives the whole path: shadow
 * accelerometer events pass through AdasInterface to the collision callback. The second feeds
 * AccelListener directly and checks BehaviorMonitor's gravity low-pass filter and its still-sample
 * counter. The first test starts LicenceServer before building AdasInterface.
 */
package app.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;

import com.drarilio.adas.AdasCollisionCallback;
import com.drarilio.adas.AdasInterface;

import licencestandin.LicenceServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BehaviorMonitorTest {
    /**
     * One sensor object serves both the event builder and the shadow SensorManager, so every event
     * names the sensor the manager was given.
     */
    private static final Sensor ACCEL = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    @Test
    public void aKnockOnTheAccelerometerReachesTheCollisionCallback() throws Exception {
        LicenceServer.start();
        BehaviorMonitor.initialized = false; // as in a fresh process: only the first start runs
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sm).addSensor(ACCEL);
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        AdasInterface adas = new AdasInterface(context);
        final List<Integer> collisions = new ArrayList<>();
        adas.setCallback(new AdasCollisionCallback() {
            @Override
            public void collision(int motion) {
                collisions.add(motion);
            }
        });
        shadowOf(Looper.getMainLooper()).idle(); // the monitor starts on the main thread
        for (int i = 0; i < 30; i++) { // a still phone: the gravity filter settles, results flow
            shadowOf(sm).sendSensorEventToListeners(event(0));
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(collisions.isEmpty());
        long deadline = System.currentTimeMillis() + 5000;
        // The knock alternates between +40 and -40 on z each round, so the filtered linear
        // acceleration swings hard both ways. The loop ends at the first collision or after five
        // seconds, and if none came, get(0) throws.
        for (float knock = 40; collisions.isEmpty() && System.currentTimeMillis() < deadline; knock = -knock) {
            shadowOf(sm).sendSensorEventToListeners(event(knock));
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(9, (int) collisions.get(0));
        adas.adasRelease();
    }

    @Test
    public void accelListenerLowPassAndSettlingCount() {
        // No sensor is registered here; onSensorChanged is called by hand, one sample at a time.
        BehaviorMonitor monitor = new BehaviorMonitor();
        AccelListener listener = new AccelListener(monitor);
        for (int i = 0; i < 19; i++) {
            listener.onSensorChanged(event(0));
        }
        assertEquals(1, monitor.stillCount); // one still sample short of settled
        listener.onSensorChanged(event(9.8f));
        assertEquals(1.96, monitor.gravity[2], 1e-5); // 20 % of the way to the reading
        // Linear acceleration is the reading minus the new gravity: 9.8 - 1.96 = 7.84.
        assertEquals(7.84, monitor.linearAcc[2], 1e-5);
        assertEquals(20, monitor.stillCount); // the average rose: the count restarts
        // Steady 9.8 readings pull gravity toward 9.8 and the linear part toward zero, so the
        // count runs down again. The bound of 200 rounds keeps the loop finite if it never reaches
        // zero.
        for (int i = 0; i < 200 && monitor.stillCount > 0; i++) {
            listener.onSensorChanged(event(9.8f));
        }
        assertEquals(0, monitor.stillCount);
        listener.onSensorChanged(event(30));
        assertEquals(0, monitor.stillCount); // settled for good
    }

    /**
     * Builds an accelerometer reading of 0, 0, z stamped with the current nanoTime; only z varies
     * in these tests.
     */
    private static SensorEvent event(float z) {
        return SensorEventBuilder.newBuilder().setSensor(ACCEL).setValues(new float[] {0, 0, z})
                .setTimestamp(System.nanoTime()).build();
    }
}
