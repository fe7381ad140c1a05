/*
 * Drives the WiezeHanoi MIDlet end to end inside a headless MicroEmulator. Each test starts the
 * MIDlet fresh and walks through the title and options screens. It then acts the way the host
 * would, by firing soft-key Commands or sending key codes. Screen changes land asynchronously, so
 * every step waits in shown before touching the next screen. Game state is read by reflection from
 * private fields, so the tests depend on those field names and on a cursor that wraps over three
 * towers.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;

/**
 * The MIDlet's jobs, played on the real MIDlet that MicroEmulator starts without a window.
 */
public class WiezeHanoiMIDletTest {

    /**
     * Reset by every startMIDlet call, including the restarts inside a single test, to whatever
     * MIDletBridge reports as current.
     */
    private WiezeHanoiMIDlet midlet;

    @Before
    public void startMIDlet() {
        Headless.main(new String[] {"--appclassloader", "system", "WiezeHanoiMIDlet"});
        midlet = (WiezeHanoiMIDlet) MIDletBridge.getCurrentMIDlet();
    }

    @Test
    public void startShowsTitleWhoseStartOpensOptions() throws Exception {
        press(shown(WiezeHanoiTitle.class), "Start");
        shown(WiezeHanoiOptions.class);
    }

    @Test
    public void anyKeyOnTitleOpensOptions() throws Exception {
        WiezeHanoiTitle title = shown(WiezeHanoiTitle.class);
        title.keyPressed(title.getKeyCode(Canvas.GAME_A));
        shown(WiezeHanoiOptions.class);
    }

    @Test
    public void optionsStartAGameOnlyWithThreeToEightBlocks() throws Exception {
        WiezeHanoiOptions options = options();
        // Each refused entry (empty, below three, above eight) must leave gameThread null; the
        // same options screen is reused for every try.
        for (String wrong : new String[] {"", "2", "9"}) {
            choose(options, wrong);
            assertNull("started with '" + wrong + "'", midlet.gameThread);
        }
        choose(options, "8");
        // Blocks start on tower 1, so a game of 8 puts all 8 on the middle stack.
        assertEquals(8, towers(shown(WiezeHanoiGame.class))[1].size());
    }

    @Test
    public void cursorWrapsAndFirePicksUpAndDropsOnlyOnEmptyOrWider() throws Exception {
        WiezeHanoiGame game = play("3");
        Stack[] towers = towers(game);
        // The cursor starts on tower 1: LEFT goes to 0, a second LEFT wraps to 2, and RIGHT from 2
        // wraps back to 0.
        key(game, Canvas.LEFT);
        key(game, Canvas.FIRE);
        assertTrue("nothing held, nothing dropped", towers[0].isEmpty());
        key(game, Canvas.LEFT);
        assertEquals(2, field(game, "aktywnaWieza"));
        key(game, Canvas.RIGHT);
        assertEquals(0, field(game, "aktywnaWieza"));

        // Trace: take the small block and drop it on empty tower 2, then take the middle block;
        // dropping it on tower 2 is refused, so it stays held until tower 0 accepts it, and the
        // small block then goes on top.
        fireAt(game, 1);
        assertEquals(2, towers[1].size());
        fireAt(game, 2);
        fireAt(game, 1);
        fireAt(game, 2);
        assertEquals("the wider block stays held", 1, towers[2].size());
        fireAt(game, 0);
        fireAt(game, 2);
        fireAt(game, 0);
        assertEquals("the narrower block goes on the wider one", 2, towers[0].size());
        assertTrue(towers[2].isEmpty());
    }

    @Test
    public void winShowsTheTimeAndEndsTheGameThread() throws Exception {
        WiezeHanoiGame game = play("3");
        // The first six of the seven moves that bring three blocks from tower 1 to tower 2. The
        // seventh is split around a one-second sleep so that the score must cover the pause.
        int[][] moves = {{1, 2}, {1, 0}, {2, 0}, {1, 2}, {0, 1}, {0, 2}};
        for (int[] move : moves) {
            fireAt(game, move[0]);
            fireAt(game, move[1]);
        }
        fireAt(game, 1);
        Thread.sleep(1000);
        assertSame("not won yet", game, Display.getDisplay(midlet).getCurrent());
        fireAt(game, 2);

        WiezeHanoiScore score = shown(WiezeHanoiScore.class);
        // A win leaves napis null, while giving up sets the failure text checked in the next test.
        assertNull(field(score, "napis"));
        assertTrue((Long) field(score, "score") >= 1000);
        // A bounded join turns a thread that never stops into a failed assert instead of a hang.
        midlet.gameThread.join(1000);
        assertFalse(midlet.gameThread.isAlive());
    }

    @Test(timeout = 10000)
    public void giveUpShowsFailureAndPowtorzOpensOptions() throws Exception {
        press(play("3"), "Zakończ");
        // Checked right after the press, so Zakończ must have stopped the game thread before
        // commandAction returns.
        assertFalse(midlet.gameThread.isAlive());
        WiezeHanoiScore score = shown(WiezeHanoiScore.class);
        assertEquals("Nie udało się ;(", field(score, "napis"));
        press(score, "Powtórz");
        shown(WiezeHanoiOptions.class);
    }

    @Test
    public void wyjscieOnTitleOptionsAndScoreEndsTheMIDlet() throws Exception {
        press(shown(WiezeHanoiTitle.class), "Wyjście");
        // The emulator's Launcher becoming current shows that the MIDlet has exited.
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
        startMIDlet();
        press(options(), "Wyjście");
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
        startMIDlet();
        press(play("3"), "Zakończ");
        press(shown(WiezeHanoiScore.class), "Wyjście");
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    }

    private WiezeHanoiOptions options() throws Exception {
        press(shown(WiezeHanoiTitle.class), "Start");
        return shown(WiezeHanoiOptions.class);
    }

    private WiezeHanoiGame play(String blocks) throws Exception {
        choose(options(), blocks);
        return shown(WiezeHanoiGame.class);
    }

    /** Types the number of blocks into the options' field and presses Gotowe. */
    private static void choose(WiezeHanoiOptions options, String blocks) throws Exception {
        ((TextField) options.get(2)).setString(blocks);
        // Index 2 of the options Form must be the block-count TextField, or the cast fails.
        press(options, "Gotowe");
    }

    /** setCurrent takes effect on MicroEmulator's event thread, so this waits for it. */
    private <T extends Displayable> T shown(Class<T> screen) throws InterruptedException {
        Displayable current = Display.getDisplay(midlet).getCurrent();
        // Polls up to 100 times at 20 ms (about two seconds), then fails and names what is shown
        // instead.
        for (int i = 0; i < 100 && !screen.isInstance(current); i++) {
            Thread.sleep(20);
            current = Display.getDisplay(midlet).getCurrent();
        }
        assertTrue(screen.getName() + " is not shown but " + current, screen.isInstance(current));
        return screen.cast(current);
    }

    /** Presses the soft key with this label, as the host does: the screen's listener gets its Command. */
    private static void press(Displayable screen, String label) throws Exception {
        // getCommands is reached through setAccessible; its Vector holds the Commands added to the
        // screen, searched here by label.
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        for (Object command : (Vector) getCommands.invoke(screen)) {
            if (((Command) command).getLabel().equals(label)) {
                ((CommandListener) screen).commandAction((Command) command, screen);
                return;
            }
        }
        fail("no " + label + " on " + screen);
    }

    private static void key(WiezeHanoiGame game, int gameAction) {
        // getKeyCode turns a game action into this device's key code, so keyPressed sees a real
        // key.
        game.keyPressed(game.getKeyCode(gameAction));
    }

    /** Moves the cursor right to the tower, then presses FIRE. */
    private static void fireAt(WiezeHanoiGame game, int tower) throws Exception {
        // At most three RIGHT presses reach any tower through the wrap; for example, from 2 to 1
        // the cursor goes through 0. equals compares the boxed Integer with the target.
        for (int i = 0; i < 3 && !field(game, "aktywnaWieza").equals(tower); i++) key(game, Canvas.RIGHT);
        key(game, Canvas.FIRE);
    }

    private static Stack[] towers(WiezeHanoiGame game) throws Exception {
        return (Stack[]) field(game, "wieze");
    }

    private static Object field(Object object, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field inherited from a
        // superclass is not found.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }
}
