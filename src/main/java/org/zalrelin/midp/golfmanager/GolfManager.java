/*
 * MIDlet entry point that holds the constants and app-wide static state the forms share: course,
 * holes played, filled-name count, and a flag. On the first start it builds the main menu and
 * passes it to a splash canvas, which shows itself and later hands over to the menu. Later starts,
 * for example after a pause, show the existing menu directly.
 */
package org.zalrelin.midp.golfmanager;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.zalrelin.midp.common.SplashCanvas;

/**
 * Class definition for GolfManager.  This class extends the MIDlet class
 * and implements the CommandListener interface.
 */
public class GolfManager extends MIDlet implements CommandListener {
  // class constants
  public static final int PLAYER_COUNT = 4;
  /**
   * Sets both the number of entries in the hole choice list and their 1-based labels, 1 to 18.
   */
  public static final int HOLE_COUNT = 18;
  public static final String SETTINGS_STORE = "GolfSettings";
  public static final String PLAYERS_STORE = "GolfPlayers";
  public static final String HOLE_SCORES_STORE = "GolfHoleScores";
  public static final String PAR_STORE = "GolfPar";
  public static final int MODE_NONE = 0;
  public static final int MODE_ACTIVE = 1;

  // class properties
  public static int currentCourse;
  /**
   * HoleSelectForm advances this when the next unplayed hole is submitted, and PlayerNamesForm
   * shows it in a label.
   */
  public static int holesPlayed;
  /**
   * PlayerNamesForm recounts this in loadNames and raises it in itemStateChanged.
   */
  public static int filledNameCount;
  private Command exitCommand;
  private Command okCommand;
  /**
   * Bound to this MIDlet when the instance is created.
   */
  private Display display = Display.getDisplay(this);
  private MainMenu menu;
  /**
   * Toggled by SplashCanvas. SplashCanvas and PlayerNamesForm read it to decide whether to toggle
   * their own flags.
   */
  public static boolean flipped;

  /** Creates a new instance of GolfManager */
  public GolfManager() {
    exitCommand = new Command(decode(""), Command.EXIT, 1);
    okCommand = new Command(decode(""), Command.OK, 2);
  }

  public void commandAction(Command c, Displayable d) {
  }

  /**
   * Implementation of the MIDlet.destroyApp method.
   */
  public void destroyApp(boolean unconditional) {
  }

	public void pauseApp() {
	}

  /**
   * Implementation of the MIDlet.startApp() method.
   */
  public void startApp() {
    // On the first start menu is null, so the menu and splash are built. The SplashCanvas
    // constructor already makes itself current, which is why this branch returns without calling
    // setCurrent.
    if (!ScoreScreen.ready && (menu == null)) {
      menu = new MainMenu(display, this);
      new SplashCanvas(display, menu);
      return;
    }

    display.setCurrent(menu);
  }

  /**
   * A convenience method for trying to quit the application
   */
  public void quit() {
    // MIDP's notifyDestroyed does not call destroyApp itself, so it is called here first.
    destroyApp(false);
    notifyDestroyed();
  }

  /**
   * Uses the same cycling XOR scheme as the other classes, with this class's own five keys.
   */
  private static String decode(String src) {
    char[] array = src.toCharArray();
    for (int index = 0; index < array.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 115;
          break;
        case 1:
          key = 100;
          break;
        case 2:
          key = 62;
          break;
        case 3:
          key = 92;
          break;
        default:
          key = 56;
          break;
      }
      array[index] ^= key;
    }
    return new String(array);
  }
}
