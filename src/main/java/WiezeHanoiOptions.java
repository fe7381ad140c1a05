/*
 * A form that asks for the number of blocks and lists the key controls. Gotowe starts a game when
 * the entry is a whole number from 3 to 8, and Wyjście exits the app.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class WiezeHanoiOptions extends Form implements CommandListener {
    private Command commandReady;
    private Command commandExit;
    private WiezeHanoiMIDlet midlet;
    private final String[] st = {"Wybierz stopień", "trudność (3-8):"};
    /**
     * Holds one digit, numeric only, with 3 as the default.
     */
    private final TextField field = new TextField("", "3", 1, TextField.NUMERIC);
    private final String[] opcje = {"LEFT - w lewo\n", "RIGHT - w prawo\n", "FIRE - podnieś/upuść\n"};
    private int wynik;
    private boolean empty;

    public WiezeHanoiOptions(WiezeHanoiMIDlet m) {
        super("Opcje");
        midlet = m;
        commandReady = new Command("Gotowe", Command.OK, 1);
        commandExit = new Command("Wyjście", Command.EXIT, 1);

        addCommand(commandReady);
        addCommand(commandExit);

        append(st[0]);
        append(st[1]);
        append(field);
        // dodaj opisy keycodes
        for(int i=0; i<opcje.length; i++) append(opcje[i]);

        setCommandListener(this);
    }
    
    public void commandAction(Command c, Displayable d) {
        if(c == commandReady) {
            try {
                wynik = Integer.parseInt(field.getString());
            }
            catch(NumberFormatException nfe) {
                // Empty or unparsable input becomes 0, which the range check below ignores, so the
                // form stays on screen.
                wynik = 0;
            }
            // Only 3 to 8 pass; a 9 or a 0 typed into the one-digit field is ignored without any
            // feedback.
            if(wynik < 9 && wynik > 2) midlet.gameReady(wynik);
        }
        if(c == commandExit) midlet.exitApp();
    }
}
