package org.zalrelin.midp.golfmanager;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * A form that displays a message
 */
public class MessageForm
    extends Form
    implements CommandListener
{
    
    // Display fields and parent form
    private Display display;
    private ScoreScreen parent;
    
    // Message item
    private StringItem messageItem;
    
    // Commands
    private Command backCommand;

    /**
     * Default constructor
     *
     * @param display   Display to show form on
     * @param parent    Parent ScoreScreen form
     */
    MessageForm( Display display, ScoreScreen parent ) {
        
        // Call super
        super( decodeText("") );
        
        // Save the display and parent form
        this.display = display;
        this.parent = parent;
        
        // Set up the item for display
        messageItem = new StringItem( null, null );
        this.append( messageItem );
        
        // Set up the commands
        backCommand = new Command(
            decodeText(""),
            Command.OK, 0 );
        
        this.addCommand(
            backCommand );
        this.setCommandListener(
            this );
        
    }
    
    /**
     * Set the message item text
     *
     * @param text  Text to set
     */
    public void setMessage( String text ) {
        this.messageItem.setText( text );
    }
    
    /**
     * Handle command selection
     *
     * @param c     Command selected
     * @param d     Displayable command was selected from
     */
    public void commandAction( Command c, Displayable d ) {
        
        // Determine which command was selected
        if( c == backCommand )
            display.setCurrent( this.parent );
        
    }
    
    private static String decodeText( String text ) {

        final int key[] = {
            0x6e,0x4a,0x3e,0x13,0x2f
        };
        char[] chars = text.toCharArray();
        final int size = chars.length;
        for ( int index = 0; index < size; index++ ) {
            chars[index] ^= key[index % key.length];
        }
        return( new String( chars ));
    }
    
}
