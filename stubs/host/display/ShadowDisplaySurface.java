// Stand-in for the display surface behind a SurfaceView (Robolectric's holder never gives a Canvas).
package display;

import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Once the surface has a size (emitSurfaceChanged, as the framework would call surfaceChanged),
 * lockCanvas gives a Canvas that Robolectric's canvas shadow records; the last posted one is kept.
 */
@Implements(SurfaceView.class)
public class ShadowDisplaySurface extends ShadowSurfaceView {
    private final Holder holder = new Holder();

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    public static class Holder extends FakeSurfaceHolder {
        private volatile boolean sized;
        public volatile Canvas posted;

        @Override
        public void emitSurfaceChanged(int format, int width, int height) {
            sized = true;
            super.emitSurfaceChanged(format, width, height);
        }

        @Override
        public Canvas lockCanvas() {
            return sized ? new Canvas() : null;
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            posted = canvas;
        }
    }
}
