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
        GolfManager.score = 5;
        GolfManager.currentHole = 2;

        Phone.choose(MainMenu.class, 3, "selectCommand");
        Phone.press(ResetForm.class, "backCommand");
        Phone.await(MainMenu.class, 1000);
        assertEquals(5, GolfManager.score);
        assertEquals(2, GolfManager.currentHole);
        RecordStore.openRecordStore(GolfManager.HOLE_SCORES_STORE, false).closeRecordStore();

        Phone.choose(MainMenu.class, 3, "selectCommand");
        Phone.press(ResetForm.class, "resetCommand");
        Phone.await(MainMenu.class, 1000);
        assertEquals(0, GolfManager.score);
        assertEquals(1, GolfManager.currentHole);
        try {
            RecordStore.openRecordStore(GolfManager.HOLE_SCORES_STORE, false);
            fail("the hole scores are still stored");
        } catch (RecordStoreNotFoundException expected) {
            // deleted
        }
        Phone.choose(MainMenu.class, 1, "selectCommand");
        Phone.await(PlayerNamesForm.class, 1000);
        assertEquals("Ann", names[0].getString());
    }
}
