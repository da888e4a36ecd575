/*
 * Plays level 1 through the running MIDlet, key by key. MidletRunner.start runs once for the class
 * and every test shares that MIDlet and its static fields, so the tests run in name order and each
 * sets first the statics it checks (lives, maxLevel, timeLeft, record values). Each key press is
 * followed by a waitFor poll until the expected phase, state or action appears. In these tests key
 * -5 fires, -2 moves the selection, -7 opens the pause menu and -6 opens the item panel.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.MidletRunner.choose;
import static unnamed.MidletRunner.dialogText;
import static unnamed.MidletRunner.play;
import static unnamed.MidletRunner.press;
import static unnamed.MidletRunner.waitFor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import pl.ctsms.totem.TotemMidlet;

/** A level played through the real MIDlet, key by key, from the map and back. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {

    @BeforeClass
    public static void start() throws Exception {
        MidletRunner.start();
    }

    /** Selects block k of the level and fires on it. */
    private static void remove(GameView board, int k) throws Exception {
        Field f = GameView.class.getDeclaredField("blocks");
        f.setAccessible(true);
        // Blocks are matched by identity against the world's bodies. If none matches,
        // selectedIndex keeps its old value and fire hits whatever was already selected.
        Object block = ((SoftBody[]) f.get(board))[k];
        for (int i = 0; i < board.world.bodies.length; i++) {
            if (board.world.bodies[i] == block) {
                board.world.selectedIndex = i;
            }
        }
        press(-5);
    }

    /** Removes the four blocks of level 1 one by one, so the totem tips off and falls. */
    private static void dropTheTotem(GameView board) throws Exception {
        for (int k : new int[] {3, 0, 2, 1}) {
            remove(board, k);
            // The pause gives the world time to run between removals, so each removal acts on the
            // stack as the previous one left it.
            Thread.sleep(1000);
        }
    }

    @Test
    public void a_theMapOpensLevelOneWhoseIntroEndsInTheFirstTimeHint() throws Exception {
        TotemMidlet.currentLevel = 1;
        MidletRunner.toMap();
        press(-5);
        // gameScreen is null until the map's fire key has built the level, and phase 0 is the
        // intro drop that Play.startPlay runs through.
        waitFor(() -> TotemMidlet.instance.gameScreen != null && GameView.phase == 0);
        waitFor(() -> TotemMidlet.action == 4108);
        choose(0);
        waitFor(() -> TotemMidlet.action == 0 && TotemMidlet.state == 3 && GameView.phase == 1);
        // Choosing the hint stores 5 for level 1, the same value Play writes to mark a level's
        // hint as already seen.
        assertEquals(5, TotemMidlet.instance.levelFlags[0]);
    }

    @Test
    public void b_arrowsSelectBlocksAndFireRemovesOne() throws Exception {
        GameView board = play(1);
        int selected = board.world.selectedIndex;
        press(-2);
        assertNotEquals(selected, board.world.selectedIndex);
        int score = board.getScore();
        press(-5);
        // The score counts the blocks left: with level 1's four blocks it drops from 4 to 3. The
        // drop is polled because the removal shows up only on a later frame.
        waitFor(() -> board.getScore() == score - 1);
    }

    @Test
    public void c_aSafeLandingUnlocksTheNextLevelRecordsTheTimeAndShowsTheStatue() throws Exception {
        // maxLevel and the level's record are reset first, so the assertions below can only pass
        // if this landing writes them.
        TotemMidlet.maxLevel = 1;
        TotemMidlet.instance.recordValues[0] = 0;
        play(1);
        for (int k = 0; k < 4; k++) {
            // Four fires with no arrow key between them remove all four blocks, each time from the
            // current selection.
            press(-5);
        }
        waitFor(() -> GameView.phase == 4);
        assertEquals(2, TotemMidlet.maxLevel);
        assertTrue(TotemMidlet.instance.recordValues[0] > 0);
        assertEquals(Util.formatTimeWithCentis(TotemMidlet.instance.recordValues[0]),
                TotemMidlet.instance.recordTexts[0]);
        press(-5);
        waitFor(() -> TotemMidlet.action == 2062);
        press(-7);
        waitFor(() -> TotemMidlet.action == 2061);
    }

    @Test
    public void d_theTotemFallingCostsALife() throws Exception {
        GameScreen.lives = 5;
        GameView board = play(1);
        dropTheTotem(board);
        waitFor(() -> GameScreen.lives == 4 && GameView.phase == 1);
        // After the life is lost the level starts again, so its four blocks are back and the score
        // reads 4.
        assertEquals(4, board.getScore());
    }

    @Test
    public void e_thePauseMenuResumesTogglesVibrationShowsHelpAndLeaves() throws Exception {
        play(1);
        press(-7);
        waitFor(() -> TotemMidlet.state == 4);
        press(-5); // Powrót
        waitFor(() -> TotemMidlet.state == 3 && !ScreenManager.inputBlocked);
        press(-7);
        boolean vibration = TotemMidlet.vibrationEnabled;
        // Entries are counted from the one the menu opens on, so this single -2 reaches the
        // vibration entry.
        press(-2);
        press(-5); // Wibracje
        assertEquals(!vibration, TotemMidlet.vibrationEnabled);
        press(-5);
        // A second fire on the same entry toggles the setting back, so the test leaves vibration
        // as it found it.
        assertEquals(vibration, TotemMidlet.vibrationEnabled);
        press(-2);
        press(-2);
        press(-5); // Info
        assertTrue(dialogText().startsWith("Twoje zadanie"));
        choose(0);
        press(-2);
        press(-5); // Wyjście
        waitFor(() -> TotemMidlet.action == 2061 && TotemMidlet.instance.gameScreen == null);
    }

    @Test
    public void f_theItemPanelUsesStoredItemsAndOffersToBuyWhenNoneIsLeft() throws Exception {
        // With timeLeft and blocksCount both at 0, neither item is stored, so both picks below
        // must lead to the purchase offer.
        GameScreen.timeLeft = 0;
        GameScreen.blocksCount = 0;
        play(1);
        press(-6);
        press(-5); // steering, none stored
        waitFor(() -> TotemMidlet.action == 4099);
        choose(3); // Rezygnuję
        press(-4);
        press(-5); // parachute, none stored
        waitFor(() -> TotemMidlet.action == 4100);
        choose(3);
        GameScreen.blocksCount = 1;
        press(-5);
        waitFor(() -> TotemMidlet.state == 3 && TotemMidlet.instance.gameScreen.boardMoving);
        // Opening the parachute uses up the one stored item, 1 to 0, and sets boardMoving.
        assertEquals(0, GameScreen.blocksCount);
        GameScreen.timeLeft = 5000;
        press(-6);
        press(-5); // parachute open: closes it
        waitFor(() -> TotemMidlet.state == 3 && !TotemMidlet.instance.gameScreen.boardMoving);
        press(-6);
        press(-4);
        press(-5); // steering
        waitFor(() -> TotemMidlet.state == 3 && TotemMidlet.instance.gameScreen.timerRunning);
    }

    @Test
    public void g_theTimeLimitCostsALifeAndOffersToRemoveIt() throws Exception {
        GameScreen.lives = 5;
        GameScreen.timerEnabled = true;
        GameView board = play(1);
        // A limit of 1 makes the level's time run out at once, so the dialog comes without any
        // play.
        board.timeLimit = 1;
        waitFor(() -> TotemMidlet.action == 4103);
        assertEquals(4, GameScreen.lives);
        choose(1); // Nie: the level starts again
        waitFor(() -> TotemMidlet.state == 3 && GameView.phase == 1 && board.getScore() == 4);
        board.timeLimit = 1;
        waitFor(() -> TotemMidlet.action == 4103);
        choose(0); // Tak: the SMS is not delivered here
        waitFor(() -> TotemMidlet.screenManager.isMenuActive()
                && dialogText().startsWith("Nie udało się wysłać SMSa"));
        choose(1);
        waitFor(() -> TotemMidlet.state == 3 && GameView.phase == 1);
        assertTrue(GameScreen.timerEnabled);
        // Two expiries cost a life each, 5 to 4 to 3. A failed SMS leaves timerEnabled unchanged.
        assertEquals(3, GameScreen.lives);
    }

    @Test
    public void h_outOfLivesOffersLivesOrImmortalityOrGoesBackToTheCheckpoint() throws Exception {
        GameScreen.lives = 1;
        GameView board = play(1);
        dropTheTotem(board);
        waitFor(() -> TotemMidlet.action == 4105);
        assertEquals(0, GameScreen.lives);
        choose(0); // Życia
        waitFor(() -> TotemMidlet.action == 4097);
        // Declining the lives offer returns to the same out-of-lives question instead of leaving
        // the level.
        choose(3); // Rezygnuję: asked again
        waitFor(() -> TotemMidlet.action == 4105);
        choose(1); // Nieśmiertelność
        waitFor(() -> dialogText().startsWith("Nie udało się wysłać SMSa"));
        choose(1);
        waitFor(() -> TotemMidlet.action == 4105);
        assertFalse(GameScreen.immortal);
        choose(2); // Rezygnuję
        waitFor(() -> TotemMidlet.action == 2061);
        assertEquals(3, GameScreen.lives);
        // Giving up leaves the player on the map with 3 lives and with maxLevel still at 1.
        assertEquals(1, TotemMidlet.maxLevel);
    }

    @Test
    public void i_progressSettingsAndBestTimesAreReadBackAtTheNextStart() throws Exception {
        TotemMidlet game = TotemMidlet.instance;
        TotemMidlet.currentLevel = 7;
        TotemMidlet.maxLevel = 8;
        GameScreen.lives = 6;
        TotemMidlet.vibrationEnabled = false;
        // Index 6 is level 7's slot (currentLevel - 1). Clearing it first lets the 5000 come only
        // from these two calls.
        game.recordValues[6] = 0;
        game.recordTime(5000);
        game.recordTime(7000);
        // Only the lower time is kept: 5000 stays after 7000 is offered.
        assertEquals(5000, game.recordValues[6]);
        game.saveGame();
        TotemMidlet.maxLevel = 1;
        GameScreen.lives = 10;
        TotemMidlet.vibrationEnabled = true;
        // Each saved value is overwritten before load, so every assertion below checks a value
        // read back from storage.
        game.recordValues[6] = 0;
        Method load = TotemMidlet.class.getDeclaredMethod("load");
        load.setAccessible(true);
        load.invoke(game);
        assertEquals(8, TotemMidlet.maxLevel);
        assertEquals(6, GameScreen.lives);
        assertFalse(TotemMidlet.vibrationEnabled);
        assertEquals(5000, game.recordValues[6]);
        // 5000 ms is formatted as minutes, seconds and hundredths.
        assertEquals("00:05.00", game.recordTexts[6]);
    }

    @Test
    public void j_thePromoAndTheSpentSteeringAskAndResume() throws Exception {
        TotemMidlet.promoIndex = 0;
        // A check time of 0 is already in the past, so the promo comes as soon as the level opens.
        TotemMidlet.nextCheckTime = 0;
        TotemMidlet.currentLevel = 1;
        MidletRunner.toMap();
        press(-5);
        waitFor(() -> TotemMidlet.action == 4109);
        choose(1); // Nie: the next promo, a day later
        waitFor(() -> TotemMidlet.state == 3 && GameView.phase == 1);
        assertEquals(1, TotemMidlet.promoIndex);
        // Declining moves promoIndex on by one and puts the next check in the future.
        assertTrue(TotemMidlet.nextCheckTime > System.currentTimeMillis());
        TotemMidlet.nextCheckTime = 0;
        MidletRunner.toMap();
        press(-5);
        waitFor(() -> TotemMidlet.action == 4109);
        choose(0); // Tak: the parachutes on offer
        waitFor(() -> TotemMidlet.action == 4100);
        choose(3);
        waitFor(() -> TotemMidlet.state == 3 && TotemMidlet.action == 0);
        // 500 is small enough for steering to use it up while the test waits for the next dialog.
        GameScreen.timeLeft = 500;
        press(-6);
        press(-5); // steering until the time is spent
        waitFor(() -> TotemMidlet.action == 4104);
        assertEquals(0, GameScreen.timeLeft);
        choose(1);
        waitFor(() -> TotemMidlet.state == 3 && TotemMidlet.action == 0);
    }
}
