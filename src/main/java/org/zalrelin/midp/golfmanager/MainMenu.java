package org.zalrelin.midp.golfmanager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Main menu for Golf Manager
 */
public class MainMenu
    extends List
    implements CommandListener
{

    private static final String EMPTY = "";

    // Parent display/game midlet
    private Display display;
    private GolfManager game;
    
    // Screens used for various tasks
    private ScoreScreen scorecard;
 
    private HoleSelectList courseList;
    private HoleScoreForm resultForm;
    private PlayerNamesForm playersForm;
    private ResetForm resetForm;

    // Other globals
    private int holesPlayed = 0;
    private int playerCount = 0;
    private int courseIndex = 1;

    // Commands
    private Command saveCommand;
    private Command selectCommand;

    /**
     * Default constructor
     *
     * @param display   Display to use in the form
     * @param game      Parent GolfManager midlet
     */
    MainMenu( Display display, GolfManager game ) {
        
        // Call super
        super( decodeText(""),
            Choice.IMPLICIT);
        
        // Set up the menu options
        this.append( decodeText(""), null );
        this.append( decodeText(""), null );
        this.append( decodeText(""), null );
        this.append( decodeText(""), null );
        this.append( decodeText(""), null );
        
        // Set up commands
        saveCommand = new Command(
            decodeText(""),
            Command.CANCEL, 0 );
        selectCommand = new Command(
            decodeText(""),
            Command.OK, 1 );
        
        this.addCommand( saveCommand );
        this.addCommand( selectCommand );
        this.setCommandListener( this );
        
        // Load in data
        this.loadSettings();
        
        // Set current values
        GolfManager.currentCourse = courseIndex;
        GolfManager.holesPlayed = holesPlayed;
        GolfManager.filledNameCount = playerCount;
        
        // Save the display and parent game
        this.display = display;
        this.game = game;        
        
        // Set up the course selection screen
        this.courseList = new HoleSelectList(
            display,
            this );
        
        // Set up the player stat screen
        this.playersForm = new PlayerNamesForm(
            display, this );
        
        // Set up the reset form
        this.resetForm = new ResetForm(
            display, this );
     
    }
    
    /**
     * Handles events based on command
     *
     * @param c     Command selected
     * @param d     Displayable command was selected from
     */
    public void commandAction( Command c, Displayable d ) {
        
        if( c == selectCommand ) {
            
            // Get the selected item
            int selected = this.getSelectedIndex();
            
            // Show the selected form
            switch( selected ) {
                
                case 0:
                    display.setCurrent( this.courseList );
                    break;
                case 1:
                    playersForm.refresh();
                    display.setCurrent( this.playersForm );
                    break;
                case 2:
                    scorecard = new ScoreScreen(
                        display, this );
                    scorecard.loadData();
                    display.setCurrent( this.scorecard );
                    break;
                case 3:
                    display.setCurrent( this.resetForm );
                    break;
                case 4:
                    
                    // Show the about screen
                    Alert about = new Alert(
                        decodeText(""),
                        decodeText(""),
                        null, AlertType.INFO );
                    about.setTimeout( Alert.FOREVER );
                    display.setCurrent( about );
                    break;

            }
            
        }
        else if( c == saveCommand ) {
            
            // Write the current settings to record store
            saveSettings();
            
            // Quit the game
            game.quit();
            
        }
        
    }
    
    /**
     * Load in the settings form the record store
     */
    private void loadSettings() {
        
        try {
            
            // Open the record store
            RecordStore recordStore =
                RecordStore.openRecordStore( 
                    GolfManager.SETTINGS_STORE, false );
            
            // Determine how many stored records there are
            int recordCount = recordStore.getNumRecords();
            
            // Init a data array to hold bytes from the record store
            byte[] data = null;
            
            // Only read if the record store has records
            if( recordCount != 0 ) {
                
                // Get the first record
                data = recordStore.getRecord(
                    1 );
                
            }
            
            // Close the record store
            recordStore.closeRecordStore();
            
                        
            // If data was retrieved, load the settings
            if( data != null ) {
            
                // Open byte streams
                ByteArrayInputStream byteStream =
                    new ByteArrayInputStream( data );
                
                DataInputStream dataStream =
                    new DataInputStream( byteStream );
                
                // Read in the settings data
                holesPlayed = dataStream.readInt();
                playerCount = dataStream.readInt();
                courseIndex = dataStream.readInt();
                
                // Close the data stream
                dataStream.close();

            }
            
        }
        catch( IOException e ) {
        }
        catch( RecordStoreException f ) {
        }
        finally {
            System.gc();
        }
       
    }
    
    /**
     * Save the current settings to a record store
     */
    private void saveSettings() {

        try {
            
            // Open byte streams
            ByteArrayOutputStream byteStream =
                new ByteArrayOutputStream();
            
            DataOutputStream dataStream =
                new DataOutputStream( byteStream );
            
            // Write out the settings data
            dataStream.writeInt( GolfManager.holesPlayed );
            dataStream.writeInt( GolfManager.filledNameCount );
            dataStream.writeInt( GolfManager.currentCourse );
            
            // Close the data stream
            dataStream.close();
            
            // Convert output stream to byte array
            byte[] data = byteStream.toByteArray();
            
            // Open the record store
            RecordStore recordStore =
                RecordStore.openRecordStore( 
                    GolfManager.SETTINGS_STORE, true );
           
            // If there are no records, add a new one
            if( recordStore.getNumRecords() == 0 ) {
                
                // Add a new record
                recordStore.addRecord( data, 0, data.length );
                
            }
            else {
                
                // Otherwise update the first record
                recordStore.setRecord( 1, data, 0, data.length );
                
            }
            
            // Close the record store
            recordStore.closeRecordStore();     

        }
        catch( IOException e ) {            
        }
        catch( RecordStoreException f ) {            
        }
        finally {            
            System.gc();
        }

    }
    
    private static String decodeText( String text ) {

        final int key[] = {
            0x4c,0x09,0x37,0x3f,0x6c
        };
        char[] chars = text.toCharArray();
        final int size = chars.length;
        for ( int index = 0; index < size; index++ ) {
            chars[index] ^= key[index % key.length];
        }
        return( new String( chars ));
    }
    
}
