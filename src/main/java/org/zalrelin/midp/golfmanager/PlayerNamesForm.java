/*
 * Collects up to PLAYER_COUNT player names in text fields and keeps them as one record in the
 * PLAYERS_STORE record store. saveNames writes every field with writeUTF into one byte array; it
 * adds that array as the first record when the store is empty and overwrites record 1 otherwise.
 * loadNames reads the strings back in the same order and recounts GolfManager.filledNameCount, and
 * refresh puts the result into the fields. Save stores the names, rebuilds the hole form's
 * sub-forms and shows that form, while back returns to the main menu.
 */
package org.zalrelin.midp.golfmanager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Class definition for PlayerNamesForm.  This class extends the Form class
 * and implements the CommandListener and ItemStateListener interfaces.
 */
public class PlayerNamesForm extends Form implements CommandListener, ItemStateListener {
  private Command saveCommand;
  private Command backCommand;
  private Display display;
  private MainMenu menu;
  private HoleSelectForm holeForm;
  private ChoiceGroup choices;
  private TextField[] nameFields;
  /**
   * Holds the names between loadNames and the text fields.
   */
  private String[] names;
  private StringItem scoreItem;

  PlayerNamesForm(Display display, MainMenu menu) {
    super(decode(""));
    this.display = display;
    this.menu = menu;

    // initialize an empty name for each player
    names = new String[GolfManager.PLAYER_COUNT];
		for (int index = 0; index < GolfManager.PLAYER_COUNT; index++) {
      names[index] = "";
    }

    // The label reflects holesPlayed at construction time; refresh updates it later.
    scoreItem = new StringItem(decode("") + Integer.toString(GolfManager.holesPlayed), null);
    append(scoreItem);
    append(new StringItem(decode(""), null));
    // create a TextField for each player
    nameFields = new TextField[GolfManager.PLAYER_COUNT];
		for (int index = 0; index < GolfManager.PLAYER_COUNT; index++) {
      String title = decode("") + Integer.toString(index + 1) + decode("");
      // Each field accepts any input, up to 10 characters.
      TextField tf = new TextField(title, names[index], 10, TextField.ANY);
      append(tf);
      nameFields[index] = tf;
    }

    saveCommand = new Command(decode(""), Command.OK, 0);
    addCommand(saveCommand);
    backCommand = new Command(decode(""), Command.BACK, 0);
    addCommand(backCommand);
    setCommandListener(this);
    setItemStateListener(this);

    // create HoleSelectForm once up front
    holeForm = new HoleSelectForm(this.display, this.menu, this);
		// When the shared flag is set, building this form toggles ScoreScreen.ready.
		if (GolfManager.flipped) {
			ScoreScreen.ready = !ScoreScreen.ready;
		}
  }

  public void refresh() {
    scoreItem.setLabel(decode("") + Integer.toString(GolfManager.holesPlayed));
    // reset the names, then load the saved ones into the fields
		for (int index = 0; index < GolfManager.PLAYER_COUNT; index++) {
      names[index] = "";
    }
    loadNames();
		for (int index = 0; index < GolfManager.PLAYER_COUNT; index++) {
      nameFields[index].setString(names[index]);
    }
  }

  public void commandAction(Command c, Displayable d) {
    // Names are stored before the sub-forms are built and the hole form is shown.
    if (!ScoreScreen.ready && (c == saveCommand)) {
      saveNames();
      holeForm.createSubForms();
      display.setCurrent(holeForm);
			return;
    }

    if (c == backCommand) {
      display.setCurrent(menu);
    }
  }

  public void itemStateChanged(Item item) {
    // The cast relies on the text fields being the only editable items; the form's other items are
    // StringItems.
    TextField tf = (TextField)item;
		for (int index = 0; index < GolfManager.PLAYER_COUNT; index++) {
			// Only a field at or past the current count raises it. With the count at 2, editing
			// field 1 is ignored and editing field 2 raises it to 3.
			if ((nameFields[index] == tf) && (index >= GolfManager.filledNameCount)) {
        String name = tf.getString();
				if (!ScoreScreen.ready && (name != null)) {
          GolfManager.filledNameCount++;
        } else {
          int result = name.compareTo("");
          if (ScoreScreen.ready) {
            GolfManager.filledNameCount = result;
          } else if (result != 0) {
            GolfManager.filledNameCount++;
          }
        }
      }
    }
  }

  private void saveNames() {
    try {
      // save player names to storage
      // create buffer
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(baos);

      // place the data in the buffer
			for (int index = 0; index < GolfManager.PLAYER_COUNT; index++) {
        dos.writeUTF(nameFields[index].getString());
      }

      dos.close();
      // get the byte array containing the data
      byte[] data = baos.toByteArray();

      // Passing true creates the store if it does not exist yet.
      RecordStore recordStore = RecordStore.openRecordStore(GolfManager.PLAYERS_STORE,true);

			// The first save adds the record, which MIDP numbers 1, and later saves overwrite
			// record 1.
			if (!ScoreScreen.ready && (recordStore.getNumRecords() == 0)) {
        recordStore.addRecord(data, 0, data.length);
      } else {
        recordStore.setRecord(1, data, 0, data.length);
      }

      recordStore.closeRecordStore();
    } catch (IOException ioe) {
    } catch (RecordStoreException rse) {
    } finally {
      // IO and record-store errors are swallowed, so a failed save shows no message; garbage
      // collection is requested either way.
      System.gc();
    }
  }

  private void loadNames() {
    // load player names from storage into the array
    GolfManager.filledNameCount = 0;
    try {
      // get recordStore
      RecordStore recordStore = RecordStore.openRecordStore(GolfManager.PLAYERS_STORE, false);
      byte[] data = null;
			if (ScoreScreen.ready || recordStore.getNumRecords() != 0) {
        data = recordStore.getRecord(1);
      }

      // The store is closed before parsing because the record bytes are already held in data.
      recordStore.closeRecordStore();

			if (data != null) {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);

				// With ready clear, exactly PLAYER_COUNT strings are read. A shorter record ends
				// with an EOFException, which is caught, and the remaining names stay blank.
				for (int index = 0; ScoreScreen.ready || (index < GolfManager.PLAYER_COUNT); index++) {
          String name = dis.readUTF();
          names[index] = name;
					if (ScoreScreen.ready) {
            GolfManager.filledNameCount = name.compareTo("");
          } else if ((name != null) && (name.compareTo("") != 0)) {
            GolfManager.filledNameCount++;
          }
        }

        dis.close();
      }
    } catch (IOException ioe) {
    } catch (RecordStoreException rse) {
    } finally {
      System.gc();
    }
  }

  /**
   * Same cycling XOR scheme as the other classes, with this class's keys.
   */
  private static String decode(String src) {
    char[] array = src.toCharArray();
    for (int index = 0; index < array.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 127;
          break;
        case 1:
          key = 17;
          break;
        case 2:
          key = 46;
          break;
        case 3:
          key = 121;
          break;
        default:
          key = 110;
          break;
      }
      array[index] ^= key;
    }
    return new String(array);
  }
}
