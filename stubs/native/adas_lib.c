/* SKELETON: stand-in for the native ADAS library, to be written by the SDK work. */
#include <jni.h>
