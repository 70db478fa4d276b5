/*
 * Shows a full-screen menu picture and turns a touch in its left column into a jump to another
 * screen. Touch events on the UI thread store the latest point in myx and myy, and a separate
 * render thread redraws the picture every frame and tests that point against fixed pixel bands.
 * onResume starts that thread and onPause stops it, so the two calls must stay paired.
 */
package com.garvolio.japanp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

public class SurfaceMenu extends Activity {

    private static final String filename4 = "read_times7.txt";
    private static final String TAG = null;
    public static String routimes;
    public static String rout;



    public long timeDiff , beginTime;
    /**
     * Volatile because the UI thread writes the touch point while the render thread reads it. Both
     * start at 0, which fails every band's "> 0" test, so no entry is chosen before the first
     * touch.
     */
    public volatile float myx;
    public volatile float myy;


    FastRenderView renderView;
    public int tempx = 100;
    public int tempy =0;
    public int alfnum =1;
    public int boxx;
    public String time;
    public int activnm =1;
    /**
     * Gates both the picture and every menu band in run; nothing in this class changes it from 0.
     */
    public int seqnum =0;
    public long timeDiv,i, times;
    public String begintimes;
    long boxnum = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        renderView = new FastRenderView(this);

        setContentView(renderView);
    }


    @Override
    protected void onResume() {
        super.onResume();
        renderView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        renderView.pause();
    }

    class FastRenderView extends SurfaceView implements Runnable {
        Thread renderThread = null;
        SurfaceHolder holder;
        volatile boolean running = false;

        public FastRenderView(Context context) {
            super(context);
            holder = getHolder();
        }

        public void resume() {
            // A new Thread is made on each resume because a Thread cannot be started twice; pause
            // must have joined the previous one before this runs again.
            running = true;
            renderThread = new Thread(this);
            renderThread.start();
        }

        public boolean onTouchEvent(MotionEvent motionEvent) {
            if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                myx = motionEvent.getX();
                myy = motionEvent.getY();

            }
            if(motionEvent.getAction() == MotionEvent.ACTION_MOVE){
                myx = motionEvent.getX();
                myy = motionEvent.getY();
            }
            if(motionEvent.getAction() == MotionEvent.ACTION_UP){

            }

            // Returning true consumes the gesture, so the view keeps receiving the ACTION_MOVE
            // events that update the stored point.
            return true;
        }


        public void run() {

            while (running) {

                // Spins without drawing until the surface exists, because lockCanvas needs a valid
                // surface.
                if (!holder.getSurface().isValid())
                    continue;

                Canvas canvas = holder.lockCanvas();
                if (seqnum == 0) {
                    Bitmap ourPic = BitmapFactory.decodeResource(getResources(), R.drawable.menu);
                    canvas.drawBitmap(ourPic, 0, 0, null);
                }

                // Menu entries along the left edge open the matching screen
                if (seqnum == 0 && myx > 0 && myx < 150 && myy > 0 && myy < 115 ) {
                    startActivity(new Intent(SurfaceMenu.this, p1_SurfaceViewTest3a.class));
                    finish();
                    System.exit(0);

                }
                if ( seqnum == 0 && myx > 0 && myx < 150 && myy > 115 && myy < 210 ) {
                    startActivity(new Intent(SurfaceMenu.this, p1_SurfaceViewTest3b.class));
                    finish();
                    System.exit(0);

                }
                if ( seqnum == 0 && myx > 0 && myx < 150 && myy > 210 && myy < 300 ) {
                    startActivity(new Intent(SurfaceMenu.this, p1_SurfaceViewTest3c.class));
                    finish();
                    System.exit(0);

                }

                if ( seqnum == 0 && myx > 0 && myx < 150 && myy > 840 && myy < 960 ) {

                    startActivity(new Intent(SurfaceMenu.this, Totals.class));

                    finish();
                    System.exit(0);

                }

                holder.unlockCanvasAndPost(canvas);

            }
        }

        /**
         * When the activity is finishing, the process ends at once. Otherwise running is cleared,
         * and join is retried after each interrupt, so pause returns only once run has left its
         * loop.
         */
        public void pause() {

            if(isFinishing()){
                finish();
                System.exit(0);
            }

            running = false;

            while (true) {
                try {
                    renderThread.join();
                    break;
                } catch (InterruptedException e) {

                }
            }
        }

    }


}
