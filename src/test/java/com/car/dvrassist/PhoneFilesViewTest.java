/*
 * Robolectric tests of the phone's capture browser. setUp points AppPaths.captureDir at a fresh
 * folder holding one video and two small JPEGs, then opens the phone_files view through the menu,
 * and tearDown puts the old path back. One test checks how the share bar's buttons and intents
 * depend on what is selected. The other checks that building the cells is followed by a data-set
 * change on the grid.
 */
package com.car.dvrassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.car.dvrassist.browser.FileItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhoneFilesViewTest {
    private ActivityController<MainActivity> controller;
    private Activity activity;
    private PhoneFilesView view;
    private GridView grid;
    private File dir;
    /**
     * The original path is saved when the test object is built, so tearDown can restore the static
     * field after setUp overwrote it.
     */
    private String captureDir = AppPaths.captureDir;

    @Before
    public void setUp() throws Exception {
        // The nanoTime suffix gives each run its own folder inside the old capture folder, so
        // files from earlier runs stay out of the listing.
        dir = new File(AppPaths.captureDir, "t" + System.nanoTime());
        AppPaths.captureDir = dir.getPath();
        dir.mkdirs();
        // The video is 100 zero bytes; only its length is checked later, against the shared
        // stream.
        FileOutputStream out = new FileOutputStream(new File(dir, "V1.mp4"));
        out.write(new byte[100]);
        out.close();
        for (String name : new String[] {"P1.jpg", "P2.jpg"}) {
            out = new FileOutputStream(new File(dir, name));
            // These are real JPEG data, 64 by 48 pixels, so there is an image to decode into a
            // thumbnail.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadowOf(activity).clickMenuItem(R.id.phone_files);
        view = (PhoneFilesView) activity.findViewById(R.id.phone_files);
        assertEquals(View.VISIBLE, view.getVisibility());
        grid = (GridView) view.findViewById(R.id.FileGridView);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        AppPaths.captureDir = captureDir;
    }

    /**
     * Clicks the first cell whose FileItem name matches. If no cell matches, it fails with the
     * name as the message.
     */
    private void click(String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((FileItem) grid.getAdapter().getItem(i)).name.equals(name)) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Robolectric records started activities instead of running them, so this returns the Intent
     * the button tried to start, or null if none.
     */
    private Intent pressShare(int button) {
        view.findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void selectedFilesAreSharedAsOneOrMany() throws Exception {
        View shareView = view.findViewById(R.id.phone_share_view);
        // One selected video shows the share bar but hides send_friends. Cancel hides the bar
        // again and starts nothing.
        click("V1.mp4");
        assertEquals(View.VISIBLE, shareView.getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.phoneshare_send_friends).getVisibility());
        view.findViewById(R.id.phoneshare_send_cancel).performClick();
        assertEquals(View.GONE, shareView.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());

        click("V1.mp4");
        // A single video goes out as ACTION_SEND to EditVideoActivity with a content Uri in
        // EXTRA_STREAM. That Uri must open to a file of the video's length, and sending hides the
        // bar.
        Intent intent = pressShare(R.id.phoneshare_send_carlife);
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("video/*", intent.getType());
        assertEquals("com.car.dvrassist.share.EditVideoActivity", intent.getComponent().getClassName());
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(new File(dir, "V1.mp4").length(), activity.getContentResolver().openFileDescriptor(uri, "r").getStatSize());
        assertEquals(View.GONE, shareView.getVisibility());

        shadowOf(activity).clickMenuItem(R.id.phone_files);
        // Two photos make send_friends visible. They go out as ACTION_SEND_MULTIPLE with two Uris
        // to SendPhotoActivity.
        click("P1.jpg");
        click("P2.jpg");
        assertEquals(View.VISIBLE, view.findViewById(R.id.phoneshare_send_friends).getVisibility());
        intent = pressShare(R.id.phoneshare_send_carlife);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, intent.getAction());
        assertEquals("image/*", intent.getType());
        assertEquals("com.car.dvrassist.share.SendPhotoActivity", intent.getComponent().getClassName());
        ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());

        shadowOf(activity).clickMenuItem(R.id.phone_files);
        click("P1.jpg");
        click("V1.mp4");
        intent = pressShare(R.id.phoneshare_send_friend);
        assertEquals("*/*", intent.getType());
        assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
        assertEquals(View.GONE, shareView.getVisibility());
    }

    @Test
    public void photoThumbnailArrivesAndRefreshesTheGrid() throws Exception {
        // A one-element array lets the observer count data-set changes that the test reads
        // afterwards.
        final int[] changes = new int[1];
        grid.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // Every cell is built once, so the adapter has a cell for each file before the wait for a
        // change begins.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            grid.getAdapter().getView(i, null, grid);
        }
        long end = System.currentTimeMillis() + 5000;
        // Polls every 20 ms for up to five seconds and idles the main looper each time, so work
        // posted there runs. A count still at zero after that fails the test.
        while (changes[0] == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(changes[0] > 0);
    }
}
