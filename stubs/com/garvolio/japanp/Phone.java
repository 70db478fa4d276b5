package com.garvolio.japanp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, not a test: runs the app the way a phone does, under Robolectric (the host).
 * mvn -q test -Dtest=Phone -Dtaps="X Y;wait MS;X Y" launches the launcher activity, then touches
 * the showing screen at X Y or waits MS milliseconds, step by step. When the app starts a screen
 * and ends its process, the started screen is opened, as a phone's system would. After the launch
 * and each step the showing frame goes to target/screens/NN.png and one line
 * "NN ClassSimpleName: text | text | ..." with the texts that frame drew.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {
    private Activity activity;
    private int step;

    @Test
    public void run() throws Exception {
        File screens = new File("target/screens");
        screens.mkdirs();
        for (File old : screens.listFiles()) {
            old.delete();
        }
        Host.install();
        try {
            Context app = RuntimeEnvironment.getApplication();
            open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            for (String tap : System.getProperty("taps", "").split(";")) {
                String[] words = tap.trim().split("\\s+");
                if (words[0].equals("wait")) {
                    Thread.sleep(Long.parseLong(words[1]));
                    screen(activity).awaitFrames(1);
                } else if (!words[0].isEmpty()) {
                    touch(activity, Float.parseFloat(words[0]), Float.parseFloat(words[1]));
                    Intent next = shadowOf(activity).getNextStartedActivity();
                    if (next != null && screen(activity).ended()) {
                        open(next);
                        continue;
                    }
                }
                show();
            }
        } finally {
            Host.end();
        }
    }

    private void open(Intent intent) throws Exception {
        Class<? extends Activity> screenClass =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        activity = Robolectric.buildActivity(screenClass, intent).setup().get();
        screen(activity).awaitFrames(1);
        show();
    }

    private void show() throws Exception {
        ShadowDisplay.Screen screen = screen(activity);
        String name = String.format("%02d", step++);
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            screen.frame().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(name + " " + activity.getClass().getSimpleName() + ": "
                + String.join(" | ", screen.texts()));
    }

    /** The screen's own view, its FastRenderView. */
    private static View view(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The display of the screen's own view. */
    static ShadowDisplay.Screen screen(Activity activity) {
        return (ShadowDisplay.Screen) ((SurfaceView) view(activity)).getHolder();
    }

    /**
     * Touches the screen's own view at x, y and waits until the app has acted on it: three more
     * frames, or the end of its process.
     */
    static void touch(Activity activity, float x, float y) throws InterruptedException {
        View view = view(activity);
        long now = SystemClock.uptimeMillis();
        try {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        } catch (Host.ProcessEnded e) {
            // The screen ended its process from the touch itself.
        }
        screen(activity).awaitFrames(3);
    }
}
