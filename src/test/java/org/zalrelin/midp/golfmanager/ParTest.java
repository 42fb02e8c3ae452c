/*
 * Exercises the par form of each course: the running total as fields are typed, clearing, and that
 * only the save command keeps the typed pars. It also checks that each course row stores its own
 * pars, and that a cleared form saves as zeros.
 */
package org.zalrelin.midp.golfmanager;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class ParTest {

    private static TextField[] fields(HoleScoreForm form) {
        return (TextField[]) Phone.field(form, "scoreFields");
    }

    private static String total(HoleScoreForm form) {
        return ((StringItem) Phone.field(form, "totalItem")).getText();
    }

    /** Types par into every hole, one less on the first. */
    private static void fill(HoleScoreForm form, int par) {
        for (int hole = 0; hole < 18; hole++) {
            // The first hole gets one under par, so with par 4 the total is 3 + 17 × 4 = 71, and
            // with par 3 it is 2 + 17 × 3 = 53.
            Phone.type(fields(form)[hole], Integer.toString(hole == 0 ? par - 1 : par));
        }
    }

    @Test
    public void eachCourseKeepsItsOwnPar() throws Exception {
        Phone.startAtMenu();
        Phone.savePlayers("Ann");
        Phone.backToMenu();
        HoleScoreForm form = Phone.openCourse(1);
        assertEquals(18, fields(form).length);
        assertEquals("", fields(form)[0].getString());
        Phone.type(fields(form)[0], "3");
        // Empty fields add nothing to the total, so one typed 3 makes the total 3.
        assertEquals("3", total(form));
        fill(form, 4);
        assertEquals("71", total(form));
        Phone.press(HoleScoreForm.class, "clearCommand");
        // Clear empties every field on screen and saves nothing, so the form is filled again
        // before saving.
        assertEquals("", fields(form)[17].getString());
        fill(form, 4);
        Phone.press(HoleScoreForm.class, "saveCommand");

        form = Phone.openCourse(1);
        assertEquals("3", fields(form)[0].getString());
        assertEquals("71", total(form));
        // Leaving by back without saving drops this 9, so the reopened form below still shows the
        // saved 4 for hole 6.
        Phone.type(fields(form)[5], "9");
        Phone.press(HoleScoreForm.class, "backCommand");

        // Course row 0 keeps its own pars: hole 6 is empty here although course row 1 was saved.
        form = Phone.openCourse(0);
        assertEquals("", fields(form)[5].getString());
        fill(form, 3);
        Phone.press(HoleScoreForm.class, "saveCommand");

        form = Phone.openCourse(1);
        assertEquals("4", fields(form)[5].getString());
        assertEquals("71", total(form));
        Phone.press(HoleScoreForm.class, "backCommand");
        form = Phone.openCourse(0);
        assertEquals("2", fields(form)[0].getString());
        assertEquals("53", total(form));

        // Clearing and then saving stores zeros, which come back as "0" rather than as empty
        // fields, with a total of 0.
        Phone.press(HoleScoreForm.class, "clearCommand");
        Phone.press(HoleScoreForm.class, "saveCommand");
        form = Phone.openCourse(0);
        assertEquals("0", fields(form)[0].getString());
        assertEquals("0", total(form));
    }
}
