/*
 * Replaces Robolectric's LocationManager shadow for adding and removing GpsStatus listeners. When
 * the app's targetSdkVersion is 30 or lower, both calls work on the parent shadow's private
 * listener set, so GpsTracker can register and GpsTrackerTest can check the set is empty after
 * release. Above 30 both calls defer to the parent, which refuses them.
 */
package com.drarilio.adas;

import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Set;

/**
 * Robolectric refuses adding and removing GpsStatus listeners on every SDK above 30; Android
 * refuses them only to apps whose targetSdkVersion is above 30 (this app's is 30). Global shadow
 * (robolectric.properties).
 */
@Implements(LocationManager.class)
public class ShadowGpsStatusLocationManager extends ShadowLocationManager {
    @Implementation
    @Override
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        // Build.VERSION_CODES.R is 30, the limit the class comment gives.
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.R) {
            return super.addGpsStatusListener(listener);
        }
        // Reads the parent's private field by name, so a Robolectric with a different field name
        // breaks here.
        Set<GpsStatus.Listener> listeners = ReflectionHelpers.getField(this, "gpsStatusListeners");
        // Locks the set itself, so changes from other threads do not interleave with this one.
        synchronized (listeners) {
            listeners.add(listener);
        }
        // true reports the listener as registered, as the platform call does.
        return true;
    }

    @Implementation
    @Override
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.R) {
            super.removeGpsStatusListener(listener);
            return;
        }
        Set<GpsStatus.Listener> listeners = ReflectionHelpers.getField(this, "gpsStatusListeners");
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
