/*
 * Runs a full-screen stopwatch that counts from activity creation and stops when a touch lands in
 * the DONE band. A render thread inside the inner view redraws the label, the elapsed seconds and
 * DONE on every frame. The UI thread's touch handler stores the latest position in volatile
 * fields, and the render thread reads them. On stopping, the elapsed milliseconds replace the
 * stored best time only if there is none or the new run is faster, the date file is rewritten with
 * it, and the shared print count goes up by one. The menu then starts and the process exits;
 * onResume starts the thread and onPause joins it.
 */
package com.garvolio.japanp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;

/**
 * Timed print 3a. The time runs from onCreate; a touch in the DONE band keeps it as the fastest
 * time when it is, counts the print in p1_times.txt and returns to the menu. 3b and 3c give only
 * their own file names and label.
 */
public class p1_SurfaceViewTest3a extends Activity {

    /**
     * Subclass constructors overwrite these after the field initializers and before onCreate, so
     * the render thread sees the subclass's files and label.
     */
    String timeFile = "p3a_oldTime.txt", dateFile = "p3a_oldDate.txt", label = "Print-3a";
    private static final String TAG = null;


    private Calendar calendar;
    private int minuteOfHour,
            hourOfDay, yr, mon, dy,sec;

    private String hi, mi, yri, moni, dyi, routi,seci;


    /**
     * Static, so the raw text last read is shared by every print screen in the process rather than
     * kept per instance.
     */
    public static String rout,routimes;


    /**
     * timeDiff and LastTime are milliseconds, while times is the print count read from
     * p1_times.txt.
     */
    public long timeDiff, LastTime, beginTime, times;
    /**
     * Written by the UI thread in onTouchEvent and read by the render thread, so volatile makes
     * each new value visible to it; both start at 0, which lies outside the DONE band.
     */
    public volatile float myx;
    public volatile float myy;


    FastRenderView renderView;
    /**
     * 0 while the print runs, 1 once it is done.
     */
    public int seqnum =0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Taken once here, not in onResume, so the clock keeps running through a pause and the
        // time away counts toward the result.
        beginTime = System.currentTimeMillis();
        renderView = new FastRenderView(this);

        setContentView(renderView);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each resume builds a new render thread, because the one stopped by onPause cannot be
        // restarted.
        renderView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Blocks until the render thread has left its loop.
        renderView.pause();
    }

    /**
     * Reads a file byte by byte, as Totals does.
     */
    String readFile(String name) throws Exception {
        // openFileInput throws when the file was never written, and readFile passes that on; both
        // callers then treat it as 0.
        FileInputStream fin = openFileInput(name);
        int c;
        String temp = "";
        while ((c = fin.read()) != -1) {
            // Each byte becomes one char, which fits the ASCII digits and separators that
            // writeFile stores.
            temp = temp + Character.toString((char) c);
        }
        fin.close();
        return temp;
    }

    void writeFile(String name, String text) {
        try {
            // MODE_PRIVATE replaces the whole previous content instead of appending.
            FileOutputStream fos = openFileOutput(name,
                    Context.MODE_PRIVATE);
            fos.write(text.getBytes());
            fos.close();
            Log.d(TAG, "File successfully saved");
        } catch (Exception e) {
            // A failed write is only logged, and the caller carries on as if it had succeeded.
            Log.e(TAG, "Still error saving file:" + name);
        }
    }

    class FastRenderView extends SurfaceView implements Runnable {
        Thread renderThread = null;
        SurfaceHolder holder;
        /**
         * Volatile so the loop in run sees the false set by pause on the UI thread.
         */
        volatile boolean running = false;

        public FastRenderView(Context context) {
            super(context);
            holder = getHolder();
        }

        public void resume() {
            // Set before the thread starts, or run could see false and return at once.
            running = true;
            renderThread = new Thread(this);
            renderThread.start();
        }

        public boolean onTouchEvent(MotionEvent motionEvent) {
            // Up events leave the last down or move position in place, so a tap is still seen on
            // the next frame after the finger lifts.
            if(motionEvent.getAction() == MotionEvent.ACTION_DOWN
                    || motionEvent.getAction() == MotionEvent.ACTION_MOVE){
                myx = motionEvent.getX();
                myy = motionEvent.getY();
            }
            // Returning true claims the gesture, so this view keeps receiving its move events.
            return true;
        }


        public void run() {
            Paint paintT = new Paint();
            paintT.setTypeface(Typeface.MONOSPACE);
            paintT.setTextSize(130);
            paintT.setColor(Color.WHITE);

            Paint paint2 = new Paint();
            paint2.setTypeface(Typeface.MONOSPACE);
            paint2.setTextSize(24);
            paint2.setColor(Color.WHITE);

            while (running) {

                // Frames are skipped until the surface exists.
                if (!holder.getSurface().isValid())
                    continue;

                Canvas canvas = holder.lockCanvas();
                canvas.drawColor(Color.BLACK);
                canvas.drawText(label, 0, 152, paint2);
                // Elapsed milliseconds are shown as seconds; for example, 12345 ms is drawn as
                // 12.345.
                canvas.drawText((System.currentTimeMillis() - beginTime) / 1000.0f + "", 0, 275, paintT);
                canvas.drawText("DONE", 0, 950, paintT);

                // The band that the menu gives Totals finishes the print.
                if (seqnum == 0 && myy > 840 && myy < 960) {
                    // Set first, and never reset, so this block runs at most once per screen; the
                    // band is strictly between 840 and 960, so y 900 finishes and y 960 does not.
                    seqnum = 1;
                    timeDiff = System.currentTimeMillis() - beginTime;

                    // A missing or unreadable file, or a saved 0, counts as no time.
                    try {
                        rout = readFile(timeFile);
                        // Long.valueOf throws on empty or non-numeric text, which lands in the
                        // catch as 0.
                        LastTime = Long.valueOf(rout);
                    } catch (Exception e) {
                        LastTime = 0;
                    }

                    // With 12000 saved, a run of 11500 replaces it, while 12000 or more keeps it;
                    // a saved 0 is replaced by any run.
                    if (LastTime == 0 || timeDiff < LastTime) {
                        writeFile(timeFile, Long.toString(timeDiff));

                        calendar = Calendar.getInstance();

                        hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                        minuteOfHour = calendar.get(Calendar.MINUTE);

                        yr = calendar.get(Calendar.YEAR);
                        mon = calendar.get(Calendar.MONTH);
                        dy = calendar.get(Calendar.DAY_OF_MONTH);
                        sec = calendar.get(Calendar.SECOND);

                        hi = Integer.toString(hourOfDay);
                        mi = Integer.toString(minuteOfHour);
                        yri = Integer.toString(yr);
                        moni = Integer.toString(mon + 1);
                        dyi = Integer.toString(dy);
                        seci = Integer.toString(sec);
                        // The format is month/day/year hour:minute:second with no zero padding, so
                        // 9:05 is written as 9:5.
                        routi = moni + "/" + dyi + "/" + yri + " " + hi + ":" + mi+ ":" + seci;

                        writeFile(dateFile, routi);
                    }

                    try {
                        // One count file for every print screen, bumped on every finish, whether
                        // or not the time was a new best.
                        routimes = readFile("p1_times.txt");
                        times = Long.valueOf(routimes);
                    } catch (Exception e) {
                        times = 0;
                    }
                    writeFile("p1_times.txt", Long.toString(times + 1));

                    // Starts the menu, closes this activity and then exits the process, in that
                    // order.
                    startActivity(new Intent(p1_SurfaceViewTest3a.this, SurfaceMenu.class));
                    finish();
                    System.exit(0);
                }

                // Posts the frame drawn in this pass of the loop.
                holder.unlockCanvasAndPost(canvas);

            }
        }

        /**
         * A pause stops the render thread, as on the menu and Totals; resume starts a new one.
         */
        public void pause() {

            // When the activity is closing for good, the process is ended here instead of only
            // stopping the thread.
            if(isFinishing()){
                finish();
                System.exit(0);
            }

            // The loop checks running at the top of each pass, so the thread ends after its
            // current frame.
            running = false;

            while (true) {
                try {
                    // The join is retried after an interrupt, so pause never returns while the
                    // thread may still be drawing.
                    renderThread.join();
                    break;
                } catch (InterruptedException e) {

                }
            }
        }

    }


}
