package adas.swig;

/**
 * Interface to the java JNI apis for adas detector module.
 */
public class DetectorApi {
  public static int init() {
    return swig_adasJNI.adas_jni_init();
  }

  public static DetectorOutput processStep(
    double[] square, double[] brightness, double[] cornerAngle,
    double[] rotationRate) {
    return new DetectorOutput(
      swig_adasJNI.process_step(square, brightness, cornerAngle, rotationRate),
      true);
  }
}
