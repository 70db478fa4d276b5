package com.garvolio.japanp;

/**
 * Timed print 3b: print 3a's screen with its own files and label.
 */
public class p1_SurfaceViewTest3b extends p1_SurfaceViewTest3a {

    public p1_SurfaceViewTest3b() {
        timeFile = "p3b_oldTime.txt";
        dateFile = "p3b_oldDate.txt";
        label = "Print-3b";
    }
}
