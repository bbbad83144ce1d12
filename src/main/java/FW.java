import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. It puts M's canvas on screen with its off-screen buffer, starts M's thread and
 * keeps the last chosen command in LC, which M polls.
 */
public class FW extends MIDlet implements CommandListener {
        // The running MIDlet
        public static FW fw;
        // The Displayable on screen, M's canvas
        public static Displayable CD;
        // Last chosen command, cleared by M once it is read
        public static Command LC;
        public void startApp() {
                fw = this;
                M.T = new M();
                M.I = Image.createImage(M.T.getWidth(), M.T.getHeight());
                M.G = M.I.getGraphics();
                CD = M.T;
                CD.setCommandListener(this);
                Display.getDisplay(this).setCurrent(CD);
                new Thread(M.T).start();
        }
        public void pauseApp() {
        }
        // Ends the MIDlet, so the host closes it
        public void destroyApp(boolean unconditional) {
                notifyDestroyed();
        }
        public void commandAction(Command command, Displayable displayable) {
                LC = command;
        }
}
