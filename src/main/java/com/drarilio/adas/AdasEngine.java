package com.drarilio.adas;

import com.drarilio.data.FcwInfo;
import com.drarilio.data.LdwInfo;

/**
 * @Description: intermediate in java and JNI layer
 */
public class AdasEngine {

    private byte[] frameBufferA;
    private Thread threadA;
    private byte[] lockA = new byte[0];
    private byte[] frameBufferB;
    private Thread threadB;
    private byte[] lockB = new byte[0];
    private byte[] frameBufferC;
    private Thread threadC;
    private byte[] lockC = new byte[0];

    private int frameSize = 640 * 360 * 3;
    boolean pendingA = true;
    long frameIndexA = 0;
    boolean pendingB = true;
    long frameIndexB  = 0;
    boolean pendingC = true;
    long lastSnapIndex = 0;
    private boolean released = false;
    private long frameCounter = 0;
    private GpsTracker gpsTracker;

    /**
     * init member variable
     * @param nativeLibDir       application files directory
     * @param gpsTracker        GpsTracker
     * @return                  0 success, otherwise fail
     */

    public final int init(String nativeLibDir, GpsTracker gpsTracker) {

        // allocate frame buffers
        frameBufferA = new byte[frameSize];
        frameBufferB = new byte[frameSize];
        frameBufferC = new byte[frameSize];

        released = false;

        pendingA = true;
        frameIndexA = 0;
        pendingB = true;
        frameIndexB = 0;
        pendingC = true;
        lastSnapIndex = 0;

        this.gpsTracker = gpsTracker;

        // each reader holds its lock except while waiting, so feedFrame cannot copy into a buffer its native reads
        threadA = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (lockA) {
                    while (!released) {
                        try {
                            lockA.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                        if (!released) {
                            pendingA = false;
                            AdasJniInterface.adasLaneDetect(frameBufferA, gpsTracker.getSpeed());
                            pendingA = true;
                        }
                    }
                }
            }
        });
        threadA.start();
        threadB = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (lockB) {
                    while (!released) {
                        try {
                            lockB.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                        if (!released) {
                            pendingB = false;
                            AdasJniInterface.adasCarDetect(frameBufferB, gpsTracker.getSpeed());
                            pendingB = true;
                        }
                    }
                }
            }
        });
        threadB.start();
        threadC = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (lockC) {
                    while (!released) {
                        try {
                            lockC.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                        if (!released) {
                            pendingC = false;
                            AdasJniInterface.adasCarTrack(frameBufferC, gpsTracker.getSpeed());
                            pendingC = true;
                        }
                    }
                }
            }
        });
        threadC.start();

        int ret = AdasJniInterface.adasInit(nativeLibDir);
        AdasUtils.log("AdasJavaLib", "path = " + nativeLibDir + " adas init result = " + ret);
        AdasUtils.log("AdasJavaLib", " adas init result = " + ret);
        return ret;
    }

    public final int feedFrame(byte[] osdRGB) {

        int ret = 0;
        if (osdRGB.length != frameSize) {
            AdasUtils.log("AdasJavaLib", "img size != 640*360*3");
            ret = -1;
        } else {
            // copy the frame into the reader buffers
            if (pendingA) {
                synchronized (lockA) {
                    System.arraycopy(osdRGB, 0, frameBufferA, 0, frameSize);
                    frameIndexA = frameCounter;
                    lockA.notify();
                }
            }

            if (pendingB) {
                synchronized (lockB) {
                    System.arraycopy(osdRGB, 0, frameBufferB, 0, frameSize);
                    frameIndexB = frameCounter;
                    lockB.notify();
                }
            }

            if ((frameCounter - lastSnapIndex) >= 20 && (pendingC)) {
                synchronized (lockC) {
                    System.arraycopy(osdRGB, 0, frameBufferC, 0, frameSize);
                    lastSnapIndex = frameCounter;
                    lockC.notify();
                }
            }
            frameCounter++;
        }
        return ret;
    }

    public final int processFrame(byte[] osdRGB, int imgWidth, int imgHeight, int imgSize)
    {
        float speed = gpsTracker.getSpeed();
        AdasJniInterface.adasProcessInC(osdRGB, imgWidth, imgHeight, imgSize, speed);
        return 0;
    }

    /**
     * get current speed by from adas
     * @return float     speed
     */
    public final float getGpsSpeed() {
        return gpsTracker.getGpsInfo().getSpeed();
    }

    public final LdwInfo getLdwInfo()
    {
        return AdasJniInterface.adasGetLdwInfo();
    }

    public final FcwInfo getFcwInfo()
    {
        return AdasJniInterface.adasGetFcwInfo();
    }

    public final void release() {

        int ret = AdasJniInterface.adasRelease();
        AdasUtils.log("AdasJavaLib", "adas release result = " + ret);

        try {
            released = true;
            synchronized (lockA) {
                lockA.notify();
            }
            synchronized (lockB) {
                lockB.notify();
            }
            synchronized (lockC) {
                lockC.notify();
            }

            if (threadA != null) {
                threadA.join();
            }

            if (threadB != null) {
                threadB.join();
            }

            if (threadC != null) {
                threadC.join();
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            threadA = null;
            threadB = null;
            threadC = null;
        }
    }

}
