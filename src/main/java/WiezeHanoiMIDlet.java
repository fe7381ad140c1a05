/*
 * Moves the display through the title, options, game and score screens, building each screen fresh
 * when it is shown. gameReady starts the game canvas on its own thread. The two gameOver forms
 * show the score screen, either with a time or with a message.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class WiezeHanoiMIDlet extends MIDlet implements CommandListener {

    private WiezeHanoiTitle title;
    private WiezeHanoiOptions optionScreen;
    private WiezeHanoiGame gameScreen;
    private WiezeHanoiScore scoreScreen;

    public Thread gameThread;
    
    private Display display;

    protected void startApp() {
        title = new WiezeHanoiTitle(this);
        display = Display.getDisplay(this);
        // startApp also runs when the app resumes, and this check keeps whatever screen is current
        // at that point.
        if (display.getCurrent() == null) {
            display.setCurrent(null);
            display.setCurrent(title);
        }
    }

    public void showOptionScreen() {
        optionScreen = new WiezeHanoiOptions(this);
        display.setCurrent(optionScreen);
    }

    public void gameReady(int n) {
        gameScreen = new WiezeHanoiGame(this, n);
        display.setCurrent(gameScreen);
        // The game canvas is also the Runnable, so its run loop drives win detection.
        gameThread = new Thread(gameScreen);
        gameThread.start();
    }

    public void gameOver(long time) {
        // Called on the game thread itself, which leaves run() once this returns; joining it here
        // would wait for ever.
        scoreScreen = new WiezeHanoiScore(this, time);
        display.setCurrent(scoreScreen);
    }

    public void gameOver(String komunikat) {
        scoreScreen = new WiezeHanoiScore(this, komunikat);
        display.setCurrent(scoreScreen);
        try {
            // Waits for run to end, which happens within about one 100 ms poll once the game's
            // exit flag is set.
            gameThread.join();
        } catch (InterruptedException je) {}
    }

    protected void pauseApp() {}

    protected void destroyApp(boolean cond) {
        notifyDestroyed();
    }

    public void exitApp() {
        destroyApp(true);
    }

    public void commandAction(Command c, Displayable d) {
    }

}
