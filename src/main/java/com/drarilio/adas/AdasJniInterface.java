/*
 * Loads the native library adas_lib when the class is first used and exposes each native entry
 * point through a public static wrapper. The wrappers pass their arguments through and return the
 * native result unchanged. The frame methods take a raw RGB buffer plus speed, and the config and
 * result getters return objects built in native code.
 */
package com.drarilio.adas;

import android.content.Context;
import android.util.Base64;

import com.drarilio.data.AdasConfig;
import com.drarilio.data.DataHead;
import com.drarilio.data.FcwInfo;
import com.drarilio.data.GpsInfo;
import com.drarilio.data.LdwInfo;

public class AdasJniInterface {

    static { System.loadLibrary("adas_lib"); }

    private static native int a(String nativeLibDir);

    public static int adasInit(String nativeLibDir)
    {
        return a(nativeLibDir);
    }

    private static native int bb(Context context, String strKey, String expiredDay);

    public static int verifySecretKey(Context context, String strKey, String expiredDay)
    {
        return bb(context, strKey, expiredDay);
    }

    private static native AdasConfig f();

    public static AdasConfig getAdasConfig()
    {
        return f();
    }

    private static native int cc(AdasConfig adasConfig);

    public static int setConfig(AdasConfig adasConfig)
    {
        return cc(adasConfig);
    }

    private static native int dd(DataHead dataHead);

    public static int setUserInfo(DataHead dataHead)
    {
        return dd(dataHead);
    }

    private static native int e();

    public static int adasRelease()
    {
        return e();
    }

    private static native int d(byte[] BmpBuffer, float speed);

    public static int adasLaneDetect(byte[] BmpBuffer, float speed)
    {
        return d(BmpBuffer, speed);
    }

    private static native int b(byte[] BmpBuffer, float speed);

    public static int adasCarDetect(byte[] BmpBuffer, float speed)
    {
        return b(BmpBuffer, speed);
    }

    private static native int c(byte[] BmpBuffer, float speed);

    public static int adasCarTrack(byte[] BmpBuffer, float speed)
    {
        return c(BmpBuffer, speed);
    }

    private static native int p(byte[] BmpBuffer, int width, int height, int size, float speed);

    public static int adasProcessInC(byte[] BmpBuffer, int width, int height, int size, float speed)
    {
        return p(BmpBuffer, width, height, size, speed);
    }

    private static native int ff(GpsInfo gpsInfo, int motionState, int headDirection, float turnAngle, int ossState);

    public static int saveRegularData(GpsInfo gpsInfo, int motionState, int headDirection, float turnAngle, int ossState)
    {
        return ff(gpsInfo, motionState, headDirection, turnAngle, ossState);
    }

    private static native LdwInfo g();

    public static LdwInfo adasGetLdwInfo()
    {
        return g();
    }

    private static native FcwInfo aa();

    public static FcwInfo adasGetFcwInfo()
    {
        return aa();
    }

    private static native int ee();

    public static int adasGetStopGo()
    {
        return ee();
    }

    private static native byte[] encrypt(byte[] buffer);

    /**
     * Encrypts the bytes of a fixed string in native code and Base64-encodes them; Base64.DEFAULT
     * adds line breaks, so the result ends with a newline.
     */
    public static String getSecureCode()
    {
        String source = "adas_handles";
        byte[] encodeBuffer = encrypt(source.getBytes());
        return new String(Base64.encode(encodeBuffer, Base64.DEFAULT));
    }
}
