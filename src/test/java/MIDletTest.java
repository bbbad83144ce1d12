/*
 * Each test starts FW headless and polls the current screen's command labels every 100 ms until
 * they match. It then chooses commands through the display access and reads results straight from
 * M's static total and buffer, which M's own thread fills. Every test ends by choosing Exit and
 * waiting until the running MIDlet is no longer FW.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Command;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Runs FW in MicroEmulator headless and chooses commands as the host does when a soft key is
 * pressed.
 */
public class MIDletTest {
        private DisplayAccess display;

        private void start(String... options) {
                List<String> args = new ArrayList<String>(Arrays.asList(options));
                // The system class loader flag goes first and the MIDlet class name last, with any
                // device options between them.
                args.add(0, "--usesystemclassloader");
                args.add("FW");
                Headless.main(args.toArray(new String[0]));
                // Taken only after main returns, from the MIDlet access it set up.
                display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        }
        private List<Command> commands() {
                List<Command> list = new ArrayList<Command>();
                // The host shows the canvas a moment after startApp
                if (display.getCurrentUI() == null) return list;
                // Each entry is a CommandUI and is unwrapped to the Command it shows.
                for (Object ui : display.getCurrentUI().getCommandsUI().toArray()) {
                        list.add(((CommandUI)ui).getCommand());
                }
                return list;
        }
        // Waits until the screen offers exactly these commands
        private void waitForCommands(String... labels) throws InterruptedException {
                List<String> shown = null;
                // 1200 passes of 100 ms wait at most about two minutes before failing.
                for (int i = 0; i < 1200; i++) {
                        shown = new ArrayList<String>();
                        for (Command command : commands()) shown.add(command.getLabel());
                        // List equality also checks order and count, so an extra or reordered
                        // command keeps waiting.
                        if (shown.equals(Arrays.asList(labels))) return;
                        Thread.sleep(100);
                }
                fail("commands " + shown + ", expected " + Arrays.asList(labels));
        }
        private void choose(String label) {
                for (Command command : commands()) {
                        // An absent label chooses nothing, and every command with that label is
                        // chosen.
                        if (command.getLabel().equals(label)) display.commandAction(command, display.getCurrent());
                }
        }
        private void exitEndsMIDlet() throws InterruptedException {
                FW running = FW.midlet;
                choose("Exit");
                // Waits at most 50 × 100 ms by comparing identity with the FW captured before
                // Exit.
                for (int i = 0; i < 50 && MIDletBridge.getCurrentMIDlet() == running; i++) Thread.sleep(100);
                assertTrue("MIDlet still running", MIDletBridge.getCurrentMIDlet() != running);
        }
        private int pixel(int x, int y) {
                int[] rgb = new int[1];
                M.buffer.getRGB(rgb, 0, 1, x, y, 1, 1);
                // Drops the alpha byte so pixels compare as 0xRRGGBB.
                return rgb[0] & 0xFFFFFF;
        }
        // The green score bar starts at x=5, 7 px below the middle
        private int barPixel() {
                return pixel(7, M.buffer.getHeight() / 2 + 12);
        }
        @Test
        public void menuOffersStartAndExitEnds() throws InterruptedException {
                start();
                waitForCommands("Start", "Exit");
                exitEndsMIDlet();
        }
        @Test
        public void benchmarkShowsResults() throws InterruptedException {
                start();
                waitForCommands("Start", "Exit");
                choose("Start");
                waitForCommands("About", "Exit");
                // After the benchmark, the total is positive and the bar is drawn in pure green.
                assertTrue("total " + M.total, M.total > 0);
                assertEquals(0x00FF00, barPixel());
                exitEndsMIDlet();
        }
        @Test
        public void aboutBackRedrawsResults() throws InterruptedException {
                // A screen taller than 240 px, so the title scrolls further than the grey shades go
                start("--device", "tall/device.xml");
                waitForCommands("Start", "Exit");
                choose("Start");
                waitForCommands("About", "Exit");
                // Kept so that Back can be checked to redraw the same results, not new ones.
                int total = M.total;
                choose("About");
                waitForCommands("Back", "Exit");
                // The background darkens to black once the title passes y=240
                boolean black = false;
                // Polls the top-left pixel for up to about 10 s.
                for (int i = 0; i < 100 && !black; i++) {
                        Thread.sleep(100);
                        black = pixel(0, 0) == 0;
                }
                assertTrue("background never black", black);
                // While About shows, the bar pixel is no longer green.
                assertTrue(barPixel() != 0x00FF00);
                choose("Back");
                waitForCommands("About", "Exit");
                // Back must leave the total unchanged and draw the green bar again.
                assertEquals(total, M.total);
                assertEquals(0x00FF00, barPixel());
                exitEndsMIDlet();
        }
}
