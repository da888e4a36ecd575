package unnamed;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import pl.ctsms.totem.TotemMidlet;

/** Drives a GameScreen built as the MIDlet builds it, one frame at a time, off screen. */
public final class Play {
    public final GameScreen screen;
    public final GameView board;
    /**
     * Same size as the emulated device.
     */
    private final Graphics g = Image.createImage(240, 320).getGraphics();
    private int frame;

    /** Opens a level with its hint already seen and no promo due. */
    public Play(int level) throws Exception {
        TotemMidlet.currentLevel = level;
        if (level >= 1 && level <= 50) {
            // Flag 5 marks the hint as seen; only levels 1..50 have a flag.
            TotemMidlet.instance.levelFlags[level - 1] = 5;
        }
        // The promo check is never due.
        TotemMidlet.nextCheckTime = Long.MAX_VALUE;
        screen = new GameScreen();
        Field f = GameScreen.class.getDeclaredField("board");
        f.setAccessible(true);
        board = (GameView) f.get(screen);
    }

    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            // Pre-increment, so the first tick is 1.
            screen.onTick(++frame);
            screen.paintContent(g);
        }
    }

    /** Steps the world alone, and paints it. */
    public void simulate(int n) {
        for (int i = 0; i < n; i++) {
            // Steps the physics without onTick, so no game logic runs.
            board.world.simulate();
            screen.paintContent(g);
        }
    }

    /** Runs the intro drop until play starts. */
    public void startPlay() {
        // Capped at 200 frames, so a level that never leaves phase 0 cannot hang the test.
        for (int i = 0; i < 200 && GameView.phase == 0; i++) {
            frames(1);
        }
    }

    public SoftBody block(int k) throws Exception {
        Field f = GameView.class.getDeclaredField("blocks");
        f.setAccessible(true);
        return ((SoftBody[]) f.get(board))[k];
    }

    /** Selects a block and presses fire on it. */
    public void remove(int k) throws Exception {
        PhysicsObject[] bodies = board.world.bodies;
        for (int i = 0; i < bodies.length; i++) {
            // Identity match on the body; the last match wins.
            if (bodies[i] == block(k)) {
                board.world.selectedIndex = i;
            }
        }
        screen.onKeyPressed(-5, -5);
    }
}
