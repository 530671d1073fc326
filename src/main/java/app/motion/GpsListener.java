/*
 * Receives GPS callbacks. A new fix only resets the monitor's gpsAgeMs, because SampleLoop reads
 * positions itself through getLastKnownLocation. The status and provider callbacks only write log
 * lines.
 */
package app.motion;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

import com.drarilio.adas.AdasUtils;

	class GpsListener implements LocationListener{
		final BehaviorMonitor owner;
		GpsListener(BehaviorMonitor owner){
		this.owner=owner;
		}
            @Override
            public void onLocationChanged(Location location) {
               owner. gpsAgeMs=0;
            }
            @Override
           public void onStatusChanged(String provider, int status, Bundle extras) {
                AdasUtils.log("status "+extras);
                // Maps the three known provider statuses to Chinese labels for out of service,
                // temporarily unavailable and available; any other status returns before the
                // second log line.
                String condition = "";
                switch (status) {
                    case LocationProvider.OUT_OF_SERVICE:
                        condition = "当前GPS状态为服务区外状态";
                        break;
                    case LocationProvider.TEMPORARILY_UNAVAILABLE:
                        condition = "当前GPS状态为暂停服务状态";
                        break;
                    case LocationProvider.AVAILABLE:
                        condition = "当前GPS状态为可见状态";
                        break;
                    default:
                        return;
                }
                AdasUtils.log("status "+condition+":"+System.currentTimeMillis());
            }
            @Override
           public void onProviderEnabled(String provider) {
                // The provider name and the current wall-clock time in milliseconds are appended
                // for both enable and disable.
                AdasUtils.log("status onProviderEnabled"+provider+" :"+System.currentTimeMillis());
            }
            @Override
          public void onProviderDisabled(String provider) {
                AdasUtils.log("status onProviderDisabled"+provider+" :"+System.currentTimeMillis());
            }
	}
