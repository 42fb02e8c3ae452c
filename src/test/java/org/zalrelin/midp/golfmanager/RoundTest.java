/*
 * Plays two holes once on course row 0 with par 3 then 4s, then checks the totals screen from the
 * hole list and the scorecard from the third menu row. Each test starts and ends at the main menu,
 * so they pass in either order.
 */
package org.zalrelin.midp.golfmanager;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

/** Totals and scorecard of a round: par 3 then 4s on course 1, two holes played by Ann and Bob. */
public class RoundTest {

    @BeforeClass
    public static void playTwoHoles() throws Exception {
        Phone.startAtMenu();
        TextField[] par = (TextField[]) Phone.field(Phone.openCourse(0), "scoreFields");
        for (int hole = 0; hole < 18; hole++) {
            Phone.type(par[hole], hole == 0 ? "3" : "4");
        }
        Phone.press(HoleScoreForm.class, "saveCommand");
        Phone.savePlayers("Ann", "Bob");
        Phone.enterHole(1, "4", "3");
        Phone.enterHole(2, "5", "4");
        Phone.backToMenu();
    }

    private static String text(Form form, int item) {
        return ((StringItem) form.get(item)).getText();
    }

    @Test
    public void totalsAreTheStrokesAndDifferenceFromParOfTheHolesPlayed() throws Exception {
        Phone.savePlayers();
        Phone.press(HoleSelectForm.class, "totalCommand");
        // Ann's 4 and 5 make 9, 2 over the par 3 and 4 of the two holes played. Bob's 3 and 4 make
        // 7, level with par.
        assertEquals("2Ann92\nBob70\n", text(Phone.await(ScoreForm.class, 1000), 0));
        Phone.press(ScoreForm.class, "backCommand");
        Phone.backToMenu();
    }

    @Test
    public void scorecardShowsEachHalfAgainstPar() throws Exception {
        Phone.choose(MainMenu.class, 2, "selectCommand");
        Phone.choose(ScoreScreen.class, 0, "detailsCommand");
        // Front nine par is 3 + 8 × 4 = 35 and the course par is 71. Ann's half and total are both
        // 9, which is 2 over par; Bob's are 7, which is level.
        assertEquals("3 4 4 4 4 4 4 4 4 \n3571\n"
                + "Ann 4 5 0 0 0 0 0 0 0\n992\nBob 3 4 0 0 0 0 0 0 0\n770\n",
                text(Phone.await(MessageForm.class, 1000), 0));
        Phone.press(MessageForm.class, "backCommand");
        Phone.choose(ScoreScreen.class, 1, "detailsCommand");
        // Back nine par is 9 × 4 = 36. No back holes are played, so the half sums are 0 while the
        // totals and differences stay 9 and 2 for Ann, 7 and 0 for Bob.
        assertEquals("4 4 4 4 4 4 4 4 4 \n3671\n"
                + "Ann 0 0 0 0 0 0 0 0 0\n092\nBob 0 0 0 0 0 0 0 0 0\n070\n",
                text(Phone.await(MessageForm.class, 1000), 0));
        Phone.press(MessageForm.class, "backCommand");
        Phone.press(ScoreScreen.class, "backCommand");
        Phone.await(MainMenu.class, 1000);
    }
}
