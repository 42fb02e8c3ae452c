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
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Shows, and allows editing of, a set of 18 scores and their total.
 */
public class HoleScoreForm extends Form implements CommandListener, ItemStateListener {

	// One of these will be created, depending on whether the player is editing (mode 0) or only 
	// viewing (mode 1) the scores
	private TextField[] scoreFields;
	private StringItem[] scoreItems;
	
	// This displays the total score.
	private StringItem totalItem;
	
	// Remember which course's record we're showing.
	private int course;
	
	// This keeps track of whether the user is editing the scores (0) or only viewing them (1)
	private int mode;
	
	
	private HoleSelectList menu;
	private MainMenu returnScreen;
	
	private Display display;
	
	HoleScoreForm(Display display, MainMenu returnScreen, int mode) {
		super(decode(""));
		this.display = display;
		this.returnScreen = returnScreen;
		this.mode = mode;
	    
		scoreFields = new TextField[GolfManager.HOLE_COUNT];
		scoreItems = new StringItem[GolfManager.HOLE_COUNT];
		
		// if editing
		if (mode == 0) {
			append(new StringItem(decode(""), null));
			// 18 editable score fields
			for (int i = 0; i < GolfManager.HOLE_COUNT; i++) {
				String label = Integer.toString(i+1) + decode("");
				TextField textField = new TextField(label, null, 3, TextField.NUMERIC);
				scoreFields[i] = textField;
				append(textField);
			}
		}
		else if (mode == 1) {
			append(new StringItem(decode(""), null));
			// 18 read-only score items
			for (int i = 0; i < GolfManager.HOLE_COUNT; i++) {
				String label = Integer.toString(i+1) + decode("");
				StringItem stringItem = new StringItem(label, null);
				scoreItems[i] = stringItem;
				append(stringItem);
			}
		}
	    totalItem = new StringItem(decode(""), null);
	    append(totalItem);
	    
	    // recalculate the total whenever a score field changes
	    if (mode == 0) {
	    	setItemStateListener(this);
	    }
	    
		// Save and back commands
		setCommandListener(this);
		
		if (mode == 0) {
		    saveCommand = new Command(decode(""), Command.OK, 0);
		    addCommand(saveCommand);
		    
		    backCommand = new Command(decode(""), Command.OK, 0);
		    addCommand(backCommand);

		    clearCommand = new Command(decode(""), Command.OK, 0);
		    addCommand(clearCommand);
		}
		else if (mode == 1) {
		    backCommand = new Command(decode(""), Command.BACK, 0);
		    addCommand(backCommand);	    
		}
	}
	
	/**
	 * Set which course we're showing and load the info
	 */
	public void setCourse(int whichCourse) {
		course = whichCourse;
		setTitle(decode("") + Integer.toString(course));
		loadScores();
	}

	private void loadScores() {
		try {
			byte[] data = null;
			RecordStore rs = RecordStore.openRecordStore(GolfManager.PAR_STORE, false);
			// If there is just one record, then player scores start there.
			if (rs.getNumRecords() == 1) {
				if (course == 1) {
					data = rs.getRecord(1);
				}
			}
			else if (rs.getNumRecords() == 2) {
				data = rs.getRecord(course);
			}
			rs.closeRecordStore();
			if (data != null) {
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);
				for(int j = 0; j < GolfManager.HOLE_COUNT; j++) {
					int scoreEntry = dis.readInt();
					
					if (mode == 0) {
						scoreFields[j].setString(Integer.toString(scoreEntry));
					}
					else {
						scoreItems[j].setText(Integer.toString(scoreEntry));
					}
			
				}
				int scoreTotal = dis.readInt();
				totalItem.setText(Integer.toString(scoreTotal));
				dis.close();
			}
			else {
				for(int j = 0; j < GolfManager.HOLE_COUNT; j++) {
					if (mode == 0) {
						scoreFields[j].setString("");
					}
					else {
						scoreItems[j].setText("");
					}
				}
				totalItem.setText("");
			}
		} catch(IOException ioe) {
		} catch(RecordStoreException rse) {
		} finally {
			System.gc();
		}
	}
	
	private boolean saveScores() {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			for (int i = 0; i < GolfManager.HOLE_COUNT; i++) {
				String scoreText = scoreFields[i].getString();
				int par = 0;
				// empty fields are stored as zero
				if (scoreText.compareTo("") != 0) {
					par = Integer.parseInt(scoreText, 10);
				}
				dos.writeInt(par);
			}
			String totalText = totalItem.getText();
			int total = 0;
			if (totalText.compareTo("") != 0) {
				total = Integer.parseInt(totalText, 10);
			}
			dos.writeInt(total);
			dos.writeInt(course);
			dos.close();
			byte[] data = baos.toByteArray();
	
			RecordStore rs = RecordStore.openRecordStore(GolfManager.PAR_STORE, true);
			// If there are no records:
			if (rs.getNumRecords() == 0) {
				// Course 2 goes in record 2, after an empty record for course 1.
				if (course == 2) {
					rs.addRecord(null, 0, 0);
				}
				// Add the course's scores.
				rs.addRecord(data, 0, data.length);
			}
			// If there is one record
			else if (rs.getNumRecords() == 1) {
				if (course == 1) {
					rs.setRecord(1, data, 0, data.length);
				}
				else if (course == 2) {
					rs.addRecord(data, 0, data.length);
				}
			}
			else {
				rs.setRecord(course, data, 0, data.length);
			}
			rs.closeRecordStore();
			return true;
		} catch(IOException ioe) {
		} catch(RecordStoreException rse) {
		} catch(NumberFormatException nfe) {
		} finally {
			System.gc();
		}
		return false;
	}

	private Command backCommand;
	private Command saveCommand;
	private Command clearCommand;
	
	public void commandAction(Command c, Displayable s) {
		if (c == saveCommand) {
			if (saveScores()) {
				display.setCurrent(returnScreen);
			}
		}
		else if (c == backCommand) {
			display.setCurrent(returnScreen);
		}
		else if (c == clearCommand) {
			for(int i = 0; i < GolfManager.HOLE_COUNT; i++) {
				scoreFields[i].setString("");
			}
			totalItem.setText("");
		}
	}

	public void itemStateChanged(Item i) {
		int total = 0;
		for (int j = 0; j < GolfManager.HOLE_COUNT; j++) {
			String temp = scoreFields[j].getString();
			if (temp.compareTo("") != 0) {
				try {
					total = total + Integer.parseInt(temp, 10);
				} catch(NumberFormatException nfe) {
				}
			}
		}
		totalItem.setText(Integer.toString(total));
	}
	
	
	/**
	 * XORs an input string with a repeating 5-value key
	 */
	private static String decode(String input) {
	    char[] ca = input.toCharArray();
	    for (int i = 0; i < ca.length; i++) {
	        int x = i % 5;
	        int k;
	        switch (x) {
	            case 0:
	                k = 0x6f;
	                break;
	            case 1:
	                k = 0x7a;
	                break;
	            case 2:
	                k = 0x19;
	                break;
	            case 3:
	                k = 0x29;
	                break;
	            default:
	                k = 0x3f;
	        }
	        ca[i] = (char) (ca[i] ^ k);
	    }
	    return new String(ca);
	}

	
}
