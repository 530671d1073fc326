/*
 * Copies each gyroscope reading, in radians per second, into the monitor's gyro array under its
 * lock and wakes the sampling thread, then forwards the unchanged event to the external gyro
 * listener if one is set.
 */
package app.motion;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

	class GyroListener  implements SensorEventListener{
		final BehaviorMonitor owner;
		GyroListener(BehaviorMonitor owner){
		this.owner=owner;
		}
            @Override
            public void onSensorChanged(SensorEvent event) {
                synchronized(owner.lock){
                    owner.gyro[0] = event.values[0];
                    owner.gyro[1] = event.values[1];
                    owner.gyro[2] = event.values[2];
                    // Gyro events also wake SampleLoop, so it runs on both sensors' events.
                    owner.lock.notifyAll();
                }
                if(owner.externalGyroListener!=null)
                    owner.externalGyroListener.onSensorChanged(event);
            }
            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
                if(owner.externalGyroListener!=null)
                    owner.externalGyroListener.onAccuracyChanged(sensor,accuracy);
            }
	}
