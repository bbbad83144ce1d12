/*
 * Runs a graphics benchmark on a background thread, drawing into one shared off-screen image
 * through static fields. benchmark() sets up the shared state and calls menustart(), which waits
 * for Start or Exit. Start leads to runtest(), which times five tests in a fixed order, adds their
 * FPS values into total and shows a results screen; About then leads to about(), which can show
 * that screen again and can re-enter itself. Each frame is pushed with repaint() followed by
 * serviceRepaints(), so the benchmark thread waits until paint() has copied the buffer. Command
 * choices are polled by reading FW.lastCommand every 100 ms (25 ms on the title animation) and
 * setting it back to null, so each choice is used once.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas that runs the whole benchmark on its own thread. All drawing goes to the off-screen
 * buffer through gfx, and paint() only copies that buffer to the screen.
 */
public class M extends Canvas implements Runnable  {
    /**
     * Random source for the fill-rate test. It is created in benchmark(), so it is null until
     * then.
     */
    public static Random RNG;
        // Off-screen buffer that paint() copies to the display
        public static Image buffer;
        // The canvas instance, used to request repaints
        public static M canvas;
        // Graphics of the off-screen buffer
        public static Graphics gfx;
        // Last pressed key code
        public static int lastKey;
        // Key currently held down, 0 once released
        public static int heldKey;
        public static int IC[];
        /**
         * Sum of the five test scores. benchmark() sets it to 0, runtest() sets it when all tests
         * finish, and about() reads it to redraw the results screen.
         */
        public static int total;
        /**
         * FPS of the test that finished last. tlo_fps() reads it to size its box, so it must be
         * set before that call.
         */
        public static int fps;
        /**
         * Scratch string whose width is measured to centre the text on the menu and title screens.
         */
        public static String text;
        /**
         * Built by tlo_fps() only to measure the width of the FPS box.
         */
        public static String fpsText;
        /**
         * Draws nothing but the buffer at the top-left corner, so anything not drawn into the
         * buffer through gfx never reaches the screen.
         */
        public void paint(Graphics g) {
                g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        /**
         * The thread body. benchmark() drives menu, test and result screens in turn and does not
         * come back until the program ends.
         */
        public void run() {
                benchmark();
        }
        /**
         * The key code is written to both fields. lastKey keeps the last key, and heldKey is cleared
         * again on release.
         */
        public void keyPressed(int keyCode) {
                lastKey = keyCode;
                heldKey = keyCode;
        }
        /**
         * Clears the held key whichever key is released, so if two keys overlap, releasing one
         * clears the other.
         */
        public void keyReleased(int keyCode) {
                heldKey = 0;
        }
        // Draws the framed box behind the FPS readout
        public static void tlo_fps() {
                // Uses the same "FPS: " text that callers then draw in red at (2,2). The box spans
                // the text width plus 2 from x=0, so the text ends at the box's right edge.
                fpsText = "FPS: " + fps;
                gfx.setColor(255, 255, 128);
                gfx.fillRect(0, 0, (gfx.getFont().stringWidth(fpsText) + 2), gfx.getFont().getHeight() + 2);
                gfx.setColor(0, 0, 0);
                gfx.drawRect(0, 0, (gfx.getFont().stringWidth(fpsText) + 2), gfx.getFont().getHeight() + 2);
        }
        // Draws alternating, offset horizontal lines spaced by odstep
        public static void linie(int odstep) {
                // Lines come in pairs that are odstep apart, the first ending odstep/2 short of
                // the right edge and the second starting odstep/2 in from the left. With odstep 20
                // and height 320, the pairs sit at y=20/40, 60/80 and so on up to 300/320. odstep
                // must be positive, or lineY2 never grows and the loop never ends.
                int lineY1=0;
                int lineY2=0;
                do {
                        lineY1=lineY2+odstep;
                        gfx.drawLine(0, lineY1, buffer.getWidth()-(odstep/2), lineY1);
                        lineY2=lineY1+odstep;
                        gfx.drawLine(odstep/2, lineY2, buffer.getWidth(), lineY2);
                }
                while((lineY2 < (buffer.getHeight()-odstep)) == true);
        }
        public static void gradient() {
                // Draws one line per row in a blue that grows with the row, so the top row is
                // black.
                int row=0;
                int blue=0;
                do {
                        // 255/height is truncated before the multiply. With height 100 the step is
                        // 2, so row 100 gets blue 200. Taller than 255 px, where that step is 0,
                        // the multiply comes first instead.
                        blue=(buffer.getHeight() > 255)?(255*row)/buffer.getHeight():(255/buffer.getHeight())*row;
                        gfx.setColor(0, 0, blue);
                        // The loop runs while row is at most the height, so rows 0 through height
                        // are drawn. With height 300 the last row gets (255*300)/300 = 255.
                        gfx.drawLine(0, row, buffer.getWidth(), row); row++;
                }
                while((buffer.getHeight() >= row) == true);
        }
        public static void exit() {
        }
        /**
         * Scrolls the title until Back or Exit is chosen. Back shows the results screen with About
         * and Exit, and About calls about() again, so each About adds one more level of nesting.
         * Exit destroys the midlet and joins the current thread. The method returns normally only
         * when that join is interrupted.
         */
        public static void about() {
                try {
                        // The title starts 15 px above the top edge, so it scrolls in from outside
                        // the screen.
                        int y=-15;
                        int len=0;
                        Command cmdBack;
                        Command cmdExit;
                        Command cmdAbout;
                        Command cmdPressed;
                        gfx.setColor(255, 255, 255);
                        gfx.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
                        // Shows a blank white screen before the commands are added.
                        canvas.repaint(); canvas.serviceRepaints();
                        cmdBack=new Command("Back", Command.BACK, 1);
                        FW.screen.addCommand(cmdBack);
                        cmdExit=new Command("Exit", Command.SCREEN, 1);
                        FW.screen.addCommand(cmdExit);
                        canvas.repaint(); canvas.serviceRepaints();
                        // Scroll the title down the screen until a command is chosen
                        do {
                                // At y=-15 the background is white, and it darkens by one step per
                                // pixel as the title moves down, until it is black from y=240.
                                gfx.setColor(Math.max(255-y-15, 0), Math.max(255-y-15, 0), Math.max(255-y-15, 0));
                                gfx.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
                                // The title starts blue at y=-15 (0,0,255) and turns yellow
                                // (255,255,0) from y=240, while the background darkens behind it.
                                gfx.setColor(Math.min(y+15, 255), Math.min(y+15, 255), Math.max(255-y-15, 0));
                                text="MatraxBench v. 1.0.1";
                                len=gfx.getFont().stringWidth(text);
                                gfx.drawString(text, (buffer.getWidth()-len)/2, y, Graphics.TOP | Graphics.LEFT);
                                canvas.repaint(); canvas.serviceRepaints();
                                // Moves 2 px per frame. Once y reaches the height it wraps back to
                                // -15. With height 320, y runs -15, -13, ..., 321 and then wraps.
                                y=(y >= buffer.getHeight())==false?y+2:-15;
                                // The 25 ms pause sets the scrolling speed, so a frame takes at
                                // least 25 ms plus drawing time.
                                Thread.sleep(25);
                                // The command is read and then cleared, so a choice other than
                                // Back or Exit is dropped and the loop keeps scrolling.
                                cmdPressed=FW.lastCommand;
                                FW.lastCommand=null;
                        }
                        while((cmdPressed==cmdExit | cmdPressed==cmdBack) == false);
                        // Removes this screen's commands before the midlet is destroyed.
                        if(cmdPressed==cmdExit) {
                                FW.screen.removeCommand(cmdBack);
                                FW.screen.removeCommand(cmdExit);
                                exit();
                                FW.midlet.destroyApp(true);
                                // Joining the current thread never returns, so the program stops here
                                Thread.currentThread().join();
                                Thread.sleep(1000);
                        }
                        // Redraws the same results screen that runtest() ends with, using the
                        // stored total instead of running the tests again.
                        if(cmdPressed==cmdBack) {
                                FW.screen.removeCommand(cmdBack);
                                FW.screen.removeCommand(cmdExit);
                                gfx.setColor(255, 255, 255);
                                gfx.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
                                gfx.setColor(0, 0, 0);
                                // The top line shows the buffer size, and the line below one font
                                // height plus 4 px shows the colour count reported by Display.
                                gfx.drawString("Canvas size: " + buffer.getWidth() + "x" + buffer.getHeight(), 2, 0, Graphics.TOP | Graphics.LEFT);
                                gfx.drawString(("Colors: " +Display.getDisplay(FW.midlet).numColors()), 2, gfx.getFont().getHeight()+4, Graphics.TOP | Graphics.LEFT);
                                // The total is placed one font height plus 4 px above the bottom
                                // edge.
                                gfx.drawString(("Total: "+total + " points"), 2, buffer.getHeight()-gfx.getFont().getHeight()-4, Graphics.TOP | Graphics.LEFT);
                                canvas.repaint(); canvas.serviceRepaints();
                                // The pixel length is the int (width-8)*total/1000, taken before
                                // F.fixed. For a 240 px wide buffer and 500 points this is
                                // 232*500/1000 = 116.
                                len=F.fixed(((buffer.getWidth()-8)*total)/1000);
                                gfx.setColor(0, 255, 0);
                                gfx.fillRoundRect(5, buffer.getHeight()/2+7, F.toInt(len), 10, 3, 3);
                                gfx.setColor(0, 0, 255);
                                gfx.drawRoundRect(4, buffer.getHeight()/2+7, F.toInt(len), 10, 3, 3);
                                // The score is written 8 px past the end of the bar, 3 px above
                                // the bar's top.
                                gfx.drawString(" "+total, F.toInt(len)+8, buffer.getHeight()/2+4, Graphics.TOP | Graphics.LEFT);
                                gfx.setColor(0, 0, 0);
                                gfx.drawLine(4, buffer.getHeight()/2+25, buffer.getWidth()-4, buffer.getHeight()/2+25);
                                gfx.drawString("0", 2, buffer.getHeight()/2+29, Graphics.TOP | Graphics.LEFT);
                                // len is reused as the tick counter from here on.
                                len=0;
                                do {
                                        // Draws 11 ticks, for len 0 to 10, at 4+len*(width-8)/10.
                                        // The first falls at x=4 and the last at width-4. With
                                        // width 240 the ticks are 23.2 px apart, truncated: 4, 27,
                                        // 50, ..., 236.
                                        gfx.drawLine(4+(len*(buffer.getWidth()-8))/10, buffer.getHeight()/2+25, 4+(len*(buffer.getWidth()-8))/10, buffer.getHeight()/2+28); len++;
                                }
                                while((len <= 10)==true);
                                // New Command objects are made here, and the loop below compares
                                // by reference, so cmdExit must be reassigned to the instance that
                                // was just added.
                                cmdAbout=new Command("About", Command.SCREEN, 1);
                                FW.screen.addCommand(cmdAbout);
                                cmdExit=new Command("Exit", Command.SCREEN, 1);
                                FW.screen.addCommand(cmdExit);
                                canvas.repaint(); canvas.serviceRepaints();
                                // Polls for a choice every 100 ms.
                                do {
                                        Thread.sleep(100);
                                        cmdPressed=FW.lastCommand;
                                        FW.lastCommand=null;
                                }
                                while((cmdPressed==cmdExit | cmdPressed==cmdAbout) == false);
                                // Same exit path as the title screen: remove the commands, destroy
                                // the midlet and join.
                                if(cmdPressed==cmdExit) {
                                        FW.screen.removeCommand(cmdAbout);
                                        FW.screen.removeCommand(cmdExit);
                                        exit();
                                        FW.midlet.destroyApp(true);
                                        Thread.currentThread().join();
                                        Thread.sleep(1000);
                                }
                                // Calls about() again, which starts the title animation over one
                                // call deeper.
                                if(cmdPressed==cmdAbout) {
                                        FW.screen.removeCommand(cmdAbout);
                                        FW.screen.removeCommand(cmdExit);
                                        about();
                                }
                        }
                }
                catch(Throwable r) {
                        // Passes any error out of run() unchanged, checked exceptions from sleep
                        // or join included.
                        throw sneakyThrow(r);
                }
        }
        /**
         * Runs five timed tests one after another: a sprite moved over three sizes of lines,
         * random filled shapes, and two plots that use F. Each sprite test starts the next one
         * from inside its own finishing branch, so the three infinite loops are nested. The only
         * normal way out is the return after the results screen. Each score is frames or shapes
         * per second, measured from System.currentTimeMillis().
         */
        public static void runtest() {
                try {
                        Image sprite;
                        Command cmdAbout;
                        Command cmdExit;
                        Command cmdPressed;
                        // Times are kept as int. The difference of two truncated millisecond
                        // values is still right across an int wrap, as long as the elapsed time
                        // fits in an int.
                        int startTime=0;
                        int posX=0;
                        int posY=0;
                        int dir=0;
                        int size=0;
                        int score1=0;
                        int score2=0;
                        int score3=0;
                        int score4=0;
                        int score5=0;
                        int angle=0;
                        int value=0;
                        int lineX=0;
                        int lineY=0;
                        int step=0;
                        int bar=0;
                        gfx.setColor(255, 255, 255);
                        gfx.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
                        gfx.setColor(255, 0, 0);
                        gfx.drawString("Moving png 10x10", 0, 0, Graphics.TOP | Graphics.LEFT);
                        canvas.repaint(); canvas.serviceRepaints();
                        // Each test is first named for one second on a white screen.
                        Thread.sleep(1000);
                        gfx.setColor(255, 255, 255);
                        gfx.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
                        gfx.setColor(128, 255, 128);
                        // The light green lines form the background. The sprite is erased with
                        // white boxes, so its path cuts gaps into the lines.
                        linie(20);
                        canvas.repaint(); canvas.serviceRepaints();
                        // Timing starts after the background is drawn, so only the sprite frames
                        // are counted.
                        startTime=(int)System.currentTimeMillis();
                        gfx.setColor(255, 255, 255);
                        posX=0;
                        posY=10;
                        dir=0;
                        // size is the image width. It sets both the right-edge test and the 2*size
                        // row spacing.
                        size=Image.createImage("/kulka_rby.png").getWidth();
                        sprite=Image.createImage("/kulka_rby.png");
                        // Move the sprite left and right, one row lower at each edge
                        do {
                                gfx.setColor(255, 255, 255);
                                // Erases the previous position with a fixed 10x10 white box, which
                                // covers the sprite only if the image is at most that large.
                                gfx.fillRect(posX, posY, 10, 10);
                                // The sprite moves 5 px per frame, right when dir is 0 and left
                                // when it is 1.
                                posX=(dir==0)==true?posX+5:posX-5;
                                gfx.drawImage(sprite, posX, posY, Graphics.TOP | Graphics.LEFT);
                                canvas.repaint(); canvas.serviceRepaints();
                                // The move happens before this test, so the starting posX of 0
                                // becomes 5 first and does not count as the left edge. On the way
                                // back, steps of 5 from a multiple of 5 land exactly on 0.
                                if((posX>=buffer.getWidth()-size | posX==0)==true) {
                                        gfx.fillRect(posX, posY, 10, 10);
                                        // Drops two sprite heights per pass. With size 10 the rows
                                        // are at y=10, 30, 50 and so on.
                                        posY+=2*size;
                                        // Sets dir to 1 (move left) after the right edge, and to 0
                                        // (move right) after the left edge.
                                        dir=(posX>=buffer.getWidth()-size)==true?1:0;
                                        // The test ends when the new row would reach height-size,
                                        // so the sprite never starts a row that would cross the
                                        // bottom edge.
                                        if(posY >= buffer.getHeight()-size) {
                                                gfx.fillRect(posX, posY, 10, 10);
                                                // Frames are estimated as (width/5-10) per row times
                                                // height/20 rows, and FPS is frames per elapsed
                                                // second. For example, 240x320 gives 38*16=608
                                                // frames, and 6080 ms gives 100 FPS.
                                                fps=1000*((buffer.getWidth()/5-10)*(buffer.getHeight()/20))/((int)System.currentTimeMillis()-startTime);
                                                tlo_fps();
                                                gfx.setColor(255, 0, 0);
                                                // Redraws the FPS text in red over the box drawn by
                                                // tlo_fps().
                                                gfx.drawString("FPS: "+fps, 2, 2, Graphics.TOP | Graphics.LEFT);
                                                // The result is saved before fps is reused by the
                                                // next test.
                                                score1=fps;
                                                canvas.repaint(); canvas.serviceRepaints();
                                                Thread.sleep(1000);
                                                gfx.setColor(255, 255, 255);
                                                gfx.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
                                                gfx.setColor(255, 0, 0);
                                                gfx.drawString("Moving png 15x15", 0, 0, Graphics.TOP | Graphics.LEFT);
                                                canvas.repaint(); canvas.serviceRepaints();
                                                Thread.sleep(1000);
                                                gfx.setColor(255, 255, 255);
                                                gfx.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
                                                gfx.setColor(128, 255, 128);
                                                // Wider line spacing for the 15 px sprite, matching
                                                // its 2*size row step.
                                                linie(30);
                                                canvas.repaint(); canvas.serviceRepaints();
                                                startTime=(int)System.currentTimeMillis();
                                                gfx.setColor(255, 255, 255);
                                                posX=0;
                                                posY=15;
                                                dir=0;
                                                // The second test uses the same sweep as the first,
                                                // with 15 px erase boxes and its own image.
                                                size=Image.createImage("/kropka_red.png").getWidth();
                                                sprite=Image.createImage("/kropka_red.png");
                                                do {
                                                        gfx.setColor(255, 255, 255);
                                                        gfx.fillRect(posX, posY, 15, 15);
                                                        posX=(dir==0)==true?posX+5:posX-5;
                                                        gfx.drawImage(sprite, posX, posY, Graphics.TOP | Graphics.LEFT);
                                                        canvas.repaint(); canvas.serviceRepaints();
                                                        if((posX>=buffer.getWidth()-size | posX==0)==true) {
                                                                gfx.fillRect(posX, posY, 15, 15);
                                                                posY+=2*size;
                                                                dir=(posX>=buffer.getWidth()-size)==true?1:0;
                                                                if(posY >= buffer.getHeight()-size) {
                                                                        gfx.fillRect(posX, posY, 15, 15);
                                                                        // Estimate for 15 px: (width/5-15) frames per row
                                                                        // over height/30 rows. With 240x320 that is 33*10 =
                                                                        // 330 frames, so 3300 ms gives 100 FPS.
                                                                        fps=1000*((buffer.getWidth()/5-15)*(buffer.getHeight()/30))/((int)System.currentTimeMillis()-startTime);
                                                                        tlo_fps();
                                                                        gfx.setColor(255, 0, 0);
                                                                        gfx.drawString("FPS: "+fps, 2, 2, Graphics.TOP | Graphics.LEFT);
                                                                        score2=fps;
                                                                        canvas.repaint(); canvas.serviceRepaints();
                                                                        Thread.sleep(1000);
                                                                        gfx.setColor(255, 255, 255);
                                                                        gfx.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
                                                                        gfx.setColor(255, 0, 0);
                                                                        gfx.drawString("Moving png 20x20", 0, 0, Graphics.TOP | Graphics.LEFT);
                                                                        canvas.repaint(); canvas.serviceRepaints();
                                                                        Thread.sleep(1000);
                                                                        gfx.setColor(255, 255, 255);
                                                                        gfx.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
                                                                        gfx.setColor(128, 255, 128);
                                                                        // Line spacing of 40 for the 20 px sprite.
                                                                        linie(40);
                                                                        canvas.repaint(); canvas.serviceRepaints();
                                                                        startTime=(int)System.currentTimeMillis();
                                                                        gfx.setColor(255, 255, 255);
                                                                        posX=0;
                                                                        posY=20;
                                                                        dir=0;
                                                                        // The third test uses the same sweep with 20 px
                                                                        // erase boxes.
                                                                        size=Image.createImage("/kropka_green.png").getWidth();
                                                                        sprite=Image.createImage("/kropka_green.png");
                                                                        do {
                                                                                gfx.setColor(255, 255, 255);
                                                                                gfx.fillRect(posX, posY, 20, 20);
                                                                                posX=(dir==0)==true?posX+5:posX-5;
                                                                                gfx.drawImage(sprite, posX, posY, Graphics.TOP | Graphics.LEFT);
                                                                                canvas.repaint(); canvas.serviceRepaints();
                                                                                if((posX>=buffer.getWidth()-size | posX==0)==true) {
                                                                                        gfx.fillRect(posX, posY, 20, 20);
                                                                                        posY+=2*size;
                                                                                        dir=(posX>=buffer.getWidth()-size)==true?1:0;
                                                                                        if(posY >= buffer.getHeight()-size) {
                                                                                                gfx.fillRect(posX, posY, 20, 20);
                                                                                                // Estimate for 20 px: (width/5-20) frames per row
                                                                                                // over height/40 rows. With 240x320 that is 28*8 =
                                                                                                // 224 frames, so 2240 ms gives 100 FPS.
                                                                                                fps=1000*((buffer.getWidth()/5-20)*(buffer.getHeight()/40))/((int)System.currentTimeMillis()-startTime);
                                                                                                tlo_fps();
                                                                                                gfx.setColor(255, 0, 0);
                                                                                                gfx.drawString("FPS: "+fps, 2, 2, Graphics.TOP | Graphics.LEFT);
                                                                                                score3=fps;
                                                                                                canvas.repaint(); canvas.serviceRepaints();
                                                                                                Thread.sleep(1000);
                                                                                                gfx.setColor(255, 255, 255);
                                                                                                gfx.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
                                                                                                gfx.setColor(255, 0, 0);
                                                                                                gfx.drawString("Fill rate", 0, 0, Graphics.TOP | Graphics.LEFT);
                                                                                                canvas.repaint(); canvas.serviceRepaints();
                                                                                                Thread.sleep(1000);
                                                                                                gfx.setColor(255, 255, 255);
                                                                                                gfx.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
                                                                                                // The fill-rate clock starts on an already cleared
                                                                                                // screen, so the clearing is not timed.
                                                                                                startTime=(int)System.currentTimeMillis();
                                                                                                step=0;
                                                                                                // 250 random filled ellipses, then 250 random filled rectangles
                                                                                                do {
                                                                                                        // Masking with Integer.MAX_VALUE clears the sign bit,
                                                                                                        // so the remainder is never negative. Each colour
                                                                                                        // channel is 0..255.
                                                                                                        gfx.setColor((RNG.nextInt()&Integer.MAX_VALUE)%256, (RNG.nextInt()&Integer.MAX_VALUE)%256, (RNG.nextInt()&Integer.MAX_VALUE)%256);
                                                                                                        // An arc from 0 to 360 degrees makes a filled
                                                                                                        // ellipse up to 79x79 px. Its corner can be anywhere
                                                                                                        // in the buffer, so shapes may spill past the right
                                                                                                        // and bottom edges and be clipped.
                                                                                                        gfx.fillArc((RNG.nextInt()&Integer.MAX_VALUE)%buffer.getWidth(), (RNG.nextInt()&Integer.MAX_VALUE)%buffer.getHeight(), (RNG.nextInt()&Integer.MAX_VALUE)%80, (RNG.nextInt()&Integer.MAX_VALUE)%80, 0, 360);
                                                                                                        canvas.repaint(); canvas.serviceRepaints();
                                                                                                        // step counts 0 through 249, so each loop draws 250
                                                                                                        // shapes.
                                                                                                        step++;
                                                                                                }
                                                                                                while((step<=249)==true);
                                                                                                step=0;
                                                                                                do {
                                                                                                        gfx.setColor((RNG.nextInt()&Integer.MAX_VALUE)%256, (RNG.nextInt()&Integer.MAX_VALUE)%256, (RNG.nextInt()&Integer.MAX_VALUE)%256);
                                                                                                        // The same random rule as the ellipses, for
                                                                                                        // rectangles up to 79x79.
                                                                                                        gfx.fillRect((RNG.nextInt()&Integer.MAX_VALUE)%buffer.getWidth(), (RNG.nextInt()&Integer.MAX_VALUE)%buffer.getHeight(), (RNG.nextInt()&Integer.MAX_VALUE)%80, (RNG.nextInt()&Integer.MAX_VALUE)%80);
                                                                                                        canvas.repaint(); canvas.serviceRepaints();
                                                                                                        step++;
                                                                                                }
                                                                                                while((step<=249)==true);
                                                                                                // 500 shapes scaled to per second. For example, 5000
                                                                                                // ms gives 1000*500/5000 = 100.
                                                                                                fps=1000*500/((int)System.currentTimeMillis()-startTime);
                                                                                                tlo_fps();
                                                                                                gfx.setColor(255, 0, 0);
                                                                                                gfx.drawString("FPS: "+fps, 2, 2, Graphics.TOP | Graphics.LEFT);
                                                                                                score4=fps;
                                                                                                canvas.repaint(); canvas.serviceRepaints();
                                                                                                Thread.sleep(1000);
                                                                                                gfx.setColor(255, 255, 255);
                                                                                                gfx.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
                                                                                                gfx.setColor(255, 0, 0);
                                                                                                gfx.drawString("Math speed", 0, 0, Graphics.TOP | Graphics.LEFT);
                                                                                                canvas.repaint(); canvas.serviceRepaints();
                                                                                                Thread.sleep(1000);
                                                                                                gfx.setColor(255, 255, 255);
                                                                                                gfx.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
                                                                                                // The timed span covers both plots and the pause
                                                                                                // between them.
                                                                                                startTime=(int)System.currentTimeMillis();
                                                                                                angle=F.fixed(0);
                                                                                                // The plot box is 120 px wide and centred across the
                                                                                                // buffer. The pen starts at its left edge, halfway
                                                                                                // down.
                                                                                                lineX=(buffer.getWidth()-120)/2;
                                                                                                lineY=buffer.getHeight()/2;
                                                                                                gfx.setColor(255, 255, 128);
                                                                                                // The box reaches 49 px above and below the middle,
                                                                                                // which leaves room for the 48 px scale of the
                                                                                                // curve.
                                                                                                gfx.fillRect(lineX, lineY-49, 120, 98);
                                                                                                gfx.setColor(0, 0, 0);
                                                                                                gfx.drawRect(lineX, lineY-49, 120, 98);
                                                                                                gfx.drawString("sin(x)", lineX+2, lineY-47, Graphics.TOP | Graphics.LEFT);
                                                                                                step=0;
                                                                                                // Plot the curve with fixed-point math, one pixel per step
                                                                                                do {
                                                                                                        // The angle grows by the same F.fixed(0, 10000) step
                                                                                                        // at every point, so the x axis is evenly spaced.
                                                                                                        angle+=F.fixed(0, 10000);
                                                                                                        // Negated because screen y grows downward.
                                                                                                        value=-F.sin(angle);
                                                                                                        // Each step joins the previous point to the new one.
                                                                                                        // The new x is box left + step, and the new y is the
                                                                                                        // middle plus the F value scaled by 48.
                                                                                                        gfx.drawLine(lineX, lineY, (buffer.getWidth()-120)/2+step, buffer.getHeight()/2+F.toInt(F.mul(F.fixed(48), value)));
                                                                                                        // The end point becomes the start of the next
                                                                                                        // segment, so the curve stays connected.
                                                                                                        lineX=(buffer.getWidth()-120)/2+step;
                                                                                                        lineY=buffer.getHeight()/2+F.toInt(F.mul(F.fixed(48), value));
                                                                                                        canvas.repaint(); canvas.serviceRepaints();
                                                                                                        // step counts 0 through 120, so the last x is box
                                                                                                        // left + 120, the box's right edge.
                                                                                                        step++;
                                                                                                }
                                                                                                while((step<=120)==true);
                                                                                                // Half a second to view the first curve before the
                                                                                                // box is redrawn. This pause is inside the timed
                                                                                                // span.
                                                                                                Thread.sleep(500);
                                                                                                angle=F.fixed(0);
                                                                                                lineX=(buffer.getWidth()-120)/2;
                                                                                                lineY=buffer.getHeight()/2;
                                                                                                gfx.setColor(255, 255, 128);
                                                                                                gfx.fillRect(lineX, lineY-49, 120, 98);
                                                                                                gfx.setColor(0, 0, 0);
                                                                                                gfx.drawRect(lineX, lineY-49, 120, 98);
                                                                                                // The second plot redraws the same box and pen
                                                                                                // start, and plots the sqrt of the sin value with
                                                                                                // the same 48 px scale.
                                                                                                gfx.drawString("sqrt(sin(x))", lineX+2, lineY-47, Graphics.TOP | Graphics.LEFT);
                                                                                                step=0;
                                                                                                do {
                                                                                                        angle+=F.fixed(0, 10000);
                                                                                                        value=-F.sqrt(F.sin(angle));
                                                                                                        gfx.drawLine(lineX, lineY, (buffer.getWidth()-120)/2+step, buffer.getHeight()/2+F.toInt(F.mul(F.fixed(48), value)));
                                                                                                        lineX=(buffer.getWidth()-120)/2+step;
                                                                                                        lineY=buffer.getHeight()/2+F.toInt(F.mul(F.fixed(48), value));
                                                                                                        canvas.repaint(); canvas.serviceRepaints();
                                                                                                        step++;
                                                                                                }
                                                                                                while((step<=120)==true);
                                                                                                // Counted as 240 points. For example, 2400 ms gives
                                                                                                // 1000*240/2400 = 100.
                                                                                                fps=1000*240/((int)System.currentTimeMillis()-startTime);
                                                                                                tlo_fps();
                                                                                                gfx.setColor(255, 0, 0);
                                                                                                gfx.drawString("FPS: "+fps, 2, 2, Graphics.TOP | Graphics.LEFT);
                                                                                                score5=fps;
                                                                                                canvas.repaint(); canvas.serviceRepaints();
                                                                                                Thread.sleep(1000);
                                                                                                gfx.setColor(255, 255, 255);
                                                                                                gfx.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
                                                                                                gfx.setColor(0, 0, 0);
                                                                                                // Results screen. It matches the one about() draws,
                                                                                                // but its text starts 4 px in rather than 2.
                                                                                                gfx.drawString("Canvas size: " + buffer.getWidth() + "x" + buffer.getHeight(), 4, 0, Graphics.TOP | Graphics.LEFT);
                                                                                                gfx.drawString(("Colors: " +Display.getDisplay(FW.midlet).numColors()), 4, gfx.getFont().getHeight()+4, Graphics.TOP | Graphics.LEFT);
                                                                                                // The total is the plain sum of the five FPS scores.
                                                                                                // about() reuses it for its results screen.
                                                                                                total=score1+score2+score3+score4+score5;
                                                                                                gfx.drawString(("Total: "+total + " points"), 4, buffer.getHeight()-gfx.getFont().getHeight()-4, Graphics.TOP | Graphics.LEFT);
                                                                                                canvas.repaint(); canvas.serviceRepaints();
                                                                                                // Score bar scaled so that 1000 points fill the screen width
                                                                                                bar=F.fixed(((buffer.getWidth()-8)*total)/1000);
                                                                                                gfx.setColor(0, 255, 0);
                                                                                                // Same bar as in about(): filled from x=5 and
                                                                                                // outlined from x=4, with the total drawn just past
                                                                                                // it.
                                                                                                gfx.fillRoundRect(5, buffer.getHeight()/2+7, F.toInt(bar), 10, 3, 3);
                                                                                                gfx.setColor(0, 0, 255);
                                                                                                gfx.drawRoundRect(4, buffer.getHeight()/2+7, F.toInt(bar), 10, 3, 3);
                                                                                                gfx.drawString(" "+total, F.toInt(bar)+8, buffer.getHeight()/2+4, Graphics.TOP | Graphics.LEFT);
                                                                                                gfx.setColor(0, 0, 0);
                                                                                                gfx.drawLine(4, buffer.getHeight()/2+25, buffer.getWidth()-4, buffer.getHeight()/2+25);
                                                                                                gfx.drawString("0", 2, buffer.getHeight()/2+29, Graphics.TOP | Graphics.LEFT);
                                                                                                step=0;
                                                                                                do {
                                                                                                        // Eleven ticks spread from x=4 to width-4, as in
                                                                                                        // about().
                                                                                                        gfx.drawLine(4+(step*(buffer.getWidth()-8))/10, buffer.getHeight()/2+25, 4+(step*(buffer.getWidth()-8))/10, buffer.getHeight()/2+28); step++;
                                                                                                }
                                                                                                while((step <= 10)==true);
                                                                                                // Fresh command objects. The poll below compares
                                                                                                // against these references.
                                                                                                cmdAbout=new Command("About", Command.SCREEN, 1);
                                                                                                FW.screen.addCommand(cmdAbout);
                                                                                                cmdExit=new Command("Exit", Command.SCREEN, 1);
                                                                                                FW.screen.addCommand(cmdExit);
                                                                                                canvas.repaint(); canvas.serviceRepaints();
                                                                                                // Polls every 100 ms until About or Exit is chosen.
                                                                                                do {
                                                                                                        Thread.sleep(100);
                                                                                                        cmdPressed=FW.lastCommand;
                                                                                                        FW.lastCommand=null;
                                                                                                }
                                                                                                while((cmdPressed==cmdExit | cmdPressed==cmdAbout) == false);
                                                                                                // After Exit, this method returns to menustart(),
                                                                                                // and benchmark() then calls destroyApp.
                                                                                                if(cmdPressed==cmdExit) exit();
                                                                                                // Removes this screen's commands so that about() can
                                                                                                // add its own.
                                                                                                if(cmdPressed==cmdAbout) {
                                                                                                        FW.screen.removeCommand(cmdAbout);
                                                                                                        FW.screen.removeCommand(cmdExit);
                                                                                                        about();
                                                                                                }
                                                                                                // Leaves every nested test loop at once and returns
                                                                                                // to menustart().
                                                                                                return;
                                                                                        }
                                                                                }
                                                                        }
                                                                        while(true);
                                                                }
                                                        }
                                                }
                                                while(true);
                                        }
                                }
                        }
                        while(true);
                }
                catch(Throwable r) {
                        // Passes any error from image loading, sleeping or drawing out of the
                        // thread unchanged.
                        throw sneakyThrow(r);
                }
        }
        /**
         * Start menu. Start runs the tests, and either choice returns here afterwards, so
         * benchmark() can end the program.
         */
        public static void menustart() {
                try {
                        Command cmdStart;
                        Command cmdExit;
                        Command cmdPressed;
                        // The commands are added before the menu is drawn, so they are already
                        // active while the screen appears.
                        cmdStart=new Command("Start", Command.SCREEN, 1);
                        FW.screen.addCommand(cmdStart);
                        cmdExit=new Command("Exit", Command.SCREEN, 1);
                        FW.screen.addCommand(cmdExit);
                        // The blue gradient covers the whole buffer, so it also wipes anything
                        // drawn earlier.
                        gradient();
                        text="Press start";
                        gfx.setColor(255, 255, 255);
                        // Centred by the measured width of text, which holds the same string.
                        gfx.drawString("Press start", (buffer.getWidth()-gfx.getFont().stringWidth(text))/2, 2, Graphics.TOP | Graphics.LEFT);
                        // The logo is centred by a fixed 116x65 size rather than by reading the
                        // image's own size.
                        gfx.drawImage(Image.createImage("/logo1.png"), (buffer.getWidth()-116)/2, (buffer.getHeight()-65)/2, Graphics.TOP | Graphics.LEFT);
                        canvas.repaint(); canvas.serviceRepaints();
                        // Waits in 100 ms steps for Start or Exit, dropping any other command.
                        do {
                                Thread.sleep(100);
                                cmdPressed=FW.lastCommand;
                                FW.lastCommand=null;
                        }
                        while((cmdPressed==cmdStart | cmdPressed==cmdExit) == false);
                        // Removes the menu commands first, so only the test screens' commands are
                        // active during the run.
                        if(cmdPressed==cmdStart) {
                                FW.screen.removeCommand(cmdStart);
                                FW.screen.removeCommand(cmdExit);
                                runtest();
                        }
                        if(cmdPressed==cmdExit) exit();
                }
                catch(Throwable r) {
                        throw sneakyThrow(r);
                }
        }
        public static void benchmark() {
                try {
                        // Sets up the shared state before menustart(), because the tests read RNG
                        // and the results read total.
                        RNG=new Random();
                        IC=new int[25];
                        total=0;
                        fps=0;
                        text="";
                        fpsText="";
                        menustart();
                        // Reached after Exit on the menu, or when runtest() returns after Exit on
                        // its results screen.
                        FW.midlet.destroyApp(true);
                        // Joining the current thread never returns, so the program stops here
                        Thread.currentThread().join();
                        Thread.sleep(1000);
                        FW.midlet.destroyApp(true);
                }
                catch(Throwable r) {
                        throw sneakyThrow(r);
                }
        }
        // Rethrows any throwable, checked ones included, without declaring it
        private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
                // The cast to E is erased at run time, so the throwable leaves unchanged and no
                // checked exception has to be declared. Callers write throw sneakyThrow(r) so the
                // compiler sees that path end there.
                throw (E) thrown;
        }
}
