package com.car.dvrassist;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.car.common.ImageLoader;
import com.car.common.media.MediaTypes;
import com.car.dvrassist.browser.FileItem;
import com.car.dvrassist.browser.FileListAdapter;
import com.car.dvrassist.browser.PhoneShareView;
import com.car.dvrassist.browser.RemoteFileActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The phone's files: captured clips and files downloaded from the DVR, newest first. Tapping a
 * file selects it; the share panel shows while files are selected.
 */
public class PhoneFilesView extends FrameLayout {
    private final ArrayList<FileItem> files = new ArrayList<FileItem>();
    private FileListAdapter adapter;
    private PhoneShareView shareView;
    private PhoneShareView curShareView;
    private boolean selectionMode;

    public PhoneFilesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.phone_files_list, this);
        shareView = (PhoneShareView) findViewById(R.id.phone_share_view);
        shareView.setPhoneFilesView(this);
        curShareView = shareView;
        GridView grid = (GridView) findViewById(R.id.FileGridView);
        grid.setEmptyView(findViewById(R.id.phone_no_file));
        adapter = new FileListAdapter(context, files, false);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!selectionMode) {
                    setSelectionMode(true);
                }
                files.get(position).checked = !files.get(position).checked;
                adapter.notifyDataSetChanged();
                showShareView();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ImageLoader.getInstance().addThumbnailListener(adapter);
    }

    @Override
    protected void onDetachedFromWindow() {
        ImageLoader.getInstance().removeThumbnailListener(adapter);
        super.onDetachedFromWindow();
    }

    /**
     * Leaving selection mode clears the checks.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        for (FileItem item : files) {
            item.checked = false;
        }
        adapter.setSelectionMode(selectionMode);
    }

    /**
     * Lists the files again, leaves selection mode and hides the share panel, attaching it again.
     */
    public void reset() {
        files.clear();
        addFiles(new File(AppPaths.captureDir));
        addFiles(new File(RemoteFileActivity.getDownloadDir()));
        Collections.sort(files, new Comparator<FileItem>() {
            @Override
            public int compare(FileItem a, FileItem b) {
                return Long.valueOf(b.lastModified).compareTo(a.lastModified);
            }
        });
        setSelectionMode(false);
        curShareView = shareView;
        shareView.setVisibility(GONE);
    }

    /**
     * The share panel that follows the selection; null detaches it until reset().
     */
    public void setCurPhoneFilesView(PhoneShareView view) {
        curShareView = view;
    }

    private void addFiles(File dir) {
        File[] list = dir.listFiles();
        for (int i = 0; list != null && i < list.length; i++) {
            if (list[i].isFile()) {
                FileItem item = new FileItem();
                item.dir = dir.getPath();
                item.name = list[i].getName();
                item.size = list[i].length();
                item.lastModified = list[i].lastModified();
                files.add(item);
            }
        }
    }

    /**
     * Hands the checked files to the share panel: their Uris and the MIME type of their media
     * kind when they share one, else that of kind 0.
     */
    private void showShareView() {
        if (curShareView == null) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<Uri>();
        int type = -1;
        for (FileItem item : files) {
            if (item.checked) {
                uris.add(FilesProvider.getUri(new File(item.getPath())));
                int t = MediaTypes.getType(item.name);
                type = type == -1 || type == t ? t : 0;
            }
        }
        if (uris.isEmpty()) {
            curShareView.setVisibility(GONE);
        } else {
            curShareView.setShareData(MediaTypes.getType(type), uris);
            curShareView.setVisibility(VISIBLE);
        }
    }
}
