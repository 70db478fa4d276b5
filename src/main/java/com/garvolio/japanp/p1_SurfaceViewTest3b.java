package com.garvolio.japanp;

/**
 * Timed print 3b: print 3a's screen with its own files and label.
 */
public class p1_SurfaceViewTest3b extends p1_SurfaceViewTest3a {

    public p1_SurfaceViewTest3b() {
        filename1 = "p3b_oldTime.txt";
        filename2 = "p3b_oldDate.txt";
        label = "Print-3b";
    }
}
