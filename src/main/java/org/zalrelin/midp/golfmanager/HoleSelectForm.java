/*
 * Lets the user pick one hole from an exclusive list and handles four commands. Submit opens score
 * entry for that hole, total shows running totals, scorecard reloads and shows the scorecard, and
 * back returns to the names form. The sub-forms are not built by the constructor, so
 * createSubForms must run before any command other than back; PlayerNamesForm calls it just before
 * showing this form. Submitting the next unplayed hole advances GolfManager.holesPlayed.
 */
package org.zalrelin.midp.golfmanager;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Class definition for HoleSelectForm.  This class extends the Form class
 * and implements the CommandListener interface.
 */
public class HoleSelectForm extends Form implements CommandListener {
	private Display display;
	/**
	 * Each label is a prefix followed by the 1-based hole number, so index 0 ends in "1".
	 */
	private String [] holeLabels;
	private ChoiceGroup holeChoice;
	private PlayerNamesForm2 scoreForm;
	private ScoreForm totalForm;
	private ScoreScreen scorecard;
	private PlayerNamesForm namesForm;
	private MainMenu menu;
	private Command submitCommand;
	private Command totalCommand;
	private Command scorecardCommand;
	private Command backCommand;

	/** Creates a new instance of HoleSelectForm */
	HoleSelectForm(Display display, MainMenu menu, PlayerNamesForm namesForm) {
		super(decode(""));
		holeLabels = new String[GolfManager.HOLE_COUNT];
		for (int index = 0; index < GolfManager.HOLE_COUNT; index++) {
			holeLabels[index] = decode("") + Integer.toString(index + 1);
		}

		// An EXCLUSIVE group allows one selection, and getSelectedIndex returns its 0-based
		// position.
		holeChoice = new ChoiceGroup(null, Choice.EXCLUSIVE, holeLabels, null);
		append(holeChoice);

		// initialize properties
		this.display = display;
		this.menu = menu;
		this.namesForm = namesForm;

    // All four commands share type OK and priority 0, so commandAction tells them apart only by
    // object identity, and the device decides where to place them.
    submitCommand = new Command(decode(""), Command.OK, 0);
    addCommand(submitCommand);
    backCommand = new Command(decode(""), Command.OK, 0);
    addCommand(backCommand);
    totalCommand = new Command(decode(""), Command.OK, 0);
    addCommand(totalCommand);
    scorecardCommand = new Command(decode(""), Command.OK, 0);
    addCommand(scorecardCommand);
		setCommandListener(this);
	}

	/**
	 * Each call replaces all three sub-forms with new instances.
	 */
	public void createSubForms() {
		// initialize properties
		scoreForm = new PlayerNamesForm2(display, this);
		totalForm = new ScoreForm(display, this);
		scorecard = new ScoreScreen(display, menu);
	}

	public void commandAction(Command c, Displayable d) {
    if (c == submitCommand) {
			String holeNumber = Integer.toString(holeChoice.getSelectedIndex() + 1);
			// Only holes up to one past holesPlayed can be opened. With holesPlayed at 3, holes 1
			// to 4 open, and choosing hole 5 or higher does nothing.
			if ((GolfManager.holesPlayed + 1) >= (Integer.parseInt(holeNumber))) {
				// jump to score form
				scoreForm.showHole(holeNumber);
				display.setCurrent(scoreForm);
			} else {
				return;
			}

			// The count rises only when the very next hole is opened. With holesPlayed at 3,
			// reopening hole 2 leaves it at 3, while opening hole 4 raises it to 4.
			if ((GolfManager.holesPlayed + 1) == (Integer.parseInt(holeNumber))) {
				// count the hole played
				GolfManager.holesPlayed++;
			}
			return;
    }

    if (c == totalCommand) {
			// show score form
			totalForm.showScores(Integer.toString(GolfManager.holesPlayed));
			display.setCurrent(totalForm);
			return;
    }

		if (c == scorecardCommand) {
			// show the scorecard
			scorecard.loadData();
			display.setCurrent(scorecard);
			return;
		}

		if (c == backCommand) {
			// back out
			display.setCurrent(namesForm);
		}
  }

  /**
   * Same cycling XOR scheme as the other classes, using this class's keys.
   */
  private static String decode(String src) {
    char[] array = src.toCharArray();
    for (int index = 0; index < array.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 102;
          break;
        case 1:
          key = 61;
          break;
        case 2:
          key = 7;
          break;
        case 3:
          key = 121;
          break;
        default:
          key = 19;
          break;
      }
      array[index] ^= key;
    }
    return new String(array);
  }
}
