package com.drarilio.adas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.drarilio.data.AdasConfig;
import com.drarilio.data.FcwInfo;

import licencestandin.LicenceServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdasInterfaceTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        LicenceServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void framesAreSizeCheckedAndResultsHonourTheEnableFlags() {
        AdasInterface adas = new AdasInterface(context);
        assertEquals(0, adas.adasInit());
        // 100 bytes is not a full 640x360 RGB frame, so adasProcess refuses it with -1.
        assertEquals(-1, adas.adasProcess(new byte[100]));
        byte[] frame = new byte[640 * 360 * 3];
        Arrays.fill(frame, (byte) 100);
        AdasExampleTest.paint(frame, 150, 200, 6, 160, 255);
        AdasExampleTest.paint(frame, 300, 250, 40, 40, 0);
        adas.setObdSpeed(true, 60);
        adas.adasProcessINC(frame, 640, 360, frame.length);

        // The frame is processed once. Only the config changes after it, so the null results and
        // counts below come from the enable flags checked at read time, not from new processing.
        AdasConfig config = adas.getAdasConfig();
        config.setIsLdwEnable(0);
        config.setIsFcwEnable(1);
        config.setIsStopgoEnable(0);
        adas.setAdasConfig(config);
        assertNull(adas.getLdwResults());
        assertEquals(1, adas.getFcwResults().getCarNum());
        config.setIsLdwEnable(1);
        config.setIsFcwEnable(0);
        adas.setAdasConfig(config);
        assertEquals(1, adas.getLdwResults().getLeft().getIsCredible());
        assertNull(adas.getFcwResults());

        adas.setObdSpeed(true, 0); // stopped: the engine reports stop-go only when enabled
        adas.adasProcessINC(frame, 640, 360, frame.length);
        // With stop-go disabled the getter reports 0 even though the car is stopped.
        assertEquals(0, adas.getStopGoResults());
        config.setIsFcwEnable(1);
        config.setIsStopgoEnable(1);
        adas.setAdasConfig(config);
        // Enabling the flag alone turns the same stopped frame's answer into 1, with no new frame
        // processed.
        assertEquals(1, adas.getStopGoResults());
        adas.adasRelease();
    }

    @Test
    public void framesThroughAdasProcessGiveTheirOwnLanesAndCar() throws Exception {
        AdasInterface adas = new AdasInterface(context);
        adas.adasInit();
        adas.setObdSpeed(true, 60);
        for (int x : new int[] {150, 100}) { // the second frame has the lane line and the car further left
            byte[] frame = new byte[640 * 360 * 3];
            Arrays.fill(frame, (byte) 100);
            AdasExampleTest.paint(frame, x, 200, 6, 160, 255);
            AdasExampleTest.paint(frame, x + 130, 230, 80, 50, 0);
            // For x = 150 the wanted string is "155 280": the lane point at x + 5 and the car box
            // starting at x + 130.
            String want = (x + 5) + " " + (x + 130), seen = "";
            for (long end = System.currentTimeMillis() + 5000; !seen.equals(want) && System.currentTimeMillis() < end; ) {
                assertEquals(0, adas.adasProcess(frame)); // the engine works on its own threads: feed until it shows
                Thread.sleep(10);
                FcwInfo fcw = adas.getFcwResults();
                // A frame without a detected car shows -1, so a missing car never matches the
                // wanted string.
                seen = adas.getLdwResults().getLeft().getPoints()[1].x + " " + (fcw.getCarNum() > 0 ? fcw.getCar()[0].getCarRect().getX() : -1);
            }
            assertEquals(want, seen);
        }
        adas.adasRelease();
    }

    @Test
    public void setUserDataWithAnEmptyFieldChangesNothing() throws Exception {
        AdasInterface adas = new AdasInterface(context);
        adas.adasInit();
        adas.setUserData("car-1", "num-1", "user-1", "ins-1");
        // The empty usernum makes this whole call ignored. The record therefore still holds every
        // car-1 value, user and insurance ids included.
        adas.setUserData("car-2", "", "user-2", "ins-2");
        adas.adasProcess(new byte[0]); // the engine records the user data with each frame
        String record = new String(Files.readAllBytes(new File(context.getFilesDir(), "regular_data.txt").toPath()), "UTF-8");
        assertTrue(record, record.contains("carid=car-1 userid=user-1 usernum=num-1 insureid=ins-1"));
        adas.adasRelease();
    }

    @Test
    public void theLicenceServerRefusesAndNoSavedKeyIsLetPast() throws Exception {
        // A saved key with a far expiry is written before construction. The result must still be
        // the server's refusal, so the saved file does not decide the verdict.
        AdasUtils.writeToFile(new File(context.getFilesDir(), "SecretKey").getPath(), "some-key,20991231");
        AdasInterface adas = new AdasInterface(context);
        long deadline = System.currentTimeMillis() + 5000;
        // -1 means the check has not answered yet. Idling the main looper lets a result posted
        // there be delivered.
        while (adas.getVerifyResult() == -1 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(LicenceServer.REFUSED, adas.getVerifyResult());
        adas.adasRelease();
    }

    @Test
    public void registrationNeedsANetworkAndIsRefused() throws Exception {
        // A blocking queue is used because the callback may arrive on another thread. poll waits
        // up to 5 s for each code.
        final BlockingQueue<Integer> codes = new LinkedBlockingQueue<>();
        EntryDeviceCallback callback = new EntryDeviceCallback() {
            @Override
            public void onSuccess(int code) {
                codes.add(code);
            }
        };
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network: registration gives up with -1 without a server call.
        shadowOf(cm).setActiveNetworkInfo(null);
        AdasEntryDevice.entryDeviceCode(context, callback);
        assertEquals(Integer.valueOf(-1), codes.poll(5, TimeUnit.SECONDS));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AdasEntryDevice.entryDeviceCode(context, callback);
        assertEquals(Integer.valueOf(-3), codes.poll(5, TimeUnit.SECONDS));
        assertFalse(new File(context.getFilesDir(), "SecretKey").exists());
    }
}
