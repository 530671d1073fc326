/*
 * Copies each motion detector result into AdasInterface's fields, which the frame calls then send
 * to native code, and raises the collision callback when the motion value is 9.
 */
package com.drarilio.adas;

import app.motion.BehaviorMonitor;

import adas.swig.DetectorOutput;

class MotionCallbackAdapter implements BehaviorMonitor.ResultListener
{
	final AdasInterface adasInterface;

	MotionCallbackAdapter(AdasInterface adasInterface) {
		this.adasInterface = adasInterface;
	}

	@Override
	public void onResult(DetectorOutput obj)
	{
		adasInterface.m_motion_vehicle = obj.getMotion();
		// motion state 9 is reported as a collision
		if ((adasInterface.mCallback  != null) && ((adasInterface.m_motion_vehicle  == 9))) {
			// Runs on the monitor's delivery thread; direction and turn angle are updated after
			// it, so the callback sees the earlier values.
			adasInterface.mCallback.collision(adasInterface.m_motion_vehicle);
		}
		adasInterface.m_direction_vehicle = obj.getDirection();
		adasInterface.m_turn_angle_vehicle = (float)obj.getTurnAngle();
	}
}
