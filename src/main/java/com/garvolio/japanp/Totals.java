/*
 * Displays results saved in app-private files and can overwrite all of them with zeros. A render
 * thread started in onResume and joined in onPause redraws every frame and chooses its work from
 * seqnum. With 10000 it reads the three p3 time and date files, draws each time divided by 1000
 * with its date, and draws their sum and a count from p1_times.txt. With 1 it writes zeros to all
 * six time files and a zeroed date to all six date files, then returns to 10000. Touches in the
 * top strip on the UI thread either set seqnum or leave for SurfaceMenu.
 */
package com.garvolio.japanp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

public class Totals extends Activity {

    /**
     * Each pair holds one entry's time as decimal text and its date text. The display reads only
     * the three p3 pairs, while the reset writes all six.
     */
    private static final String p3aTimeFile = "p3a_oldTime.txt", p3aDateFile = "p3a_oldDate.txt";
    private static final String p3bTimeFile = "p3b_oldTime.txt", p3bDateFile = "p3b_oldDate.txt";
    private static final String p3cTimeFile = "p3c_oldTime.txt", p3cDateFile = "p3c_oldDate.txt";
    private static final String r3aTimeFile = "r3a_oldTime.txt", r3aDateFile = "r3a_oldDate.txt";
    private static final String r3bTimeFile = "r3b_oldTime.txt", r3bDateFile = "r3b_oldDate.txt";
    private static final String r3cTimeFile = "r3c_oldTime.txt", r3cDateFile = "r3c_oldDate.txt";
    private static final String TAG = null;


    private Calendar calendar;
    private int minuteOfHour,
            hourOfDay, yr, mon, dy,sec;

    private String hi, mi, yri, moni, dyi, routi,seci;


    public static String rout,routimes;


    /**
     * alltime is the running sum for the frame being drawn. LastTime holds the value of the entry
     * currently being read.
     */
    public long timeDiff, alltime, LastTime, beginTime;
    public float myx;
    public float myy;


    FastRenderView renderView;
    public int tempx = 100;
    public int tempy =0;
    public int alfnum =1;
    public int boxx;
    public String time;
    public int activnm =1;
    /**
     * Shared between the UI thread, which sets it from touches, and the render thread, which acts
     * on it, hence volatile. Starting at 10000 makes the table appear on the first frame.
     */
    public volatile int seqnum =10000;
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
            running = true;
            renderThread = new Thread(this);
            renderThread.start();
        }

        public boolean onTouchEvent(MotionEvent motionEvent) {
            // Top-right corner returns to the menu, top-left corner resets all saved times
            if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                myx = motionEvent.getX();
                myy = motionEvent.getY();
                // A press above y = 50 with x over 470 leaves for the menu. With x under 164 it
                // only requests the reset, which the render thread carries out on its next frame.
                // Points between 164 and 470 in that strip, and all points below it, just update
                // myx and myy.
                if( motionEvent.getX() > 470 && motionEvent.getY() < 50) {
                    startActivity(new Intent(Totals.this, SurfaceMenu.class));
                    finish();
                    System.exit(0);

                }

                if( motionEvent.getX() < 164 && motionEvent.getY() < 50) {

                    seqnum = 1;

                }

            }
            if(motionEvent.getAction() == MotionEvent.ACTION_MOVE){
                myx = motionEvent.getX();
                myy = motionEvent.getY();

                // The same corner tests run for ACTION_MOVE, so a drag that slides into either
                // corner acts like a press there.
                if( motionEvent.getX() > 470 && motionEvent.getY() < 50) {
                    startActivity(new Intent(Totals.this, SurfaceMenu.class));
                    finish();
                    System.exit(0);

                }

                if( motionEvent.getX() < 164 && motionEvent.getY() < 50) {

                    seqnum = 1;

                }
            }


            if(motionEvent.getAction() == MotionEvent.ACTION_UP){

            }

            // Returning true keeps the move events of the gesture coming to this view.
            return true;
        }


        public void run() {


            while (running) {

                // Spins without drawing until the surface exists, because lockCanvas needs a valid
                // surface.
                if (!holder.getSurface().isValid())
                    continue;

                Canvas canvas = holder.lockCanvas();
                // New paints are built every frame. paint2 (24) draws labels and dates, paintT
                // (130) the large times, paint3 (80) the total heading, and paintm3 (21) the small
                // notes and count.
                Paint paint = new Paint();
                paint.setTypeface(Typeface.MONOSPACE);
                paint.setTextSize(36);
                paint.setColor(Color.BLACK);

                Paint paintT = new Paint();
                paintT.setTypeface(Typeface.MONOSPACE);
                paintT.setTextSize(130);
                paintT.setColor(Color.WHITE);

                Paint paintm3 = new Paint();
                paintm3.setTypeface(Typeface.MONOSPACE);
                paintm3.setTextSize(21);
                paintm3.setColor(Color.WHITE);

                Paint paint2 = new Paint();
                paint2.setTypeface(Typeface.MONOSPACE);
                paint2.setTextSize(24);
                paint2.setColor(Color.WHITE);

                Paint paintF = new Paint();
                paintF.setTypeface(Typeface.MONOSPACE);
                paintF.setTextSize(82);
                paintF.setColor(Color.WHITE);

                Paint paint3 = new Paint();
                paint3.setTypeface(Typeface.MONOSPACE);
                paint3.setTextSize(80);
                paint3.setColor(Color.WHITE);


                if (seqnum == 10000) {


                    // The black fill and the totals picture cover the previous frame before any
                    // text is drawn. alltime is zeroed so the sum does not grow from frame to
                    // frame.
                    canvas.drawColor(Color.BLACK);

                    Bitmap ourSubPic = BitmapFactory.decodeResource(getResources(), R.drawable.totals);


                    canvas.drawBitmap(ourSubPic, 0, 0, null);
                    alltime = 0;
                    LastTime = 0;

                    try {
                        // The file is read one byte at a time, each byte taken as a char and
                        // appended to temp, and rout is updated inside the loop so it holds the
                        // full text after the last byte. Long.valueOf throws on a missing file or
                        // non-numeric text, and the catch then skips the rest, so neither label
                        // nor time is drawn and alltime stays unchanged. Example: the text 12345
                        // gives LastTime 12345, drawn as 12.345.
                        FileInputStream fin = openFileInput(p3aTimeFile);
                        int c;
                        String temp = "";
                        while ((c = fin.read()) != -1) {
                            temp = temp + Character.toString((char) c);
                            rout = temp;
                        }
                        fin.close();
                        LastTime = Long.valueOf(rout);

                        alltime = alltime + LastTime;

                        canvas.drawText("Print-3a", 0, 152, paint2);

                        canvas.drawText(LastTime / 1000.0f + "", 0, 275, paintT);


                    } catch (Exception e) {

                    }
                    try {
                        // The date text is read the same way and drawn at x = 150 on the label's
                        // baseline, 152, after a leading space. It does not depend on the time
                        // file, so a date can appear even when its time failed to parse.
                        FileInputStream fin = openFileInput(p3aDateFile);
                        int c;
                        String temp = "";
                        while ((c = fin.read()) != -1) {
                            temp = temp + Character.toString((char) c);
                            routi = temp;
                        }
                        fin.close();

                        canvas.drawText(" " + routi, 150, 152, paint2);


                    } catch (Exception e) {

                    }

                    LastTime = 0;


                    // The second entry repeats the pattern 150 pixels lower, with the label and
                    // date at 302 and the time at 425.
                    try {
                        FileInputStream fin = openFileInput(p3bTimeFile);
                        int c;
                        String temp = "";
                        while ((c = fin.read()) != -1) {
                            temp = temp + Character.toString((char) c);
                            rout = temp;
                        }
                        fin.close();
                        LastTime = Long.valueOf(rout);

                        alltime = alltime + LastTime;
                        canvas.drawText("Print-3b", 0, 302, paint2);
                        canvas.drawText(LastTime / 1000.0f + "", 0, 425, paintT);


                    } catch (Exception e) {

                    }
                    try {

                        FileInputStream fin = openFileInput(p3bDateFile);
                        int c;
                        String temp = "";
                        while ((c = fin.read()) != -1) {
                            temp = temp + Character.toString((char) c);
                            routi = temp;
                        }
                        fin.close();

                        canvas.drawText(" " + routi, 150, 302, paint2);
                    } catch (Exception e) {

                    }

                    LastTime = 0;
                    try {
                        // The third entry sits another 150 pixels lower, with the label and date
                        // at 452 and the time at 575.
                        FileInputStream fin = openFileInput(p3cTimeFile);
                        int c;
                        String temp = "";
                        while ((c = fin.read()) != -1) {
                            temp = temp + Character.toString((char) c);
                            rout = temp;
                        }
                        fin.close();
                        LastTime = Long.valueOf(rout);

                        alltime = alltime + LastTime;

                        canvas.drawText("Print-3c", 0, 452, paint2);

                        canvas.drawText(LastTime / 1000.0f + "", 0, 575, paintT);


                    } catch (Exception e) {

                    }
                    try {
                        FileInputStream fin = openFileInput(p3cDateFile);
                        int c;
                        String temp = "";
                        while ((c = fin.read()) != -1) {
                            temp = temp + Character.toString((char) c);
                            routi = temp;
                        }
                        fin.close();

                        canvas.drawText(" " + routi, 150, 452, paint2);
                    } catch (Exception e) {

                    }

                    // The total is only the sum of the times that parsed. For example, p3a 12345
                    // and p3b 20000 with no p3c file give alltime 32345, drawn as 32.345.
                    canvas.drawText("J-Grade-3 Total", 0, 960, paint3);

                    canvas.drawText(alltime / 1000.0f + "", 0, 1075, paintT);

                    canvas.drawText("These are fastest times,", 0, 1125, paintm3);
                    canvas.drawText("not the last/latest times.", 0, 1150, paintm3);

                    try {
                        // Read and parsed the same way. Any failure, including a missing file,
                        // sets times to 0, so "0 DONE" is drawn instead. The count sits at y 1100,
                        // between the total at 1075 and the notes at 1125.
                        FileInputStream fin = openFileInput("p1_times.txt");
                        int c;
                        String temp = "";
                        while ((c = fin.read()) != -1) {
                            temp = temp + Character.toString((char) c);
                            routimes = temp;
                        }
                        fin.close();
                        Log.d(TAG, "old count file successfully read" + routimes);

                        times = Long.valueOf(routimes);

                        canvas.drawText(times + " DONE", 0, 1100, paintm3);


                    } catch (Exception e) {
                        Log.e(TAG, "Error reading old timefile:" + routimes);
                        times = 0;
                        canvas.drawText(times + " DONE", 0, 1100, paintm3);

                    }

                }
                // Reset every stored time to zero and every stored date to a zeroed date
                if (seqnum == 1) {


                    // Set back before any writing, so the next frame redraws the table from the
                    // zeroed files, and one touch gives one reset unless another touch sets 1
                    // again.
                    seqnum =10000;

                    timeDiff = 0;

                        // rout becomes "0" and is the whole content of each time file.
                        // MODE_PRIVATE replaces whatever the file held, and a later display parses
                        // it as 0.
                        rout =  Long.toString(timeDiff);

                        try {


                            FileOutputStream fos = openFileOutput(p3aTimeFile,
                                    Context.MODE_PRIVATE);
                            fos.write(rout.getBytes());
                            fos.close();
                            Log.d(TAG, "File successfully saved");
                        } catch (Exception e) {
                            Log.e(TAG, "Still error saving file:");
                        }

                            calendar = Calendar.getInstance();

                            hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                            minuteOfHour = calendar.get(Calendar.MINUTE);

                            yr = calendar.get(Calendar.YEAR);
                            mon = calendar.get(Calendar.MONTH);
                            dy = calendar.get(Calendar.DAY_OF_MONTH);
                            sec = calendar.get(Calendar.SECOND);


                            try {

                                hi = Integer.toString(0);
                                mi = Integer.toString(0);
                                yri = Integer.toString(0);
                                moni = Integer.toString(0);
                                dyi = Integer.toString(0);
                                seci = Integer.toString(0);
                                // routi becomes 0/0/0 0:0:0. The five later date writes reuse this
                                // value, so this block has to stay before them.
                                routi = moni + "/" + dyi + "/" + yri + " " + hi + ":" + mi+ ":" + seci;

                                FileOutputStream fos = openFileOutput(p3aDateFile,
                                        Context.MODE_PRIVATE);
                                fos.write(routi.getBytes());
                                fos.close();
                                Log.d(TAG, "mmmmmmmmmmmmmmmmmmmmmm" + routi);
                                Log.d(TAG, "old time File successfully saved");
                            } catch (Exception e) {
                                Log.e(TAG, "Still error saving old time file:");
                            }

                        timeDiff = 0;

                        // The same zero text goes to the p3b time file, and its date file gets the
                        // routi built above.
                        rout = Long.toString(timeDiff);

                        try {


                            FileOutputStream fos = openFileOutput(p3bTimeFile,
                                    Context.MODE_PRIVATE);
                            fos.write(rout.getBytes());
                            fos.close();
                            Log.d(TAG, "File successfully saved");
                        } catch (Exception e) {
                            Log.e(TAG, "Still error saving file:");
                        }


                        try {

                            FileOutputStream fos = openFileOutput(p3bDateFile,
                                    Context.MODE_PRIVATE);
                            fos.write(routi.getBytes());
                            fos.close();
                            Log.d(TAG, "mmmmmmmmmmmmmmmmmmmmmm" + routi);
                            Log.d(TAG, "old time File successfully saved");
                        } catch (Exception e) {
                            Log.e(TAG, "Still error saving old time file:");
                        }
                        timeDiff = 0;

                        rout = Long.toString(timeDiff);

                        try {


                            // The p3c pair is zeroed next, in the same way as p3a and p3b.
                            FileOutputStream fos = openFileOutput(p3cTimeFile,
                                    Context.MODE_PRIVATE);
                            fos.write(rout.getBytes());
                            fos.close();
                            Log.d(TAG, "File successfully saved");
                        } catch (Exception e) {
                            Log.e(TAG, "Still error saving file:");
                        }


                        try {

                            FileOutputStream fos = openFileOutput(p3cDateFile,
                                    Context.MODE_PRIVATE);
                            fos.write(routi.getBytes());
                            fos.close();
                            Log.d(TAG, "mmmmmmmmmmmmmmmmmmmmmm" + routi);
                            Log.d(TAG, "old time File successfully saved");
                        } catch (Exception e) {
                            Log.e(TAG, "Still error saving old time file:");
                        }
                        timeDiff = 0;

                        rout = Long.toString(timeDiff);

                        try {


                            // The three r3 pairs are zeroed the same way, although this class
                            // never reads them for display.
                            FileOutputStream fos = openFileOutput(r3aTimeFile,
                                    Context.MODE_PRIVATE);
                            fos.write(rout.getBytes());
                            fos.close();
                            Log.d(TAG, "File successfully saved");
                        } catch (Exception e) {
                            Log.e(TAG, "Still error saving file:");
                        }


                        try {

                            FileOutputStream fos = openFileOutput(r3aDateFile,
                                    Context.MODE_PRIVATE);
                            fos.write(routi.getBytes());
                            fos.close();
                            Log.d(TAG, "mmmmmmmmmmmmmmmmmmmmmm" + routi);
                            Log.d(TAG, "old time File successfully saved");
                        } catch (Exception e) {
                            Log.e(TAG, "Still error saving old time file:");
                        }

                        timeDiff = 0;

                        rout = Long.toString(timeDiff);

                        try {


                            FileOutputStream fos = openFileOutput(r3bTimeFile,
                                    Context.MODE_PRIVATE);
                            fos.write(rout.getBytes());
                            fos.close();
                            Log.d(TAG, "File successfully saved");
                        } catch (Exception e) {
                            Log.e(TAG, "Still error saving file:");
                        }


                        try {

                            FileOutputStream fos = openFileOutput(r3bDateFile,
                                    Context.MODE_PRIVATE);
                            fos.write(routi.getBytes());
                            fos.close();
                            Log.d(TAG, "mmmmmmmmmmmmmmmmmmmmmm" + routi);
                            Log.d(TAG, "old time File successfully saved");
                        } catch (Exception e) {
                            Log.e(TAG, "Still error saving old time file:");
                        }
                        timeDiff = 0;

                        rout = Long.toString(timeDiff);

                        try {


                            FileOutputStream fos = openFileOutput(r3cTimeFile,
                                    Context.MODE_PRIVATE);
                            fos.write(rout.getBytes());
                            fos.close();
                            Log.d(TAG, "File successfully saved");
                        } catch (Exception e) {
                            Log.e(TAG, "Still error saving file:");
                        }


                        try {

                            FileOutputStream fos = openFileOutput(r3cDateFile,
                                    Context.MODE_PRIVATE);
                            fos.write(routi.getBytes());
                            fos.close();
                            Log.d(TAG, "mmmmmmmmmmmmmmmmmmmmmm" + routi);
                            Log.d(TAG, "old time File successfully saved");
                        } catch (Exception e) {
                            Log.e(TAG, "Still error saving old time file:");
                        }




                }


                // After a reset frame nothing new has been drawn; the refreshed table appears on
                // the following frame, when seqnum is 10000 again.
                holder.unlockCanvasAndPost(canvas);

            }
        }

        /**
         * A pause stops the render thread; resume starts a new one. A finishing activity ends the
         * process even before the render thread is stopped.
         */
        public void pause() {

            if(isFinishing()){
                finish();
                System.exit(0);
            }

            running = false;

            // join is retried after each interrupt, so pause does not return while run may still
            // be locking or posting the canvas.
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
