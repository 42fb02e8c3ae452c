/*
 * Plays holes from the hole list and checks that strokes are stored per hole and per course. It
 * also checks that holesPlayed grows only when a hole not played before is opened.
 */
package org.zalrelin.midp.golfmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class PlayTest {

    /** From the hole list: makes a course the current one and comes back to the hole list. */
    private static void switchCourse(int row) throws Exception {
        // Opening a course's par form makes that course current, and savePlayers with no names
        // saves the names already shown to get back to the hole list.
        Phone.backToMenu();
        Phone.openCourse(row);
        Phone.press(HoleScoreForm.class, "backCommand");
        Phone.savePlayers();
    }

    @Test
    public void strokesAreStoredPerHoleOfTheCurrentCourse() throws Exception {
        Phone.startAtMenu();
        Phone.savePlayers("Ann", "Bob");

        ChoiceGroup holes = (ChoiceGroup) Phone.field(Phone.await(HoleSelectForm.class, 1000), "holeChoice");
        // Index 2 is hole 3; choosing it before any hole is played leaves the hole list on screen
        // and counts nothing.
        holes.setSelectedIndex(2, true);
        Phone.press(HoleSelectForm.class, "submitCommand");
        assertTrue(Phone.display().getCurrent() instanceof HoleSelectForm);
        assertEquals(0, GolfManager.holesPlayed);

        TextField[] fields = Phone.openHole(1);
        // Only two players are named, so the third score field is null.
        assertNull(fields[2]);
        assertEquals(1, GolfManager.holesPlayed);
        Phone.type(fields[0], "4");
        Phone.type(fields[1], "3");
        Phone.press(PlayerNamesForm2.class, "doneCommand");
        Phone.enterHole(2, "5", "4");
        assertEquals(2, GolfManager.holesPlayed);
        // Reopening hole 1 shows its stored strokes and leaves holesPlayed at 2.
        fields = Phone.openHole(1);
        assertEquals("4", fields[0].getString());
        assertEquals("3", fields[1].getString());
        Phone.type(fields[0], "6");
        Phone.press(PlayerNamesForm2.class, "doneCommand");
        assertEquals(2, GolfManager.holesPlayed);
        // No course was opened, and the current course is 1.
        assertEquals(1, GolfManager.currentCourse);

        switchCourse(1);
        fields = Phone.openHole(1);
        // Course row 1 starts its holes at "0" instead of showing course row 0's strokes.
        assertEquals("0", fields[0].getString());
        Phone.type(fields[0], "9");
        Phone.press(PlayerNamesForm2.class, "doneCommand");
        // Back on course row 0, hole 1 shows the edited 6 and Bob's 3, so row 1's 9 went to its
        // own course.
        switchCourse(0);
        fields = Phone.openHole(1);
        assertEquals("6", fields[0].getString());
        assertEquals("3", fields[1].getString());
    }
}
