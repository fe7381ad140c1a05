/*
 * Runs a Towers of Hanoi round on a canvas: numbered blocks start stacked on the middle of three
 * towers, and keys move a cursor between towers and pick up or drop a top block. Each tower is a
 * stack plus a separate element count, which keyPressed keeps in step and which sets drop heights
 * and the win check. keyPressed changes the state and requests repaints, and paint draws the
 * towers, the cursor and every block at its stored x and y. run polls for a win every 100 ms on
 * its own thread and reports the elapsed time to the MIDlet.
 */
import java.util.Stack;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WiezeHanoiGame extends Canvas implements CommandListener, WiezeHanoiConstants, Runnable {

    private WiezeHanoiMIDlet midlet;
    private Command exitCommand;
    
    /**
     * Screen size is read once when the canvas is built, and all layout below comes from it.
     */
    private int HEIGHT = this.getHeight();
    private int WIDTH = this.getWidth();

    private int towerWidth = 1;
    private int towerHeight = HEIGHT / 2;
    /**
     * X positions of the three towers: 15 px in from each edge, plus one centred, so a 176 px wide
     * screen gives 15, 87 and 160.
     */
    private int towerPos[] = {15, (WIDTH - towerWidth) / 2, WIDTH - (15 + towerWidth)};

    private long startTime;
    private long currentTime;
    private long time;
    
    /**
     * Volatile because commandAction sets it on the UI thread while run reads it on the game
     * thread.
     */
    private volatile boolean isGameOver = false;
    private boolean playerWins = false;

    private int numberOfBlocks;

    // zmienne dla gracza
    private Bloczek mamBloczek;
    private WiezaHanoi wieze[];
    /**
     * Index of the tower under the cursor, 0 to 2; it starts on the middle tower.
     */
    private int aktywnaWieza = 1;
    /**
     * Number of the held block, or -1 when nothing is held; mamBloczek only matters while this is
     * not -1.
     */
    private int numerBloczka = -1;

    private Bloczek[] bloczki;

    private boolean playerMoved;

    private int n;

    public WiezeHanoiGame(WiezeHanoiMIDlet wh, int n) {
        numberOfBlocks = n;
        midlet = wh;
        
        wieze = new WiezaHanoi[3];
        for(int i=0; i<wieze.length; i++) {
            wieze[i] = new WiezaHanoi();
        }

        // The count is set directly here, because the pushes below do not change it.
        wieze[1].ileElementow = numberOfBlocks;
        
        bloczki = new Bloczek[numberOfBlocks];

        for(int i = 0; i < numberOfBlocks; i++)
            bloczki[i] = new Bloczek(i);

        // Pushed in number order, so block 0 (the widest) sits at the bottom and the highest
        // number is on top.
        for(int i=0; i<numberOfBlocks; i++) {
            wieze[1].push(bloczki[i]);
            bloczki[i].ktoraWieza = 1;
        }

        // Needs bloczki filled first, since it gives each block its image.
        setImages();

        exitCommand = new Command("Zakończ", Command.EXIT, 1);

        addCommand(exitCommand);
        setCommandListener(this);

        startTime = System.currentTimeMillis();
        
    }

    public void paint(Graphics g) {
        // clear the screen
        g.setColor(WHITE);
        g.fillRect(0, 0, WIDTH, HEIGHT);
        g.setColor(BLACK);
        // currentTime is refreshed only here, and run reports it as the final time on a win.
        currentTime = System.currentTimeMillis()-startTime;
        // Shown as minutes:seconds without padding, so 65000 ms gives 1:5.
        g.drawString((currentTime/60000)+":"+((currentTime/1000)%60), 10, 10, g.TOP | g.LEFT);

        // Each tower is a bar running from mid-screen down to the bottom edge.
        g.fillRect(towerPos[0], HEIGHT/2, towerWidth, towerHeight);
        g.fillRect(towerPos[1], HEIGHT/2, towerWidth, towerHeight);
        g.fillRect(towerPos[2], HEIGHT/2, towerWidth, towerHeight);
        // The body runs once per paint and clears the flag that keyPressed sets.
        do {
            drawPlayer(g, aktywnaWieza);
            for(int i = 0; i < numberOfBlocks; i++) drawBloczek(g, i);
            playerMoved = false;
        } while(playerMoved);
    }

    public void commandAction(Command c, Displayable d) {
        if (c == exitCommand) isGameOver = true;
        // Any command shows the give-up screen; the exit command also sets the flag that ends run,
        // which gameOver then waits for.
        midlet.gameOver("Nie udało się ;(");
    }

    public void keyPressed(int key) {
        switch (getGameAction(key)) {
            case LEFT:
                // Steps left with wrap-around: 1 to 0, 0 to 2, 2 to 1.
                switch(aktywnaWieza) {
                    case 0: aktywnaWieza = 2; break;
                    case 1: aktywnaWieza = 0; break;
                    case 2: aktywnaWieza = 1; break;
                }
                // A held block follows the cursor sideways.
                if(numerBloczka != -1) mamBloczek.x = towerPos[aktywnaWieza];
                playerMoved = true;
                repaint();
                break;
            case RIGHT:
                aktywnaWieza = (aktywnaWieza+1)%3;
                if(numerBloczka != -1) mamBloczek.x = towerPos[aktywnaWieza];
                playerMoved = true;
                repaint();
                break;
            case FIRE:
                if(wieze[aktywnaWieza].empty()) { // jesli wieza pusta
                    if(numerBloczka == -1) break;
                    wieze[aktywnaWieza].push(mamBloczek);
                    numerBloczka = -1;
                    ((Bloczek)wieze[aktywnaWieza].peek()).y = HEIGHT-5;
                    wieze[aktywnaWieza].ileElementow = 1;
                    repaint();
                    break;
                }
                else {
                    if(numerBloczka == -1) {     // jesli ja nie mam bloczka
                        // Picking up lifts the top block to just above the tower tops, which start
                        // at HEIGHT/2.
                        mamBloczek = (Bloczek)wieze[aktywnaWieza].pop();
                        mamBloczek.y = HEIGHT/2-5;
                        mamBloczek.x = towerPos[aktywnaWieza];
                        numerBloczka = mamBloczek.numer;
                        wieze[aktywnaWieza].ileElementow --;
                        repaint();
                        break;
                    }
                    else {  // jesli ja mam bloczek
                        // Higher numbers are narrower, so the drop is refused unless the held
                        // number is above the top block's number; in that case the block stays
                        // held.
                        if(numerBloczka <= ((Bloczek)wieze[aktywnaWieza].peek()).numer) {
                            break;
                        }
                        wieze[aktywnaWieza].push(mamBloczek);
                        numerBloczka = -1;
                        ((Bloczek)wieze[aktywnaWieza].peek()).y = HEIGHT -5*(wieze[aktywnaWieza].ileElementow+1);
                        wieze[aktywnaWieza].ileElementow ++;
                        repaint();
                        break;
                    }
                }
        }
    }

    public void run() {
        while (!isGameOver) {
            // Redraws only the clock area, so the timer ticks without a full repaint.
            repaint(10, 10, 30, 20);
            // Won when nothing is held, the middle is empty and one outer tower is empty, so every
            // block is on the other outer tower. Only a win sets the flag, so a give-up set meanwhile
            // by commandAction is never overwritten.
            if((numerBloczka == -1) && (wieze[1].ileElementow == 0) && ((wieze[0].ileElementow == 0) || (wieze[2].ileElementow == 0))) isGameOver = playerWins = true;
            try {
                Thread.sleep(100);
            } catch (InterruptedException ie) {}
            // After a win, gameOver(long) runs on this thread, and then the loop ends because
            // isGameOver is set.
            if(isGameOver && playerWins) {
                midlet.gameOver(currentTime);                
            }
        }        
    }


    public void setImages() {
        for(int i = 0; i < numberOfBlocks; i++) {
            // Width shrinks by 4 px per block number: with one-pixel towers, block 0 is 33 px wide
            // and block 7 is 5 px.
            bloczki[i].obrazek = Image.createImage(towerWidth+32-(i*4), 5);
            bloczki[i].obrazek.getGraphics().setColor(BLACK);
            bloczki[i].obrazek.getGraphics().fillRect(0, 0, towerWidth+32-(i*4), 5);
        }
    }

    private void drawPlayer(Graphics g, int pos) {
        g.setColor(WHITE);
        // Clears a 10 px strip above the towers, then draws the 5 px cursor mark over the active
        // tower.
        g.fillRect(0, towerHeight-15, WIDTH, 10);
        g.setColor(BLACK);
        g.fillRect(towerPos[pos], towerHeight-15, towerWidth, 5);
    }

    private void drawBloczek(Graphics g, int bNumer) {
        // HCENTER anchoring centres each block on its tower's x.
        g.drawImage(bloczki[bNumer].obrazek, bloczki[bNumer].x, bloczki[bNumer].y, Graphics.TOP | Graphics.HCENTER);
    }


    /**
     * A tower: the raw Stack holds Bloczek objects, and ileElementow mirrors its size for layout
     * and the win check.
     */
    class WiezaHanoi extends Stack {
        public int ileElementow;
    }

    
    class Block {
        private int numerWiezy;
        private int pozycja;
        public int pririty;
    }

    class Bloczek {
        public int ktoraWieza = 1;
        public int numer;
        public Image obrazek;
        public int x;
        public int y;

        /**
         * Starts on the middle tower at the slot for its number, so block 0 sits at HEIGHT-5 and
         * block 1 at HEIGHT-10; it reads the enclosing game's towerPos and HEIGHT.
         */
        public Bloczek(int numer) {
            super();
            this.numer = numer;
            x = towerPos[ktoraWieza];
            y = HEIGHT - 5*(numer+1);
        }

        public Bloczek() {
            super();
        }
    }
}
