/*
 * Drives the share-to-car flow end to end against a local CarLife server. setUp starts the server,
 * points AppPaths.captureDir at a fresh folder holding one photo and one video, and opens
 * MainActivity. Each test calls send, which picks a file in the phone files grid, starts the share
 * screen, presses send and waits for a toast. The uploaded bytes and the shared text are then
 * compared with what the server stored. tearDown closes the activity, stops the server and
 * restores the capture folder, so later tests see the original path.
 */
package com.car.dvrassist.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.car.dvrassist.AppPaths;
import com.car.dvrassist.MainActivity;
import com.car.dvrassist.R;
import com.car.dvrassist.browser.FileItem;

import apphost.StartApp;
import carlifestandin.CarLifeServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareToCarAppTest {
    /**
     * Keeps the folder path from before the test so tearDown can put it back, because setUp
     * replaces the shared static field.
     */
    private final String captureDir = AppPaths.captureDir;
    private CarLifeServer carLife;
    private ActivityController<MainActivity> main;
    private File dir;

    @Before
    public void setUp() throws Exception {
        carLife = CarLifeServer.start();
        // A nanoTime-named subfolder keeps each run's files apart, so a leftover file from an
        // earlier run can never be matched by name.
        dir = new File(AppPaths.captureDir, "s" + System.nanoTime());
        AppPaths.captureDir = dir.getPath();
        dir.mkdirs();
        // The (byte) cast wraps i * 7, so the 3000 bytes are not all alike, and a truncated or
        // reordered upload would fail the comparison.
        byte[] bytes = new byte[3000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 7);
        }
        for (String name : new String[] {"P1.jpg", "V1.mp4"}) {
            FileOutputStream out = new FileOutputStream(new File(dir, name));
            out.write(bytes);
            out.close();
        }
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // an unknown screen is not started
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        // The activity is run down through its lifecycle before the server stops, so nothing from
        // it is still being handled when the server goes away.
        main.pause().stop().destroy();
        carLife.stop();
        AppPaths.captureDir = captureDir;
    }

    private static void tap(Activity activity, View v) {
        StartApp.tap(activity, v);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // a list item's click is delayed
    }

    /** Selects the file in the phone files, presses car life, then send; waits for the toast. */
    private Activity send(String name, Class<? extends Activity> screen, String toast) throws Exception {
        Activity activity = main.get();
        shadowOf(activity).clickMenuItem(R.id.phone_files);
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) activity.findViewById(R.id.FileGridView);
        // Taps every visible child whose item has the wanted name. Only items already laid out as
        // children are searched.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((FileItem) grid.getItemAtPosition(i)).name.equals(name)) {
                tap(activity, grid.getChildAt(i));
            }
        }
        tap(activity, activity.findViewById(R.id.phoneshare_send_carlife));
        // The share screen is not started by Robolectric itself. The intent is taken from the
        // shadow and the activity is built from it by hand, so the test decides which class runs.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity share = Robolectric.buildActivity(screen, intent).setup().get();
        // The share screen must show the chosen file as its first grid item, which proves the name
        // went through the intent.
        assertEquals(name, ((GridView) share.findViewById(R.id.send_photo_gridview)).getItemAtPosition(0));
        tap(share, share.findViewById(R.id.send_photo_send));
        // Polls for up to 10 s. Idling the main looper on each pass lets the work posted there
        // after the upload run, including the toast.
        long end = System.currentTimeMillis() + 10000;
        while (!toast.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        return share;
    }

    @Test
    public void aPhotoAndAVideoArePostedWithTheText() throws Exception {
        // A successful send finishes the share screen, which is why isFinishing is true here.
        assertTrue(send("P1.jpg", SendPhotoActivity.class, "Published").isFinishing());
        assertTrue(send("V1.mp4", EditVideoActivity.class, "Published").isFinishing());
        for (String name : new String[] {"P1.jpg", "V1.mp4"}) {
            assertArrayEquals(Files.readAllBytes(new File(dir, name).toPath()),
                    Files.readAllBytes(new File(carLife.dir, name).toPath()));
        }
        // The server stores the message in a file named text, read back as UTF-8.
        assertEquals("Shared from my DVR", new String(Files.readAllBytes(new File(carLife.dir, "text").toPath()), "UTF-8"));
    }

    @Test
    public void anUnreachableServiceShowsUploadFailed() throws Exception {
        // With the server stopped first, the upload fails: the toast reads Upload failed and the
        // share screen stays open.
        carLife.stop();
        assertFalse(send("P1.jpg", SendPhotoActivity.class, "Upload failed").isFinishing());
    }
}
