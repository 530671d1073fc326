/*
 * Robolectric tests that run the app against a DVR server started for each test. The first test
 * opens the remote file browser from the main activity and checks the folder cells. It then opens
 * the LOOP folder, waits for every thumbnail, and downloads one clip over an existing file and
 * another through select mode. The second test sends a get command until the DVR sees it,
 * broadcasts a capture request, and checks the notify broadcast and the files that broadcast
 * names. tearDown destroys the main activity before stopping the server.
 */
package com.car.dvrassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.car.common.ImageLoader;
import com.car.dvrassist.browser.FileItem;
import com.car.dvrassist.browser.RemoteFileActivity;
import com.car.dvrassist.dvr.DvrConfig;
import com.car.dvrassist.dvr.FakeBroadcastManager;
import com.car.dvrassist.util.ConfigSender;

import dvrstandin.DvrStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The DVR's files through the stand-in: listing, thumbnails, download, and the monitor broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class DvrFilesTest {
    private DvrStandIn dvr;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        // each test has a new Application: DvrConfig.init registers the receiver with it again
        Field instance = FakeBroadcastManager.class.getDeclaredField("instance");
        // The field is private and static, so it is made accessible and set with a null target.
        // This drops the manager left by the previous test.
        instance.setAccessible(true);
        instance.set(null, null);
        dvr = DvrStandIn.start(false);
        // startApp is given the running server and returns the main activity's controller, which
        // both tests drive and tearDown destroys.
        controller = StartTest.startApp(dvr);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        dvr.stop();
    }

    /**
     * Both tests wait through StartTest.idleUntil, because the states they check are filled in by
     * background work and main-thread posts.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        StartTest.idleUntil(condition);
    }

    /**
     * Linear search by FileItem name, returning -1 when no item has that name. The waits below
     * compare the result with >= 0.
     */
    private static int find(ListAdapter adapter, String name) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((FileItem) adapter.getItem(i)).name.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void listsOpensFoldersShowsThumbnailsAndDownloads() throws Exception {
        // Under Robolectric the click only records the start intent, so the browser activity is
        // built from that intent by hand.
        controller.get().findViewById(R.id.camera_files).performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        ActivityController<RemoteFileActivity> files =
                Robolectric.buildActivity(RemoteFileActivity.class, intent).setup();
        RemoteFileActivity activity = files.get();
        final GridView grid = (GridView) activity.findViewById(R.id.remote_file_gridview);
        final ListAdapter adapter = grid.getAdapter();
        // The listing arrives asynchronously; once LOOP is in the adapter, the top-level folders
        // have loaded.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return find(adapter, "LOOP") >= 0;
            }
        });
        // A FrameLayout parent lets the cell inflate with layout params. The test expects the LOCK
        // folder cell to show a title in item_date and the file count 1 in item_size.
        View lock = adapter.getView(find(adapter, "LOCK"), null, new FrameLayout(activity));
        assertEquals("Locked clips", ((TextView) lock.findViewById(R.id.item_date)).getText().toString());
        assertEquals("1", ((TextView) lock.findViewById(R.id.item_size)).getText().toString());

        // A one-slot array lets the anonymous observer bump a count that the test reads, since
        // captured locals must be effectively final.
        final int[] changes = new int[1];
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // Clicking a folder cell opens it; L0003.mp4 appearing shows that the folder's clips are
        // listed.
        grid.performItemClick(null, find(adapter, "LOOP"), 0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return find(adapter, "L0003.mp4") >= 0;
            }
        });
        // Each item's thumbnail URL is built from the DVR host and the URL-encoded path, then
        // asked of ImageLoader. Any null answer keeps the wait going until every item has one.
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                for (int i = 0; i < adapter.getCount(); i++) {
                    String path = ((FileItem) adapter.getItem(i)).getPath();
                    if (ImageLoader.getInstance().loadThumbnail("http://" + DvrConfig.getHost()
                            + "/cgi-bin/Config.cgi?action=thumbnail&property=path&value="
                            + URLEncoder.encode(path, "UTF-8"), path, 1) == null) {
                        return false;
                    }
                }
                return true;
            }
        });
        // the listing, then a refresh for each thumbnail
        assertTrue(changes[0] >= 1 + adapter.getCount());

        // item is the adapter's own object, so the observer reads its downloading and progress
        // fields as they change. Each data-set change records them as "downloading progress", for
        // example "true 0".
        final FileItem item = (FileItem) adapter.getItem(find(adapter, "L0001.mp4"));
        final ArrayList<String> states = new ArrayList<String>();
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                states.add(item.downloading + " " + item.progress);
            }
        });
        File file = new File(RemoteFileActivity.getDownloadDir(), "L0001.mp4");
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close(); // another file of that name, fetched over
        grid.performItemClick(null, find(adapter, "L0001.mp4"), 0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !item.downloading;
            }
        });
        // The first change is the start at 0 %. The last two are the end at 100 % and then
        // downloading cleared. The copy must match the byte count of the DVR's file, and a toast
        // confirms the save.
        assertEquals("true 0", states.get(0));
        assertEquals("true 100", states.get(states.size() - 2));
        assertEquals("false 100", states.get(states.size() - 1));
        assertEquals(dvr.file("/sdcard/DVR/LOOP/L0001.mp4").length(), file.length());
        assertEquals("Saved to the phone", ShadowToast.getTextOfLatestToast());

        // remote_file_select turns on select mode. A click then shows the cell's select box, and
        // download_file fetches L0002.mp4 into the same download folder.
        activity.findViewById(R.id.remote_file_select).performClick();
        grid.performItemClick(null, find(adapter, "L0002.mp4"), 0);
        View cell = adapter.getView(find(adapter, "L0002.mp4"), null, grid);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.select_box).getVisibility());
        activity.findViewById(R.id.download_file).performClick();
        final File file2 = new File(RemoteFileActivity.getDownloadDir(), "L0002.mp4");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return file2.exists();
            }
        });
        // The browser activity belongs to this test alone, so it is torn down here; tearDown only
        // handles the main activity.
        files.pause().stop().destroy();
    }

    @Test
    public void monitorBroadcastRoundTripDownloadsTheCapture() throws Exception {
        // The get command is resent on each poll until dvr.await reports it received. This shows
        // the config connection is up before the broadcast is sent.
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                ConfigSender.getInstance().send("{\"f\":\"get\"}");
                return dvr.await("\"f\":\"get\"", 100);
            }
        });
        final Intent[] notify = new Intent[1];
        Application app = controller.get().getApplication();
        // The receiver for the notify action is registered before the request is broadcast, so the
        // app's reply cannot be missed.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notify[0] = intent;
            }
        }, new IntentFilter("com.car.monitor.notify"));
        // The id goes out as an int extra but is read back with getLongExtra. So the reply must
        // carry it as a long, or the read gives the default 0.
        app.sendBroadcast(new Intent("com.car.monitor").putExtra("operation", "capd").putExtra("id", 7));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return notify[0] != null;
            }
        });
        // The DVR must already have received the capd operation by the time the reply arrived.
        assertTrue(dvr.await("\"operation\":\"capd\"", 0));
        assertEquals("capd", notify[0].getStringExtra("operation"));
        assertEquals(7, notify[0].getLongExtra("id", 0));
        assertEquals(100, notify[0].getIntExtra("percent", 0));
        // The result extra is JSON text. imgurl must be the photo's path, DVR/CAPTURE/B7.jpg under
        // external storage, with the same length as the DVR's copy, and videourl must name an
        // existing file.
        JSONObject result = new JSONObject(notify[0].getStringExtra("result"));
        File photo = new File(Environment.getExternalStorageDirectory(), "DVR/CAPTURE/B7.jpg");
        assertEquals(photo.getPath(), result.getString("imgurl"));
        assertEquals(dvr.file("/sdcard/DVR/CAPTURE/B7.jpg").length(), photo.length());
        assertTrue(new File(result.getString("videourl")).isFile());
    }
}
