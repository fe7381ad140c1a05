/*
 * A canvas shown after a game. It draws either a message or the elapsed time, and offers to exit
 * or to go back to the options form for another round.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class WiezeHanoiScore extends Canvas implements CommandListener, WiezeHanoiConstants {

    private int WIDTH = this.getWidth();
    private int HEIGHT = this.getHeight();

    private WiezeHanoiMIDlet midlet;
    private Command commandExit;
    private Command jeszczeRaz;

    /**
     * Elapsed game time in milliseconds; it is used only when napis is null.
     */
    private long score;
    /**
     * A non-null value selects message mode in paint, and the time constructor sets it to null.
     */
    private String napis;

    public WiezeHanoiScore(WiezeHanoiMIDlet m, long t) {
        napis = null;
        midlet = m;
        commandExit = new Command("Wyjście", Command.EXIT, 1);
        jeszczeRaz = new Command("Powtórz", Command.OK, 1);
        addCommand(commandExit);
        addCommand(jeszczeRaz);
        setCommandListener(this);
        score = t;        
    }

    public WiezeHanoiScore(WiezeHanoiMIDlet m, String s) {
        midlet = m;
        commandExit = new Command("Wyjście", Command.EXIT, 1);
        jeszczeRaz = new Command("Powtórz", Command.OK, 1);
        addCommand(commandExit);
        addCommand(jeszczeRaz);
        setCommandListener(this);
        napis = s;
    }

    public void paint(Graphics g) {
        // clear the screen
        g.setColor(WHITE);
        g.fillRect(0, 0, WIDTH, HEIGHT);
        g.setColor(BLACK);
        if(napis != null) g.drawString(napis, 10, 10, g.TOP | g.LEFT);
        else {
            g.drawString("Twój czas:", 10, 10, g.TOP | g.LEFT);
            // Minutes and seconds from milliseconds, without padding, so 125000 gives 2:5.
            g.drawString((score/60000)+":"+((score/1000)%60), WIDTH/2, HEIGHT/2, g.TOP | g.HCENTER);
        }
    }
    
    public void commandAction(Command c, Displayable d) {
        if(c == commandExit) midlet.exitApp();
        // Starts a new round by going back through the options form, which builds a fresh game.
        if(c == jeszczeRaz) midlet.showOptionScreen();
    }
}
