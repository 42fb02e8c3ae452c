/*
 * Checks that the main menu's save command stores the holes played, the player names and the
 * current course, and that building a new MainMenu loads them back into the GolfManager statics
 * and the players form.
 */
package org.zalrelin.midp.golfmanager;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class ExitTest {

    @Test
    public void exitSavesTheSettingsThatTheNextStartRestores() throws Exception {
        MainMenu menu = Phone.startAtMenu();
        Phone.savePlayers("Ann", "Bob");
        Phone.backToMenu();
        GolfManager.holesPlayed = 7;
        GolfManager.currentCourse = 2;
        Phone.press(MainMenu.class, "saveCommand");

        // Zeroing the statics first makes the asserts below prove that the constructor restored
        // the saved values and did not just keep the old ones.
        GolfManager.holesPlayed = 0;
        GolfManager.filledNameCount = 0;
        GolfManager.currentCourse = 0;
        menu = new MainMenu((Display) Phone.field(menu, "display"), (GolfManager) Phone.field(menu, "game"));
        assertEquals(7, GolfManager.holesPlayed);
        assertEquals(2, GolfManager.filledNameCount);
        assertEquals(2, GolfManager.currentCourse);

        PlayerNamesForm players = (PlayerNamesForm) Phone.field(menu, "playersForm");
        // Fills the name fields from what was stored, so the first field shows the saved Ann.
        players.refresh();
        assertEquals("Ann", ((TextField[]) Phone.field(players, "nameFields"))[0].getString());
    }
}
