package com.garvolio.japanp;

/**
 * Timed print 3c: print 3a's screen with its own files and label.
 */
public class p1_SurfaceViewTest3c extends p1_SurfaceViewTest3a {

    public p1_SurfaceViewTest3c() {
        timeFile = "p3c_oldTime.txt";
        dateFile = "p3c_oldDate.txt";
        label = "Print-3c";
    }
}
