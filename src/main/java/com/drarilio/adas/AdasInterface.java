/*
 * Public facade that wires together the engine, GPS tracker, verifier, OSS value source and motion
 * monitor. The constructor starts verification, copies two data assets and starts motion
 * monitoring, whose results MotionCallbackAdapter writes into the m_motion and m_direction fields.
 * Each frame call first records GPS, motion and OSS state in native code and then hands the frame
 * to the engine, either queued to the workers (adasProcess) or synchronously (adasProcessINC). The
 * result getters read the native config on each call and return null or 0 when a feature is
 * disabled. adasInit must come before frame calls, and adasRelease stops the workers, GPS updates
 * and pending handler messages.
 */
package com.drarilio.adas;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import app.motion.BehaviorMonitor;

import com.drarilio.data.AdasConfig;
import com.drarilio.data.DataHead;
import com.drarilio.data.FcwInfo;
import com.drarilio.data.LdwInfo;

import java.io.IOException;
import java.util.Date;

/**
 * @Description: interface class of adas engine
 */
public class AdasInterface {

    /**
     * Null until setUserData receives a full non-empty set; the no-argument setUserData sends them
     * as they are.
     */
    private String carId, userNum, userId, insureId;
    Context mContext;
    private AdasEngine adas;
    private GpsTracker adasGps;
    private DataHead dataHead;
    private BehaviorMonitor behaviorMonitor;
    private AdasOss adasOSS;
    /**
     * Boot time in seconds since the epoch, taken at construction and again in adasInit.
     */
    private long m_adas_boottime;
    private int m_is_image_passback;
    AdasVerifier adasVr;
    /**
     * Static, so shared by every instance; filled from getImei and fetched again when empty.
     */
    public static String sDeviceCode = null;
    public static String sUuid = null;
    AdasCollisionCallback mCallback;
    /**
     * Written by MotionCallbackAdapter on the monitor's callback thread and read on each frame
     * call.
     */
    int m_motion_vehicle;
    int m_direction_vehicle;
    float m_turn_angle_vehicle;
    private static String sZdFilePath = null;

    String TAG = AdasInterface.class.getSimpleName();
    /**
     * Passed to the verifier; adasRelease removes pending messages of types 1 and 2 from it.
     */
    private Handler handler = new AdasMessageHandler(this);

    public AdasInterface(Context context) {
        mContext = context;
        sDeviceCode = AdasUtils.getImei(mContext);

        adas = new AdasEngine();
        adasGps = new GpsTracker(mContext);
        adasVr = new AdasVerifier(mContext, handler);
        adasVr.startVerify();
        dataHead = new DataHead();
        adasOSS = new AdasOss(mContext);

        m_adas_boottime = new Date().getTime() / 1000;

        behaviorMonitor = new BehaviorMonitor();
        m_motion_vehicle = 0;
        m_direction_vehicle = 0;
        m_turn_angle_vehicle = 0.0f;
        m_is_image_passback = 0;
        try {
            // copy data files from the assets to the data path
            AdasUtils.copyAsset(mContext, "2102136405363718.dat");
            AdasUtils.copyAsset(mContext, "210213640546278.dat");
        } catch (IOException e) {
            AdasUtils.log("ERROR", "copy assert dic to data path fail");
            e.printStackTrace();
        }

        // Only the first listener slot is filled; motion results reach this object through
        // MotionCallbackAdapter.
        behaviorMonitor.setListeners(new MotionCallbackAdapter(this), null, null, null);
        behaviorMonitor.scheduleStart(context);

    }

    /**
     * set user data
     * @param carId             car id
     * @param userNum           user number
     * @param userId            user id
     * @param insureId          insure id
     */
    public void setUserData(String carId, String userNum, String userId, String insureId) {

        // The four values and the verifier's product id must all be non-empty; otherwise nothing
        // is stored or sent and earlier values stay in place.
        if ((TextUtils.isEmpty(carId)) || (TextUtils.isEmpty(userNum)) || (TextUtils.isEmpty(userId)) || (TextUtils.isEmpty(insureId)) || (TextUtils.isEmpty(adasVr.getProdId()))) {
            AdasUtils.logMessage("user data is null");
        } else {
            this.carId = carId;
            this.userNum = userNum;
            this.userId = userId;
            this.insureId = insureId;

            dataHead.setVersion("11.0.4");
            if (TextUtils.isEmpty(sDeviceCode))
            {
                sDeviceCode = AdasUtils.getImei(mContext);
            }
            dataHead.setImei(sDeviceCode);
            dataHead.setProdid(adasVr.getProdId());
            dataHead.setCarid(carId);
            dataHead.setUserid(userId);
            dataHead.setUsernum(userNum);
            dataHead.setInsureid(insureId);

            dataHead.setBoottime(m_adas_boottime);
            // Pushes the filled header to native code; changes to dataHead made later are not seen
            // there until this runs again.
            AdasJniInterface.setUserInfo(dataHead);
        }
    }

    /**
     * Resends the current fields without checking them, so null ids set by no earlier full
     * setUserData reach native code as null.
     */
    final void setUserData() {

        dataHead.setVersion("11.0.4");
        if (TextUtils.isEmpty(sDeviceCode))
        {
            sDeviceCode = AdasUtils.getImei(mContext);
        }
        dataHead.setImei(sDeviceCode);
        dataHead.setProdid(adasVr.getProdId());
        dataHead.setCarid(carId);
        dataHead.setUserid(userId);
        dataHead.setUsernum(userNum);
        dataHead.setInsureid(insureId);
        dataHead.setBoottime(m_adas_boottime);
        AdasJniInterface.setUserInfo(dataHead);
    }

    /**
     * init method of adas engine
     * @return  0 success
     */
    public int adasInit() {
        AdasUtils.log(TAG, "init start");

        AdasUtils.log(TAG, "init processing");

        String path = mContext.getFilesDir().toString();
        // The new boot time is stored only in dataHead here; native code receives it at the next
        // setUserData.
        m_adas_boottime = new Date().getTime() / 1000;
        dataHead.setBoottime(m_adas_boottime);
        AdasUtils.log(TAG, "init ok");
        // Returns the engine's native init result, 0 for success.
        return adas.init(path, adasGps);
    }

    public int adasProcess(byte[] bmpBuffer)
    {
        int ret;
        int ossValue = adasOSS.getOssValue();

        // State is saved before the frame so that native code pairs the frame with GPS and motion
        // values from the same moment; getGpsInfo also ticks the tracker's counters once per
        // frame.
        AdasJniInterface.saveRegularData(adasGps.getGpsInfo(), m_motion_vehicle, m_direction_vehicle, m_turn_angle_vehicle, ossValue);
        // Returns -1 only when the buffer is not 640*360*3 bytes.
        ret = adas.feedFrame(bmpBuffer);

        return ret;
    }

    public int adasProcessINC(byte[] bmpBuffer, int imgwidth, int imgheight, int imgsize)
    {
        int ret;
        int ossValue = adasOSS.getOssValue();
        sZdFilePath = null;
        AdasJniInterface.saveRegularData(adasGps.getGpsInfo(), m_motion_vehicle, m_direction_vehicle, m_turn_angle_vehicle, ossValue);
        // Always returns 0, because processFrame ignores the native result.
        ret = adas.processFrame(bmpBuffer, imgwidth, imgheight, imgsize);

        return ret;
    }

    /**
     * release processing thread
     */
    public void adasRelease() {
        // The engine is released before GPS, so the workers do not read speed from a tracker whose
        // updates were removed.
        adas.release();
        adasGps.release();
        handler.removeMessages(1);
        handler.removeMessages(2);
        AdasUtils.cleanup();
    }

    public AdasConfig getAdasConfig() {
        return AdasJniInterface.getAdasConfig();
    }

    public void setAdasConfig(AdasConfig config)
    {
        AdasJniInterface.setConfig(config);
    }

    /**
     * set call back
     * @param callback   AdasCollisionCallback interface instance
     */
    public void setCallback(AdasCollisionCallback callback) {
        mCallback = callback;
    }

    /**
     * set use obd instead of gps
     * @param istrue true to use, otherwise false
     * @param speed speed in km/h
     */
    public void setObdSpeed(boolean istrue, float speed) {
        if (istrue) {
            // Converts km/h to m/s, for example 72 / 3.6 = 20. It also restarts GpsTracker's
            // warmup, so GPS readings do not replace this speed for the next 31 getGpsInfo calls.
            // With istrue false nothing changes and an earlier OBD speed stays.
            adasGps.setSpeedFromObd(speed / 3.6f);
        }
    }

    public LdwInfo getLdwResults() {
        // The config is fetched from native code on every call, so enabling or disabling takes
        // effect at once.
        if (AdasJniInterface.getAdasConfig().getIsLdwEnable() == 0)
            return null;

        return adas.getLdwInfo();
    }

    /**
     * get forward collision results
     */
    public FcwInfo getFcwResults()
    {
        if (AdasJniInterface.getAdasConfig().getIsFcwEnable() == 0)
            return null;

        return adas.getFcwInfo();
    }

    public int getStopGoResults()
    {
        if (AdasJniInterface.getAdasConfig().getIsStopgoEnable() == 0)
            return 0;

        // Returns 0 when the feature is disabled, which the caller cannot tell apart from a native
        // result of 0.
        return AdasJniInterface.adasGetStopGo();
    }

    public int getVerifyResult()
    {
        return adasVr.getVerifyResult();
    }

    public final float getGpsSpeed() {
        return adas.getGpsSpeed();
    }
}
