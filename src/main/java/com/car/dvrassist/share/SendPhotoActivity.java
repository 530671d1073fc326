/*
 * Shares files from another app to a web service. onCreate collects the shared stream URIs and the
 * shared text, and the send button hands the edited text to a worker thread. That thread writes
 * one multipart request with the text and every file, then posts the outcome back to the main
 * thread. There a toast is shown, and the screen closes only on success. Subclasses only swap the
 * layout through getLayout.
 */
package com.car.dvrassist.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.car.dvrassist.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Photos shared to the car app: shows their names and the text, and send posts them with the text
 * to the car-life service (multipart/form-data).
 */
public class SendPhotoActivity extends Activity {
    private static final String TAG = "SendPhotoActivity";

    /**
     * Created with the activity on the main thread, so posted results run there.
     */
    private final Handler handler = new Handler();
    /**
     * Filled once in onCreate and read later by the upload thread.
     */
    private ArrayList<Uri> uris;
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        Intent intent = getIntent();
        // A multiple share carries a list of streams. Any other action is treated as a single
        // share and wrapped in a one-item list.
        if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        } else {
            uris = new ArrayList<Uri>();
            uris.add((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        ArrayList<String> names = new ArrayList<String>();
        for (Uri uri : uris) {
            // The grid shows each URI's last path segment as its name, and the same value becomes
            // the uploaded filename.
            names.add(uri.getLastPathSegment());
        }
        ((GridView) findViewById(R.id.send_photo_gridview)).setAdapter(
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        editText = (EditText) findViewById(R.id.send_photo_edittext);
        // Pre-filled with any text shared alongside the files; the user can edit it before
        // sending.
        editText.setText(intent.getStringExtra(Intent.EXTRA_TEXT));
        findViewById(R.id.send_photo_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(editText.getText().toString());
            }
        });
    }

    /**
     * The screen's layout; EditVideoActivity gives its own, with the same view ids.
     */
    protected int getLayout() {
        return R.layout.activity_send_photo;
    }

    private void send(final String text) {
        Toast.makeText(this, R.string.msg_upload_processing, Toast.LENGTH_SHORT).show();
        // The upload runs off the main thread because Android refuses network I/O there. Each tap
        // starts its own thread.
        new Thread() {
            @Override
            public void run() {
                final boolean sent = upload(text);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SendPhotoActivity.this,
                                sent ? R.string.msg_publish_success : R.string.msg_upload_failed,
                                Toast.LENGTH_SHORT).show();
                        // On failure the screen stays open with its text, so the user can send
                        // again.
                        if (sent) {
                            finish();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Posts the text as field "text" and each file as field "file"; true when the service
     * answers 2xx.
     */
    private boolean upload(String text) {
        // The boundary includes the current time, so it changes with every upload.
        String boundary = "----carlife" + System.currentTimeMillis();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(getString(R.string.carlife_upload_url))
                    .openConnection();
            conn.setDoOutput(true);
            // Chunked streaming with the default chunk size sends the body as it is written
            // instead of buffering it whole.
            conn.setChunkedStreamingMode(0);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = conn.getOutputStream();
            // With the boundary ----carlife42, each part opens with the line ------carlife42, then
            // its header, a blank line, the content and CRLF.
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"text\"\r\n\r\n"
                    + text + "\r\n").getBytes("UTF-8"));
            byte[] buffer = new byte[8192];
            for (Uri uri : uris) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                        + uri.getLastPathSegment() + "\"\r\n\r\n").getBytes("UTF-8"));
                InputStream in = getContentResolver().openInputStream(uri);
                // Copies until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.write("\r\n".getBytes("UTF-8"));
            }
            // The closing delimiter adds -- after the boundary and ends the body.
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
            // Reading the response code completes the request. Only 200..299 count, so 204
            // succeeds and a 302 redirect fails.
            int code = conn.getResponseCode();
            conn.disconnect();
            return code / 100 == 2;
        } catch (IOException e) {
            Log.w(TAG, "upload failed", e);
            return false;
        }
    }
}
