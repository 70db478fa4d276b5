package com.garvolio.japanp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's display, a device that is not rebuilt here. Robolectric's own
 * SurfaceView holder has no surface; this one hands out a Surface that reports valid, and its
 * lockCanvas() gives a Canvas on a 720 x 1280 bitmap. Each posted frame is kept with the strings
 * it drew with drawText. Once the process has ended (Host), lockCanvas() throws, so the render
 * thread of the ended screen stops.
 */
@Implements(SurfaceView.class)
public class ShadowDisplay extends ShadowSurfaceView {
    private static final List<Screen> screens = new ArrayList<>();
    private final Screen screen = new Screen();

    public ShadowDisplay() {
        synchronized (screens) {
            screens.add(screen);
        }
    }

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return screen;
    }

    /**
     * Ends every screen, as the end of the process does, and waits for their render threads; forget
     * drops them once the run is over.
     */
    static void endAll(boolean forget) throws InterruptedException {
        List<Screen> ended;
        synchronized (screens) {
            ended = new ArrayList<>(screens);
            if (forget) {
                screens.clear();
            }
        }
        for (Screen s : ended) {
            s.end();
        }
    }

    /** A frame being drawn: a Canvas on its own bitmap that notes the strings drawn with drawText. */
    static class Frame extends Canvas {
        final Bitmap bitmap;
        final List<String> texts = new ArrayList<>();

        Frame(Bitmap bitmap) {
            super(bitmap);
            this.bitmap = bitmap;
            bitmap.eraseColor(Color.BLACK);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            super.drawText(text, x, y, paint);
        }
    }

    public static class Screen extends FakeSurfaceHolder {
        private final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                return true;
            }
        };
        private Frame back = new Frame(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
        private Frame front = new Frame(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
        private int posted;
        private boolean ended;
        private Thread renderThread;

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public synchronized Canvas lockCanvas() {
            if (ended) {
                throw new Host.ProcessEnded();
            }
            renderThread = Thread.currentThread();
            back.texts.clear();
            return back;
        }

        @Override
        public synchronized void unlockCanvasAndPost(Canvas canvas) {
            Frame shown = back;
            back = front;
            front = shown;
            posted++;
            notifyAll();
        }

        /** Waits until n more frames are posted or the screen ends; ten seconds at most. */
        public synchronized void awaitFrames(int n) throws InterruptedException {
            long until = System.currentTimeMillis() + 10000;
            int target = posted + n;
            while (posted < target && !ended && System.currentTimeMillis() < until) {
                wait(100);
            }
        }

        public synchronized boolean ended() {
            return ended;
        }

        public synchronized Bitmap frame() {
            return front.bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }

        public synchronized List<String> texts() {
            return new ArrayList<>(front.texts);
        }

        void end() throws InterruptedException {
            Thread thread;
            synchronized (this) {
                ended = true;
                notifyAll();
                thread = renderThread;
            }
            if (thread != null && thread != Thread.currentThread()) {
                thread.join(10000);
            }
        }
    }
}
