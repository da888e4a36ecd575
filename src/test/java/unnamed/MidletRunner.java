package unnamed;

import static org.junit.Assert.fail;

import java.util.concurrent.Callable;

import org.microemu.app.Headless;

import pl.ctsms.totem.TotemMidlet;

/** Starts the real MIDlet in MicroEmulator's headless mode and plays keys on its canvas. */
public final class MidletRunner {

    public static void start() throws Exception {
        Thread host = new Thread(() -> Headless.main(new String[] {"--usesystemclassloader",
                "--resizableDevice", "240", "320", "pl.ctsms.totem.TotemMidlet"}));
        host.setDaemon(true);
        host.start();
        waitFor(() -> MainMenu.state == 2 && !GameScreen2.inputBlocked);
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Presses and releases a key once input is open. */
    public static void press(int key) throws Exception {
        waitFor(() -> !GameScreen2.inputBlocked);
        TotemMidlet.screenManager.keyPressed(key);
        TotemMidlet.screenManager.keyReleased(key);
        Thread.sleep(100);
    }

    public static void waitForMenu() throws Exception {
        waitFor(() -> TotemMidlet.action == 0 && MainMenu.state == 2 && !GameScreen2.inputBlocked);
    }
}
