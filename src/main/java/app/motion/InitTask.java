package app.motion;

import android.content.Context;

	/**
	 * Runs start on the thread whose Looper it was posted to.
	 */
	class InitTask implements Runnable{
		final Context appContext;
		final BehaviorMonitor owner;
		InitTask(BehaviorMonitor owner0,Context ctx0){
			owner=owner0;
			appContext=ctx0;
		}
		@Override public void run() {
		    owner.start(appContext);
		}
	}
