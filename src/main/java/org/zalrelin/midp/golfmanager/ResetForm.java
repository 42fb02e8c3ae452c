package org.zalrelin.midp.golfmanager;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Screen showing reset options for options menu
 */
public class ResetForm
    extends Form
    implements CommandListener
{
    private Display display;
    private MainMenu parent;
    
    private Command resetCommand;
    private Command backCommand;
    
    /**
     * Default constructor
     *
     * @param display   Display to show screen
     * @param parent    Parent MainMenu list
     */
    ResetForm(    Display display, 
                MainMenu  parent ) {
    
        // Set up display values
        super( decodeText("") );
        
        // Save display variables
        this.display = display;
        this.parent = parent;
        
        // Set up display items
        StringItem descText = new StringItem( 
            decodeText(""),
            null );
        this.append( descText );
        
        // Set Up commands
        resetCommand = new Command( decodeText(""), Command.OK, 1 );
        backCommand = new Command( decodeText(""), Command.OK, 1 );
        
        // Add commands
        this.addCommand( resetCommand );
        this.addCommand( backCommand );
        this.setCommandListener( this );
       
    }
    
    /**
     * Handle commands
     *
     * @param c     Command selected
     * @param d     Displayable command was selected from
     */
    public void commandAction( Command c, Displayable d ) {
        
        if( c == resetCommand ) {
            
            // Actually perform the reset
            resetScores();
            
            // Return to the previous screen
            this.display.setCurrent( this.parent );
            
        }
        else if( c == backCommand ) {
            
            // Return to previous screen
            this.display.setCurrent( this.parent );
            
        }
        
    }
    
    /**
     * Clear out the scores record store
     */
    private void resetScores() {
        
        try {
            
            // Delete the record store
            RecordStore.deleteRecordStore( GolfManager.HOLE_SCORES_STORE );

            // Clear out the holes played and go back to the first course
            GolfManager.holesPlayed = 0;
            GolfManager.currentCourse = 1;
            
        }
        catch( RecordStoreException e ) {
        }
        finally {
            System.gc();
        }
        
    }
    
    private static String decodeText( String text ) {

        final int key[] = {
            0x58,0x7f,0x50,0x1f,0x35
        };
        char[] chars = text.toCharArray();
        final int size = chars.length;
            for ( int index = 0; index < size; index++ ) {
                chars[index] ^= key[index % key.length];
            }
            return( new String( chars ));
         }
    
}
