/*
 * Drives the running MIDlet through the info menu, the other-games list and the in-game shop,
 * starting the game server only where a reply is needed. Dialogs are reached with key presses and
 * answered with choose, and the tests wait on action codes or dialog text because answers arrive
 * on other threads. Each SMS send is expected to fail, so each path ends in the failed-send dialog
 * and is declined. The shop test also checks that the failed purchases changed no counts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.MidletRunner.choose;
import static unnamed.MidletRunner.dialogText;
import static unnamed.MidletRunner.press;
import static unnamed.MidletRunner.waitFor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import pl.ctsms.totem.TotemMidlet;
import server.GameServer;

/** Info, other games and the shop, against the stand-in game server on the JAD's port. */
public class InfoTest {

    /**
     * Set only by tests that need replies; it is stopped after each test so that port 8765 is free
     * again.
     */
    private HttpServer server;

    @BeforeClass
    public static void start() throws Exception {
        // The MIDlet is started once for the whole class, so state carries over and each test ends
        // back at action 0.
        MidletRunner.start();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Opens the main menu's entry i and waits for its dialog. */
    private static void openMenuEntry(int entry) throws Exception {
        // Holds the screen manager's monitor, as the direct calls into the game below do, while
        // the menu is rebuilt.
        synchronized (TotemMidlet.screenManager) {
            TotemMidlet.screenManager.closeMenu();
            TotemMidlet.instance.changeState(2, 0);
        }
        MidletRunner.waitForMenu();
        // Each -2 moves down one entry and -5 opens it; entry 2 is the info menu, with the rules
        // at option 1 and the update check at option 2, and entry 3 is the games list.
        for (int i = 0; i < entry; i++) {
            press(-2);
        }
        press(-5);
        waitFor(() -> TotemMidlet.screenManager.isMenuActive());
    }

    private static void waitForFailedSms() throws Exception {
        waitFor(() -> dialogText().startsWith("Nie udało się wysłać SMSa"));
    }

    @Test
    public void regulaminShowsTheServersRulesOrTheFailure() throws Exception {
        // With no cached rules and no server, the first fetch has to fail.
        UpdateManager.rules = null;
        openMenuEntry(2);
        choose(1);
        waitFor(() -> dialogText().startsWith("Nie udało się pobrać regulaminu"));
        choose(0);
        server = GameServer.start(8765, "1.0.0");
        openMenuEntry(2);
        choose(1);
        waitFor(() -> dialogText().startsWith("Regulamin gry Totem."));
        choose(0);
        waitFor(() -> TotemMidlet.action == 0 && !TotemMidlet.screenManager.isMenuActive());
        // Empty rules show an empty dialog, which closes.
        Method handle = UpdateManager.class.getDeclaredMethod("handleResponse", int.class, boolean.class, byte[].class);
        handle.setAccessible(true);
        synchronized (TotemMidlet.screenManager) {
            handle.invoke(TotemMidlet.sms, 2, true, new byte[0]);
        }
        assertEquals("", dialogText());
        choose(0);
        waitFor(() -> TotemMidlet.action == 0 && !TotemMidlet.screenManager.isMenuActive());
        UpdateManager.rules = null;
    }

    @Test
    public void aktualizacjaSaysUpToDateOffersTheNewVersionOrFails() throws Exception {
        openMenuEntry(2);
        choose(2);
        waitFor(() -> dialogText().startsWith("Nie udało się sprawdzić"));
        choose(0);
        server = GameServer.start(8765, "1.0.0");
        openMenuEntry(2);
        choose(2);
        waitFor(() -> dialogText().startsWith("Masz najnowszą wersję gry"));
        choose(0);
        server.stop(0);
        // Restarted with a higher version, so the check reaches action 2054 with the SMS number
        // and text ready to send.
        server = GameServer.start(8765, "1.0.10");
        openMenuEntry(2);
        choose(2);
        waitFor(() -> TotemMidlet.action == 2054);
        assertEquals("1.0.10", TotemMidlet.sms.latestVersion);
        assertEquals("TOTEM NOWA", TotemMidlet.sms.smsBody);
        assertEquals("7910", TotemMidlet.sms.smsNumber);
        // A yes sends the SMS, the send fails, and option 1 declines the resend and returns to
        // action 0.
        choose(0);
        waitForFailedSms();
        choose(1);
        waitFor(() -> TotemMidlet.action == 0);
    }

    @Test
    public void aReplyWithNoSeparatorMeansNothingNewer() throws Exception {
        Method handle = UpdateManager.class.getDeclaredMethod("handleResponse", int.class, boolean.class, byte[].class);
        handle.setAccessible(true);
        synchronized (TotemMidlet.screenManager) {
            // A version reply of "2.0", which has no separator, is read as nothing newer.
            handle.invoke(TotemMidlet.sms, 1, true, "2.0".getBytes());
        }
        assertTrue(dialogText().startsWith("Masz najnowszą wersję gry"));
        choose(0);
    }

    @Test
    public void otherGamesBrowseAndBothOrdersFailToSend() throws Exception {
        openMenuEntry(3);
        assertEquals(2056, TotemMidlet.action);
        // In the product list, -4 moves to the next game and shows its description without leaving
        // the list.
        press(-4);
        assertEquals(1, TotemMidlet.messageIndex);
        assertEquals(TotemMidlet.descriptions[1], dialogText());
        press(-5);
        assertTrue(dialogText().startsWith("Dla kogo zamawiasz grę Kulki"));
        choose(0); // Sobie
        waitForFailedSms();
        choose(1);
        waitFor(() -> TotemMidlet.action == 0);

        openMenuEntry(3);
        choose(0);
        choose(1); // Komuś
        assertEquals(2057, TotemMidlet.action);
        // Eight digits are refused; nine are accepted and stored with +48 in front.
        enterPhoneNumber("12345678");
        assertTrue(dialogText().startsWith("Podaj poprawny"));
        choose(0); // the form again
        enterPhoneNumber("600100200");
        waitForFailedSms();
        assertEquals("+48600100200", TotemMidlet.giftRecipient);
        choose(1);
        waitFor(() -> TotemMidlet.action == 0);
        assertNull(TotemMidlet.giftRecipient);
    }

    /** Types a number into the friend's form and confirms it. */
    private static void enterPhoneNumber(String number) throws Exception {
        // The form's private field and OK command are reached by reflection, after waiting for the
        // form to exist, and OK is fired as a key would fire it.
        ScreenManager screen = TotemMidlet.screenManager;
        Field field = ScreenManager.class.getDeclaredField("phoneField");
        field.setAccessible(true);
        waitFor(() -> field.get(screen) != null);
        ((TextField) field.get(screen)).setString(number);
        Field ok = ScreenManager.class.getDeclaredField("okCommand");
        ok.setAccessible(true);
        screen.commandAction((Command) ok.get(screen), null);
    }

    @Test
    public void everyShopPurchaseEndsInTheFailedSmsWithNothingAdded() throws Exception {
        // Known counts are set first, so the final asserts show that no failed purchase added
        // anything.
        TotemMidlet.maxLevel = 1;
        GameScreen.lives = 5;
        GameScreen.timeLeft = 0;
        GameScreen.blocksCount = 0;
        GameScreen.timerEnabled = true;
        MidletRunner.play(1);
        press(-7);
        press(-2);
        press(-2); // Akcesoria
        // Each of the six items is opened, bought at option 0, and the resend is declined; -4 then
        // moves to the next item.
        for (int item = 0; item < 6; item++) {
            press(-5);
            choose(0);
            waitForFailedSms();
            choose(1);
            waitFor(() -> TotemMidlet.action == 0 && !TotemMidlet.screenManager.isMenuActive());
            press(-4);
        }
        assertEquals(5, GameScreen.lives);
        assertEquals(0, GameScreen.timeLeft);
        assertEquals(0, GameScreen.blocksCount);
        assertTrue(GameScreen.timerEnabled);
        assertFalse(GameScreen.immortal);
        assertEquals(1, TotemMidlet.maxLevel);
        assertEquals(1, TotemMidlet.currentLevel);
    }

    @Test
    public void phoneNumbersAreNineDigitsOrPlusAndElevenDigits() {
        // Nine digits, or a plus followed by eleven digits, are accepted; eight or ten digits, a
        // letter, a trailing plus and null are refused.
        assertTrue(Util.isPhoneNumber("600100200"));
        assertTrue(Util.isPhoneNumber("+48600100200"));
        assertFalse(Util.isPhoneNumber("60010020"));
        assertFalse(Util.isPhoneNumber("6001002001"));
        assertFalse(Util.isPhoneNumber("60010020a"));
        assertFalse(Util.isPhoneNumber("48600100200+"));
        assertFalse(Util.isPhoneNumber(null));
    }
}
