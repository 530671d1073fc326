package com.car.dvrassist.browser;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;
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
            TextView size = (TextView) adapter.getView(i, null, new FrameLayout(activity))
                    .findViewById(R.id.item_size);
            assertEquals(texts[i], size.getText().toString());
        }
    }
}
