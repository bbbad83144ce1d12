import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. It puts M's canvas on screen with its off-screen buffer, starts M's thread and
 * keeps the last chosen command in lastCommand, which M polls.
 */
public class FW extends MIDlet implements CommandListener {
        // The running MIDlet
        public static FW midlet;
        // The Displayable on screen, M's canvas
        public static Displayable screen;
        // Last chosen command, cleared by M once it is read
        public static Command lastCommand;
        public void startApp() {
                // Set first, because tests read FW.midlet to identify this instance.
                midlet = this;
                M.canvas = new M();
                // The buffer takes the canvas size at this moment.
                M.buffer = Image.createImage(M.canvas.getWidth(), M.canvas.getHeight());
                // The buffer and gfx must exist before M's thread starts drawing into them.
                M.gfx = M.buffer.getGraphics();
                screen = M.canvas;
                // The listener is attached before the canvas is shown, so no command is missed.
                screen.setCommandListener(this);
                Display.getDisplay(this).setCurrent(screen);
                // The thread starts last, once canvas, buffer and gfx are all set.
                new Thread(M.canvas).start();
        }
        public void pauseApp() {
        }
        // Ends the MIDlet, so the host closes it
        public void destroyApp(boolean unconditional) {
                notifyDestroyed();
        }
        public void commandAction(Command command, Displayable displayable) {
                // Only the latest command is kept, so a second choice before M polls replaces the
                // first.
                lastCommand = command;
        }
}
