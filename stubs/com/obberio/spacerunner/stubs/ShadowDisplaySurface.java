// Stand-in for the phone's display surface, used under Robolectric only: Robolectric's SurfaceView
// has no surface to draw on, so this holder gives a valid Surface and canvases on a bitmap of the
// view's size, and keeps the frame last posted.
package com.obberio.spacerunner.stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowDisplaySurface extends ShadowSurfaceView {
    private final Surface surface = new Surface(new SurfaceTexture(0));
    private volatile Bitmap shownFrame;
    private Bitmap drawnFrame;

    private final SurfaceHolder holder = new FakeSurfaceHolder() {
        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public Canvas lockCanvas() {
            drawnFrame = Bitmap.createBitmap(Math.max(1, realView.getWidth()), Math.max(1, realView.getHeight()),
                    Bitmap.Config.ARGB_8888);
            return new Canvas(drawnFrame);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            // Ignores the canvas passed, unlike Android, and shows the bitmap last locked instead.
            shownFrame = drawnFrame;
        }
    };

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /** The frame last posted, or null before the first. */
    public Bitmap getShownFrame() {
        return shownFrame;
    }
}
