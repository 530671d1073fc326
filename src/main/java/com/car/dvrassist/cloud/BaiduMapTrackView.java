package com.car.dvrassist.cloud;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.media.tool.GpsData;

import java.util.ArrayList;

/**
 * The GPS track of the DVR: the positions it reports, drawn as a line scaled into the view, the
 * last one marked while location is enabled.
 */
public class BaiduMapTrackView extends View {
    ArrayList<GpsData> track = new ArrayList<GpsData>();
    private boolean locationEnabled = false;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BaiduMapTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLUE);
        paint.setStrokeWidth(4);
    }

    public void updateTrack(GpsData gpsData) {
        track.add(gpsData);
        invalidate();
    }

    public void setLocationEnabled(boolean enabled) {
        locationEnabled = enabled;
        invalidate();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        track.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (track.isEmpty()) {
            return;
        }
        double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
        for (GpsData g : track) {
            minLat = Math.min(minLat, g.latitude);
            maxLat = Math.max(maxLat, g.latitude);
            minLon = Math.min(minLon, g.longitude);
            maxLon = Math.max(maxLon, g.longitude);
        }
        // one scale for both axes, so the track keeps its shape; a margin of 10% each side
        double span = Math.max(Math.max(maxLat - minLat, maxLon - minLon), 1e-6);
        float scale = (float) (Math.min(getWidth(), getHeight()) * 0.8 / span);
        Path path = new Path();
        float x = 0, y = 0;
        for (int i = 0; i < track.size(); i++) {
            x = getWidth() * 0.1f + (float) (track.get(i).longitude - minLon) * scale;
            y = getHeight() * 0.9f - (float) (track.get(i).latitude - minLat) * scale;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
        if (locationEnabled) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, y, 8, paint);
        }
    }
}
