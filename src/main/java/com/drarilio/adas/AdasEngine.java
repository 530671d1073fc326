/*
 * Feeds 640x360 RGB frames to three native detectors (lane, car and track), each on its own worker
 * thread that sleeps on a private lock and runs its native call on a private copy of the frame.
 * feedFrame copies an incoming frame into a worker's buffer only while that worker is idle, so
 * frames that arrive during a detection are dropped for that worker, and the track worker gets at
 * most one frame per 20. init must run first, because it allocates the buffers, starts the threads
 * and stores the GpsTracker that every path reads speed from. release shuts the native engine
 * down, wakes the workers so they exit, and joins them. processFrame is a synchronous path that
 * passes the caller's buffer straight to native code.
 */
package com.drarilio.adas;

import com.drarilio.data.FcwInfo;
import com.drarilio.data.LdwInfo;

/**
 * @Description: intermediate in java and JNI layer
 */
public class AdasEngine {

    /**
     * Lane worker's private frame copy; feedFrame writes it only while holding laneLock.
     */
    private byte[] laneFrame;
    private Thread laneThread;
    /**
     * Empty array used only as a monitor for wait/notify between feedFrame and the lane worker.
     */
    private byte[] laneLock = new byte[0];
    private byte[] carFrame;
    private Thread carThread;
    private byte[] carLock = new byte[0];
    private byte[] trackFrame;
    private Thread trackThread;
    private byte[] trackLock = new byte[0];

    /**
     * 640 * 360 * 3 = 691200 bytes, one byte per colour channel; feedFrame rejects any buffer of
     * another length.
     */
    private int frameSize = 640 * 360 * 3;
    /**
     * True while the lane worker is outside its native call; feedFrame reads it without the lock
     * to skip a busy worker instead of blocking on it.
     */
    boolean laneWaiting = true;
    /**
     * frameCounter value of the frame most recently handed to the lane worker.
     */
    long laneFrameIndex = 0;
    boolean carWaiting = true;
    long carFrameIndex  = 0;
    boolean trackWaiting = true;
    /**
     * frameCounter value at the last track handoff; feedFrame compares against it to keep track
     * frames at least 20 apart.
     */
    long lastSnapIndex = 0;
    /**
     * Ends all three worker loops; each worker checks it again after every wake-up.
     */
    private boolean released = false;
    /**
     * Counts frames of the correct size passed to feedFrame, whether or not any worker took them.
     */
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
        laneFrame = new byte[frameSize];
        carFrame = new byte[frameSize];
        trackFrame = new byte[frameSize];

        // Resetting the flags and counters lets an engine that was released be initialised again
        // with new threads.
        released = false;

        laneWaiting = true;
        laneFrameIndex = 0;
        carWaiting = true;
        carFrameIndex = 0;
        trackWaiting = true;
        lastSnapIndex = 0;

        this.gpsTracker = gpsTracker;

        // each reader holds its lock except while waiting, so feedFrame cannot copy into a buffer its native reads
        laneThread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (laneLock) {
                    while (!released) {
                        try {
                            // wait() releases laneLock, which is the only window in which
                            // feedFrame can enter the lock and copy a new frame in.
                            laneLock.wait();
                        } catch (InterruptedException e) {
                            // An interrupt ends the worker at once without running another
                            // detection.
                            return;
                        }
                        // release also notifies this lock, so the flag is checked again to keep a
                        // shutdown wake-up from running detection on a stale buffer.
                        if (!released) {
                            laneWaiting = false;
                            // Speed is read at detection time, in m/s, or -1 when GpsTracker has
                            // none.
                            AdasJniInterface.adasLaneDetect(laneFrame, gpsTracker.getSpeed());
                            laneWaiting = true;
                        }
                    }
                }
            }
        });
        laneThread.start();
        carThread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (carLock) {
                    while (!released) {
                        try {
                            carLock.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                        if (!released) {
                            carWaiting = false;
                            AdasJniInterface.adasCarDetect(carFrame, gpsTracker.getSpeed());
                            carWaiting = true;
                        }
                    }
                }
            }
        });
        carThread.start();
        trackThread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (trackLock) {
                    while (!released) {
                        try {
                            trackLock.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                        if (!released) {
                            trackWaiting = false;
                            AdasJniInterface.adasCarTrack(trackFrame, gpsTracker.getSpeed());
                            trackWaiting = true;
                        }
                    }
                }
            }
        });
        trackThread.start();

        // Native init runs after the workers are started, and the workers stay running whatever it
        // returns; its result is the return value of init.
        int ret = AdasJniInterface.adasInit(nativeLibDir);
        AdasUtils.log("AdasJavaLib", "path = " + nativeLibDir + " adas init result = " + ret);
        AdasUtils.log("AdasJavaLib", " adas init result = " + ret);
        return ret;
    }

    /**
     * Returns -1 for a buffer of the wrong size, without advancing frameCounter, and 0 otherwise,
     * even when no worker took the frame.
     */
    public final int feedFrame(byte[] osdRGB) {

        int ret = 0;
        if (osdRGB.length != frameSize) {
            AdasUtils.log("AdasJavaLib", "img size != 640*360*3");
            ret = -1;
        } else {
            // copy the frame into the reader buffers
            if (laneWaiting) {
                // The copy is made under the lock, so it cannot overlap the worker's native read
                // of the same buffer.
                synchronized (laneLock) {
                    System.arraycopy(osdRGB, 0, laneFrame, 0, frameSize);
                    laneFrameIndex = frameCounter;
                    laneLock.notify();
                }
            }

            if (carWaiting) {
                synchronized (carLock) {
                    System.arraycopy(osdRGB, 0, carFrame, 0, frameSize);
                    carFrameIndex = frameCounter;
                    carLock.notify();
                }
            }

            // Example: with lastSnapIndex 0, frames 0 to 19 skip tracking and frame 20 passes
            // because 20 - 0 >= 20, making lastSnapIndex 20 and the next eligible frame 40. If the
            // track worker is busy at frame 20, frame 21 is tried next.
            if ((frameCounter - lastSnapIndex) >= 20 && (trackWaiting)) {
                synchronized (trackLock) {
                    System.arraycopy(osdRGB, 0, trackFrame, 0, frameSize);
                    lastSnapIndex = frameCounter;
                    trackLock.notify();
                }
            }
            // Advances for every accepted frame, so the 20-frame track spacing is counted in
            // frames received, not frames processed.
            frameCounter++;
        }
        return ret;
    }

    /**
     * Runs the whole native pipeline on the caller's thread with the caller's buffer and size,
     * with no length check. It always returns 0, whatever the native call returned. gpsTracker is
     * set only by init, so a call before init throws a NullPointerException.
     */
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
        // Goes through getGpsInfo, which also advances GpsTracker's warmup and stale counters, so
        // each call affects later speed handling.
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

    /**
     * The native engine is released first; the workers are then woken to exit and joined, so after
     * this returns no worker thread is left running, unless the join is interrupted.
     */
    public final void release() {

        int ret = AdasJniInterface.adasRelease();
        AdasUtils.log("AdasJavaLib", "adas release result = " + ret);

        try {
            // Set before the notifies, so each woken worker sees it, skips detection and leaves
            // its loop.
            released = true;
            synchronized (laneLock) {
                laneLock.notify();
            }
            synchronized (carLock) {
                carLock.notify();
            }
            synchronized (trackLock) {
                trackLock.notify();
            }

            if (laneThread != null) {
                laneThread.join();
            }

            if (carThread != null) {
                carThread.join();
            }

            if (trackThread != null) {
                trackThread.join();
            }

        } catch (InterruptedException e) {
            // An interrupted join leaves the later threads unjoined; the finally block still drops
            // all three references.
            e.printStackTrace();
        } finally {
            laneThread = null;
            carThread = null;
            trackThread = null;
        }
    }

}
