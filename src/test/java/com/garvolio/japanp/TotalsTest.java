/*
 * Checks the Totals screen by the texts its latest frame drew: saved best times shown in seconds
 * with their dates and their sum, and the print count. It also checks that file changes show up in
 * later frames, that a top-left touch resets every time and date file, and that a top-right touch
 * opens the menu.
 */
package com.garvolio.japanp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

public class TotalsTest extends HostedTest {
    private Totals open() throws Exception {
        // The pause and resume restart the render thread; waiting for two frames makes sure at
        // least one whole frame was drawn after this call.
        Totals totals = Robolectric.buildActivity(Totals.class).setup().pause().resume().get();
        Phone.screen(totals).awaitFrames(2);
        return totals;
    }

    @Test
    public void showsSavedTimesTheirTotalAndTheCount() throws Exception {
        write("p3a_oldTime.txt", "12000");
        write("p3a_oldDate.txt", "3/4/2026 5:6:7");
        write("p3b_oldTime.txt", "15500");
        write("p3b_oldDate.txt", "3/5/2026 5:6:7");
        write("p3c_oldTime.txt", "9000");
        write("p3c_oldDate.txt", "3/6/2026 5:6:7");
        write("p1_times.txt", "7");
        Totals totals = open();
        // Times are shown in seconds, and the total is 12000 + 15500 + 9000 = 36500 ms, shown as
        // 36.5.
        assertEquals(Arrays.asList("Print-3a", "12.0", " 3/4/2026 5:6:7", "Print-3b", "15.5", " 3/5/2026 5:6:7",
                "Print-3c", "9.0", " 3/6/2026 5:6:7", "J-Grade-3 Total", "36.5",
                "These are fastest times,", "not the last/latest times.", "7 DONE"), Phone.screen(totals).texts());

        context.deleteFile("p3c_oldTime.txt");
        context.deleteFile("p1_times.txt");
        // Totals keeps reading the files while it runs, so later frames drop 3c, giving 12.0 +
        // 15.5 = 27.5, and show a missing count as 0.
        Phone.screen(totals).awaitFrames(2);
        List<String> texts = Phone.screen(totals).texts();
        assertFalse(texts.contains("Print-3c"));
        assertEquals("27.5", texts.get(texts.indexOf("J-Grade-3 Total") + 1));
        assertTrue(texts.contains("0 DONE"));
    }

    @Test
    public void topLeftCornerResetsEveryTimeAndDate() throws Exception {
        // The r3 files are written too, and the reset must clear them along with the p3 ones.
        String[] parts = {"p3a", "p3b", "p3c", "r3a", "r3b", "r3c"};
        for (String part : parts) {
            write(part + "_oldTime.txt", "4321");
            write(part + "_oldDate.txt", "3/4/2026 5:6:7");
        }
        Totals totals = open();
        Phone.touch(totals, 100, 20);
        Phone.screen(totals).awaitFrames(1);
        for (String part : parts) {
            assertEquals("0", read(part + "_oldTime.txt"));
            // A reset writes 0 as the time and zeros in every date field.
            assertEquals("0/0/0 0:0:0", read(part + "_oldDate.txt"));
        }
        List<String> texts = Phone.screen(totals).texts();
        assertEquals("0.0", texts.get(texts.indexOf("Print-3a") + 1));
        assertEquals("0.0", texts.get(texts.indexOf("J-Grade-3 Total") + 1));
    }

    @Test
    public void topRightCornerStartsTheMenu() throws Exception {
        Totals totals = open();
        // The same y as the reset touch, but x 600 opens the menu instead.
        Phone.touch(totals, 600, 20);
        assertEquals(SurfaceMenu.class.getName(),
                shadowOf(totals).getNextStartedActivity().getComponent().getClassName());
    }
}
