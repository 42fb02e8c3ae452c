/*
 * Checks that the splash screen shows first and that a key press brings up the main menu.
 */
package org.zalrelin.midp.golfmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.zalrelin.midp.common.SplashCanvas;

public class StartTest {

    @Test
    public void splashShowsFirstAndAKeyBringsTheMainMenu() throws Exception {
        assertTrue(Phone.start() instanceof SplashCanvas);
        Phone.display().keyPressed('5');
        MainMenu menu = Phone.await(MainMenu.class, 1000);
        // The main menu has five rows.
        assertEquals(5, menu.size());
    }
}
