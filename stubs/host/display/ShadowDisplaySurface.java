// Stand-in for the display surface behind a SurfaceView (Robolectric's holder never gives a Canvas).
package display;

import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Does the platform's part: at each traversal of its window, a SurfaceView that is attached,
 * shown and laid out with a size has a surface (surfaceCreated, then surfaceChanged with its size);
 * hidden or detached, the surface goes (surfaceDestroyed). While it exists, lockCanvas gives a
 * Canvas that Robolectric's canvas shadow records; the last posted one is kept.
 */
@Implements(SurfaceView.class)
public class ShadowDisplaySurface extends ShadowSurfaceView {
    @RealObject
    private SurfaceView view;
    private final Holder holder = new Holder();
    private final ViewTreeObserver.OnPreDrawListener traversal = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            holder.update(view.isShown(), view.getWidth(), view.getHeight());
            return true;
        }
    };
    private final View.OnAttachStateChangeListener detach = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            v.getViewTreeObserver().removeOnPreDrawListener(traversal);
            holder.update(false, 0, 0);
        }
    };

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Override
    @Implementation
    protected void onAttachedToWindow() {
        view.getViewTreeObserver().addOnPreDrawListener(traversal);
        view.removeOnAttachStateChangeListener(detach);
        view.addOnAttachStateChangeListener(detach);
    }

    public static class Holder extends FakeSurfaceHolder {
        private volatile boolean created;
        private int width;
        private int height;
        public volatile Canvas posted;

        void update(boolean shown, int w, int h) {
            if (created && (!shown || w <= 0 || h <= 0)) {
                created = false;
                width = height = 0;
                for (Callback c : new ArrayList<Callback>(getCallbacks())) {
                    c.surfaceDestroyed(this);
                }
            } else if (shown && w > 0 && h > 0) {
                if (!created) {
                    created = true;
                    for (Callback c : new ArrayList<Callback>(getCallbacks())) {
                        c.surfaceCreated(this);
                    }
                }
                if (w != width || h != height) {
                    width = w;
                    height = h;
                    emitSurfaceChanged(getRequestedFormat(), w, h);
                }
            }
        }

        @Override
        public Canvas lockCanvas() {
            // Unlike Android, where the canvas draws into the surface's buffer, this returns a new
            // Canvas backed by no surface on every call.
            return created ? new Canvas() : null;
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            // Android posts the drawing to the surface and takes the canvas back. Here the canvas
            // is only kept in posted, which StartApp reads to print the ADAS overlay.
            posted = canvas;
        }
    }
}
