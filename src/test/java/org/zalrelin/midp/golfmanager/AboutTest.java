/*
 * Checks that the fifth main-menu row opens an alert whose timeout is Alert.FOREVER, so it stays
 * up until the user dismisses it.
 */
package org.zalrelin.midp.golfmanager;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

public class AboutTest {

    @Test
    public void fifthRowShowsTheAboutAlert() throws Exception {
        Phone.startAtMenu();
        Phone.choose(MainMenu.class, 4, "selectCommand");
        assertEquals(Alert.FOREVER, Phone.await(Alert.class, 1000).getTimeout());
    }
}
