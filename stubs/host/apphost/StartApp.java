// The host's part of the start command: Robolectric runs the app with the stand-in DVR plugged in.
package apphost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.car.dvrassist.MainActivity;
import com.car.dvrassist.R;
import com.car.dvrassist.dvr.CameraView;

import display.ShadowDisplaySurface;
import dvrstandin.DvrStandIn;
import dvrstandin.DvrUsb;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;

/**
 * Starts the DVR stand-in (-Ddvr.json=true for the JSON protocol), plugs it in over USB, starts
 * MainActivity, waits for the live preview and prints the screen. -Dclicks=id,id,... presses those
 * views one after the other, as a finger does, printing the screen after each.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void run() throws Exception {
        DvrStandIn dvr = DvrStandIn.start(Boolean.getBoolean("dvr.json"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        DvrUsb.plug(controller.get().getApplication(), true, true);
        Activity activity = controller.setup().get();
        CameraView cameraView = (CameraView) activity.findViewById(R.id.camera_view);
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && !(dvr.json ? dvr.await("seekcookie", 0) : cameraView.frameBitmap != null)) {
            idle(100);
        }
        idle(1500);
        print(activity, "started");
        String clicks = System.getProperty("clicks", "");
        for (String name : clicks.split(",")) {
            if (name.length() > 0) {
                tap(activity, activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName())));
                idle(1500);
                print(activity, "after pressing " + name);
            }
        }
        controller.pause().stop().destroy();
        dvr.stop();
    }

    /** A finger's tap through the activity's window at the view's centre. */
    public static void tap(Activity activity, View view) {
        touch(activity, view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f);
        touch(activity, view, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** A touch at (x, y) of the view, through the activity's window. */
    public static void touch(Activity activity, View view, int action, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + x, at[1] + y, 0));
    }

    private static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void print(Activity activity, String title) throws Exception {
        System.out.println("==== screen: " + title);
        CameraView cameraView = (CameraView) activity.findViewById(R.id.camera_view);
        Field cameras = CameraView.class.getDeclaredField("cameraList");
        cameras.setAccessible(true);
        System.out.println("camera list: " + cameras.get(cameraView));
        Canvas overlay = ((ShadowDisplaySurface.Holder) ((SurfaceView) activity.findViewById(R.id.ADAS_SVDraw)).getHolder()).posted;
        if (overlay != null) {
            ShadowCanvas c = shadowOf(overlay);
            System.out.print("ADAS overlay, last frame: " + c.getLinePaintHistoryCount() + " lines, "
                    + c.getRectPaintHistoryCount() + " boxes, texts");
            for (int i = 0; i < c.getTextHistoryCount(); i++) {
                System.out.print(" \"" + c.getDrawnTextEvent(i).text + "\"");
            }
            System.out.println();
        }
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        if (view.getId() > 0 && (view.getId() >>> 24) == 0x7f) {
            StringBuilder line = new StringBuilder(indent).append(view.getResources().getResourceEntryName(view.getId()))
                    .append(" (").append(view.getClass().getSimpleName()).append(")");
            if (view.getVisibility() == View.INVISIBLE) {
                line.append(" invisible");
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                line.append(" \"").append(((TextView) view).getText()).append('"');
            }
            Drawable d = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
            if (d != null && shadowOf(d).getCreatedFromResId() > 0) {
                line.append(" shows ").append(view.getResources().getResourceEntryName(shadowOf(d).getCreatedFromResId()));
            } else if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
                line.append(" image ").append(((BitmapDrawable) d).getBitmap().getWidth()).append('x')
                        .append(((BitmapDrawable) d).getBitmap().getHeight());
            }
            System.out.println(line);
            indent += "  ";
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
