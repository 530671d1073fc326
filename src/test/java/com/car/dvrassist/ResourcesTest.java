package com.car.dvrassist;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.car.dvrassist.adas.SVDraw;
import com.car.dvrassist.dvr.CameraView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void previewLayoutInflatesWithTheIdsOfR() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        LayoutInflater.from(activity).inflate(R.layout.camera_preview_view, root, true);
        assertTrue(root.findViewById(R.id.camera_view) instanceof CameraView);
        assertTrue(root.findViewById(R.id.ADAS_SVDraw) instanceof SVDraw);
    }
}
