/*
 * Checks FileListAdapter's cells directly. One test covers the size text for byte counts around
 * each unit boundary. The other checks that a grid cell reused for a folder hides the download
 * progress left by the file it showed before. Items use a made-up /none directory.
 */
package com.car.dvrassist.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.car.dvrassist.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileListAdapterTest {
    @Test
    public void sizeIsTruncatedToOneDecimal() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each size is divided by 1024 per unit and cut, not rounded, to one decimal: 1048575 /
        // 1024 = 1023.999 gives 1023.9KB, 2086666 / 1048576 ≈ 1.99 gives 1.9MB, and 1023 stays in
        // bytes.
        long[] sizes = {1023, 1536, 1048575, 2086666, 1073741824, 1610612736};
        String[] texts = {"1023B", "1.5KB", "1023.9KB", "1.9MB", "1.0GB", "1.5GB"};
        ArrayList<FileItem> files = new ArrayList<FileItem>();
        for (long size : sizes) {
            FileItem item = new FileItem();
            item.dir = "/none";
            item.name = size + ".bin";
            item.size = size;
            files.add(item);
        }
        FileListAdapter adapter = new FileListAdapter(activity, files, false);
        for (int i = 0; i < sizes.length; i++) {
            // A null convertView makes the adapter inflate a fresh cell each time; the FrameLayout
            // only serves as the parent.
            TextView size = (TextView) adapter.getView(i, null, new FrameLayout(activity))
                    .findViewById(R.id.item_size);
            assertEquals(texts[i], size.getText().toString());
        }
    }

    @Test
    public void folderTakingOverADownloadsCellHidesItsProgress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<FileItem> files = new ArrayList<FileItem>();
        FileItem file = new FileItem();
        file.dir = "/none";
        file.name = "L0001.mp4";
        // A downloading file at 40% makes the cell show its progress bar.
        file.downloading = true;
        file.progress = 40;
        files.add(file);
        FileListAdapter adapter = new FileListAdapter(activity, files, false);
        GridView grid = new GridView(activity);
        grid.setAdapter(adapter);
        activity.setContentView(grid);
        // Idling lays out the grid so its first child exists.
        shadowOf(Looper.getMainLooper()).idle();
        View cell = grid.getChildAt(0);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.download_progress).getVisibility());
        // the list shows another folder, as RemoteFileActivity does, and the grid reuses the cell
        FileItem folder = new FileItem();
        folder.dir = "/none";
        folder.name = "LOOP";
        folder.isFolder = true;
        files.set(0, folder);
        // After the data change the grid rebinds its existing child, and assertSame proves the
        // cell was reused, so the adapter itself must reset the progress view.
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(cell, grid.getChildAt(0));
        assertEquals(View.GONE, cell.findViewById(R.id.download_progress).getVisibility());
    }
}
