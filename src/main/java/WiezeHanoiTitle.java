/*
 * An opening canvas that draws the game title and credit lines centred on a white background.
 * Start, or any key press, goes to the options form. Wyjście closes the app through the MIDlet.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

class WiezeHanoiTitle extends Canvas implements CommandListener, WiezeHanoiConstants {

    /**
     * Size is read once at construction and is used to centre the text.
     */
    private int WIDTH = this.getWidth();
    private int HEIGHT = this.getHeight();
    
    private Command commandOptions;
    private Command commandExit;
    private Display display;
    private WiezeHanoiMIDlet midlet;
    private final String[] wh = {"Wieże", "Hanoi"};
    private final Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
    private final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public WiezeHanoiTitle(WiezeHanoiMIDlet wh) {        
        midlet = wh;
        commandOptions = new Command("Start", Command.OK, 1);
        commandExit = new Command("Wyjście", Command.EXIT, 1);
        addCommand(commandOptions);
        addCommand(commandExit);
        setCommandListener(this);
    }

    public void paint(Graphics g) {
        // clear the screen
        g.setColor(WHITE);
        g.fillRect(0, 0, WIDTH, HEIGHT);
        // draw the title
        g.setColor(BLUE);
        g.setFont(font);
        g.drawString(wh[0], WIDTH / 2, HEIGHT / 3, g.TOP | g.HCENTER);
        g.drawString(wh[1], WIDTH / 2, HEIGHT / 3+16, g.TOP | g.HCENTER);
        g.setFont(smallFont);
        g.setColor(BLACK);
        g.drawString("by A. B. Autor", WIDTH / 2, HEIGHT/3 + 35, g.TOP | g.HCENTER);
        g.drawString("(c) 2002", WIDTH / 2, HEIGHT/3 + 45, g.TOP | g.HCENTER);
    }

    public void commandAction(Command c, Displayable d) {
        // Both commands are handed to the MIDlet, which owns the screen changes.
        if (c == commandOptions) midlet.showOptionScreen();
        if(c == commandExit) midlet.exitApp();
    }

    /**
     * Every key press, whichever key it is, opens the options form, just like the Start command.
     */
    public void keyPressed(int key) {
      midlet.showOptionScreen();
    }

}
