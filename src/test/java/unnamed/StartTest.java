/*
 * Walks the start menu of the running MIDlet: two of its entries each open a screen and key -6
 * returns from it, and moving up from the first entry reaches exit, which ends the MIDlet. The
 * tests run in name order on one shared MIDlet, so b starts where a left the menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.MidletRunner.press;
import static unnamed.MidletRunner.waitFor;
import static unnamed.MidletRunner.waitForMenu;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import pl.ctsms.totem.TotemMidlet;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

    @BeforeClass
    public static void start() throws Exception {
        MidletRunner.start();
    }

    @Test
    public void a_menuOpensStatueAndMapAndComesBack() throws Exception {
        // MidletRunner.start leaves the MIDlet in state 2, the menu that every -6 below returns
        // to.
        assertEquals(2, TotemMidlet.state);
        press(-2);
        press(-5);
        waitFor(() -> TotemMidlet.action == 2062);
        press(-6);
        // waitForMenu blocks until the menu is back, so the next keys reach it and not the closing
        // screen.
        waitForMenu();
        press(-5);
        waitFor(() -> TotemMidlet.action == 2061);
        press(-6);
        waitForMenu();
        // Keys reach the first component of a list set at once, as the splash is set.
        TotemMidlet.screenManager.setComponents(new Component[] {TotemMidlet.instance.selectionScreen});
        press(-2);
        press(-5);
        waitFor(() -> TotemMidlet.action == 2062);
        press(-6);
        waitForMenu();
    }

    @Test
    public void b_exitEndsTheMidlet() throws Exception {
        // Up from the first entry wraps to the last one, "Wyjście".
        press(-1);
        press(-5);
        // The test ends once the MIDlet bridge no longer reports this instance as the current
        // MIDlet.
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != TotemMidlet.instance);
    }
}
