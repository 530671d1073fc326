/*
 * Worker loop that turns the shared sensor state into inputs for the native detector. Each pass
 * waits for a sensor callback's notify and skips while gravity is still settling. Under the lock
 * it copies raw, linear and gyro values into the output arrays with an axis remap, then fills the
 * GPS array from the last known fix outside the lock. At most every updateIntervalMs it calls
 * DetectorApi.processStep and posts the result to the main thread through ResultDispatch.
 */
package app.motion;

import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;

import adas.swig.DetectorApi;
import adas.swig.DetectorOutput;

	class SampleLoop implements Runnable{
		final BehaviorMonitor owner;
		SampleLoop(BehaviorMonitor owner){
		this.owner=owner;
		}
		@Override public void run() {
			// Both start at 0, so the first fix and the first eligible pass are always taken.
			long lastGpsMs = 0,lastSampleMs=0;
			// Local aliases of the monitor's arrays, so writes here are visible through its fields
			// too.
			double[] accelOut = owner. accelOut;
			double[] linearOut =owner. linearOut;
			double[] gyroOut =owner. gyroDegOut;
			double[] gpsOut=owner. gpsData;
            while(owner.running){
                synchronized(owner.lock){
                    try {
                        // Blocks until an accelerometer or gyroscope callback calls notifyAll; an
                        // interrupt is only logged and the pass goes on.
                        owner.lock.wait();
                    } catch (InterruptedException e) {
                		e.printStackTrace();
                    }
                    // gravity estimate still settling: skip this sample
                    if(owner.filterEnabled && owner.stillCount>0){
                        // continue leaves the synchronized block, releasing the lock, and also
                        // skips the GPS and detector steps.
                        continue;
                    }
	                    try {
	                        // This sleep holds the lock, so sensor callbacks trying to enter it
	                        // wait about 5 ms.
	                        Thread.sleep(5);
	                    } catch (InterruptedException e) {
	                		e.printStackTrace();
	                    }
	                    // Every literal comparison is false, so only the final else branch runs.
	                    if("northwind".equals("bluepeak") || "northwind".equals("redriver"))
	                    {
	                        accelOut[0]=-owner.rawAccel[0]; accelOut[1]=-owner.rawAccel[1]; accelOut[2]= owner.rawAccel[2];
	                        linearOut[0]=-owner.linearAcc[0]; linearOut[1]=-owner.linearAcc[1]; linearOut[2]= owner.linearAcc[2];
	                        gyroOut[0]=-owner.gyro[0]*180/Math.PI; gyroOut[1]=-owner.gyro[1]*180/Math.PI; gyroOut[2]= owner.gyro[2]*180/Math.PI;

	                    }else if("northwind".equals("silverlake") || "northwind".equals("oakridge") ){
	                    	accelOut[0]= owner.rawAccel[1]; accelOut[1]=-owner.rawAccel[0]; accelOut[2]= owner.rawAccel[2];
	                    	linearOut[0]= owner.linearAcc[1]; linearOut[1]=-owner.linearAcc[0]; linearOut[2]= owner.linearAcc[2];
	                    	gyroOut[0]= owner.gyro[1]*180/Math.PI; gyroOut[1]= owner.gyro[0]*180/Math.PI; gyroOut[2]= owner.gyro[2]*180/Math.PI;

	                    }
	                    else if ("northwind".equals("greenfield") || "northwind".equals("stonebridge") ){//x y 对调 且 xyz通通反向
	                    	accelOut[0]=-owner.rawAccel[1]; accelOut[1]=-owner.rawAccel[0]; accelOut[2]=-owner.rawAccel[2];
	                    	linearOut[0]=-owner.linearAcc[1]; linearOut[1]=-owner.linearAcc[0]; linearOut[2]=-owner.linearAcc[2];
	                    	gyroOut[0]=-owner.gyro[1]*180/Math.PI; gyroOut[1]=-owner.gyro[0]*180/Math.PI; gyroOut[2]=-owner.gyro[2]*180/Math.PI;

	                    }
	                    else if ("northwind".equals("sunvale") ){
	                    	accelOut[0]=-owner.rawAccel[0]; accelOut[1]=-owner.rawAccel[1]; accelOut[2]= owner.rawAccel[2];
	                    	linearOut[0]=-owner.linearAcc[0]; linearOut[1]=-owner.linearAcc[1]; linearOut[2]= owner.linearAcc[2];
	                    	gyroOut[0]=-owner.gyro[0]*180/Math.PI; gyroOut[1]=-owner.gyro[1]*180/Math.PI; gyroOut[2]= owner.gyro[2]*180/Math.PI;
					}
					else{
	                    	// x and y are negated and z kept; gyro is converted from rad/s to
	                    	// deg/s, so 0.1 rad/s on x becomes -5.73.
	                    	accelOut[0]=-owner.rawAccel[0]; accelOut[1]=-owner.rawAccel[1]; accelOut[2]= owner.rawAccel[2];
	                    	linearOut[0]=-owner.linearAcc[0]; linearOut[1]=-owner.linearAcc[1]; linearOut[2]= owner.linearAcc[2];
	                    	gyroOut[0]=- owner.gyro[0]*180/Math.PI; gyroOut[1]=- owner.gyro[1]*180/Math.PI; gyroOut[2]= owner.gyro[2]*180/Math.PI;
	                  }
                }

                // gpsOut: [0],[1] accuracy/5, [2] longitude, [3] latitude, [4] speed, [5] 1 if updated else -1
                Location gpsLoc = owner.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                // Marks GPS as not updated unless a newer fix is taken below; indexes 0 to 4
                // otherwise keep their previous values.
                gpsOut[5] = -1;
                if(gpsLoc!=null){
                    long gpsTimeMs = gpsLoc.getTime();
                    // A fix is used only if its timestamp is more than 500 ms past the last fix
                    // used.
                    if(gpsTimeMs - lastGpsMs>500){
                        // For example, an accuracy of 10 m gives 2.0.
                        gpsOut[0] = gpsLoc.getAccuracy()/5;
                        gpsOut[1] = gpsOut[0];
                        gpsOut[2] = gpsLoc.getLongitude();
                        gpsOut[3] = gpsLoc.getLatitude();

                        if(gpsLoc.hasSpeed()){
                        	gpsOut[4] = gpsLoc.getSpeed();
                            // Speed becomes 0 once gpsAgeMs passes 16 and -1 once it passes 360;
                            // -1 also means the fix has no speed.
                            if(owner.gpsAgeMs>16)gpsOut[4] = 0;
                            if(owner.gpsAgeMs>360) gpsOut[4] = -1;
                        }else{
                        	gpsOut[4] = -1;
                        }
                        gpsOut[5] = 1;
                        lastGpsMs = gpsTimeMs;
                    }
                }
                long curMs = System.currentTimeMillis();
                // The detector runs at most once per updateIntervalMs (40 ms); passes in between
                // only refresh the arrays.
                if(curMs-lastSampleMs > BehaviorMonitor.updateIntervalMs){
                    DetectorOutput detOut = DetectorApi.processStep(accelOut,linearOut,gyroOut,gpsOut);
                    // Checked only here; ResultDispatch calls the listener without another check.
                    if(owner.resultListener!=null)
                        new Handler(owner.context.getMainLooper()).post(new ResultDispatch(this,detOut));
                    lastSampleMs=curMs;
                }
            }
        }
	}
