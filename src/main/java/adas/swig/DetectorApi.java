/*
 * Static gateway to the native detector, returning its status code or a wrapped result for each
 * sensor step.
 */
package adas.swig;

/**
 * Interface to the java JNI apis for adas detector module.
 */
public class DetectorApi {
  public static int init() {
    return swig_adasJNI.adas_jni_init();
  }

  public static DetectorOutput processStep(
    double[] accel, double[] linearAccel, double[] gyro,
    double[] gps) {
    // Marked owned, so delete or finalize frees this native result.
    return new DetectorOutput(
      swig_adasJNI.process_step(accel, linearAccel, gyro, gps),
      true);
  }
}
