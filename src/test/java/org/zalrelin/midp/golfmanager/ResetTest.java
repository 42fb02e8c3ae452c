/*
 * Checks the reset form on the fourth menu row. Its back command changes nothing. Its reset
 * command zeroes holes played, sets the current course to 1 and deletes the hole-scores record
 * store, and the saved player names are kept.
 */
package org.zalrelin.midp.golfmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Test;

public class ResetTest {

    @Test
    public void resetDeletesTheHoleScoresOnly() throws Exception {
        Phone.startAtMenu();
        TextField[] names = Phone.savePlayers("Ann");
        Phone.backToMenu();
        GolfManager.holesPlayed = 5;
        GolfManager.currentCourse = 2;

        Phone.choose(MainMenu.class, 3, "selectCommand");
        // Back must leave the statics and the store as they were.
        Phone.press(ResetForm.class, "backCommand");
        Phone.await(MainMenu.class, 1000);
        assertEquals(5, GolfManager.holesPlayed);
        assertEquals(2, GolfManager.currentCourse);
        // Opening without create throws if the store is missing, so this line proves the scores
        // exist before the reset.
        RecordStore.openRecordStore(GolfManager.HOLE_SCORES_STORE, false).closeRecordStore();

        Phone.choose(MainMenu.class, 3, "selectCommand");
        Phone.press(ResetForm.class, "resetCommand");
        Phone.await(MainMenu.class, 1000);
        assertEquals(0, GolfManager.holesPlayed);
        // Reset puts the current course back to 1, not to 0.
        assertEquals(1, GolfManager.currentCourse);
        try {
            RecordStore.openRecordStore(GolfManager.HOLE_SCORES_STORE, false);
            fail("the hole scores are still stored");
        } catch (RecordStoreNotFoundException expected) {
            // deleted
        }
        // The names stored earlier still fill the players form after the reset.
        Phone.choose(MainMenu.class, 1, "selectCommand");
        Phone.await(PlayerNamesForm.class, 1000);
        assertEquals("Ann", names[0].getString());
    }
}
