package com.mobile.start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The phone's surfaces (registered in robolectric.properties, for the start and the tests): a
 * surface view's holder gives a canvas of the view's size to draw on, as a phone's surface does
 * once it is laid out (Robolectric's holder gives none), and the view shows the frame last posted.
 */
@Implements(SurfaceView.class)
public class ShadowPhoneSurfaceView extends ShadowSurfaceView {

    /**
     * There is one holder for each view, so getHolder always returns the same object, and its lock
     * guards both bitmaps.
     */
    private final Holder holder = new Holder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Implementation
    protected void dispatchDraw(Canvas canvas) {
        // This locks the same monitor as the holder's synchronized methods, so a draw never sees
        // shown while it is replaced or being copied into.
        synchronized (holder) {
            if (holder.shown != null) {
                canvas.drawBitmap(holder.shown, 0, 0, null);
            }
        }
    }

    /**
     * drawn takes the app's drawing between a lock and a post, and shown keeps the last frame
     * posted, so a half-drawn frame is never shown.
     */
    private final class Holder extends FakeSurfaceHolder {
        private Bitmap drawn;
        private Bitmap shown;

        @Override
        public Canvas lockCanvas() {
            return lockCanvas(null);
        }

        @Override
        public synchronized Canvas lockCanvas(Rect dirty) {
            int width = realView.getWidth();
            int height = realView.getHeight();
            // Before the view is laid out, its size is 0 and callers get no canvas, so they must
            // handle null.
            if (width <= 0 || height <= 0) {
                return null;
            }
            // A new size replaces both bitmaps, so the last posted frame is dropped and the view
            // shows nothing until the next post.
            if (drawn == null || drawn.getWidth() != width || drawn.getHeight() != height) {
                drawn = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                shown = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            return new Canvas(drawn);
        }

        @Override
        public synchronized void unlockCanvasAndPost(Canvas canvas) {
            // A post with no successful lock before it leaves the shown frame as it is. Erasing
            // first keeps old pixels out of the transparent parts of the new frame.
            if (drawn != null) {
                shown.eraseColor(0);
                new Canvas(shown).drawBitmap(drawn, 0, 0, null);
            }
        }
    }
}
