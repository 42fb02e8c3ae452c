/*
 * Shows a golf round's scorecard. A two-entry implicit list picks the front or back nine, the
 * details command builds a text report for that half and shows it on a message form, and back
 * returns to the main menu. loadData must run first: it reads pars, player names and per-hole
 * strokes from record stores, choosing records by GolfManager.currentCourse, and caches them in
 * fields that buildReport reads. Each loader returns zero or null defaults when a store is missing
 * or a record can't be read. Display strings pass through unscramble, which XORs each character
 * with a repeating five-value key.
 */
package org.zalrelin.midp.golfmanager;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class ScoreScreen extends List implements CommandListener {
	private Command detailsCommand;
	private Command backCommand;
	private Display display;
	private MainMenu previousScreen;
	private MessageForm detailScreen;
	private ChoiceGroup selector;
	private StringItem statusItem;
	private StringItem infoItem;
	private StringItem scoreItem;
	private StringItem totalItem;
	private StringItem[] labelItems;
	private StringItem[] valueItems;
	/**
	 * Filled by loadData; allScores is indexed by player, then by hole.
	 */
	private int[] par;
	private String[] playerNames;
	private int[][] allScores;
	/**
	 * Last report built by buildReport, which commandAction hands to the detail form.
	 */
	private String summary;
	public static boolean ready;
	
	ScoreScreen(Display display, MainMenu previousScreen) {
		super(unscramble(""), Choice.IMPLICIT);
		// These two entries sit at indexes 0 and 1, which commandAction passes to buildReport as
		// the half to report.
		this.append(unscramble(""), null);
		this.append(unscramble(""), null);
		this.detailsCommand = new Command(unscramble(""), Command.OK, 0);
		this.backCommand = new Command(unscramble(""), Command.OK, 0);
		this.addCommand(this.detailsCommand);
		this.addCommand(this.backCommand);
		this.setCommandListener(this);
		this.display = display;
		this.previousScreen = previousScreen;
		this.labelItems = new StringItem[GolfManager.PLAYER_COUNT];
		this.valueItems = new StringItem[GolfManager.PLAYER_COUNT];
		this.detailScreen = new MessageForm(this.display, this);
	}

	public void commandAction(Command command, Displayable displayable) {
		if (command == this.backCommand) {
			this.display.setCurrent(this.previousScreen);
			return;
		}
		if (command == this.detailsCommand) {
			// Needs loadData to have run first, since buildReport reads par, playerNames and
			// allScores and these start out null.
			this.buildReport(this.getSelectedIndex());
			this.detailScreen.setMessage(this.summary);
			this.display.setCurrent(this.detailScreen);
		}
	}
	
	public void selectionChanged(Item item) {
		this.buildReport(((ChoiceGroup)item).getSelectedIndex());
	}

	public void loadData() {
		this.par = this.loadPar();
		this.playerNames = this.loadNames();
		this.allScores = this.loadAllScores();
		this.buildReport(0);
	}

	// half 0 covers holes 1-9, half 1 covers holes 10-18
	private void buildReport(int half) {
		String line = "";
		String difference = "";
		String label = "";
		String report = "";
		int halfTotal = 0;
		int parTotal = 0;
		int parPlayed = 0;
		int hole;

		// A half other than 0 or 1 matches neither branch, so no per-hole pars are listed and
		// halfTotal stays zero.
		if(half == 0) {
			label = unscramble("");
			for(hole = 0; hole < 9; hole++) {
				line = line + Integer.toString(this.par[hole]) + " ";
				halfTotal += this.par[hole];
			}
		} else if(half == 1) {
			label = unscramble("");
			for(hole = 9; hole < GolfManager.HOLE_COUNT; hole++) {
				line = line + Integer.toString(this.par[hole]) + " ";
				halfTotal += this.par[hole];
			}
		}

		report = unscramble("") + line + "\n";
		line = "";

		// parTotal covers every hole, whichever half was chosen.
		for(hole = 0; hole < GolfManager.HOLE_COUNT; hole++) {
			parTotal += this.par[hole];
		}

		line = label + Integer.toString(halfTotal) + unscramble("") + Integer.toString(parTotal);
		report = report + line + "\n";
		report = report + unscramble("");

		// par of the holes played so far
		for(hole = 0; hole < GolfManager.holesPlayed; hole++) {
			parPlayed += this.par[hole];
		}

		// filledNameCount must still equal the value loadData used to size playerNames and
		// allScores, or indexing runs past them.
		for(int player = 0; player < GolfManager.filledNameCount; player++) {
			report = report + this.playerNames[player];
			line = "";
			halfTotal = 0;
			int playerTotal = 0;

			if(half == 0) {
				for(hole = 0; hole < 9; hole++) {
					line = line + " " + Integer.toString(this.allScores[player][hole]);
					halfTotal += this.allScores[player][hole];
				}
			} else if(half == 1) {
				for(hole = 9; hole < GolfManager.HOLE_COUNT; hole++) {
					line = line + " " + Integer.toString(this.allScores[player][hole]);
					halfTotal += this.allScores[player][hole];
				}
			}

			report = report + line + "\n";

			// Holes with no stored record hold zero from loadAllScores, so this total equals
			// strokes taken so far.
			for(hole = 0; hole < GolfManager.HOLE_COUNT; hole++) {
				playerTotal += this.allScores[player][hole];
			}

			// Example: with holesPlayed 3 and pars 4, 3, 5, parPlayed is 12, so a player with 14
			// strokes gets a diff of 2.
			int diff = playerTotal - parPlayed;
			// difference holds the magnitude only: a diff of -3 gives 3.
			if(diff < 0) {
				difference = "" + Integer.toString(-diff);
			} else {
				difference = "" + Integer.toString(diff);
			}

			line = label + Integer.toString(halfTotal) + unscramble("") + Integer.toString(playerTotal) + unscramble("") + difference + "";
			report = report + line + "\n";
		}

		this.summary = report;
	}

	private String[] loadNames() {
		String[] names = new String[GolfManager.filledNameCount];

		try {
			// Passing false means no store is created, so a missing store throws
			// RecordStoreException, caught below, and every name stays null.
			RecordStore store = RecordStore.openRecordStore(GolfManager.PLAYERS_STORE, false);
			byte[] data = null;
			if(store.getNumRecords() != 0) {
				data = store.getRecord(1);
			}
			store.closeRecordStore();

			if(data != null) {
				ByteArrayInputStream bytes = new ByteArrayInputStream(data);
				DataInputStream input = new DataInputStream(bytes);
				// Names are read in order as UTF strings from record 1; a short record throws
				// EOFException, an IOException, which leaves the remaining entries null.
				for(int player = 0; player < GolfManager.filledNameCount; player++) {
					names[player] = input.readUTF();
				}
				input.close();
			}
		} catch (IOException e) {
			// missing or unreadable data leaves the defaults
		} catch (RecordStoreException e) {
			// missing or unreadable data leaves the defaults
		} finally {
			System.gc();
		}

		return names;
	}

	private int[][] loadAllScores() {
		int[][] result = new int[GolfManager.filledNameCount][GolfManager.HOLE_COUNT];

		try {
			RecordStore store = RecordStore.openRecordStore(GolfManager.HOLE_SCORES_STORE, false);

			// one record per hole, 18 records per round
			for(int hole = 0; hole < GolfManager.HOLE_COUNT; hole++) {
				byte[] data = null;
				// Records for course c start after (c - 1) * HOLE_COUNT records. Example with
				// HOLE_COUNT 18 and course 2: hole 0 needs more than 18 records and reads record
				// 19. Holes whose record isn't stored yet keep zero strokes.
				if(store.getNumRecords() > hole + GolfManager.HOLE_COUNT * (GolfManager.currentCourse - 1)) {
					data = store.getRecord(hole + 1 + GolfManager.HOLE_COUNT * (GolfManager.currentCourse - 1));
				}

				if(data != null) {
					ByteArrayInputStream bytes = new ByteArrayInputStream(data);
					DataInputStream input = new DataInputStream(bytes);
					// Each hole record holds one int per player, in the same order as the names.
					for(int player = 0; player < GolfManager.filledNameCount; player++) {
						int strokes = input.readInt();
						result[player][hole] += strokes;
					}
					input.close();
				}
			}

			store.closeRecordStore();
		} catch (IOException e) {
			// missing or unreadable data leaves the defaults
		} catch (RecordStoreException e) {
			// missing or unreadable data leaves the defaults
		} finally {
			System.gc();
		}

		return result;
	}

	private int[] loadPar() {
		int[] result = new int[GolfManager.HOLE_COUNT];

		try {
			RecordStore store = RecordStore.openRecordStore(GolfManager.PAR_STORE, false);
			byte[] data = null;

			// Only stores holding one or two records are read, with record n holding course n's
			// pars. Any other record count, or a course with no matching record, leaves every par
			// at zero.
			if(store.getNumRecords() == 1) {
				if(GolfManager.currentCourse == 1) {
					data = store.getRecord(1);
				}
			} else if(store.getNumRecords() == 2) {
				if(GolfManager.currentCourse == 1) {
					data = store.getRecord(1);
				} else if(GolfManager.currentCourse == 2) {
					data = store.getRecord(2);
				}
			}

			store.closeRecordStore();

			if(data != null) {
				ByteArrayInputStream bytes = new ByteArrayInputStream(data);
				DataInputStream input = new DataInputStream(bytes);
				// The record must hold one int per hole; a shorter one throws EOFException and
				// leaves the later holes at zero.
				for(int hole = 0; hole < GolfManager.HOLE_COUNT; hole++) {
					result[hole] = input.readInt();
				}
				input.close();
			}
		} catch (IOException e) {
			// missing or unreadable data leaves the defaults
		} catch (RecordStoreException e) {
			// missing or unreadable data leaves the defaults
		} finally {
			System.gc();
		}

		return result;
	}

	/**
	 * XOR undoes itself, so running a string through twice with the same key positions gives back
	 * the input.
	 */
	private static String unscramble(String text) {
		char[] chars = text.toCharArray();
		int length = chars.length;

		for(int index = 0; index < length; index++) {
			int key;
			// The key repeats every five characters, so for example index 7 uses the case 2 key.
			switch(index % 5) {
				case 0:
					key = 111;
					break;
				case 1:
					key = 74;
					break;
				case 2:
					key = 57;
					break;
				case 3:
					key = 120;
					break;
				default:
					key = 15;
					break;
			}
			chars[index] = (char)(chars[index] ^ key);
		}

		return new String(chars);
	}
}
