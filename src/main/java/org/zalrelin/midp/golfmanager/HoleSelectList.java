package org.zalrelin.midp.golfmanager;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * List used to select a golf course
 */
public class HoleSelectList
    extends List
    implements CommandListener
{

    private Display display;
    private HoleScoreForm scoreForm;
    private MainMenu parent;
    
    // Commands
    private Command startCommand;
    private Command cancelCommand;

    /**
     * Default constructor
     *
     * @param display   Display to use with list
     * @param parent    Parent MainMenu form
     */
    HoleSelectList( Display display, MainMenu parent ) {
        
        // Call super
        super( decodeText(""),
            Choice.IMPLICIT);
        
        // Set up the menu options
        this.append( decodeText(""), null );
        this.append( decodeText(""), null );
        
        // Set up commands
        startCommand = new Command(
            decodeText(""),
            Command.OK, 1 );
        cancelCommand = new Command(
            decodeText(""),
            Command.BACK, 1 );
        
        this.addCommand( startCommand );
        this.addCommand( cancelCommand );
        this.setCommandListener( this );
        
        // Set up the score entry form
        scoreForm = new HoleScoreForm( display, parent, 0 );
        
        // Save the display and parent
        this.display = display;
        this.parent = parent;
        
    }
    
    /**
     * Handle selected commands
     *
     * @param c     Command that was selected
     * @param d     Displayable command was issued from
     */
    public void commandAction( Command c, Displayable d ) {
        
        if( c == startCommand ) {
            
            // Make the chosen course the current one
            GolfManager.currentCourse = this.getSelectedIndex() + 1;    
            
            // Show that course in the score form
            this.scoreForm.setCourse( GolfManager.currentCourse );
            
            // Show the current hole score form
            display.setCurrent( this.scoreForm );
            
        }
        else if( c == cancelCommand )
            display.setCurrent( this.parent );
        
    }
    
    private static String decodeText( String text ) {

        final int key[] = {
            0x24,0x5d,0x79,0x3b,0x74
        };
        char[] chars = text.toCharArray();
        final int size = chars.length;
        for ( int index = 0; index < size; index++ ) {
            chars[index] ^= key[index % key.length];
        }
        return( new String( chars ));
     }
    
}
