/*
 * Checks that saved player names are counted, survive a later edit that is left by back, and are
 * shown and counted again when the form is reopened.
 */
package org.zalrelin.midp.golfmanager;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class PlayersTest {

    @Test
    public void savedNamesShowAgainAndAreCounted() throws Exception {
        Phone.startAtMenu();
        TextField[] names = Phone.savePlayers("Ann", "Bob");
        assertEquals(2, GolfManager.filledNameCount);
        Phone.press(HoleSelectForm.class, "backCommand");

        Phone.await(PlayerNamesForm.class, 1000);
        // Cy is typed but the form is left by back, not save, so the stored Ann must come back.
        Phone.type(names[0], "Cy");
        Phone.press(PlayerNamesForm.class, "backCommand");
        // Zeroed so the assert below proves that reopening the form counts the stored names again.
        GolfManager.filledNameCount = 0;
        Phone.choose(MainMenu.class, 1, "selectCommand");
        Phone.await(PlayerNamesForm.class, 1000);
        assertEquals("Ann", names[0].getString());
        assertEquals("Bob", names[1].getString());
        assertEquals("", names[2].getString());
        assertEquals(2, GolfManager.filledNameCount);
    }
}
