/*
 * Accelerometer callback that splits each reading into a low-pass gravity estimate and linear
 * acceleration, writes both into the monitor's shared arrays under its lock, and wakes the
 * sampling thread. It also tracks whether the gravity magnitude has settled. It then forwards the
 * raw event to the external listener and, with filtering on, reuses the same event to forward
 * linear values.
 */
package app.motion;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

	class AccelListener implements SensorEventListener{
		final BehaviorMonitor owner;
		AccelListener(BehaviorMonitor owner){
		this.owner=owner;
		}
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Every literal comparison here is false, so alpha is always 0.8f and each sample moves
        // gravity 20% toward the new reading.
        final float alpha = "northwind".equals("bluepeak")||"northwind".equals("redriver")?0.9f
			:"northwind".equals("silverlake")?0.6f
			:"northwind".equals("greenfield")||"northwind".equals("stonebridge")?0.8f
			:"northwind".equals("oakridge")?0.65f
			:"northwind".equals("sunvale")?0.8f
			:0.8f;
        synchronized(owner.lock){
            // Isolate the force of gravity with the low-pass filter.
            owner.rawAccel[0] = event.values[0];
            owner.rawAccel[1] = event.values[1];
            owner.rawAccel[2] = event.values[2];
            if(owner.filterEnabled){
                owner.sampleCount++;
                // Example: gravity 0 and a reading of 9.8 give 0.8*0+0.2*9.8 = 1.96, leaving 7.84
                // as linear acceleration.
                owner.gravity[0] = alpha * owner.gravity[0] + (1 - alpha) * event.values[0];
                owner.gravity[1] = alpha * owner.gravity[1] + (1 - alpha) * event.values[1];
                owner.gravity[2] = alpha * owner.gravity[2] + (1 - alpha) * event.values[2];
                owner.linearAcc[0] = event.values[0] - owner.gravity[0];
                owner.linearAcc[1] = event.values[1] - owner.gravity[1];
                owner.linearAcc[2] = event.values[2] - owner.gravity[2];
                // stillCount falls only when the smoothed magnitude rises by less than 0.005 (any
                // drop counts), and a larger rise resets it to 20; once it reaches 0, this block
                // never runs again.
                if(owner.stillCount>0) {
                    double magnitude = Math.sqrt(owner.gravity[0] * owner.gravity[0] + owner.gravity[1] * owner.gravity[1] + owner.gravity[2] * owner.gravity[2]);
                    double old= owner.magnitudeAvg;
                    owner.magnitudeAvg = 0.9* owner.magnitudeAvg + (1-0.9)*magnitude;
                    double change = owner.magnitudeAvg-old;
                    if (change < 0.005){
                    	owner.stillCount--;
                    }
                    else
                    	owner.stillCount = 20;
                }
            }
            owner.lock.notifyAll();
        }


        if(owner.externalAccelListener!=null)
        	owner.externalAccelListener.onSensorChanged(event);
        if(owner.filterEnabled) {
            if (owner.linearAccelListener != null) {
                // These writes overwrite the event's own values array, so the raw listener above
                // must be called first to see the original reading.
                event.values[0] = (float) owner.linearAcc[0];
                event.values[1] = (float) owner.linearAcc[1];
                event.values[2] = (float) owner.linearAcc[2];
                owner.linearAccelListener.onSensorChanged(event);
            }
        }
    }
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        if(owner.externalAccelListener!=null)
        	owner.externalAccelListener.onAccuracyChanged(sensor, accuracy);
    }
}
