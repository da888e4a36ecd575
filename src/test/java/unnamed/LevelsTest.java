package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/** Levels built and played through a GameScreen, as the MIDlet builds it. */
public class LevelsTest {

    @BeforeClass
    public static void start() throws Exception {
        MidletRunner.start();
    }

    @Test
    public void everyLevelAndTheDefaultBuildsAndRuns() throws Exception {
        // Levels 1 to 50 each reach phase 1 and then run for 150 frames.
        for (int level = 1; level <= 50; level++) {
            Play play = new Play(level);
            play.startPlay();
            assertEquals("level " + level, 1, GameView.phase);
            play.frames(150);
            play.screen.destroy();
        }
        // No level number the game reaches builds the default, and its intro's end reads the
        // hint flags of levels 1..50: its world runs on its own.
        Play play = new Play(0);
        play.simulate(150);
        play.frames(1);
        play.screen.destroy();
    }

    @Test(timeout = 20000)
    public void aScreenLeftBeforeItsFirstFrameIsDestroyed() throws Exception {
        // The timeout fails a destroy that would wait forever on a screen never painted.
        new Play(1).screen.destroy();
    }

    @Test
    public void aBodyFallsAndComesToRestOnTheFloor() throws Exception {
        // Outside 1..50 the level is one block 100 above the floor, its centre 20 above when it lies there.
        Play play = new Play(0);
        float top = play.block(0).pos.y;
        play.simulate(200);
        float rest = play.block(0).pos.y;
        play.simulate(30);
        // It falls 100 and rests with its centre 20 above the floor: a drop of 80, within 2.
        assertEquals(80, rest - top, 2);
        // At rest: it moves less than 0.5 over 30 more steps.
        assertEquals(rest, play.block(0).pos.y, 0.5);
        play.frames(1);
        play.screen.destroy();
    }

    @Test
    public void removingABlockLetsWhatItHeldFall() throws Exception {
        Play play = new Play(1);
        play.startPlay();
        play.frames(30);
        float top = play.block(3).pos.y;
        int score = play.board.getScore();
        play.remove(0);
        play.frames(100);
        // The score counts blocks left, one fewer per removal.
        assertEquals(score - 1, play.board.getScore());
        // With block 0 gone, block 3 ends 50 lower, within 2.
        assertEquals(50, play.block(3).pos.y - top, 2);
        play.screen.destroy();
    }
}
