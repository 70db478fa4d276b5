package com.garvolio.japanp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SurfaceMenuTest extends HostedTest {
    private Intent touchMenu(float y) throws Exception {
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
        assertNull(touchMenu(500));
    }
}
