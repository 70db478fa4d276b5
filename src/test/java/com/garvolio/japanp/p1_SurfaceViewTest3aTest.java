/*
 * Drives the prints through Phone. Each finish call opens a print, waits, touches DONE, checks
 * that the process ended and the menu was asked for, and returns an upper bound on the run. The
 * checks then read the time, date and count files the print left behind.
 */
package com.garvolio.japanp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;

public class p1_SurfaceViewTest3aTest extends HostedTest {
    /** Opens the print, lets ms pass, touches DONE and returns how long the print ran at most. */
    private long finish(Class<? extends Activity> print, long ms) throws Exception {
        // Taken before the activity is built, so the time counted from onCreate can be no larger
        // than the returned value.
        long start = System.currentTimeMillis();
        Activity activity = Robolectric.buildActivity(print).setup().pause().resume().get();
        Thread.sleep(ms);
        // y 900 lies inside the DONE band of 840 to 960.
        Phone.touch(activity, 360, 900);
        assertTrue(Phone.screen(activity).ended());
        assertEquals(SurfaceMenu.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        return System.currentTimeMillis() - start;
    }

    @Test
    public void doneKeepsTheFastestTimeWithItsDateAndCountsThePrint() throws Exception {
        long most = finish(p1_SurfaceViewTest3a.class, 300);
        long time = Long.parseLong(read("p3a_oldTime.txt"));
        // At least the 300 ms slept, and at most the measured span.
        assertTrue(time >= 300 && time <= most);
        Calendar now = Calendar.getInstance();
        assertTrue(read("p3a_oldDate.txt").startsWith((now.get(Calendar.MONTH) + 1) + "/"
                + now.get(Calendar.DAY_OF_MONTH) + "/" + now.get(Calendar.YEAR) + " "));
        assertEquals("1", read("p1_times.txt"));

        // A saved 5 ms cannot be beaten by a 50 ms run, so the time and date stay, but the count
        // still rises.
        write("p3a_oldTime.txt", "5");
        write("p3a_oldDate.txt", "1/2/2020 3:4:5");
        finish(p1_SurfaceViewTest3a.class, 50);
        assertEquals("5", read("p3a_oldTime.txt"));
        assertEquals("1/2/2020 3:4:5", read("p3a_oldDate.txt"));
        assertEquals("2", read("p1_times.txt"));

        // A saved 0 counts as no time, so any run replaces it and rewrites the date.
        write("p3a_oldTime.txt", "0");
        finish(p1_SurfaceViewTest3a.class, 50);
        assertNotEquals("0", read("p3a_oldTime.txt"));
        assertNotEquals("1/2/2020 3:4:5", read("p3a_oldDate.txt"));
        assertEquals("3", read("p1_times.txt"));
    }

    @Test
    public void print3bWritesItsOwnFiles() throws Exception {
        finish(p1_SurfaceViewTest3b.class, 50);
        assertTrue(Long.parseLong(read("p3b_oldTime.txt")) >= 50);
        // 3b writes only its own time file, while the count file is shared by all prints.
        assertFalse(context.getFileStreamPath("p3a_oldTime.txt").exists());
        assertEquals("1", read("p1_times.txt"));
    }
}
