package com.drarilio.adas;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.drarilio.data.CarInfo;
import com.drarilio.data.FcwInfo;
import com.drarilio.data.LdwInfo;

import licencestandin.LicenceServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The README's SDK example: mvn -q test -Dtest=AdasExampleTest */
@RunWith(RobolectricTestRunner.class)
public class AdasExampleTest {
    @Test
    public void example() throws Exception {
        LicenceServer.start(); // the licence server stand-in, behind the JVM's HTTP proxy
        Context context = RuntimeEnvironment.getApplication();

        AdasInterface adas = new AdasInterface(context);
        adas.setCallback(new AdasCollisionCallback() {
            @Override
            public void collision(int motion) {
                System.out.println("collision! motion " + motion);
            }
        });
        // adasInit comes after setCallback and before any frame, and adasRelease only after the
        // results are read.
        adas.adasInit();
        adas.setObdSpeed(true, 60);                 // km/h, from the car
        byte[] frame = new byte[640 * 360 * 3];     // one RGB camera frame:
        Arrays.fill(frame, (byte) 100);             // grey road,
        paint(frame, 150, 200, 6, 160, 255);        // two white lane lines,
        paint(frame, 480, 200, 6, 160, 255);
        paint(frame, 280, 230, 80, 50, 0);          // a dark car ahead
        // The last argument is the whole buffer length, 640 * 360 * 3 = 691200 bytes.
        adas.adasProcessINC(frame, 640, 360, frame.length);
        LdwInfo ldw = adas.getLdwResults();
        FcwInfo fcw = adas.getFcwResults();
        // Only the first detected car is read. The frame holds one dark box, so one car is
        // expected.
        CarInfo car = fcw.getCar()[0];
        System.out.println("lanes at x " + ldw.getLeft().getPoints()[1].x + " and " + ldw.getRight().getPoints()[1].x
                + ", departure " + ldw.getState() + "; car at " + car.getCarRect().getX() + "," + car.getCarRect().getY()
                + ", " + car.getDis() + " m, warning " + fcw.getState());
        adas.adasRelease();

        assertEquals(155, ldw.getLeft().getPoints()[1].x);
        assertEquals(480, ldw.getRight().getPoints()[1].x);
        assertEquals(280, car.getCarRect().getX());
        // A state of 1 is the warning the dark box at 60 km/h is asserted to raise.
        assertEquals(1, fcw.getState());
    }

    /** Fills a box of the frame with one grey value. */
    static void paint(byte[] frame, int x, int y, int w, int h, int value) {
        for (int row = y; row < y + h; row++) {
            // Each row fills w pixels times 3 channels. For row 200, x 150, w 6 this is bytes
            // 384450 up to 384468: 18 bytes, six pixels.
            Arrays.fill(frame, (row * 640 + x) * 3, (row * 640 + x + w) * 3, (byte) value);
        }
    }
}
