package unnamed;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.microemu.app.Headless;

import pl.ctsms.totem.TotemMidlet;

/** Starts the real MIDlet in MicroEmulator's headless mode and plays keys on its canvas. */
public final class MidletRunner {

    public static void start() throws Exception {
        // 240 by 320 matches the image Play paints into; RMS in memory keeps saves from outliving
        // the run.
        Thread host = new Thread(() -> Headless.main(new String[] {"--usesystemclassloader",
                "--resizableDevice", "240", "320", "--rms", "memory",
                "pl.ctsms.totem.TotemMidlet", "--propertiesjad", "totem.jad"}));
        // Daemon, so the JVM can exit when the tests end.
        host.setDaemon(true);
        host.start();
        // Ready once the main menu is up in state 2 with input open.
        waitFor(() -> MainMenu.state == 2 && !ScreenManager.inputBlocked);
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms for up to 20 s, then fails with the game's state for diagnosis.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out: state " + TotemMidlet.state + " action " + TotemMidlet.action + " phase " + GameView.phase + " blocked " + ScreenManager.inputBlocked + " menu " + TotemMidlet.screenManager.isMenuActive() + " game " + TotemMidlet.instance.gameScreen);
            }
            Thread.sleep(20);
        }
    }

    /** Presses and releases a key once input is open. */
    public static void press(int key) throws Exception {
        waitFor(() -> !ScreenManager.inputBlocked && TotemMidlet.screenManager.isShown());
        // Press and release together, as one key stroke.
        TotemMidlet.screenManager.keyPressed(key);
        TotemMidlet.screenManager.keyReleased(key);
        // A pause after each key lets the MIDlet's threads react before the next one.
        Thread.sleep(100);
    }

    public static void waitForMenu() throws Exception {
        waitFor(() -> TotemMidlet.action == 0 && MainMenu.state == 2 && !ScreenManager.inputBlocked);
    }

    /** Waits for a dialog, moves right to its option i and fires. */
    public static void choose(int option) throws Exception {
        waitFor(() -> TotemMidlet.screenManager.isMenuActive());
        for (int i = 0; i < option; i++) {
            press(-4);
        }
        press(-5);
    }

    /** The text of the dialog on screen. */
    public static String dialogText() throws Exception {
        waitFor(() -> TotemMidlet.screenManager.isMenuActive());
        Field f = InfoPanel.class.getDeclaredField("text");
        f.setAccessible(true);
        // Wrapped lines are joined with single spaces, so startsWith checks hold across line
        // breaks.
        return String.join(" ", ((WrappedText) f.get(TotemMidlet.screenManager.menu)).lines);
    }

    /** Shows the level map, as the game does on leaving a level. */
    public static void toMap() throws Exception {
        synchronized (TotemMidlet.screenManager) {
            TotemMidlet.screenManager.closeMenu();
            TotemMidlet.instance.changeState(2, 2061);
        }
        Field state = LevelMap.class.getDeclaredField("state");
        state.setAccessible(true);
        // The map takes keys once its opening zoom has ended.
        waitFor(() -> TotemMidlet.action == 2061 && state.getInt(null) > 0 && state.getInt(null) < 3);
    }

    /** Opens a level from the map and waits until its blocks can be removed. */
    public static GameView play(int level) throws Exception {
        TotemMidlet.currentLevel = level;
        toMap();
        press(-5);
        // On a level whose hint has not been seen, dialog 4108 comes first and is dismissed.
        waitFor(() -> TotemMidlet.instance.gameScreen != null && GameView.phase == 1
                || TotemMidlet.action == 4108);
        if (TotemMidlet.action == 4108) {
            choose(0);
        }
        waitFor(() -> TotemMidlet.state == 3 && !ScreenManager.inputBlocked);
        Field f = GameScreen.class.getDeclaredField("board");
        f.setAccessible(true);
        return (GameView) f.get(TotemMidlet.instance.gameScreen);
    }
}
