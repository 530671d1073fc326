/*
 * Java handle over a native detector result. The getters read motion, direction and turn angle
 * through the stored pointer. delete frees the native object at most once, and only when owned,
 * then zeroes the pointer; finalize calls it for objects never deleted explicitly.
 */
package adas.swig;

public class DetectorOutput {
  private transient long nativePointer;
  protected transient boolean memoryOwned;

  protected DetectorOutput(long native_ptr, boolean owned) {
    memoryOwned = owned;
    nativePointer = native_ptr;
  }

  public DetectorOutput() {
    this(swig_adasJNI.new_DetectorOutput(), true);
  }

  public synchronized void delete() {
    if(nativePointer != 0) {
      if (memoryOwned) {
        memoryOwned = false;
        swig_adasJNI.delete_DetectorOutput(nativePointer);
      }
      nativePointer = 0;
    }
  }

  public int getMotion() {
    // Passing this keeps the wrapper reachable during the native call, so finalize cannot free the
    // memory mid-read.
    return swig_adasJNI.DetectorOutput_motion_get(nativePointer, this);
  }

  public int getDirection() {
    return swig_adasJNI.DetectorOutput_direction_get(nativePointer, this);
  }

  public double getTurnAngle() {
    return swig_adasJNI.DetectorOutput_turnAngle_get(nativePointer, this);
  }

  @Override
  protected void finalize() {
    delete();
  }
}
