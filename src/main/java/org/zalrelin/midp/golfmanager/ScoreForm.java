package org.zalrelin.midp.golfmanager;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Form showing total scores for all players
 */
public class ScoreForm
    extends Form
    implements CommandListener
{
    
    // Parent display/form
    private Display display;
    private HoleSelectForm parent;
    
    // Score display items
    private StringItem[] items;
    private String text;
    
    // Arrays of strings for player names and scores
    private String[] names = new String[GolfManager.PLAYER_COUNT];
    private String[] scores = new String[GolfManager.PLAYER_COUNT];
    
    // Commands
    private Command backCommand;
    
    // Summary item
    private StringItem summaryItem;

    /**
     * Default constructor
     *
     * @param display   Display to show form
     * @param parent    Parent HoleSelectForm
     */
    ScoreForm(Display display, HoleSelectForm parent ) {
        
        // Call super
        super(decodeText("") );
        
        // Set the display
        this.display = display;
        
        // Save the parent
        this.parent = parent;
        
        // Set back command
        backCommand = new Command(decodeText(""),
                                  Command.OK, 0);
        addCommand( backCommand );
        setCommandListener( this );
        
    }
    
    /**
     * Handle commands
     *
     * @param c     Command selected
     * @param d     Displayable command was issued from
     */
    public void commandAction( Command c, Displayable d ) {
        
        // Determine the command
        if( c == backCommand ) {
            display.setCurrent( parent );
        }
        
    }
    
    /**
     * Show scores for up to current hole
     *
     * @param hole  String holding the hole to display scores to
     */
    public void showScores( String hole ) {
        
        // Load the player names
        loadNames();
        
        // Compute the scores
        computeScores( hole );
        
        // Put together the display text
        buildText( hole );
        
        // Delete the text from the score form
        if( this.size() == 1 )
            this.delete( 0 );
        
        // Add the text to the form
        this.append( text );
        
    }
    
    /**
     * Build display text
     *
     * @param hole  String holding the hole to display scores to
     */
    private void buildText( String hole ) {
        
        text = decodeText("");
        text += hole;
        text += decodeText("");
        text += decodeText("");
        for( int i = 0; i < GolfManager.filledNameCount; i++ ) {
            
            // Show the player's name and total score
            text += names[i] + decodeText("");
            text += scores[i] + "\n";
            
        }
        
    }
    
    /**
     * Load the player names from record store
     */
    private void loadNames() {
        
        try {
            
            // Open the record store
            RecordStore recordStore =
                RecordStore.openRecordStore( 
                    GolfManager.PLAYERS_STORE, false );
            
            // Determine how many stored records there are
            int recordCount = recordStore.getNumRecords();
            
            // Init a data array to hold bytes from the record store
            byte data[] = null;
            
            // Only read if the record store has records
            if( recordCount != 0 ) {
                
                // Get the first record
                data = recordStore.getRecord( 1 );
                
            }
            
            // Close the record store
            recordStore.closeRecordStore();
            
            // If data was retrieved, load the names
            if( data != null ) {
            
                // Open byte streams
                ByteArrayInputStream byteStream =
                    new ByteArrayInputStream( data );
                
                DataInputStream dataStream =
                    new DataInputStream( byteStream );
            
                // Read in the player names
                for( int i = 0; i < GolfManager.filledNameCount; i++ ) {
                    
                    // Read the next player name
                    names[i] = dataStream.readUTF();
                    
                    // Append the separator for display purposes
                    names[i] += decodeText("");
                    
                }
                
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
     * Load hole total scores for all players for up to the
     * passed in hole
     *
     * @param numHoles  Number of holes to total scores to
     *
     * @return Integer array holding total scores per player
     */
    private int[] loadTotals( int numHoles ) {
        
        // Set up total scores array
        int[] totals = new int[GolfManager.filledNameCount];
        
        try {
            
            // Open the record store
            RecordStore recordStore =
                RecordStore.openRecordStore( 
                    GolfManager.HOLE_SCORES_STORE, false );
            
            // Step through up to numHoles specifying records to collect
            for( int i = 1; i <= numHoles; i++ ) {
                
                // Init a data array to hold bytes from the record store
                byte data[] = null;
                
                // If recordstore has enough records, get this one
                if( recordStore.getNumRecords() >= (i + (GolfManager.HOLE_COUNT * (GolfManager.currentCourse - 1) ))) {
                    
                    // Get the record for this hole
                    data = recordStore.getRecord(
                        i + (GolfManager.HOLE_COUNT * (GolfManager.currentCourse - 1) ));
                    
                }
                
                // If data was retrieved, load the scores for this hole
                if( data != null ) {
                    
                    // Open data stream
                    ByteArrayInputStream byteStream =
                        new ByteArrayInputStream( data );
                    
                    DataInputStream dataStream =
                        new DataInputStream( byteStream );
                    
                    // Read in each scores for this hole
                    for( int j = 0; j < GolfManager.filledNameCount; j++ ) {
                        
                        // Read the next score
                        int score = dataStream.readInt();
                    
                        // Update this person's total
                        totals[j] += score;
                        
                    }
                    
                    // Close the data stream
                    dataStream.close();
                    
                }
                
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
        
        // Return the total scores
        return( totals );
        
    }
    
    /**
     * Sum the first values of the current par record
     *
     * @param holeCount  Number of values to sum
     */
    private int sumPar( int holeCount ) {
        
        // Set up par
        int par = 0;
        
        try {
            
            // Open the record store
            RecordStore recordStore =
                RecordStore.openRecordStore( 
                    GolfManager.PAR_STORE, false );
            
            // Init a data array to hold bytes from the record store
            byte data[] = null;
            
            // Only one record is stored
            if( recordStore.getNumRecords() == 1 ) {
                
                // If this is the first hole just get record 1
                if( GolfManager.currentCourse == 1 )
                    data = recordStore.getRecord( 1 );
                
            }
            
            // Else with two records, get the current hole by record number
            else if( recordStore.getNumRecords() == 2 ) {
            
                // Get the record
                data = recordStore.getRecord(
                    GolfManager.currentCourse );
                
            }
            
            // Close the record store
            recordStore.closeRecordStore();
            
            // If data was retrieved, load the values
            if( data != null ) {
            
                // Open byte streams
                ByteArrayInputStream byteStream =
                    new ByteArrayInputStream( data );
                
                DataInputStream dataStream =
                    new DataInputStream( byteStream );
            
                // Read in the par totals
                for( int i = 0; i < holeCount; i++ ) {
                    
                    // Read the next par value
                    par += dataStream.readInt();
                    
                }
                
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
        
        // Return the sum
        return( par );
        
    }
    
    /**
     * Computes the scores for the display relative to
     * ground score and formats the display string
     *
     * @param hole  Hole to compute scores for
     */
    private void computeScores( String hole ) {
        
        // Get the hole as an int value
        int holeTot = Integer.parseInt( hole );
        
        // Get the par sum
        int par = sumPar( holeTot );
        
        // Get the totals
        int[] totals = loadTotals( holeTot );
        
        // Display init
        String diff;
        
        // For each person, get scores
        for( int i = 0; i < GolfManager.filledNameCount; i++ ) {
            
            // Create the score string for display
            diff = Integer.toString( totals[i] );
            
            // Adjust for sign display
            if( (totals[i] - par) < 0 )
                diff += decodeText("");
            else
                diff += decodeText("");
            
            // Get the Difference
            diff += Integer.toString(
                Math.abs(totals[i] - par) );
            
            // Close off the string
            diff += "";
            
            // Add the diff stuff to the display array
            scores[i] = diff;
            
        }
    
    }
    
    private static String decodeText( String text ) {

        final int key[] = {
            0x2f,0x7b,0x07,0x7f,0x36
        };
        char[] chars = text.toCharArray();
        final int size = chars.length;
        for ( int index = 0; index < size; index++ ) {
            chars[index] ^= key[index % key.length];
        }
        return( new String( chars ));
     }

    
}
