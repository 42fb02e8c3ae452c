package org.zalrelin.midp.golfmanager;

import java.lang.reflect.Field;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet the way MicroEmulator's headless mode runs it, in this JVM
 * with in-memory record stores, and works its screens as a user does.
 * Titles and command labels are blank, so commands are picked by the screen's field.
 */
final class Phone {

    private Phone() {
    }

    /** Starts the MIDlet and returns the first screen it shows. */
    static Displayable start() throws Exception {
        // Tests read and set GolfManager's statics directly, which relies on the MIDlet running in
        // this class loader.
        Headless.main(new String[] {"--appclassloader", "system", GolfManager.class.getName()});
        return await(Displayable.class, 5000);
    }

    /** Starts the MIDlet and presses a key to leave the splash for the main menu. */
    static MainMenu startAtMenu() throws Exception {
        start();
        // A key press ends the splash early instead of waiting out its timer.
        display().keyPressed('5');
        return await(MainMenu.class, 5000);
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Waits until the current screen is of the given type. */
    static <T> T await(Class<T> type, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // Until the MIDlet is up there is no MIDlet access, so treat that as nothing on screen
            // yet.
            Displayable current = MIDletBridge.getMIDletAccess() == null ? null : display().getCurrent();
            if (type.isInstance(current)) {
                return type.cast(current);
            }
            // The screen is checked before the deadline, so even a zero wait looks once; otherwise
            // it polls every 20 ms.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("expected a " + type.getSimpleName() + " on screen, found " + current);
            }
            Thread.sleep(20);
        }
    }

    /** Waits for a list screen, selects a row and gives the named command of that screen. */
    static void choose(Class<? extends List> screen, int row, String command) throws InterruptedException {
        // Selecting a row by code fires no command, so the command is given after it.
        await(screen, 1000).setSelectedIndex(row, true);
        press(screen, command);
    }

    /** Waits for a screen and gives its command held in the named field, as its soft key does. */
    static void press(Class<? extends Displayable> screen, String command) throws InterruptedException {
        Displayable current = await(screen, 1000);
        // Goes through the display so the screen's own command listener handles it.
        display().commandAction((Command) field(current, command), current);
    }

    /** From the main menu: types the players' names and saves them, which opens the hole list. */
    static TextField[] savePlayers(String... names) throws InterruptedException {
        choose(MainMenu.class, 1, "selectCommand");
        TextField[] fields = (TextField[]) field(await(PlayerNamesForm.class, 1000), "nameFields");
        // More names than fields would throw; fewer names leave the remaining fields as they were.
        for (int player = 0; player < names.length; player++) {
            type(fields[player], names[player]);
        }
        press(PlayerNamesForm.class, "saveCommand");
        await(HoleSelectForm.class, 1000);
        return fields;
    }

    /** From the hole list: back through the player form to the main menu. */
    static void backToMenu() throws InterruptedException {
        press(HoleSelectForm.class, "backCommand");
        press(PlayerNamesForm.class, "backCommand");
        await(MainMenu.class, 1000);
    }

    /** From the main menu: opens a course's par form, which makes it the current course. */
    static HoleScoreForm openCourse(int row) throws InterruptedException {
        choose(MainMenu.class, 0, "selectCommand");
        choose(HoleSelectList.class, row, "startCommand");
        return await(HoleScoreForm.class, 1000);
    }

    /** From the hole list: opens a hole's strokes form and returns its fields, one per named player. */
    static TextField[] openHole(int hole) throws InterruptedException {
        ((ChoiceGroup) field(await(HoleSelectForm.class, 1000), "holeChoice")).setSelectedIndex(hole - 1, true);
        // Holes are numbered from 1; the choice above took hole - 1 as its index.
        press(HoleSelectForm.class, "submitCommand");
        return (TextField[]) field(await(PlayerNamesForm2.class, 1000), "scoreFields");
    }

    /** From the hole list: enters each named player's strokes for a hole and gives Done. */
    static void enterHole(int hole, String... strokes) throws InterruptedException {
        TextField[] fields = openHole(hole);
        for (int player = 0; player < strokes.length; player++) {
            type(fields[player], strokes[player]);
        }
        press(PlayerNamesForm2.class, "doneCommand");
        await(HoleSelectForm.class, 1000);
    }

    /** Types text into a field: the form's listener hears of it as it hears of a user's edit. */
    static void type(TextField field, String text) {
        field.setString(text);
        // setString alone does not reach the item state listener, so the change is announced as a
        // user edit would be.
        field.notifyStateChanged();
    }

    static Object field(Object owner, String name) {
        // Walks up the class chain so fields declared in a superclass are found too; setAccessible
        // opens private ones.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field found = type.getDeclaredField(name);
                found.setAccessible(true);
                return found.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // No class in the chain declares this name.
        throw new IllegalArgumentException(name);
    }
}
