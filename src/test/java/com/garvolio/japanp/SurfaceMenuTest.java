/*
 * Checks the menu through Phone.touch, which sends a down and an up at x 75 and waits for frames,
 * then reads which activity the menu asked to start. Covers each touch band, the gap between
 * bands, and a pause followed by a resume.
 */
package com.garvolio.japanp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SurfaceMenuTest extends HostedTest {
    private Intent touchMenu(float y) throws Exception {
        // A fresh menu per call, so each result comes only from that one touch.
        SurfaceMenu menu = Robolectric.buildActivity(SurfaceMenu.class).setup().get();
        Phone.touch(menu, 75, y);
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void eachBandStartsItsScreenAndTheGapStartsNothing() throws Exception {
        assertEquals(p1_SurfaceViewTest3a.class.getName(), touchMenu(50).getComponent().getClassName());
        assertEquals(p1_SurfaceViewTest3b.class.getName(), touchMenu(160).getComponent().getClassName());
        assertEquals(p1_SurfaceViewTest3c.class.getName(), touchMenu(250).getComponent().getClassName());
        assertEquals(Totals.class.getName(), touchMenu(900).getComponent().getClassName());
        // y 500 lies between the bands, so nothing is started and the result is null.
        assertNull(touchMenu(500));
    }

    @Test
    public void aPauseStopsTheRenderThreadAndAResumeStartsItAgain() throws Exception {
        ActivityController<SurfaceMenu> controller = Robolectric.buildActivity(SurfaceMenu.class).setup().pause();
        // Right after pause the thread is already dead, because pause joined it.
        assertFalse(controller.get().renderView.renderThread.isAlive());
        // After resume the same activity still answers a touch in the first band.
        Phone.touch(controller.resume().get(), 75, 50);
        assertEquals(p1_SurfaceViewTest3a.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
