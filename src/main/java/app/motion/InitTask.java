/*
 * Runnable posted by scheduleStart that calls start with the stored context on the looper thread.
 */
package app.motion;

import android.content.Context;

	class InitTask implements Runnable{
		final Context appContext;
		final BehaviorMonitor owner;
		InitTask(BehaviorMonitor owner,Context appContext){
			this.owner=owner;
			this.appContext=appContext;
		}
		@Override public void run() {
		    owner.start(appContext);
		}
	}
