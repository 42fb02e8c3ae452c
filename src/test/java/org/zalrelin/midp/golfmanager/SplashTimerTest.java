/*
 * Checks that with no key press the splash screen gives way to the main menu by itself after about
 * five seconds.
 */
package org.zalrelin.midp.golfmanager;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.zalrelin.midp.common.SplashCanvas;

public class SplashTimerTest {

    @Test
    public void withNoKeyTheMainMenuFollowsAfterFiveSeconds() throws Exception {
        assertTrue(Phone.start() instanceof SplashCanvas);
        long shown = System.currentTimeMillis();
        Phone.await(MainMenu.class, 8000);
        // 4500 ms leaves half a second of slack below the five seconds.
        assertTrue(System.currentTimeMillis() - shown >= 4500);
    }
}
