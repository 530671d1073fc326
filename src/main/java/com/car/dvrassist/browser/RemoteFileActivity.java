package com.car.dvrassist.browser;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.car.common.ImageLoader;
import com.car.dvrassist.AppPaths;
import com.car.dvrassist.R;
import com.car.dvrassist.dvr.DvrConfig;
import com.car.dvrassist.util.ConfigSender;
import com.car.dvrassist.util.DownloadManager;
import com.car.dvrassist.util.DownloadTask;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The DVR's files, a folder at a time: a folder opens, a file is downloaded to the phone. In
 * selection mode the checked files are downloaded together.
 */
public class RemoteFileActivity extends Activity implements DownloadManager.DownloadListener {
    private static final String TAG = "RemoteFileActivity";
    private static final String ROOT = "/sdcard/DVR";

    private final Handler handler = new Handler();
    private final ArrayList<FileItem> files = new ArrayList<FileItem>();
    private FileListAdapter adapter;
    private View downloadButton;
    private String dir = ROOT;
    private boolean selectionMode;

    /**
     * Folder of the files downloaded from the DVR, beside the captures.
     */
    public static String getDownloadDir() {
        return new File(AppPaths.captureDir).getParent() + "/download";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_file);
        GridView grid = (GridView) findViewById(R.id.remote_file_gridview);
        grid.setEmptyView(findViewById(R.id.remote_no_file));
        adapter = new FileListAdapter(this, files, true);
        grid.setAdapter(adapter);
        ImageLoader.getInstance().addThumbnailListener(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FileItem item = files.get(position);
                if (item.isFolder) {
                    listDir(item.getPath());
                } else if (selectionMode) {
                    item.checked = !item.checked;
                    adapter.notifyDataSetChanged();
                } else {
                    download(item);
                }
            }
        });
        findViewById(R.id.remote_file_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectionMode(!selectionMode);
            }
        });
        downloadButton = findViewById(R.id.download_file);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (FileItem item : files) {
                    if (item.checked) {
                        download(item);
                    }
                }
                setSelectionMode(false);
            }
        });
        listDir(ROOT);
    }

    @Override
    protected void onDestroy() {
        ImageLoader.getInstance().removeThumbnailListener(adapter);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (selectionMode) {
            setSelectionMode(false);
        } else if (!dir.equals(ROOT)) {
            listDir(dir.substring(0, dir.lastIndexOf('/')));
        } else {
            super.onBackPressed();
        }
    }

    private void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        for (FileItem item : files) {
            item.checked = false;
        }
        adapter.setSelectionMode(selectionMode);
        downloadButton.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks the DVR for the folder's listing (a JSON array) and shows it.
     */
    private void listDir(final String path) {
        ConfigSender.getInstance().requestUrl("http://" + DvrConfig.getHttpHost()
                + "/cgi-bin/Config.cgi?action=dir&property=path&value=" + Uri.encode(path),
                new ConfigSender.ResponseCallback() {
                    @Override
                    public void onResponse(final String result) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showDir(path, result);
                            }
                        });
                    }
                });
    }

    private void showDir(String path, String result) {
        dir = path;
        files.clear();
        try {
            JSONArray list = new JSONArray(result == null ? "[]" : result);
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                FileItem item = new FileItem();
                item.dir = path;
                item.name = o.getString("name");
                item.isFolder = o.optBoolean("folder");
                item.size = o.optLong("size");
                item.fileCount = o.optInt("count");
                item.lastModified = o.optLong("time");
                files.add(item);
            }
        } catch (JSONException e) {
            Log.w(TAG, "listing of " + path + ": " + result);
        }
        adapter.notifyDataSetChanged();
    }

    private void download(FileItem item) {
        if (item.downloading) {
            return;
        }
        item.downloading = true;
        item.progress = 0;
        DownloadTask task = new DownloadTask(item.getPath(), this, item, getDownloadDir());
        task.setOverwrite(true);
        DownloadManager.getInstance().addTask(task);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDownloadStart(DownloadTask task) {
    }

    @Override
    public void onDownloadProgress(DownloadTask task, int progress) {
        ((FileItem) task.getTag()).progress = progress;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDownloadEnd(DownloadTask task, boolean result) {
        ((FileItem) task.getTag()).downloading = false;
        adapter.notifyDataSetChanged();
        Toast.makeText(this, result ? R.string.tip_download_success : R.string.tip_download_fail,
                Toast.LENGTH_SHORT).show();
    }
}
