/*
 * Loads, edits and saves each player's stroke count for one hole of the current course, using a
 * record store of per-hole records and a separate store of player names. The constructor seeds the
 * score store and builds one numeric field per filled name slot; showHole then loads that hole's
 * record and relabels the fields with the stored names. The done command saves the fields back
 * into the same record and returns to the hole selection screen only if saving reports success.
 */
package org.zalrelin.midp.golfmanager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Shows, and allows editing of each player's score for a hole.
 */
public class PlayerNamesForm2 extends Form implements CommandListener {

	private HoleSelectForm returnScreen;
	private Display display;

	// displays the hole number
	private StringItem holeLabel;

	// displays the scores
	private TextField[] scoreFields;

	/**
	 * Sized for every player slot, but only the first filledNameCount entries ever get a field or
	 * a loaded name.
	 */
	private String[] names;

	private Command doneCommand;

	/**
	 * Kept as text and parsed whenever a record number is needed; save skips writing while it is
	 * still null.
	 */
	private String hole;

	PlayerNamesForm2(Display display, HoleSelectForm returnScreen) {
		super(decode(""));
		this.display = display;
		this.returnScreen = returnScreen;
		
		// Runs before any field exists, so the score store already holds records when showHole
		// later opens it without create.
		initStore();

		// Player names start empty until they are loaded.
		names = new String[GolfManager.PLAYER_COUNT];
		for (int j = 0; j < GolfManager.PLAYER_COUNT; j++) {
			names[j] = "";
		}

		holeLabel = new StringItem(decode(""), null);
		append(holeLabel);
		append(new StringItem(decode(""), null));
		scoreFields = new TextField[GolfManager.PLAYER_COUNT];
		// Only filled name slots get a field, so scoreFields entries from filledNameCount onward
		// stay null, and every later loop stops at filledNameCount too.
		for (int k = 0; k < GolfManager.filledNameCount; k++) {
			TextField textField = new TextField(names[k] + decode(""), null, 2,
					TextField.NUMERIC);
			append(textField);
			scoreFields[k] = textField;
		}

		doneCommand = new Command(decode(""), Command.OK, 0);
		addCommand(doneCommand);
		setCommandListener(this);
	}

	/**
	 * Show info for a particular hole
	 */
	public void showHole(String whichHole) {
		hole = whichHole;
		holeLabel.setLabel(decode("") + hole);
		loadScores(hole);
		// Names are read after scores; both only touch the fields built in the constructor.
		loadNames();
	}

	public void commandAction(Command c, Displayable s) {
		if (c == doneCommand) {
			if (saveScores()) {
				display.setCurrent(returnScreen);
			}
		}
	}

	private void loadNames() {
		try {
			RecordStore rs = RecordStore.openRecordStore(
					GolfManager.PLAYERS_STORE, false);
			byte[] data = null;
			if (rs.getNumRecords() != 0) {
				data = rs.getRecord(1);
			}
			rs.closeRecordStore();
			if (data != null) {
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);
				for (int i = 0; i < GolfManager.filledNameCount; i++) {
					names[i] = dis.readUTF();
					// Replaces the label set in the constructor with the stored name alone.
					scoreFields[i].setLabel(names[i]);
				}
				dis.close();
			}
		} catch (IOException ioe) {
		} catch (RecordStoreException rse) {
		} finally {
			System.gc();
		}
	}

	private void initStore() {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			// each player's score starts at zero
			for (int i = 0; i < GolfManager.PLAYER_COUNT; i++) {
				dos.writeInt(0);
			}
			dos.close();
			byte[] data = baos.toByteArray();
			RecordStore rs = RecordStore.openRecordStore(GolfManager.HOLE_SCORES_STORE, true);
			if (rs.getNumRecords() == 0) {
				// Seeds 36 records, each holding PLAYER_COUNT zero ints, only when the store is
				// empty, so existing scores are never overwritten.
				for (int j = 0; j < 36; j++) {
					rs.addRecord(data, 0, data.length);
				}
			}
			rs.closeRecordStore();
		} catch (IOException ioe) {
		} catch (RecordStoreException rse) {
		} finally {
			System.gc();
		}
	}

	private void loadScores(String hole) {
		try {
			RecordStore rs = RecordStore.openRecordStore(GolfManager.HOLE_SCORES_STORE, false);
			byte[] data = null;
			if (rs.getNumRecords() != 0) {
				// Record IDs start at 1, so hole 1 of course 1 is record 1; with a HOLE_COUNT of
				// 18, hole 5 of course 2 maps to 5 + 18 = 23.
				data = rs.getRecord(Integer.parseInt(hole) + GolfManager.HOLE_COUNT * (GolfManager.currentCourse - 1));
			}
			rs.closeRecordStore();
			if (data != null) {
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);
				for (int i = 0; i < GolfManager.filledNameCount; i++) {
					int strokes = dis.readInt();
					scoreFields[i].setString(Integer.toString(strokes));
				}
				dis.close();
			}
		} catch (IOException ioe) {
		} catch (RecordStoreException rse) {
		} finally {
			System.gc();
		}
	}

	private boolean saveScores() {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			for (int i = 0; i < GolfManager.filledNameCount; i++) {
				// An empty field makes parseInt throw, which keeps the user on this form.
				int strokes = Integer.parseInt(scoreFields[i].getString(), 10);
				dos.writeInt(strokes);
			}
			dos.close();
			byte[] data = baos.toByteArray();
			RecordStore rs = RecordStore.openRecordStore(GolfManager.HOLE_SCORES_STORE, true);
			if (hole != null) {
				rs.setRecord(Integer.parseInt(hole) + GolfManager.HOLE_COUNT * (GolfManager.currentCourse - 1), data, 0, data.length);
			}
			rs.closeRecordStore();
		} catch (IOException ioe) {
		} catch (RecordStoreException rse) {
		} catch (NumberFormatException nfe) {
			// Only a parse failure returns false; store exceptions are caught silently and still
			// end in true.
			return false;
		} finally {
			System.gc();
		}
		return true;
	}

	/**
	 * XORs an input string with a repeating 5-value key
	 */
	private static String decode(String input) {
		char[] ca = input.toCharArray();
		for (int i = 0; i < ca.length; i++) {
			// The key repeats every five characters, so the character at index 7 uses the key
			// value of index 2; XORing twice with the same key gives back the input.
			int x = i % 5;
			int k;
			switch (x) {
			case 0:
				k = 0x0e;
				break;
			case 1:
				k = 0x21;
				break;
			case 2:
				k = 0x54;
				break;
			case 3:
				k = 0x2b;
				break;
			default:
				k = 0x63;
			}
			ca[i] = (char) (ca[i] ^ k);
		}
		return new String(ca);
	}

}
