/*
 * Native declarations behind DetectorApi and DetectorOutput; their bodies come from native code
 * through JNI, so the matching library must be loaded before any call.
 */
package adas.swig;

public class swig_adasJNI {
  public final static native int DetectorOutput_motion_get(long nativePointer, DetectorOutput owner);
  public final static native int DetectorOutput_direction_get(long nativePointer, DetectorOutput owner);
  public final static native double DetectorOutput_turnAngle_get(long nativePointer, DetectorOutput owner);
  public final static native long new_DetectorOutput();
  public final static native void delete_DetectorOutput(long nativePointer);
  public final static native int adas_jni_init();
  /**
   * Returns a native pointer that the caller wraps.
   */
  public final static native long process_step(double[] accel, double[] linearAccel, double[] gyro, double[] gps);
}
