/*
 * Runs one level of a physics puzzle in which the player removes bodies until a goal body can
 * settle. The constructor, startLevel and restartLevel all lead into initLevel, which calls
 * buildLevel for the level's layout and then turns the world's lists into fixed arrays, partitions
 * bodies and builds every contact pair ahead of play. update steps the static phase from 0 (intro
 * drop) through 1 (play), 2 (three-second check), 3 (striped result animation) to 4 (waiting for a
 * key), and paintLevel and onKeyPressed branch on the same phase. Much of the state is static and
 * shared with other classes, such as PhysicsWorld.bodyCount, PhysicsObject.maxSpeed and
 * TotemMidlet's level counters, so initLevel has to reset it for each level.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import pl.ctsms.totem.TotemMidlet;

public final class GameView extends SizedComponent {
    /**
     * Owning screen. GameView calls back into it for the timer flag, resets, hints, lives, the
     * overlay and the width of its background image.
     */
    GameScreen game;
    /**
     * Counts the ticks in which phases 1 and 2 stepped the world; initLevel sets it back to 0.
     */
    private int ticks;
    /**
     * Static, so every instance shares it. 0 runs the intro drop, 1 normal play, 2 the
     * three-second check after the score reaches 0, 3 the striped result animation and 4 the wait
     * for the confirm key. advanceIfReady and the constructor also write it.
     */
    protected static int phase;
    /**
     * Holds four frames side by side, loaded from "scissors". paintLevel draws frame animFrame at
     * the anchor of a grabbed chain link or spring.
     */
    Image ballImage;
    /**
     * Loaded from "parachute". paintLevel draws it offset by gridWidth and gridHeight from the
     * goal's screen position while the board moves and goal.vel.y is above 1.
     */
    Image bgImage;
    /**
     * Five equal frames side by side, since itemWidth is a fifth of its width. It is kept only
     * when the level is above 40, which draws rising bubbles.
     */
    Image bubblesImage;
    /**
     * Loaded only when phase is 2 or later. The constructor loads it once just to measure the bar
     * and then drops the reference.
     */
    Image emptyBarImage;
    /**
     * Drawn over emptyBarImage. In phase 2 it is clipped to the share of the three-second check
     * that has passed.
     */
    Image fullBarImage;
    /**
     * Holds "ok" or "fail" once phase reaches 3. Its height must divide by 9, because the result
     * animation cuts it into nine stripes.
     */
    Image resultImage;
    /**
     * Tinted copy of the mark, produced by Util.maskImage with PhysicsObject.highlightColor, so it
     * has to be rebuilt whenever that colour changes.
     */
    Image selectedMarkImage;
    /**
     * Half the width of the mark image, passed to paintWith together with the mark when the
     * selected body is drawn.
     */
    private final int initialCount;
    /**
     * gridWidth is the width of one of the two frames in bgImage and gridHeight is its full
     * height. Both place it relative to the goal.
     */
    private final int gridWidth;
    private final int gridHeight;
    /**
     * A quarter of the scissors image width, because that image holds four frames in a row.
     */
    private final int scissorsFrameWidth;
    private final int scissorsFrameHeight;
    /**
     * Level number that buildLevel, updateWorld and paintLevel switch on. startLevel replaces it
     * and restartLevel rebuilds the same one.
     */
    private int level;
    private boolean levelFlag;
    /**
     * Set by any call to setSpriteState. When true, phase 2 succeeds only if a solved contact
     * joins a locked body with a pinned one. Otherwise three seconds in phase 2 without failing
     * are enough.
     */
    private boolean active;
    /**
     * Rebuilt by every initLevel. After setup, the level's bodies, joints and contact pairs live
     * in it as arrays rather than lists.
     */
    PhysicsWorld world;
    /**
     * sqrt(0.9), about 0.949. It is passed to setRadius for boundary, marker and several bodies on
     * levels 33, 36 and 38.
     */
    private final float radius;
    /**
     * Filled in order through blockIndex by addBlock and addBlockWithType. allocateArrays sizes it
     * per level.
     */
    private SoftBody[] blocks;
    /**
     * Filled in order through spriteIndex by addPiece, addSpriteWithType, addSpriteSimple and
     * addFlatSprite.
     */
    private Actor[] balls;
    /**
     * Filled by addJoint or by direct assignment. initLevel copies the entries into
     * world.extraList, which later becomes world.springs.
     */
    private Stick[] joints;
    /**
     * Gauge that every buildLevel case assigns last. initLevel uses it without a null check, and
     * paintLevel and onKeyPressed compare the selection against it.
     */
    Gauge goal;
    /**
     * Extra gauges on levels 18, 23, 24 and 41. They are added straight to the world instead of
     * going through initLevel's array handling.
     */
    private Gauge[] boxes;
    /**
     * Revolving chain of level 13. updateWorld moves its segments every tick and paintLevel draws
     * its outline.
     */
    private ChainTrack chain;
    /**
     * Pendulums of levels 15 and 48. updateWorld advances them and paintLevel draws a line from
     * each tip to its body.
     */
    private Pendulum[] ropes;
    /**
     * blockCount is set by allocateArrays. extraCount holds the ball count, which level 7's
     * placement loop also uses as its upper bound.
     */
    private int blockCount;
    private int extraCount;
    /**
     * Phases 1 and 2 step the world only while this is true. start sets it true, onShow,
     * startLevel and restartLevel set it false, and onHide inverts it.
     */
    protected boolean paused = false;
    /**
     * Only one of boundary and marker is added to the world: boundary on levels 7 and 35, marker
     * elsewhere. releaseResources releases both.
     */
    private Boundary boundary;
    private Marker marker;
    /**
     * Follows the goal, because initLevel makes the goal its body. While the timer runs, key
     * presses steer it and paintLevel draws its points.
     */
    TrailEffect trail;
    /**
     * Moves back and forth between 0 and 9 by bobStep on each tick of phases 1 and 2.
     */
    private int bobPos;
    private int bobStep;
    /**
     * Scissors frame, 0 to 3. updateWorld advances it on levels 16 and 49 while something is
     * grabbed, and blinkOn limits that to one step per 120 ms window.
     */
    private int animFrame;
    private boolean blinkOn;
    /**
     * Write cursors of the add helpers. initLevel resets all three to 0 before buildLevel, and a
     * level must not add more entries than allocateArrays reserved, or the array index goes out of
     * bounds.
     */
    private int blockIndex = 0;
    private int spriteIndex = 0;
    private int jointCount = 0;
    /**
     * Gravity value passed to world.setGravity: 100 by default, 200 on levels 21 and 29. On those
     * two levels it also scales the goal's speed cap.
     */
    private int speedUnit = 100;
    /**
     * Offset added in getScore, so it decides how many movable bodies may remain when phase 2
     * starts. With 1 that is 0 bodies, with 0 it is 1 body, and with -1 (level 17) it is 2.
     */
    private int bonusCount = 0;
    /**
     * Base time for the bubble respawn delay on levels above 40. onResume moves it forward by the
     * length of each pause.
     */
    private long bonusTime;
    /**
     * Moment phase 2 began. loadingTicks is measured from it, and onResume shifts it by each
     * pause.
     */
    private long stageStartTime;
    /**
     * Start of play. elapsedTime is measured from it, and onResume moves it forward so that pauses
     * are not counted.
     */
    private long startTime;
    /**
     * Limit in milliseconds, set per chapter in initLevel and overridden by levels 7 and 37.
     * Exceeding it while the timer is on resets the game in phase 1.
     */
    long timeLimit;
    /**
     * Time bound for the extra life on a first clear: 20000 ms, set by setMaxTime.
     */
    private long maxTime;
    long elapsedTime;
    /**
     * Read by onResume as the moment the pause began.
     */
    long pauseTime;
    /**
     * Counts restarts of the current level: restartLevel adds 1 and startLevel clears it. It is
     * compared with maxMoves for the extra life.
     */
    private int moves;
    private int maxMoves;
    /**
     * Milliseconds spent in phase 2. It sets how much of the bar is filled and triggers the
     * landing decision once it exceeds 3000.
     */
    private int loadingTicks;
    /**
     * Added to the y of every body placed by the add helpers. buildLevel receives the same value
     * as baseLine.
     */
    private int dropOffset;
    /**
     * Reset by initLevel. An extra life is granted only while it is false.
     */
    protected boolean ready;
    /**
     * Camera factor set by layoutBodies. It is 0 for the standard 240-unit world, and paintLevel
     * computes cameraX only for levels 21 and 29, which lay out 400 units.
     */
    private float zoom;
    private int cameraX;
    private int cameraY;
    /**
     * Left edge of the header background: centred for levels 21 and 29, 0 for the others.
     */
    private final int headerX;
    /**
     * Number of bubbles animated, taken from Util.randomInt(7). Only the first itemCount entries
     * of the six item arrays are read while drawing.
     */
    private int itemCount;
    private final int itemWidth;
    private final int itemHeight;
    /**
     * Sideways offsets in pixels that each bubble walks forward and back. Its length sets the
     * 20-step sway cycle in paintLevel, since (6 - 1) × 4 = 20.
     */
    private final int[] waveSteps = {0, 2, 4, 5, 6, 6};
    /**
     * Milliseconds after bonusTime before the next batch of bubbles starts rising.
     */
    private int spawnDelay;
    private IntPoint[] itemPositions;
    private IntPoint[] spawnPoints;
    private int[] frameCounts;
    private int[] phaseOffsets;
    private int[] scales;
    /**
     * Marks bubbles that have risen off the top. doneCount counts them, and a new batch starts
     * when doneCount equals itemCount.
     */
    private boolean[] itemDone;
    private int doneCount = 0;
    /**
     * Position and size of the progress bar: centred across the screen and a tenth of the screen
     * height from the top.
     */
    private final int progressX;
    private final int progressY;
    private final int progressWidth;
    private final int progressHeight;
    /**
     * Set when the extra life is granted. paintLevel then leaves out the bar and the text in phase
     * 4.
     */
    private boolean resultShown;
    /**
     * Height of one of the nine stripes of the result image.
     */
    private final int stripeHeight;
    /**
     * Width of the current result image, read when the halves of each stripe are placed.
     */
    private int resultWidth;
    /**
     * Horizontal offset of each of the nine result stripes. The pairs i and 8 - i always hold the
     * same value, and update shrinks them toward 0 in phase 3.
     */
    private int[] shakeOffsets;
    private int shakeCount = 0;
    /**
     * Body count at the start of update. At the end of update it is compared with the new count,
     * so game.updateHint runs after any tick that removed or lost a body.
     */
    private int lastBodyCount;
    /**
     * Screen position of the "mm:ss" timer text, centred horizontally and a quarter of the way
     * down.
     */
    private final int timerX;
    private final int timerY;
    private final int headerWidth;
    /**
     * Screen height in world units. For example, a 176 × 208 screen gives 240 × 208 / 176 = 283
     * (integer division).
     */
    private final int scaledHeight;

    /**
     * Order matters here: loadResources must fill the images that are measured below, and
     * initLevel has to run before bubblesImage is measured and before the level-dependent header
     * position is chosen.
     */
    public GameView(GameScreen game, int levelNumber) {
        this.level = levelNumber;
        this.game = game;
        this.loadResources(true, false);
        // The world is 240 units wide. With a 176-pixel-wide screen the scale is 176 / 240 ≈
        // 0.733, so world coordinates times scale give pixels.
        PhysicsObject.scale = ScreenManager.screenWidth / 240.0F;
        Actor.borderScale = 12.0F;
        this.scaledHeight = 240 * ScreenManager.screenHeight / ScreenManager.screenWidth;
        // GameScreen.level is overwritten with step values (-3 here, then -2, -1, 0, 1, 2, up to
        // 102) as construction and initLevel advance. Nothing in this class reads them back.
        GameScreen.level = -3;
        // Runs before initLevel reloads the mark, so it uses the image set by loadResources, as
        // bgImage and ballImage below do.
        this.initialCount = selectedMarkImage.getWidth() / 2;
        // The bar is loaded only to take its size and position, then dropped. update and
        // loadResources load it again when phase 2 is reached.
        emptyBarImage = Util.loadImage("pBarEmpty");
        this.progressWidth = emptyBarImage.getWidth();
        this.progressHeight = emptyBarImage.getHeight();
        // Example: a 176-pixel screen and a 120-pixel bar give progressX = 28.
        this.progressX = (ScreenManager.screenWidth - this.progressWidth) / 2;
        this.progressY = ScreenManager.screenHeight / 10;
        emptyBarImage = null;
        // >> 1 halves the free width to centre the text, and >> 2 puts the text a quarter of the
        // free height down from the top.
        this.timerX = (ScreenManager.screenWidth - BitmapFont.standardFont.stringWidth("00:00")) >> 1;
        this.timerY = (ScreenManager.screenHeight - BitmapFont.standardFont.height) >> 2;
        this.radius = MathUtil.sqrt(0.9F);
        this.gridHeight = bgImage.getHeight();
        // bgImage holds two frames side by side and ballImage four.
        this.gridWidth = bgImage.getWidth() / 2;
        this.scissorsFrameWidth = ballImage.getWidth() / 4;
        this.scissorsFrameHeight = ballImage.getHeight();
        // The "fail" image is read once just for its height. The stripe animation needs that
        // height to be a multiple of 9, so a 180-pixel image gives 20-pixel stripes and anything
        // else throws an Error right away.
        this.resultImage = Util.loadImage("fail");
        int height = this.resultImage.getHeight();
        this.resultImage = null;
        if (height % 9 != 0) {
            throw new Error("Result Image: resultHeight%RESULTSTRIPCOUNT!=0");
        }
        this.stripeHeight = height / 9;
        GameScreen.level = -2;
        this.initLevel(game, levelNumber);
        // initLevel leaves the phase alone, so the intro phase is set only after the level is
        // built.
        phase = 0;
        // Runs after initLevel, whose buildLevel set maxMoves to 2. A view built this way
        // therefore keeps maxMoves at 0, and the moves < maxMoves test in update fails until
        // startLevel or restartLevel runs initLevel again.
        this.maxMoves = 0;
        // bubblesImage was loaded by loadResources(true, false) above, so it can be measured here
        // even on levels that free it right after.
        this.itemWidth = this.bubblesImage.getWidth() / 5;
        this.itemHeight = this.bubblesImage.getHeight();
        // Only levels above 40 keep the bubble image and set up the landmark arrays. Below that
        // the image is dropped and the arrays stay null, so paintLevel must not touch them there.
        if (TotemMidlet.currentLevel > 40) {
            this.initLandmarks();
        } else {
            this.bubblesImage = null;
        }
        // Taken from the owning screen's background image, which paintLevel draws as the header.
        this.headerWidth = game.backgroundImage.getWidth();
        // Levels 21 and 29 centre a header that may differ in width from the screen. paintLevel
        // then scrolls it with the camera.
        if (TotemMidlet.currentLevel == 21 || TotemMidlet.currentLevel == 29) {
            this.headerX = (ScreenManager.screenWidth - this.headerWidth) / 2;
        } else {
            this.headerX = 0;
        }
    }

    /**
     * Sets up six bubble slots: fixed spawn points converted to screen pixels, plus a random start
     * point, frame scale and sway phase for each slot. Only the first itemCount slots are drawn
     * until paintLevel starts a new batch.
     */
    private void initLandmarks() {
        this.scales = new int[6];
        this.frameCounts = new int[6];
        this.itemPositions = new IntPoint[6];
        this.spawnPoints = new IntPoint[6];
        this.phaseOffsets = new int[6];
        this.itemDone = new boolean[6];
        // Spawn points are given in 240-unit coordinates and converted to pixels below.
        this.spawnPoints[0] = new IntPoint(93, 293);
        this.spawnPoints[1] = new IntPoint(185, 289);
        this.spawnPoints[2] = new IntPoint(105, 264);
        this.spawnPoints[3] = new IntPoint(41, 274);
        this.spawnPoints[4] = new IntPoint(56, 247);
        this.spawnPoints[5] = new IntPoint(179, 257);
        for (int i = 0; i < this.itemPositions.length; i++) {
            IntPoint spot = this.spawnPoints[i];
            // Each point is scaled by 0.73333335. For example, (93, 293) becomes roughly (68, 215)
            // before the shift below.
            spot.set(0.73333335F * spot.x, 0.73333335F * spot.y);
        }
        for (int i = 0; i < this.itemPositions.length; i++) {
            // Lifts every spawn point 15 pixels, so (68, 215) ends near (68, 200).
            this.spawnPoints[i].y -= 15;
        }
        // The batch size comes from Util.randomInt(7); with a count of 0, paintLevel starts a new
        // batch on its next call.
        this.itemCount = Util.randomInt(7);
        for (int i = 0; i < this.itemPositions.length; i++) {
            int spotIndex = Util.randomInt(6);
            // Each slot gets its own IntPoint copy, so moving a bubble never moves its spawn
            // point.
            this.itemPositions[i] = new IntPoint(this.spawnPoints[spotIndex].x, this.spawnPoints[spotIndex].y);
            this.scales[i] = Util.randomInt(5);
            // The range is waveSteps.length << 2 = 24 steps. paintLevel reduces it modulo 20, so
            // every sway phase can occur.
            this.phaseOffsets[i] = Util.randomInt(this.waveSteps.length << 2);
            this.frameCounts[i] = 0;
        }
    }

    /**
     * Sets the camera zoom and the world bounds for a world of the given width. For 240 the zoom
     * is 0 and the bounds start at 0. For 400 (levels 21 and 29) the zoom is scale × 160 / 240 and
     * the left bound is -80, so the wider world stays centred.
     */
    private void layoutBodies(int width, int height) {
        this.zoom = PhysicsObject.scale * (width - 240) / 240.0F;
        this.world.setBounds((240 - width) / 2, width, height, 0);
    }

    /**
     * Builds a level from scratch. It resets the per-level state and static counters, creates a
     * new PhysicsWorld, lets buildLevel fill it, then freezes the world's lists into arrays and
     * prepares every contact pair and solver. Callers must have disposed of the previous world
     * first. startLevel also releases the old bodies before calling it.
     */
    private void initLevel(GameScreen game, int levelNumber) {
        this.game = game;
        this.level = levelNumber;
        // With a 240-pixel screen the offsets for stripes 0 to 4 are -3840, -1920, -960, -480 and
        // -240. Stripe 4 is the middle one and gets written twice with the same value.
        this.shakeOffsets = new int[9];
        this.shakeCount = 5;
        // Symmetric offsets for the result stripes, halving towards the middle
        for (int i = 0; i < 5; i++) {
            this.shakeOffsets[i] = -((1 << 5 - i) * ScreenManager.screenWidth / 2);
            this.shakeOffsets[8 - i] = this.shakeOffsets[i];
        }
        GameScreen.level = -1;
        // Chapter 0 covers levels 1–10, 1 covers 11–20, and so on up to 4 for 41–50. Each chapter
        // sets a time limit of 30, 60, 55, 50 or 45 seconds, the two background colours and the
        // highlight colour. A chapter above 4 keeps the previous timeLimit and uses 0 for both
        // colours.
        int chapter = (TotemMidlet.currentLevel - 1) / 10;
        int backColor = 0;
        int shadeColor = 0;
        // The font tint is cleared first and set again only when the timer is on, so a level
        // played without the timer keeps the untinted font.
        GameScreen.font.clearTint();
        switch (chapter) {
            case 0: {
                if (GameScreen.timerEnabled) {
                    GameScreen.font.tint(0xFFFFFFFF);
                }
                this.setTimeLimit(30);
                backColor = 0xFFF6E08F;
                shadeColor = 0xFFE4C96B;
                PhysicsObject.highlightColor = 0xFFFF0000;
                break;
            }
            case 1: {
                if (GameScreen.timerEnabled) {
                    GameScreen.font.tint(0xFFFFFFFF);
                }
                this.setTimeLimit(60);
                backColor = 0xFF4B9332;
                shadeColor = 0xFF397724;
                PhysicsObject.highlightColor = 0xFFFFFF00;
                break;
            }
            case 2: {
                if (GameScreen.timerEnabled) {
                    GameScreen.font.tint(0xFFFFFFFF);
                }
                this.setTimeLimit(55);
                backColor = 0xFF99FF00;
                shadeColor = 0xFF6BB200;
                PhysicsObject.highlightColor = 0xFFFF0000;
                break;
            }
            case 3: {
                if (GameScreen.timerEnabled) {
                    GameScreen.font.tint(0xFF000000);
                }
                this.setTimeLimit(50);
                backColor = 0xFF7FD4E7;
                shadeColor = 0xFF64BBCE;
                PhysicsObject.highlightColor = 0xFFFF0000;
                break;
            }
            case 4: {
                if (GameScreen.timerEnabled) {
                    GameScreen.font.tint(0xFFFFFFFF);
                }
                this.setTimeLimit(45);
                backColor = 0xFFFA9A2C;
                shadeColor = 0xFFDF8136;
                PhysicsObject.highlightColor = 0xFFFFFFFF;
                break;
            }
            default: {
                break;
            }
        }
        // The mark is reloaded and masked after the chapter's highlightColor is set, so the
        // selection mark always matches the chapter.
        this.selectedMarkImage = null;
        this.selectedMarkImage = Util.loadImage("selectedMark");
        this.selectedMarkImage = Util.maskImage(this.selectedMarkImage, PhysicsObject.highlightColor);
        this.ticks = 0;
        this.resultShown = false;
        this.ready = false;
        this.lastBodyCount = 0;
        this.active = false;
        this.bonusCount = 0;
        // bodyCount and lives are static on PhysicsWorld. Clearing them here keeps values from the
        // previous level out of the new one. Levels 22, 37 and 46 set lives again in buildLevel.
        PhysicsWorld.bodyCount = 0;
        PhysicsWorld.lives = 0;
        this.bobPos = 0;
        this.animFrame = 0;
        this.blinkOn = false;
        // With bobPos at 0 and bobStep at -1, the first tick of phase 1 flips the step to +1, so
        // the bob runs 1, 2, … 9 and back.
        this.bobStep = -1;
        GameScreen.level = 0;
        this.world = new PhysicsWorld();
        GameScreen.level = 1;
        // Origin is the centre of the 240-unit-wide world, half the scaled height down.
        PhysicsObject.origin.set(120.0F, this.scaledHeight / 2);
        // Example: a scaled height of 283 gives (281 / 2) - 1 = 139, a little above the origin's y
        // of 141.
        this.dropOffset = (this.scaledHeight - 2) / 2 - 1;
        this.marker = new Marker(this.scaledHeight - 2);
        this.boundary = new Boundary(this.scaledHeight / 2, this.scaledHeight - 4);
        // Shaded images are built at size 40 for every level. Levels 17, 18, 23, 24, 35 and 41
        // build them again with their own size in buildLevel.
        Actor.createShadedImages(40, backColor, shadeColor, false);
        this.trail = new TrailEffect();
        this.blockIndex = 0;
        this.spriteIndex = 0;
        this.jointCount = 0;
        this.speedUnit = 100;
        // Gravity and damping are set to the defaults first, so a level without its own case does
        // not inherit values from level 21, 28 or 29.
        this.world.setGravity(this.speedUnit);
        PhysicsObject.damping = 1.0F;
        switch (levelNumber) {
            case 21: {
                // advance was already run with 100 above, so it has to be rerun whenever
                // speedUnit changes.
                this.speedUnit = 200;
                this.world.setGravity(this.speedUnit);
                break;
            }
            case 28: {
                PhysicsObject.damping = 0.99F;
                break;
            }
            case 29: {
                this.speedUnit = 200;
                this.world.setGravity(this.speedUnit);
                break;
            }
            default: {
                break;
            }
        }
        // Levels 7 and 35 use boundary and get a drawn frame in paintLevel; all other levels use
        // marker.
        if (levelNumber == 7 || levelNumber == 35) {
            this.world.addBody(this.boundary);
        } else {
            this.world.addBody(this.marker);
        }
        this.boundary.setRadius(this.radius);
        this.marker.setRadius(this.radius);
        GameScreen.level = 2;
        // buildLevel is expected to assign goal, which is used right after without a null check.
        this.buildLevel(levelNumber, this.dropOffset, backColor, shadeColor, this.scaledHeight);
        GameScreen.level = 100;
        // blocks and balls still hold the arrays of a level that skipped allocateArrays, so these
        // null checks only skip arrays that were never set.
        if (this.blocks != null) {
            this.world.addBodies(this.blocks);
        }
        if (this.balls != null) {
            this.world.addBodies(this.balls);
        }
        // Joints go into extraList and become world.springs below, so every joint has to exist
        // before this loop runs.
        if (this.joints != null) {
            for (int i = 0; i < this.joints.length; i++) {
                this.world.extraList.addElement(this.joints[i]);
            }
        }
        // Levels 21 and 29 get a cap of 20 × 200 = 4000, the others 2 × 100 = 200. trail.speed is
        // twice speedUnit in both branches: 400 on those two levels and 200 elsewhere.
        if (levelNumber == 21 || levelNumber == 29) {
            this.goal.setSpeedCap(20 * this.speedUnit);
            this.trail.speed = this.speedUnit << 1;
        } else {
            this.goal.setSpeedCap(2 * this.speedUnit);
            this.trail.speed = this.speedUnit << 1;
        }
        // The goal is added to the world only after all level bodies, so it is never at index 0 of
        // bodyList, which the partition below keeps in place.
        this.trail.body = this.goal;
        this.goal.dim();
        this.world.addBody(this.goal);

        PhysicsWorld setupWorld = this.world;
        Projector.collided = false;
        // Reset again so the count reflects only the movable bodies in the final array, the ones
        // the world counts down as they are removed or fall off.
        PhysicsWorld.bodyCount = 0;
        // Selection starts at index 1, so the body at index 0 is never the first one selected.
        // grabIndex -1 means no spring is grabbed.
        setupWorld.reservedCount = 0;
        setupWorld.grabbing = false;
        setupWorld.chainIndex = 0;
        setupWorld.selectedIndex = 1;
        setupWorld.grabIndex = -1;
        // From here on, bodies are held in a fixed array. Anything added to bodyList afterwards
        // would be lost.
        setupWorld.bodies = new PhysicsObject[setupWorld.bodyList.size()];
        for (int i = 0; i < setupWorld.bodies.length; i++) {
            setupWorld.bodies[i] = (PhysicsObject) setupWorld.bodyList.elementAt(i);
            // bodyCount and reservedCount both start from the number of movable bodies in the
            // array. getScore counts down from bodyCount.
            if (setupWorld.bodies[i].isMovable()) {
                PhysicsWorld.bodyCount++;
                setupWorld.reservedCount++;
            }
        }
        // bodyList and extraList are null after this. Everything the level adds must already be in
        // them.
        setupWorld.bodyList.removeAllElements();
        setupWorld.bodyList = null;
        // Move selectable bodies to the front; the first body keeps its place
        PhysicsObject[] bodies = setupWorld.bodies;
        // Index 0 is left out of the partition and always counts toward activeCount. For
        // example, [A, s, n, s, n] becomes [A, s, s, n, n] with selectableEnd 3. Non-selectable
        // bodies may be reordered.
        int selectableEnd = 1;
        for (int i = 1; i < bodies.length; i++) {
            if (!bodies[i].active) {
                selectableEnd = i;
                break;
            }
        }
        for (int i = selectableEnd; i < bodies.length; i++) {
            if (bodies[i].active) {
                PhysicsObject swap = bodies[selectableEnd];
                bodies[selectableEnd] = bodies[i];
                bodies[i] = swap;
                selectableEnd++;
            }
        }
        // activeCount is the length of the selectable prefix, including index 0.
        setupWorld.activeCount = selectableEnd;
        // Every entry of extraList is cast to Stick, so only joints may go into it.
        setupWorld.springs = new Stick[setupWorld.extraList.size()];
        for (int i = 0; i < setupWorld.springs.length; i++) {
            setupWorld.springs[i] = (Stick) setupWorld.extraList.elementAt(i);
        }
        setupWorld.extraList.removeAllElements();
        setupWorld.extraList = null;

        PhysicsObject[] allBodies = setupWorld.bodies;
        Stick[] allSticks = setupWorld.springs;
        ContactBuilder collisions = setupWorld.contactGraph;
        // segmentCount and rowCount size the inner dimensions of pairContactGrid and
        // volumeContacts below. They are set before those arrays are built.
        collisions.segmentCount = 2;
        collisions.rowCount = 2;
        // One pool for each class in lookupClasses; each body is registered into the pools whose
        // class it matches.
        collisions.segments = new EntityPool[collisions.lookupClasses.length];
        for (int i = 0; i < collisions.segments.length; i++) {
            collisions.segments[i] = new EntityPool(collisions.lookupClasses[i]);
        }
        // Sort every body (and every part of a compound body) into the groups of matching type
        for (int i = 0; i < allBodies.length; i++) {
            // A compound body is registered only through its parts, so its parts take part in
            // contacts and the compound itself does not.
            if (allBodies[i] instanceof CompositeObject) {
                CompositeObject compound = (CompositeObject) allBodies[i];
                for (int part = 0; part < compound.getParts().length; part++) {
                    for (int g = 0; g < collisions.segments.length; g++) {
                        // isAssignableFrom also matches subclasses, so a body can land in more
                        // than one pool when lookupClasses holds a class and one of its
                        // supertypes.
                        if (collisions.segments[g].type.isAssignableFrom(compound.getPart(part).getClass())) {
                            collisions.segments[g].register(compound.getPart(part));
                        }
                    }
                }
            } else {
                for (int g = 0; g < collisions.segments.length; g++) {
                    if (collisions.segments[g].type.isAssignableFrom(allBodies[i].getClass())) {
                        collisions.segments[g].register(allBodies[i]);
                    }
                }
            }
        }
        for (int i = 0; i < collisions.segments.length; i++) {
            EntityPool group = collisions.segments[i];
            // items is filled only when the pool holds at least one body. The checks below skip a
            // pool whose items is null.
            if (group.count > 0) {
                group.items = new PhysicsObject[group.count];
                for (int j = 0; j < group.list.size(); j++) {
                    group.items[j] = (PhysicsObject) group.list.elementAt(j);
                }
            }
            // Moving bodies go first, resting ones after them
            if (group.items != null) {
                int movingEnd = 0;
                for (int j = 0; j < group.items.length; j++) {
                    // A body counts as resting only if both friction and invInertia are 0. index
                    // ends up as the number of moving bodies, so for [m, r, m, r] the result is
                    // [m, m, r, r] with index 2.
                    if (group.items[j].friction == 0.0F && group.items[j].invInertia == 0.0F) {
                        movingEnd = j;
                        break;
                    }
                }
                for (int j = movingEnd; j < group.items.length; j++) {
                    if (group.items[j].friction != 0.0F || group.items[j].invInertia != 0.0F) {
                        PhysicsObject swap = group.items[movingEnd];
                        group.items[movingEnd] = group.items[j];
                        group.items[j] = swap;
                        movingEnd++;
                    }
                }
                group.index = movingEnd;
            }
        }
        // Build the contact pairs between and within the groups
        for (int i = 0; i < collisions.segments.length; i++) {
            // The Contact group is kept out of the group-to-group and in-group pairing. It is
            // paired per vertex with moving bodies in the else branch.
            if (collisions.segments[i].type != Contact.class) {
                for (int j = i + 1; j < collisions.segments.length; j++) {
                    if (collisions.segments[j].type != Contact.class) {
                        // movingA and movingB are the moving prefixes of the two pools, so pairs
                        // between two resting bodies are never built.
                        int movingA = collisions.segments[i].index;
                        int movingB = collisions.segments[j].index;
                        int countA = collisions.segments[i].count;
                        int countB = collisions.segments[j].count;
                        // All pairs minus those where both bodies rest. With countA 4, movingA 3,
                        // countB 2 and movingB 2, that is 8 - 1 × 0 = 8: 3 × 2 pairs from the
                        // first loop below and 1 × 2 from the second.
                        int pairCount = countA * countB - (countA - movingA) * (countB - movingB);
                        // Only the pair of group types SoftBody (as group i) and Actor (as
                        // group j) gets its pairs stored. Other type pairs are counted but nothing
                        // is built for them.
                        if (countA > 0 && countB > 0 && collisions.segments[i].type == SoftBody.class
                                && collisions.segments[j].type == Actor.class) {
                            collisions.extraCount = pairCount;
                            collisions.selfContacts = new ContactManifold[collisions.extraCount];
                            int index = 0;
                            for (int a = 0; a < movingA; a++) {
                                for (int b = 0; b < countB; b++) {
                                    collisions.selfContacts[index] = new ContactManifold(2, collisions.segments[i].items[a], collisions.segments[j].items[b]);
                                    index++;
                                }
                            }
                            for (int a = movingA; a < countA; a++) {
                                for (int b = 0; b < movingB; b++) {
                                    collisions.selfContacts[index] = new ContactManifold(2, collisions.segments[i].items[a], collisions.segments[j].items[b]);
                                    index++;
                                }
                            }
                        }
                    }
                }
                int count;
                if ((count = collisions.segments[i].count) > 1) {
                    int moving = collisions.segments[i].index;
                    // Pairs of two moving bodies plus pairs of a moving body with a resting one.
                    // With count 5 and moving 3, that is 3 + 6 = 9, and the a/b loops below
                    // produce 4 + 3 + 2 = 9 entries.
                    int pairCount = moving * (moving - 1) / 2 + moving * (count - moving);
                    if (collisions.segments[i].type == Actor.class) {
                        collisions.baseCount = pairCount;
                        collisions.pairContacts = new ContactManifold[collisions.baseCount];
                        int index = 0;
                        // b starts at a + 1, so each unordered pair is built once and no body is
                        // paired with itself.
                        for (int a = 0; a < moving; a++) {
                            for (int b = a + 1; b < count; b++) {
                                collisions.pairContacts[index] = new ContactManifold(0, collisions.segments[i].items[a], collisions.segments[i].items[b]);
                                index++;
                            }
                        }
                    } else if (collisions.segments[i].type == SoftBody.class) {
                        collisions.stride = pairCount;
                        // Each soft pair holds segmentCount separate ContactManifold objects, so
                        // segmentCount must be set before this point.
                        collisions.pairContactGrid = new ContactManifold[collisions.stride][2];
                        int index = 0;
                        for (int a = 0; a < moving; a++) {
                            for (int b = a + 1; b < count; b++) {
                                for (int slot = 0; slot < collisions.segmentCount; slot++) {
                                    collisions.pairContactGrid[index][slot] = new ContactManifold(1, collisions.segments[i].items[a], collisions.segments[i].items[b]);
                                }
                                index++;
                            }
                        }
                    }
                }
            } else if (collisions.segments[i].count > 0) {
                EntityPool ground = collisions.segments[i];
                // Only the first body of the Contact pool takes part. depth is its number of
                // points, and one manifold is built per point for each moving body.
                collisions.depth = ground.items[0].points.length;
                for (int j = 0; j < collisions.segments.length; j++) {
                    int moving;
                    // The Contact pool is paired with every other pool that has moving bodies; a
                    // pool with only resting bodies gets no entries.
                    if (j != i && (moving = collisions.segments[j].index) > 0) {
                        if (collisions.segments[j].type == Actor.class) {
                            collisions.selfContactGrid = new ContactManifold[moving][collisions.depth];
                            for (int a = 0; a < moving; a++) {
                                for (int vertex = 0; vertex < collisions.depth; vertex++) {
                                    collisions.selfContactGrid[a][vertex] = new ContactManifold(1, collisions.segments[i].items[0], collisions.segments[j].items[a]);
                                }
                            }
                        } else if (collisions.segments[j].type == SoftBody.class) {
                            // Soft bodies get rowCount separate manifolds per point, where actors
                            // get one.
                            collisions.volumeContacts = new ContactManifold[moving][collisions.depth][collisions.rowCount];
                            for (int a = 0; a < moving; a++) {
                                for (int vertex = 0; vertex < collisions.depth; vertex++) {
                                    for (int slot = 0; slot < collisions.rowCount; slot++) {
                                        collisions.volumeContacts[a][vertex][slot] = new ContactManifold(2, collisions.segments[i].items[0], collisions.segments[j].items[a]);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The solvers must exist before buildContactList, which works from the contact arrays
        // built above.
        collisions.actorContactSolver = new ContactSolver();
        collisions.boxContactSolver = new ArrayContactSolver();
        collisions.boxBoxSolver = new DualContactSolver();
        collisions.actorActorSolver = new PairContactSolver();
        collisions.boxActorSolver = new SingleContactSolver();
        collisions.buildContactList();
        // The sticks and bodies handed to the engine are the arrays frozen above, so bodies or
        // joints added after this point are not simulated.
        setupWorld.jointSet.sticks = allSticks;
        setupWorld.engine.setup(allBodies, setupWorld, setupWorld.jointSet, setupWorld.contactGraph, setupWorld.constraintSolver);
        // Start the selection at the first selectable, unlocked body
        if (setupWorld.bodies.length > 1) {
            // If no later body is both active and unlocked, the loop stops at the last index, and
            // the check below only reports the problem.
            while ((!setupWorld.bodies[setupWorld.selectedIndex].active || setupWorld.bodies[setupWorld.selectedIndex].isLocked())
                    && setupWorld.selectedIndex < setupWorld.bodies.length - 1) {
                setupWorld.selectedIndex++;
            }
        }
        // The exception is printed and caught on the spot, so setup carries on even when the
        // selection lands on a body that is not selectable.
        if (!setupWorld.bodies[setupWorld.selectedIndex].active) {
            try {
                throw new Exception("None of bodies selectable");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        GameScreen.level = 101;
        // clearPairs is applied to these type pairs except on levels 33 and 36–38. Levels 7 and 16
        // also skip the pair of Actor with itself.
        if (levelNumber != 33 && levelNumber != 36 && levelNumber != 37 && levelNumber != 38) {
            // These type pairs are cleared on every level except 33 and 36–38. Levels 7 and 16
            // also keep the Actor–Actor pairs.
            this.world.clearPairs(SoftBody.class, SoftBody.class);
            this.world.clearPairs(Contact.class, SoftBody.class);
            this.world.clearPairs(Contact.class, Actor.class);
            if (levelNumber != 7 && levelNumber != 16) {
                this.world.clearPairs(Actor.class, Actor.class);
            }
            this.world.clearPairs(Actor.class, SoftBody.class);
        }
        // Runs last, once every body, including the goal, is in its final array.
        this.world.recolorBodies(backColor, shadeColor, chapter);
        GameScreen.level = 102;
    }

    public final void onPointerMove(float x, float y) {
        // Pointer movement is passed straight to the goal as setDamping input.
        this.goal.setDamping(x, y);
    }

	/* Builds the bodies, joints and goal of the given level */
	private void buildLevel(int level, int baseLine, int backColor, int shadeColor, int worldHeight)
	{
		// Every level starts with the standard 240-unit layout. Levels 21 and 29 call layoutBodies
		// again with 400.
		layoutBodies(240, worldHeight);
		// maxMoves and maxTime are set here, before the level switch, so no level can change them.
		setMaxMoves();
		setMaxTime();
		GameScreen.level = 3;
		// Each case calls allocateArrays with exactly as many blocks, balls and joints as it adds,
		// then assigns goal last. Coordinates are relative, with negative y further up, and the
		// add helpers add dropOffset to every y.
		switch (level)
		{
			case 1:
				GameScreen.level = 4;
				// With bonusCount 1, getScore equals bodyCount, so phase 2 begins once no movable
				// body is left.
				bonusCount = 1;
				GameScreen.level = 5;
				allocateArrays(5, 0, 0);
				GameScreen.level = 6;
				// Level 1 builds its blocks directly, so it adds baseLine to each y itself. The
				// add helpers do the same with dropOffset, which is the value passed in as
				// baseLine.
				blocks[0] = new SoftBody(1.0f, 50.0f, 50.0f, true, true, 1);
				blocks[1] = new SoftBody(1.0f, 50.0f, 50.0f, true, true, 2);
				blocks[2] = new SoftBody(1.0f, 50.0f, 50.0f, true, true, 3);
				blocks[3] = new SoftBody(1.0f, 50.0f, 50.0f, true, true, 4);
				blocks[blocks.length - 1] = new SoftBody(1.0f, 50.0f, 50.0f, false, false);
				GameScreen.level = 7;
				// move things into their initial positions
				blocks[0].moveBy(0.0f, baseLine - 75);
				blocks[1].moveBy(-27.0f, baseLine - 125);
				blocks[2].moveBy(27.0f, baseLine - 125);
				blocks[3].moveBy(0.0f, baseLine - 175);
				blocks[4].moveBy(0.0f, baseLine - 25);
				GameScreen.level = 8;
				// The goal starts 215 units above the base line, above the stack of four blocks.
				goal = new Gauge(1.0f, 1.0f, 0.0f, baseLine - 215, 0);
				break;
			case 2:
				allocateArrays(6, 0, 0);
				addBlockWithType(1.0f, 25.0f, 150.0f, true, true, 0.0f, -75.0f, 2);
				addBlock(1.0f, 200.0f, 20.0f, true, true, 0.0f, -160.0f);
				addBlockWithType(1.0f, 30.0f, 30.0f, true, true, -84.0f, -185.0f, 4);
				addBlockWithType(1.0f, 25.0f, 40.0f, true, true, 25.0f, -20.0f, 2);
				addBlockWithType(1.0f, 50.0f, 50.0f, true, true, 40.0f, -65.0f, 4);
				addBlockWithType(1.0f, 25.0f, 60.0f, true, true, 25.0f, -120.0f, 3);
				goal = new Gauge(1.0f, 1.0f, 84.0f, baseLine - 185, 0);
				break;
			case 3:
				allocateArrays(11, 0, 0);
				addBlockWithType(3.0f, 40.0f, 40.0f, true, true, 0.0f, -20.0f, 8);
				addBlockWithType(2.0f, 92.0f, 24.0f, true, true, 0.0f, -52.0f, 3);
				addBlockWithType(1.0f, 69.0f, 24.0f, true, true, -34.5f, -76.0f, 4);
				addBlockWithType(1.0f, 69.0f, 24.0f, true, true, 34.5f, -76.0f, 1);
				addBlockWithType(1.0f, 61.333332f, 24.0f, true, true, 0.0f, -100.0f, 5);
				addBlockWithType(1.0f, 61.333332f, 24.0f, true, true, 61.333332f, -100.0f, 6);
				addBlockWithType(1.0f, 61.333332f, 24.0f, true, true, -61.333332f, -100.0f, 2);
				addBlockWithType(1.0f, 69.0f, 24.0f, true, true, -34.5f, -124.0f, 7);
				addBlockWithType(1.0f, 69.0f, 24.0f, true, true, 34.5f, -124.0f, 1);
				addBlockWithType(1.0f, 92.0f, 24.0f, true, true, 0.0f, -148.0f, 2);
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, 0.0f, -180.0f, 1);
				// makeHeavy is applied after construction to blocks 4 and 9, two of the three
				// middle tiers.
				blocks[4].makeHeavy();
				blocks[9].makeHeavy();
				goal = new Gauge(1.0f, 1.0f, 0.0f, baseLine - 40 - 120 - 55, 0);
				break;
			case 4:
				// bonusCount 0 means phase 2 begins while one movable body is still left.
				bonusCount = 0;
				allocateArrays(14, 0, 0);
				addBlockWithType(3.0f, 40.0f, 40.0f, true, true, -60.0f, -20.0f, 6);
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, -60.0f, -80.0f, 6);
				addBlock(1.0f, 40.0f, 40.0f, true, true, -60.0f, -120.0f);
				// Block 2 is deactivated and the others frozen right after creation, so the index
				// of each call has to match the order of the add calls above.
				blocks[2].deactivate();
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, -60.0f, -160.0f, 6);
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, -60.0f, -220.0f, 6);
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, 20.0f, -20.0f, 6);
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, 20.0f, -80.0f, 6);
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, 80.0f, -20.0f, 6);
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, 80.0f, -80.0f, 6);
				blocks[0].freeze();
				blocks[1].freeze();
				for (int index = 3; index < 9; index++)
				{
					blocks[index].freeze();
				}
				addBlock(2.0f, 40.0f, 20.0f, true, true, -60.0f, -50.0f);
				addBlock(1.0f, 100.0f, 20.0f, true, true, -60.0f, -190.0f);
				addBlock(1.0f, 40.0f, 20.0f, true, true, 20.0f, -50.0f);
				addBlock(1.0f, 40.0f, 20.0f, true, true, 80.0f, -50.0f);
				addBlock(1.0f, 76.0f, 20.0f, true, true, 50.0f, -110.0f);
				goal = new Gauge(1.0f, 1.0f, -25.0f, baseLine - 40 - 140 - 20 - 15, 0);
				break;
			case 5:
				bonusCount = 1;
				allocateArrays(4, 0, 0);
				addBlock(5.0f, 20.0f, 260.0f, true, true, 0.0f, -130.0f);
				addBlockWithType(5.0f, 20.0f, 220.0f, true, true, 20.0f, -110.0f, 2);
				addBlockWithType(5.0f, 20.0f, 180.0f, true, true, -20.0f, -90.0f, 1);
				addBlock(1.0f, 60.0f, 20.0f, false, false, 80.0f, -10.0f);
				// Marks the fixed last block through setSpriteState, which also sets active, so
				// this level needs a landing contact to pass phase 2.
				setSpriteState(blocks[blocks.length - 1], false);
				goal = new Gauge(1.0f, 1.0f, 0.0f, baseLine - 260 - 20, 0);
				break;
			case 6:
				allocateArrays(8, 0, 0);
				addBlockWithType(1.0f, 25.0f, 100.0f, true, true, -37.5f, -50.0f, 3);
				addBlockWithType(1.0f, 25.0f, 100.0f, true, true, 37.5f, -50.0f, 4);
				addBlockWithType(1.0f, 50.0f, 25.0f, true, true, -25.0f, -112.5f, 1);
				addBlockWithType(1.0f, 50.0f, 25.0f, true, true, 25.0f, -112.5f, 2);
				addBlockWithType(1.0f, 30.0f, 50.0f, true, true, 0.0f, -25.0f, 5);
				addBlockWithType(1.0f, 50.0f, 50.0f, true, true, 0.0f, -150.0f, 6);
				addBlock(1.0f, 150.0f, 30.0f, true, true, 0.0f, -190.0f);
				addBlockWithType(1.0f, 50.0f, 50.0f, true, true, 0.0f, -230.0f, 1);
				goal = new Gauge(1.0f, 1.0f, 59.0f, baseLine - 220, 0);
				break;
			case 7:
			{
				setTimeLimit(60);
				bonusCount = 1;
				// One block and 29 balls: four placed by hand and 25 by the loop below.
				allocateArrays(1, 29, 0);
				balls[0] = new Actor(1.0f, 20.0f, true, true);
				balls[0].moveBy(40.0f, baseLine - 20);
				balls[1] = new Actor(1.0f, 20.0f, true, true);
				balls[1].moveBy(-40.0f, baseLine - 20);
				balls[2] = new Actor(1.0f, 20.0f, true, true);
				balls[2].moveBy(80.0f, baseLine - 20);
				balls[3] = new Actor(1.0f, 20.0f, true, true);
				balls[3].moveBy(-80.0f, baseLine - 20);
				// remaining balls are laid out in rows of five
				int row = 5;
				// count runs from 5 to 29 and fills balls[4] to balls[28]. For count 5: x = -80 +
				// 0 = -80 and row 5 gives y = baseLine - 60. For count 9: x = 80. Every five
				// balls, row / 5 rises by 1, moving the row 40 units up.
				for (int count = 5; count < extraCount + 1; count++)
				{
					balls[count - 1] = new Actor(1.0f, 20.0f, true, true);
					balls[count - 1].moveBy((float) (-80 + count % 5 * 40), (float) (-20 - 40 * (row / 5) + baseLine));
					row++;
				}
				blocks[0] = new SoftBody(1.0f, 40.0f, 40.0f, false, false);
				blocks[0].moveBy(0.0f, baseLine - 20);
				goal = new Gauge(1.0f, 1.0f, -60.0f, baseLine - 280, 0);
				break;
			}
			case 8:
				bonusCount = 1;
				allocateArrays(8, 0, 0);
				addBlock(5.0f, 20.0f, 130.0f, true, true, 0.0f, -65.0f);
				addBlock(5.0f, 20.0f, 130.0f, true, true, 0.0f, -195.0f);
				addBlock(5.0f, 20.0f, 110.0f, true, true, 20.0f, -55.0f);
				addBlock(5.0f, 20.0f, 110.0f, true, true, 20.0f, -165.0f);
				addBlock(5.0f, 20.0f, 80.0f, true, true, -20.0f, -40.0f);
				addBlock(5.0f, 20.0f, 80.0f, true, true, -20.0f, -120.0f);
				addBlock(5.0f, 20.0f, 70.0f, true, true, 40.0f, -35.0f);
				addBlock(5.0f, 20.0f, 70.0f, true, true, 40.0f, -105.0f);
				setSpriteState(blocks[4], false);
				goal = new Gauge(1.0f, 1.0f, 0.0f, baseLine - 260 - 20, 0);
				break;
			case 9:
				// Four blocks: two typed boxes and two fixed walls added last. The rotation loop
				// skips the last two entries, so only the walls stay upright.
				allocateArrays(4, 9, 0);
				addPiece(20.0f, true, true, -60.0f * MathUtil.SQRT2, -20.0f);
				addPiece(20.0f, true, true, -20.0f * MathUtil.SQRT2, -20.0f);
				addPiece(20.0f, true, true, 20.0f * MathUtil.SQRT2, -20.0f);
				addPiece(20.0f, true, true, 60.0f * MathUtil.SQRT2, -20.0f);
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, -40.0f * MathUtil.SQRT2, -20.0f * MathUtil.SQRT2 - 20.0f, 6);
				addPiece(20.0f, true, true, 0.0f * MathUtil.SQRT2, -20.0f * MathUtil.SQRT2 - 20.0f);
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, 40.0f * MathUtil.SQRT2, -20.0f * MathUtil.SQRT2 - 20.0f, 6);
				addPiece(20.0f, true, true, -60.0f * MathUtil.SQRT2, -40.0f * MathUtil.SQRT2 - 20.0f);
				addPiece(20.0f, true, true, -20.0f * MathUtil.SQRT2, -40.0f * MathUtil.SQRT2 - 20.0f);
				addPiece(20.0f, true, true, 20.0f * MathUtil.SQRT2, -40.0f * MathUtil.SQRT2 - 20.0f);
				addPiece(20.0f, true, true, 60.0f * MathUtil.SQRT2, -40.0f * MathUtil.SQRT2 - 20.0f);
				addBlock(10.0f, 16.0f, 100.0f, false, false, -80.0f * MathUtil.SQRT2 + 1.0f, -50.0f);
				addBlock(10.0f, 16.0f, 100.0f, false, false, 80.0f * MathUtil.SQRT2 - 1.0f, -50.0f);
				//ROTATE EVERYTHING 45 DEGREES
				for (int index = 0; index < blocks.length - 2; index++)
				{
					blocks[index].setPosition(0.7853982f);
				}
				goal = new Gauge(1.0f, 1.0f, 0.0f, -80.0f * MathUtil.SQRT2 + baseLine - 1.0f, 0);
				break;
			case 10:
				// Levels 10, 14, 30, 31, 40 and 45 reset the world bounds with their own last
				// argument; the others keep the bounds set by layoutBodies.
				world.setBounds(0, 240, worldHeight, 20);
				allocateArrays(9, 0, 0);
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, -60.0f * MathUtil.SQRT2, -20.0f * MathUtil.SQRT2, 1);
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, -20.0f * MathUtil.SQRT2, -20.0f * MathUtil.SQRT2, 1);
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, 20.0f * MathUtil.SQRT2, -20.0f * MathUtil.SQRT2, 1);
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, 60.0f * MathUtil.SQRT2, -20.0f * MathUtil.SQRT2, 1);
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, -40.0f * MathUtil.SQRT2, -40.0f * MathUtil.SQRT2, 1);
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, 0.0f * MathUtil.SQRT2, -40.0f * MathUtil.SQRT2, 1);
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, 40.0f * MathUtil.SQRT2, -40.0f * MathUtil.SQRT2, 1);
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, -20.0f * MathUtil.SQRT2, -60.0f * MathUtil.SQRT2, 1);
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, 20.0f * MathUtil.SQRT2, -60.0f * MathUtil.SQRT2, 1);
				//ROTATE EVERYTHING 45 DEGREES
				for (int index = 0; index < blocks.length; index++)
				{
					// Every block turns by π/4 (45°). The x and y offsets are multiples of 20√2,
					// the half diagonal of a 40-unit box, so the turned boxes touch corner to
					// corner.
					blocks[index].setPosition(0.7853982f);
				}
				goal = new Gauge(1.0f, 1.0f, 0.0f, -80.0f * MathUtil.SQRT2 - 10.0f - 1.0f + baseLine, 0);
				break;
			case 11:
				bonusCount = 1;
				// Three balls: one selectable wheel in the middle and two fixed wheels lower down.
				allocateArrays(9, 3, 0);
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, -30.0f, -60.0f, 8);
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, 30.0f, -60.0f, 7);
				addBlock(1.0f, 40.0f, 40.0f, true, true, 60.0f, -100.0f);
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, -60.0f, -100.0f, 3);
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, 30.0f, -140.0f, 4);
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, -30.0f, -140.0f, 4);
				addBlockWithType(2.0f, 24.0f, 80.0f, true, true, 80.0f, -40.0f, 1);
				addBlockWithType(2.0f, 24.0f, 80.0f, true, true, -80.0f, -40.0f, 1);
				addBlock(1.0f, 100.0f, 20.0f, true, true, 0.0f, -170.0f);
				addSpriteWithType(1.0f, 22.5f, true, true, 0.0f, -100.0f, 3);
				addSpriteWithType(1.0f, 20.0f, false, false, 41.0f, -20.0f, 2);
				addSpriteWithType(1.0f, 20.0f, false, false, -41.0f, -20.0f, 2);
				goal = new Gauge(1.0f, 1.0f, 0.0f, baseLine - 193, 0);
				break;
			case 12:
				bonusCount = 1;
				allocateArrays(10, 0, 0);
				addBlockWithType(1.0f, 60.0f, 40.0f, true, true, 0.0f, -100.0f, 5);
				addBlock(1.0f, 60.0f, 40.0f, true, true, -40.0f, -60.0f);
				setSpriteState(blocks[1], false);
				addBlockWithType(1.0f, 60.0f, 40.0f, true, true, 40.0f, -140.0f, 5);
				addBlockWithType(1.0f, 60.0f, 40.0f, true, true, 0.0f, -180.0f, 5);
				addBlockWithType(1.0f, 60.0f, 40.0f, true, true, -40.0f, -220.0f, 5);
				addBlockWithType(1.0f, 20.0f, 120.0f, true, true, -55.0f, -140.0f, 1);
				addBlockWithType(1.0f, 20.0f, 40.0f, true, true, -20.0f, -140.0f, 1);
				addBlockWithType(1.0f, 20.0f, 40.0f, true, true, 15.0f, -20.0f, 1);
				addBlockWithType(1.0f, 20.0f, 40.0f, true, true, 15.0f, -60.0f, 1);
				addBlockWithType(1.0f, 20.0f, 40.0f, true, true, -25.0f, -20.0f, 1);
				goal = new Gauge(1.0f, 1.0f, -36.0f, baseLine - 255, 0);
				break;
			case 13:
				bonusCount = 1;
				// Six blocks, one ball and three joints. The first block hangs the others and the
				// ball by joints, and a revolving chain track is added to the world.
				allocateArrays(6, 1, 3);
				addBlock(1.0f, 60.0f, 10.0f, false, false, 15.0f, -290.0f);
				addBlock(1.0f, 20.0f, 60.0f, false, false, 130.0f, -125.0f);
				addBlock(1.0f, 20.0f, 60.0f, false, false, -135.0f, -115.0f);
				addBlockWithType(1.0f, 60.0f, 20.0f, true, false, 75.0f, -260.0f, 3);
				addBlockWithType(1.0f, 20.0f, 40.0f, true, false, 25.0f, -195.0f, 3);
				addBlock(1.0f, 60.0f, 20.0f, false, false, -95.0f, -85.0f);
				setSpriteState(blocks[blocks.length - 1], false);
				addSpriteSimple(20.0f, 10.0f, false, 115.0f, -260.0f);
				addJoint(blocks[0], balls[0], false, false, 2);
				addJoint(blocks[0], blocks[3], false, false, 1);
				addJoint(blocks[0], blocks[4], false, false, 1);
				// The chain is accepted by the world directly and is not kept in blocks;
				// updateWorld moves its segments every tick.
				chain = new ChainTrack(baseLine - 5 + 25 + 20);
				world.accept(chain);
				goal = new Gauge(0.68f, 1.0f, 105.0f, baseLine - 140 + 20, 0);
				break;
			case 14:
			{
				// Ten pillar blocks, five in each stack, plus six planks on an arc. The arc starts
				// at 3.8397 rad (220°) and steps 0.349 rad (20°), so the planks span 220° to 320°
				// on a circle of radius 100 centred 250 units up.
				world.setBounds(0, 240, worldHeight, 40);
				bonusCount = 1;
				allocateArrays(16, 0, 7);
				for (int count = 0; count < 5; count++)
				{
					addBlockWithType(100.0f, 30.0f, 50.0f, true, true, -105.0f, -25 - count * 50, 4);
				}
				for (int count = 0; count < 5; count++)
				{
					addBlockWithType(100.0f, 30.0f, 50.0f, true, true, 105.0f, -25 - count * 50, 4);
				}
				float angleRadians = 3.8397245f;
				for (int count = 0; count < 6; count++)
				{
					addBlock(1.0f, 26.0f, 10.0f, true, true, 100.0f * MathUtil.cos(angleRadians) + 1.0f, -250.0f - 100.0f * MathUtil.sin(angleRadians));
					// Each plank is turned to lie along the arc. The hinges below rely on
					// points[0] being the plank's long axis after this call.
					blocks[count + 10].setPosition(1.5707964f - angleRadians);
					angleRadians += 0.34906587f;
				}
				setSpriteState(blocks[13], false);
				for (int count = 1; count < 6; count++)
				{
					// Each plank is hinged to the next one 13 units from its centre along its long
					// axis, which gives five hinges for six planks.
					joints[jointCount] = new Hinge(blocks[count + 10 - 1], blocks[count + 10],
							blocks[count + 10 - 1].pos.minus(blocks[count + 10 - 1].points[0].scaled(13.0f)),
							blocks[count + 10].pos.plus(blocks[count + 10].points[0].scaled(13.0f)), true, false);
					jointCount++;
				}
				// The end planks are hinged to the top of each pillar stack, block 4 on the left
				// and block 9 on the right, for seven joints in all.
				joints[jointCount] = new Hinge(blocks[4], blocks[10], blocks[4].pos,
						blocks[10].pos.plus(blocks[10].points[0].scaled(13.0f)), true, false);
				jointCount++;
				joints[jointCount] = new Hinge(blocks[9], blocks[15], blocks[9].pos,
						blocks[15].pos.minus(blocks[15].points[0].scaled(13.0f)), true, false);
				jointCount++;
				goal = new Gauge(0.7f, 1.0f, 0.0f, baseLine - 200, 0);
				break;
			}
			case 15:
			{
				bonusCount = 1;
				allocateArrays(6, 0, 0);
				// Two pendulums swing opposite ways; updateWorld keeps block 0 at the midpoint
				// between their bodies.
				ropes = new Pendulum[2];
				ropes[0] = new Pendulum(0.34906587f, 70, 140, 20, 6, 30, 30, -1.5707964f);
				ropes[1] = new Pendulum(0.34906587f, -70, 140, 20, 6, 30, 30, 1.5707964f);
				for (int count = 0; count < ropes.length; count++)
				{
					world.accept(ropes[count]);
				}
				// baseY removes origin.y and baseLine from the first pendulum body's y, so the
				// platform and the stack are placed relative to that body.
				int baseY = (int) (ropes[0].getBodyPosition().y - PhysicsObject.origin.y - baseLine);
				addBlock(4.0f, 100.0f, 20.0f, true, true, 0.0f, baseY);
				// setActive(true) keeps the platform selectable even though updateWorld places it
				// every tick.
				blocks[0].setActive(true);
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, 0.0f, baseY - 30, 8);
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, 0.0f, baseY - 30 - 40, 3);
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, 0.0f, baseY - 30 - 80, 4);
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, 0.0f, baseY - 30 - 120, 1);
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, 0.0f, baseY - 30 - 160, 5);
				goal = new Gauge(0.7f, 1.0f, 0.0f, baseY - 30 - 160 - 35 + baseLine, 0);
				break;
			}
			case 16:
				bonusCount = 1;
				// Seven blocks, five balls and eight joints: one hinge, two stick pairs and five
				// rigid hinges that hang the balls from block 0.
				allocateArrays(7, 5, 8);
				addBlock(1.0f, 20.0f, 20.0f, false, false, 20.0f, -290.0f);
				addBlock(10.0f, 150.0f, 14.0f, false, true, -20.0f, -160.0f);
				blocks[1].deactivate();
				addBlockWithType(10.0f, 20.0f, 60.0f, true, true, -90.0f, -29.0f, 5);
				addBlockWithType(1.0f, 10.0f, 30.0f, true, true, 50.0f, -182.0f, 1);
				addBlockWithType(1.0f, 10.0f, 30.0f, true, true, -20.0f, -182.0f, 1);
				addBlock(1.0f, 30.0f, 10.0f, false, false, -80.0f, -240.0f);
				blocks[5].highlight();
				addBlock(1.0f, 40.0f, 15.0f, false, false, 98.0f, -110.0f);
				addSpriteWithType(6.0f, 15.0f, true, true, 20.0f, -240.0f, 1);
				addSpriteWithType(4.0f, 10.0f, true, true, 40.0f, -240.0f, 3);
				addSpriteWithType(4.0f, 10.0f, true, true, 0.0f, -240.0f, 3);
				addSpriteSimple(2.0f, 8.0f, true, 30.0f, -260.0f);
				addSpriteSimple(2.0f, 8.0f, true, 10.0f, -260.0f);
				// Hinged 70 units left of the beam's centre, so the beam can swing on block 2.
				joints[jointCount] = new Hinge(blocks[1], blocks[2], blocks[1].pos.plus(-70.0f, 0.0f), blocks[2].pos, true, false);
				jointCount++;
				addJoint(blocks[1], blocks[3], false, false, 1);
				addJoint(blocks[1], blocks[4], false, false, 1);
				addJoint(blocks[0], balls[0], false, true, 2);
				addJoint(blocks[0], balls[1], false, true, 2);
				addJoint(blocks[0], balls[2], false, true, 2);
				addJoint(blocks[0], balls[3], false, true, 2);
				addJoint(blocks[0], balls[4], false, true, 2);
				setSpriteState(blocks[blocks.length - 1], false);
				goal = new Gauge(0.7f, 1.0f, -80.0f, baseLine - 255, 0);
				break;
			case 17:
				// bonusCount -1: getScore is bodyCount - 2, so phase 2 starts while two movable
				// bodies remain.
				bonusCount = -1;
				Actor.createShadedImages(50, backColor, shadeColor, false);
				allocateArrays(11, 3, 0);
				addBlockWithType(1.0f, 60.0f, 20.0f, true, true, -5.0f, -60.0f, 5);
				addBlockWithType(1.0f, 20.0f, 20.0f, true, true, -45.0f, -60.0f, 4);
				addBlockWithType(1.0f, 20.0f, 60.0f, true, true, 35.0f, -90.0f, 1);
				addBlockWithType(1.0f, 20.0f, 60.0f, true, true, 35.0f, -170.0f, 5);
				addBlockWithType(1.0f, 20.0f, 60.0f, true, true, 35.0f, -30.0f, 1);
				addBlockWithType(1.0f, 60.0f, 20.0f, true, true, 5.0f, -130.0f, 5);
				addBlockWithType(1.0f, 20.0f, 20.0f, true, true, 45.0f, -130.0f, 4);
				addBlockWithType(1.0f, 60.0f, 20.0f, true, true, -5.0f, -200.0f, 5);
				addBlockWithType(1.0f, 20.0f, 60.0f, true, true, -35.0f, -160.0f, 1);
				addBlockWithType(1.0f, 20.0f, 60.0f, true, true, -35.0f, -100.0f, 5);
				addBlockWithType(1.0f, 20.0f, 50.0f, true, true, -35.0f, -25.0f, 4);
				addPiece(25.0f, true, true, 0.0f, -25.0f);
				addPiece(25.0f, true, true, 0.0f, -95.0f);
				addPiece(25.0f, true, true, 0.0f, -165.0f);
				goal = new Gauge(1.0f, 1.0f, -15.0f, baseLine - 230, 0);
				break;
			case 18:
				bonusCount = 1;
				Actor.createShadedImages(30, backColor, shadeColor, true);
				allocateArrays(12, 0, 0);
				addBlockWithType(3.0f, 30.0f, 60.0f, true, true, 0.0f, -30.0f, 8);
				addBlockWithType(3.0f, 26.0f, 60.0f, true, true, -75.0f, -30.0f, 3);
				addBlockWithType(2.0f, 80.0f, 20.0f, true, true, 0.0f, -70.0f, 1);
				addBlockWithType(1.0f, 60.0f, 20.0f, true, true, 50.0f, -90.0f, 5);
				addBlockWithType(1.0f, 60.0f, 20.0f, true, true, -50.0f, -150.0f, 6);
				addBlockWithType(1.0f, 20.0f, 60.0f, true, true, 30.0f, -130.0f, 2);
				addBlockWithType(1.0f, 20.0f, 60.0f, true, true, -30.0f, -110.0f, 7);
				addBlock(1.0f, 80.0f, 20.0f, true, true, 0.0f, -170.0f);
				addBlockWithType(1.0f, 30.0f, 30.0f, true, true, -15.0f, -195.0f, 4);
				addBlock(1.0f, 20.0f, 30.0f, true, true, 17.5f, -195.0f);
				addBlockWithType(1.0f, 30.0f, 30.0f, true, true, -15.0f, -225.0f, 4);
				addBlockWithType(1.0f, 30.0f, 30.0f, true, true, 15.0f, -225.0f, 4);
				setSpriteState(blocks[blocks.length - 3], false);
				// The two gauges are added to the world directly; the goal is built after them.
				boxes = new Gauge[2];
				boxes[0] = new Gauge(1.0f, 1.0f, 55.0f, baseLine - 115, 1);
				boxes[1] = new Gauge(1.0f, 1.0f, 0.0f, baseLine - 80 - 15, 1);
				for (int count = 0; count < boxes.length; count++)
				{
					world.addBody(boxes[count]);
				}
				goal = new Gauge(1.0f, 1.0f, -55.0f, baseLine - 175, 0);
				break;
			case 19:
				bonusCount = 1;
				allocateArrays(11, 0, 0);
				addBlockWithType(1.0f, 20.0f, 60.0f, true, true, -30.0f, -30.0f, 2);
				addBlockWithType(1.0f, 20.0f, 60.0f, true, true, 30.0f, -30.0f, 2);
				addBlock(2.0f, 20.0f, 140.0f, true, true, -90.0f, -70.0f);
				addBlock(2.0f, 20.0f, 140.0f, true, true, 90.0f, -70.0f);
				addBlockWithType(1.0f, 80.0f, 20.0f, true, true, 0.0f, -70.0f, 2);
				addBlock(1.0f, 30.0f, 60.0f, true, true, 0.0f, -110.0f);
				addBlockWithType(1.0f, 100.0f, 20.0f, true, true, 50.0f, -150.0f, 3);
				addBlockWithType(1.0f, 100.0f, 20.0f, true, true, -50.0f, -150.0f, 3);
				addBlockWithType(1.0f, 30.0f, 30.0f, true, true, 0.0f, -175.0f, 4);
				addBlockWithType(1.0f, 100.0f, 20.0f, true, true, 50.0f, -188.0f, 1);
				addBlockWithType(1.0f, 100.0f, 20.0f, true, true, -50.0f, -188.0f, 1);
				setSpriteState(blocks[5], false);
				blocks[9].setPosition(0.36651915f);
				blocks[10].setPosition(-0.36651915f);
				goal = new Gauge(1.0f, 1.0f, 0.0f, baseLine - 240, 0);
				break;
			case 20:
				allocateArrays(6, 6, 0);
				addPiece(20.0f, true, true, -60.0f, -20.0f);
				addPiece(20.0f, true, true, -20.0f, -20.0f);
				addPiece(20.0f, true, true, 20.0f, -20.0f);
				addPiece(20.0f, true, true, 60.0f, -20.0f);
				addPiece(20.0f, true, true, -20.0f, -100.0f);
				addPiece(20.0f, true, true, 20.0f, -100.0f);
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, 40.0f, -60.0f, 7);
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, 0.0f, -60.0f, 8);
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, -40.0f, -60.0f, 3);
				addBlock(1.0f, 40.0f, 40.0f, true, true, 0.0f, -140.0f);
				addBlockWithType(3.0f, 20.0f, 180.0f, true, true, -68.0f, -86.0f, 1);
				addBlockWithType(3.0f, 20.0f, 180.0f, true, true, 68.0f, -86.0f, 1);
				blocks[4].setPosition(0.44879895f);
				blocks[5].setPosition(-0.44879895f);
				goal = new Gauge(1.0f, 1.0f, 0.0f, baseLine - 175, 0);
				break;
			case 21:
			{
				// Replaces the 240-unit layout with a 400-unit one, so paintLevel scrolls the
				// camera after the goal.
				layoutBodies(400, worldHeight);
				bonusCount = 1;
				// baseRadius = 70 × √2 / 2 ≈ 49.5; the arm blocks sit at multiples of it from the
				// hub.
				float baseRadius = 70.0f * (MathUtil.SQRT2 / 2.0f);
				allocateArrays(5, 0, 8);
				addBlock(10.0f, 80.0f, 20.0f, false, false, 0.0f, -310.0f);
				addBlockWithType(20.0f, 80.0f, 20.0f, true, false, baseRadius / 2.0f, baseRadius + -310.0f, 5);
				addBlockWithType(20.0f, 80.0f, 20.0f, true, false, -2.0f * baseRadius, -310.0f + baseRadius * 2.0f, 3);
				addBlockWithType(20.0f, 80.0f, 20.0f, true, false, 3.0f * baseRadius, -310.0f + 3.0f * baseRadius, 1);
				addBlock(20.0f, 80.0f, 20.0f, true, false, -4.0f * baseRadius, -310.0f + 4.0f * baseRadius);
				setSpriteState(blocks[4], false);
				// Each arm is held by two hinges 20 units either side of its centre, which keeps
				// it from turning about a single point.
				joints[0] = new Hinge(blocks[0], blocks[1], blocks[0].pos.plus(-20.0f, 0.0f), blocks[1].pos.plus(-20.0f, 0.0f), false, false);
				joints[1] = new Hinge(blocks[0], blocks[1], blocks[0].pos.plus(20.0f, 0.0f), blocks[1].pos.plus(20.0f, 0.0f), false, false);
				joints[2] = new Hinge(blocks[0], blocks[2], blocks[0].pos.plus(-20.0f, 0.0f), blocks[2].pos.plus(-20.0f, 0.0f), false, false);
				joints[3] = new Hinge(blocks[0], blocks[2], blocks[0].pos.plus(20.0f, 0.0f), blocks[2].pos.plus(20.0f, 0.0f), false, false);
				joints[4] = new Hinge(blocks[0], blocks[3], blocks[0].pos.plus(-20.0f, 0.0f), blocks[3].pos.plus(-20.0f, 0.0f), false, false);
				joints[5] = new Hinge(blocks[0], blocks[3], blocks[0].pos.plus(20.0f, 0.0f), blocks[3].pos.plus(20.0f, 0.0f), false, false);
				joints[6] = new Hinge(blocks[0], blocks[4], blocks[0].pos.plus(-20.0f, 0.0f), blocks[4].pos.plus(-20.0f, 0.0f), false, false);
				joints[7] = new Hinge(blocks[0], blocks[4], blocks[0].pos.plus(20.0f, 0.0f), blocks[4].pos.plus(20.0f, 0.0f), false, false);
				goal = new Gauge(0.7f, 23.0f, 52.0f, baseLine - 14.0f - 260.0f, 0);
				// The goal starts turned by -π/2, a quarter turn.
				goal.setPosition(-1.5707964f);
				break;
			}
			case 22:
				bonusCount = 1;
				// Level 22 starts with three world lives; other levels start from the 0 set in
				// initLevel unless they set it.
				PhysicsWorld.lives = 3;
				allocateArrays(14, 3, 0);
				addBlockWithType(1.0f, 16.0f, 60.0f, true, true, 25.0f, -30.0f, 5);
				addBlockWithType(1.0f, 16.0f, 60.0f, true, true, -25.0f, -30.0f, 5);
				addBlockWithType(1.0f, 66.0f, 16.0f, true, true, 0.0f, -68.0f, 1);
				addBlockWithType(1.0f, 16.0f, 76.0f, true, true, 75.0f, -38.0f, 5);
				addBlockWithType(1.0f, 16.0f, 76.0f, true, true, -75.0f, -38.0f, 5);
				addBlockWithType(1.0f, 66.0f, 16.0f, true, true, -50.0f, -84.0f, 1);
				addBlockWithType(1.0f, 66.0f, 16.0f, true, true, 50.0f, -84.0f, 1);
				addBlockWithType(1.0f, 16.0f, 40.0f, true, true, 25.0f, -112.0f, 5);
				addBlockWithType(1.0f, 16.0f, 40.0f, true, true, -25.0f, -112.0f, 5);
				addBlockWithType(1.0f, 66.0f, 16.0f, true, true, 0.0f, -140.0f, 1);
				addBlockWithType(1.0f, 16.0f, 56.0f, true, true, 75.0f, -120.0f, 5);
				addBlockWithType(1.0f, 16.0f, 56.0f, true, true, -75.0f, -120.0f, 5);
				addBlockWithType(1.0f, 66.0f, 16.0f, true, true, -50.0f, -156.0f, 1);
				addBlockWithType(1.0f, 66.0f, 16.0f, true, true, 50.0f, -156.0f, 1);
				addSpriteWithType(1.0f, 17.0f, true, true, 0.0f, -93.0f, 2);
				addSpriteWithType(1.0f, 17.0f, true, true, -50.0f, -109.0f, 3);
				addSpriteWithType(1.0f, 17.0f, true, true, 50.0f, -109.0f, 3);
				for (int index = 0; index < 3; index++)
				{
					setSpriteState(balls[index], false);
				}
				goal = new Gauge(1.0f, 1.0f, 0.0f, baseLine - 165, 0);
				break;
			case 23:
			{
				// No allocateArrays call here. The pyramid is built only from 14 gauges added
				// straight to the world.
				boxes = new Gauge[14];
				Actor.createShadedImages(30, backColor, shadeColor, true);
				for (int count = 0; count < boxes.length; count++)
				{
					boxes[count] = new Gauge(1.0f, 4.0f, 0.0f, 0.0f, 1);
					world.addBody(boxes[count]);
				}
				boxes[0].setPosition(-2.3561945f);
				boxes[1].setPosition(-3.926991f);
				boxes[2].setPosition(0.7853982f);
				boxes[3].setPosition(-2.3561945f);
				boxes[4].setPosition(-3.926991f);
				boxes[5].setPosition(-0.7853982f);
				boxes[6].setPosition(3.1415927f);
				boxes[7].setPosition(3.1415927f);
				boxes[8].setPosition(3.1415927f);
				boxes[12].setPosition(3.1415927f);
				boxes[13].setPosition(3.1415927f);
				// corner is the half-size of a gauge turned by the first gauge's transform. Its x
				// and y set the spacing of the rows below.
				Vector2 corner = new Vector2(boxes[0].width / 2.0f, boxes[0].height / 2.0f);
				corner.transform(boxes[0].getBounds(), corner);
				float upperY = 2.0f * corner.y - corner.x + baseLine;
				float groupX = -2.0f * corner.y - 6.0f;
				boxes[0].moveBy(corner.y - groupX, corner.y + baseLine + 7.0f);
				boxes[1].moveBy(-corner.y - groupX, corner.y + baseLine + 7.0f);
				boxes[2].moveBy(corner.x - groupX, upperY + 7.0f);
				boxes[3].moveBy(corner.y + groupX, corner.y + baseLine + 7.0f);
				boxes[4].moveBy(-corner.y + groupX, corner.y + baseLine + 7.0f);
				boxes[5].moveBy(-corner.x + groupX, upperY + 7.0f);
				boxes[6].moveBy(0.0f, 2.0f * corner.y - corner.x + baseLine + 9.0f);
				float sideX = -corner.y - 3.0f;
				boxes[7].moveBy(-sideX, upperY + 12.0f - boxes[0].height);
				boxes[8].moveBy(sideX, upperY + 12.0f - boxes[0].height);
				float stepX = boxes[0].width;
				boxes[9].moveBy(0.0f, upperY + 12.0f - 2.0f * boxes[0].height);
				boxes[10].moveBy(stepX, upperY + 12.0f - 2.0f * boxes[0].height);
				boxes[11].moveBy(-stepX, upperY + 12.0f - 2.0f * boxes[0].height);
				float halfStepX = boxes[0].width / 2.0f;
				boxes[12].moveBy(-halfStepX, upperY + 16.0f - 3.0f * boxes[0].height);
				boxes[13].moveBy(halfStepX, upperY + 16.0f - 3.0f * boxes[0].height);
				goal = new Gauge(1.0f, 1.0f, 0.0f, baseLine - 215, 0);
				break;
			}
			case 24:
				bonusCount = 1;
				Actor.createShadedImages(30, backColor, shadeColor, true);
				allocateArrays(7, 0, 0);
				addBlockWithType(2.0f, 20.0f, 40.0f, true, true, 0.0f, -20.0f, 8);
				addBlock(2.0f, 60.0f, 20.0f, true, true, -15.0f, -50.0f);
				addBlockWithType(2.0f, 26.0f, 40.0f, true, true, 0.0f, -80.0f, 4);
				addBlockWithType(1.0f, 50.0f, 20.0f, true, true, 15.0f, -110.0f, 1);
				addBlockWithType(2.0f, 20.0f, 40.0f, true, true, 0.0f, -140.0f, 5);
				addBlockWithType(1.0f, 50.0f, 20.0f, true, true, -15.0f, -170.0f, 6);
				addBlockWithType(2.0f, 20.0f, 40.0f, true, true, 0.0f, -200.0f, 2);
				setSpriteState(blocks[1], false);
				goal = new Gauge(1.0f, 1.0f, 0.0f, baseLine - 235, 0);
				boxes = new Gauge[2];
				boxes[0] = new Gauge(1.0f, 1.0f, -28.0f, baseLine - 40.0f - 10.0f - 25.0f + 0.0f, 1);
				boxes[1] = new Gauge(1.0f, 1.0f, 25.0f, baseLine - 60.0f - 40.0f - 10.0f - 25.0f + 0.0f, 1);
				for (int count = 0; count < boxes.length; count++)
				{
					world.addBody(boxes[count]);
				}
				break;
			case 25:
				allocateArrays(20, 0, 0);
				bonusCount = 1;
				addBlockWithType(1.0f, 30.0f, 30.0f, true, true, 0.0f, -15.0f, 4);
				addBlockWithType(1.0f, 90.0f, 20.0f, true, true, 0.0f, -40.0f, 5);
				addBlockWithType(1.0f, 90.0f, 20.0f, true, true, 0.0f, -140.0f, 5);
				addBlockWithType(1.0f, 30.0f, 30.0f, true, true, 30.0f, -65.0f, 4);
				addBlockWithType(1.0f, 30.0f, 30.0f, true, true, -30.0f, -65.0f, 4);
				addBlockWithType(1.0f, 30.0f, 30.0f, true, true, 30.0f, -115.0f, 8);
				addBlockWithType(1.0f, 30.0f, 30.0f, true, true, -30.0f, -115.0f, 8);
				addBlockWithType(1.0f, 20.0f, 80.0f, true, true, 85.0f, -40.0f, 5);
				addBlockWithType(1.0f, 20.0f, 80.0f, true, true, -85.0f, -40.0f, 5);
				addBlock(1.0f, 80.0f, 20.0f, true, true, 55.0f, -90.0f);
				setSpriteState(blocks[9], false);
				addBlock(1.0f, 80.0f, 20.0f, true, true, -55.0f, -90.0f);
				addBlockWithType(1.0f, 20.0f, 50.0f, true, true, 85.0f, -125.0f, 6);
				addBlockWithType(1.0f, 20.0f, 50.0f, true, true, -85.0f, -125.0f, 6);
				addBlockWithType(1.0f, 80.0f, 20.0f, true, true, 55.0f, -160.0f, 1);
				addBlockWithType(1.0f, 80.0f, 20.0f, true, true, -55.0f, -160.0f, 1);
				addBlockWithType(1.0f, 20.0f, 30.0f, true, true, 30.0f, -185.0f, 2);
				addBlockWithType(1.0f, 20.0f, 30.0f, true, true, -30.0f, -185.0f, 2);
				addBlockWithType(1.0f, 80.0f, 20.0f, true, true, 0.0f, -210.0f, 2);
				addBlock(1.0f, 20.0f, 40.0f, false, false, 110.0f, -20.0f);
				addBlock(1.0f, 20.0f, 40.0f, false, false, -110.0f, -20.0f);
				goal = new Gauge(1.0f, 1.0f, 0.0f, baseLine - 240, 0);
				break;
			case 26:
			{
				allocateArrays(9, 9, 0);
				// 1.2217 rad is 70°, so diameter = 65 × tan 70° / 2 ≈ 89.3 and border ≈ √(32.5² +
				// 89.3²) - 40 ≈ 55.
				float diameter = 65.0f * (float) Math.tan(1.2217305898666382) / 2.0f;
				float border = MathUtil.sqrt(MathUtil.square(32.5f) + MathUtil.square(diameter)) - 40.0f;
				addBlockWithType(1.0f, border, 15.0f, true, true, -16.25f, -20.0f - diameter / 2.0f, 3);
				addBlockWithType(1.0f, border, 15.0f, true, true, 48.75f, -20.0f - diameter / 2.0f, 3);
				addBlockWithType(1.0f, border, 15.0f, true, true, -48.75f, -20.0f - diameter / 2.0f, 3);
				addBlockWithType(1.0f, border, 15.0f, true, true, 16.25f, -20.0f - diameter / 2.0f, 3);
				addBlockWithType(1.0f, border, 15.0f, true, true, -48.75f, -20.0f - diameter - diameter / 2.0f, 3);
				addBlockWithType(1.0f, border, 15.0f, true, true, 16.25f, -20.0f - diameter - diameter / 2.0f, 3);
				addBlockWithType(1.0f, border, 15.0f, true, true, -16.25f, -20.0f - diameter - diameter / 2.0f, 3);
				addBlockWithType(1.0f, border, 15.0f, true, true, 48.75f, -20.0f - diameter - diameter / 2.0f, 3);
				addBlock(1.0f, 65.0f, 10.0f, true, true, 0.0f, -40.0f - diameter * 2.0f - 5.0f);
				// Left and right halves of each V are turned by -70° and +70°, so they lean
				// together over the pieces below.
				blocks[0].setPosition(-1.2217306f);
				blocks[1].setPosition(-1.2217306f);
				blocks[2].setPosition(1.2217306f);
				blocks[3].setPosition(1.2217306f);
				blocks[4].setPosition(-1.2217306f);
				blocks[5].setPosition(-1.2217306f);
				blocks[6].setPosition(1.2217306f);
				blocks[7].setPosition(1.2217306f);
				// The outer pieces of each row are fixed and the inner ones movable.
				addPiece(20.0f, false, false, -97.5f, -20.0f);
				addPiece(20.0f, true, true, -32.5f, -20.0f);
				addPiece(20.0f, true, true, 32.5f, -20.0f);
				addPiece(20.0f, false, false, 97.5f, -20.0f);
				addPiece(20.0f, false, false, -65.0f, -20.0f - diameter);
				addPiece(20.0f, true, true, 0.0f, -20.0f - diameter);
				addPiece(20.0f, false, false, 65.0f, -20.0f - diameter);
				addPiece(20.0f, true, true, -32.5f, -20.0f - diameter * 2.0f);
				addPiece(20.0f, true, true, 32.5f, -20.0f - diameter * 2.0f);
				goal = new Gauge(1.0f, 1.0f, 0.0f, -40.0f - diameter * 2.0f - 15.0f - 15.0f + baseLine, 0);
				break;
			}
			case 27:
				bonusCount = 1;
				allocateArrays(8, 0, 0);
				addBlock(1.0f, 90.0f, 32.0f, false, false, -45.0f, -16.0f);
				addBlockWithType(1.0f, 60.0f, 32.0f, true, true, -30.0f, -48.0f, 3);
				addBlockWithType(1.0f, 60.0f, 32.0f, true, true, 0.0f, -80.0f, 7);
				addBlockWithType(1.0f, 60.0f, 32.0f, true, true, 30.0f, -112.0f, 1);
				addBlockWithType(1.0f, 60.0f, 32.0f, true, true, 60.0f, -144.0f, 5);
				addBlockWithType(1.0f, 30.0f, 64.0f, true, true, 15.0f, -32.0f, 6);
				addBlockWithType(1.0f, 30.0f, 64.0f, true, true, 75.0f, -32.0f, 2);
				addBlockWithType(1.0f, 30.0f, 64.0f, true, true, 75.0f, -96.0f, 7);
				setSpriteState(blocks[0], false);
				blocks[0].makeHeavy();
				blocks[2].makeHeavy();
				blocks[7].makeHeavy();
				goal = new Gauge(1.0f, 1.0f, 60.0f, baseLine - 190, 0);
				break;
			case 28:
				bonusCount = 1;
				allocateArrays(21, 0, 0);
				addBlock(10.0f, 40.0f, 40.0f, false, false, 0.0f, -20.0f);
				addBlockWithType(5.0f, 160.0f, 20.0f, true, true, 0.0f, -50.0f, 1);
				addBlockWithType(1.0f, 30.0f, 30.0f, true, true, -64.0f, -75.0f, 3);
				addBlockWithType(2.0f, 100.0f, 20.0f, true, true, -64.0f, -100.0f, 1);
				addBlockWithType(1.0f, 30.0f, 30.0f, true, true, -98.0f, -125.0f, 6);
				addBlockWithType(1.0f, 30.0f, 30.0f, true, true, -98.0f, -155.0f, 5);
				addBlockWithType(1.0f, 30.0f, 30.0f, true, true, -98.0f, -185.0f, 6);
				addBlockWithType(1.0f, 30.0f, 30.0f, true, true, -98.0f, -215.0f, 5);
				addBlockWithType(2.0f, 30.0f, 60.0f, true, true, -31.0f, -140.0f, 2);
				addBlock(1.0f, 80.0f, 20.0f, true, true, -31.0f, -180.0f);
				addBlockWithType(1.0f, 30.0f, 30.0f, true, true, -7.0f, -205.0f, 6);
				addBlockWithType(2.0f, 30.0f, 30.0f, true, true, 34.0f, -75.0f, 5);
				addBlockWithType(2.0f, 30.0f, 30.0f, true, true, 64.0f, -75.0f, 8);
				addBlockWithType(1.0f, 30.0f, 30.0f, true, true, 34.0f, -105.0f, 5);
				addBlockWithType(1.0f, 30.0f, 30.0f, true, true, 64.0f, -105.0f, 8);
				addBlockWithType(1.0f, 30.0f, 30.0f, true, true, 34.0f, -135.0f, 2);
				addBlockWithType(1.0f, 30.0f, 30.0f, true, true, 64.0f, -135.0f, 8);
				addBlockWithType(1.0f, 30.0f, 30.0f, true, true, 34.0f, -165.0f, 4);
				addBlockWithType(1.0f, 30.0f, 30.0f, true, true, 64.0f, -165.0f, 4);
				addBlockWithType(1.0f, 30.0f, 30.0f, true, true, 34.0f, -195.0f, 3);
				addBlockWithType(1.0f, 30.0f, 30.0f, true, true, 64.0f, -195.0f, 6);
				goal = new Gauge(1.0f, 1.0f, -54.0f, baseLine - 205, 0);
				break;
			case 29:
				layoutBodies(400, worldHeight);
				bonusCount = 1;
				allocateArrays(5, 0, 8);
				// Fixed hub block 310 units above the base. Each of the four arms is built at the
				// origin, turned, then moved out along its own axis.
				addBlock(1.0f, 20.0f, 20.0f, false, false, 0.0f, -310.0f);
				// each arm is rotated, then placed along its own axis from the hub
				addBlockWithType(10.0f, 40.0f, 16.0f, true, true, 0.0f, 0.0f, 5);
				blocks[1].setPosition(0.5235988f);
				// points[1] is the arm's axis after the turn, so the arm's centre lands 70 units
				// from the hub. The next arms go to 140, 210 and 280.
				blocks[1].pos.set(blocks[0].pos.x + 70.0f * blocks[1].points[1].x, blocks[0].pos.y + 70.0f * blocks[1].points[1].y);
				// Two hinges tie the hub to points 15 units either side of the arm's centre along
				// points[0], so the arm cannot swing.
				joints[0] = new Hinge(blocks[0], blocks[1], blocks[0].pos,
						blocks[1].pos.plus(-15.0f * blocks[1].points[0].x, -15.0f * blocks[1].points[0].y), false, false);
				joints[1] = new Hinge(blocks[0], blocks[1], blocks[0].pos,
						blocks[1].pos.plus(15.0f * blocks[1].points[0].x, 15.0f * blocks[1].points[0].y), false, false);
				addBlockWithType(10.0f, 60.0f, 16.0f, true, true, 0.0f, 0.0f, 5);
				blocks[2].setPosition(-0.7853982f);
				blocks[2].pos.set(blocks[0].pos.x + 140.0f * blocks[2].points[1].x, blocks[0].pos.y + 140.0f * blocks[2].points[1].y);
				joints[2] = new Hinge(blocks[0], blocks[2], blocks[0].pos,
						blocks[2].pos.plus(-15.0f * blocks[2].points[0].x, -15.0f * blocks[2].points[0].y), false, false);
				joints[3] = new Hinge(blocks[0], blocks[2], blocks[0].pos,
						blocks[2].pos.plus(15.0f * blocks[2].points[0].x, 15.0f * blocks[2].points[0].y), false, false);
				addBlockWithType(10.0f, 80.0f, 16.0f, true, true, 0.0f, 0.0f, 5);
				blocks[3].setPosition(0.7853982f);
				blocks[3].pos.set(blocks[0].pos.x + 210.0f * blocks[3].points[1].x, blocks[0].pos.y + 210.0f * blocks[3].points[1].y);
				joints[4] = new Hinge(blocks[0], blocks[3], blocks[0].pos,
						blocks[3].pos.plus(-15.0f * blocks[3].points[0].x, -15.0f * blocks[3].points[0].y), false, false);
				joints[5] = new Hinge(blocks[0], blocks[3], blocks[0].pos,
						blocks[3].pos.plus(15.0f * blocks[3].points[0].x, 15.0f * blocks[3].points[0].y), false, false);
				addBlock(10.0f, 100.0f, 16.0f, true, true, 0.0f, 0.0f);
				blocks[4].setPosition(-0.7853982f);
				blocks[4].pos.set(blocks[0].pos.x + 280.0f * blocks[4].points[1].x, blocks[0].pos.y + 280.0f * blocks[4].points[1].y);
				joints[6] = new Hinge(blocks[0], blocks[4], blocks[0].pos,
						blocks[4].pos.plus(-15.0f * blocks[4].points[0].x, -15.0f * blocks[4].points[0].y), false, false);
				joints[7] = new Hinge(blocks[0], blocks[4], blocks[0].pos,
						blocks[4].pos.plus(15.0f * blocks[4].points[0].x, 15.0f * blocks[4].points[0].y), false, false);
				setSpriteState(blocks[blocks.length - 1], false);
				// The goal sits 20 units back along the first arm's axis and is turned to the same
				// angle as that arm.
				goal = new Gauge(0.7f, 5.0f, blocks[1].pos.x - PhysicsObject.origin.x - blocks[1].points[1].x * 20.0f,
						blocks[1].pos.y - PhysicsObject.origin.y - blocks[1].points[1].y * 20.0f, 0);
				goal.setPosition(0.5235988f);
				break;
			case 30:
				bonusCount = 1;
				world.setBounds(0, 240, worldHeight, 40);
				allocateArrays(10, 0, 6);
				addBlock(1.0f, 15.0f, 15.0f, false, true, 0.0f, -300.0f);
				addBlock(1.0f, 15.0f, 15.0f, true, false, 58.0f, -200.0f);
				addBlock(1.0f, 15.0f, 15.0f, true, false, -58.0f, -200.0f);
				addBlockWithType(1.0f, 40.0f, 16.0f, true, false, 93.0f, -150.0f, 2);
				addBlockWithType(1.0f, 40.0f, 16.0f, true, false, 23.0f, -150.0f, 2);
				addBlockWithType(1.0f, 40.0f, 16.0f, true, false, -23.0f, -150.0f, 2);
				addBlockWithType(1.0f, 40.0f, 16.0f, true, false, -93.0f, -150.0f, 2);
				addBlockWithType(1.0f, 30.0f, 30.0f, true, true, -23.0f, -173.0f, 4);
				addBlockWithType(1.0f, 30.0f, 30.0f, true, true, 23.0f, -173.0f, 4);
				addBlock(1.0f, 30.0f, 30.0f, true, true, 93.0f, -173.0f);
				// The hub and the two hangers stay in place; deactivate is applied to the first
				// three blocks only.
				for (int count = 0; count < 3; count++)
				{
					blocks[count].deactivate();
				}
				setSpriteState(blocks[blocks.length - 1], false);
				// Hinges form a two-level mobile: the hub holds blocks 1 and 2 at ±58 units, and
				// each of them holds two planks at ±35 units.
				joints[0] = new Hinge(blocks[0], blocks[1], blocks[0].pos.plus(58.0f, 0.0f), blocks[1].pos, false, false);
				joints[1] = new Hinge(blocks[0], blocks[2], blocks[0].pos.plus(-58.0f, 0.0f), blocks[2].pos, false, false);
				joints[2] = new Hinge(blocks[1], blocks[3], blocks[1].pos.plus(35.0f, 0.0f), blocks[3].pos, true, false);
				joints[3] = new Hinge(blocks[1], blocks[4], blocks[1].pos.plus(-35.0f, 0.0f), blocks[4].pos, true, false);
				joints[4] = new Hinge(blocks[2], blocks[5], blocks[2].pos.plus(35.0f, 0.0f), blocks[5].pos, true, false);
				joints[5] = new Hinge(blocks[2], blocks[6], blocks[2].pos.plus(-35.0f, 0.0f), blocks[6].pos, true, false);
				goal = new Gauge(0.7f, 1.0f, -93.0f, baseLine - 250 + 100 - 8 - 15, 0);
				break;
			case 31:
				world.setBounds(0, 240, worldHeight, 40);
				bonusCount = 1;
				// Thirteen joints: one from addJoint and twelve hinges written through jointCount.
				allocateArrays(9, 6, 13);
				addBlock(1.0f, 200.0f, 20.0f, false, false, 0.0f, -310.0f);
				addBlockWithType(2.0f, 80.0f, 16.0f, false, false, 0.0f, -223.0f, 2);
				blocks[1].highlight();
				addBlockWithType(1.0f, 90.0f, 16.0f, true, true, 65.0f, -240.0f, 1);
				addBlockWithType(1.0f, 90.0f, 16.0f, true, true, -65.0f, -240.0f, 1);
				addBlockWithType(1.0f, 26.0f, 26.0f, true, true, -68.0f, -261.0f, 6);
				addBlockWithType(2.0f, 80.0f, 16.0f, true, true, 0.0f, -120.0f, 2);
				addBlock(2.0f, 110.0f, 16.0f, true, true, 55.0f, -60.0f);
				blocks[6].deactivate();
				addBlock(2.0f, 110.0f, 16.0f, true, true, -55.0f, -60.0f);
				blocks[7].deactivate();
				addBlock(4.0f, 30.0f, 50.0f, true, true, 20.0f, -24.0f);
				setSpriteState(blocks[blocks.length - 1], false);
				addSpriteWithType(2.0f, 10.0f, true, true, 100.0f, -204.0f, 2);
				addSpriteWithType(2.0f, 10.0f, true, true, 30.0f, -204.0f, 3);
				addSpriteWithType(2.0f, 10.0f, true, true, -30.0f, -204.0f, 4);
				addSpriteWithType(2.0f, 10.0f, true, true, -100.0f, -204.0f, 5);
				addSpriteWithType(2.0f, 10.0f, false, false, 55.0f, -10.0f, 2);
				addSpriteWithType(2.0f, 10.0f, false, false, -55.0f, -10.0f, 2);
				addJoint(blocks[0], blocks[1], false, false, 1);
				joints[jointCount] = new Hinge(blocks[0], blocks[2], blocks[0].pos.plus(65.0f, 0.0f), blocks[2].pos, false, false);
				jointCount++;
				joints[jointCount] = new Hinge(blocks[0], blocks[3], blocks[0].pos.plus(-65.0f, 0.0f), blocks[3].pos, false, false);
				jointCount++;
				joints[jointCount] = new Hinge(blocks[2], balls[0], blocks[2].pos.plus(35.0f, 0.0f), balls[0].pos, true, false);
				jointCount++;
				joints[jointCount] = new Hinge(blocks[2], balls[1], blocks[2].pos.plus(-35.0f, 0.0f), balls[1].pos, true, false);
				jointCount++;
				joints[jointCount] = new Hinge(blocks[3], balls[2], blocks[3].pos.plus(35.0f, 0.0f), balls[2].pos, true, false);
				jointCount++;
				joints[jointCount] = new Hinge(blocks[3], balls[3], blocks[3].pos.plus(-35.0f, 0.0f), balls[3].pos, true, false);
				jointCount++;
				joints[jointCount] = new Hinge(blocks[5], blocks[0], blocks[5].pos.plus(-35.0f, 0.0f), blocks[0].pos, false, false);
				jointCount++;
				joints[jointCount] = new Hinge(blocks[5], blocks[0], blocks[5].pos.plus(35.0f, 0.0f), blocks[0].pos, false, false);
				jointCount++;
				joints[jointCount] = new Hinge(blocks[6], balls[4], blocks[6].pos.plus(35.0f, 0.0f), balls[4].pos, false, false);
				jointCount++;
				joints[jointCount] = new Hinge(blocks[6], balls[4], blocks[6].pos.plus(-35.0f, 0.0f), balls[4].pos, false, false);
				jointCount++;
				joints[jointCount] = new Hinge(blocks[7], balls[5], blocks[7].pos.plus(35.0f, 0.0f), balls[5].pos, false, false);
				jointCount++;
				joints[jointCount] = new Hinge(blocks[7], balls[5], blocks[7].pos.plus(-35.0f, 0.0f), balls[5].pos, false, false);
				jointCount++;
				goal = new Gauge(0.7f, 1.0f, 68.0f, baseLine - 240 - 8 - 13, 0);
				break;
			case 32:
				allocateArrays(15, 4, 5);
				addBlockWithType(20.0f, 32.0f, 40.0f, true, true, -40.0f, -20.0f, 6);
				addBlockWithType(20.0f, 32.0f, 40.0f, true, true, 40.0f, -20.0f, 6);
				addBlockWithType(20.0f, 32.0f, 40.0f, true, true, -56.0f, -60.0f, 8);
				addBlockWithType(20.0f, 32.0f, 40.0f, true, true, 56.0f, -60.0f, 7);
				addBlockWithType(10.0f, 32.0f, 40.0f, true, true, -72.0f, -100.0f, 4);
				addBlockWithType(10.0f, 32.0f, 40.0f, true, true, 72.0f, -100.0f, 1);
				addBlockWithType(10.0f, 32.0f, 40.0f, true, true, -56.0f, -140.0f, 5);
				addBlockWithType(10.0f, 32.0f, 40.0f, true, true, 56.0f, -140.0f, 6);
				addBlockWithType(20.0f, 80.0f, 20.0f, true, true, 0.0f, -50.0f, 2);
				addBlockWithType(20.0f, 112.0f, 20.0f, true, true, 0.0f, -90.0f, 2);
				addBlockWithType(10.0f, 20.0f, 60.0f, true, true, 0.0f, -130.0f, 8);
				addBlockWithType(10.0f, 56.0f, 30.0f, true, true, -28.0f, -175.0f, 3);
				addBlockWithType(10.0f, 56.0f, 30.0f, true, true, 28.0f, -175.0f, 4);
				addBlockWithType(10.0f, 16.0f, 100.0f, true, true, -64.0f, -210.0f, 3);
				addBlockWithType(10.0f, 16.0f, 100.0f, true, true, 64.0f, -210.0f, 3);
				addSpriteWithType(1.0f, 10.0f, true, true, -40.0f, -240.0f, 1);
				addSpriteWithType(1.0f, 10.0f, true, true, -15.0f, -225.0f, 1);
				addSpriteWithType(1.0f, 10.0f, true, true, 15.0f, -225.0f, 1);
				addSpriteWithType(1.0f, 10.0f, true, true, 40.0f, -240.0f, 1);
				// Three hinges chain the four small balls. The two end balls are then hinged 50
				// units up the two tall posts, giving five joints.
				addJoint(balls[0], balls[1], true, false, 2);
				addJoint(balls[1], balls[2], true, false, 2);
				addJoint(balls[2], balls[3], true, false, 2);
				joints[jointCount] = new Hinge(blocks[blocks.length - 2], balls[0],
						blocks[blocks.length - 2].pos.plus(0.0f, -50.0f), balls[0].pos, true, false);
				jointCount++;
				joints[jointCount] = new Hinge(blocks[blocks.length - 1], balls[3],
						blocks[blocks.length - 1].pos.plus(0.0f, -50.0f), balls[3].pos, true, false);
				jointCount++;
				goal = new Gauge(1.0f, 1.0f, 0.0f, baseLine - 255, 0);
				break;
			case 33:
				allocateArrays(15, 1, 0);
				addBlockWithType(2.0f, 30.0f, 60.0f, true, true, 50.0f, -30.0f, 5);
				addBlockWithType(2.0f, 30.0f, 60.0f, true, true, -50.0f, -30.0f, 5);
				addBlockWithType(1.0f, 70.0f, 20.0f, true, true, -50.0f, -70.0f, 1);
				addBlock(1.0f, 70.0f, 20.0f, true, true, 50.0f, -70.0f);
				addBlockWithType(1.0f, 40.0f, 20.0f, true, true, -85.0f, -90.0f, 4);
				addBlockWithType(1.0f, 40.0f, 20.0f, true, true, 85.0f, -90.0f, 4);
				addBlockWithType(1.0f, 40.0f, 20.0f, true, true, -20.0f, -90.0f, 6);
				addBlockWithType(1.0f, 40.0f, 20.0f, true, true, 20.0f, -90.0f, 6);
				addBlockWithType(1.0f, 20.0f, 60.0f, true, true, -75.0f, -130.0f, 2);
				addBlockWithType(1.0f, 20.0f, 60.0f, true, true, 75.0f, -130.0f, 2);
				addBlock(1.0f, 20.0f, 60.0f, true, true, -30.0f, -130.0f);
				addBlock(1.0f, 20.0f, 60.0f, true, true, 30.0f, -130.0f);
				addBlockWithType(1.0f, 50.0f, 20.0f, true, true, 55.0f, -170.0f, 1);
				addBlockWithType(1.0f, 50.0f, 20.0f, true, true, -55.0f, -170.0f, 1);
				addBlockWithType(1.0f, 60.0f, 20.0f, true, true, 0.0f, -170.0f, 2);
				addPiece(20.0f, true, true, 0.0f, -20.0f);
				// Blocks 0 to 9 get radius 0.4, the remaining blocks, the ball and the goal the
				// shared radius, and block 3 gets 0.6 after the fact.
				for (int count = 0; count < 10; count++)
				{
					blocks[count].setRadius(0.4f);
				}
				for (int count = 10; count < blocks.length - 1; count++)
				{
					blocks[count].setRadius(radius);
				}
				for (int index = 0; index < balls.length; index++)
				{
					balls[index].setRadius(radius);
					// The only ball is deactivated, so it is not counted as selectable when
					// initLevel partitions the bodies.
					balls[index].deactivate();
				}
				setSpriteState(blocks[3], false);
				blocks[3].setRadius(0.6f);
				goal = new Gauge(1.0f, 1.0f, -45.0f, baseLine - 200, 0);
				goal.setRadius(radius);
				break;
			case 34:
			{
				allocateArrays(11, 4, 0);
				bonusCount = 1;
				// ballRadius = 30 - 15√2 ≈ 8.79, so four balls fit around the turned square at its
				// centre.
				float ballRadius = 30.0f - 15.0f * MathUtil.SQRT2;
				addBlockWithType(4.0f, 20.0f, 60.0f, true, true, 0.0f, -30.0f, 1);
				addBlockWithType(4.0f, 20.0f, 60.0f, true, true, -60.0f, -30.0f, 1);
				addBlockWithType(4.0f, 20.0f, 60.0f, true, true, 60.0f, -30.0f, 1);
				addBlockWithType(4.0f, 60.0f, 20.0f, true, true, -30.0f, -70.0f, 3);
				addBlockWithType(4.0f, 60.0f, 20.0f, true, true, 30.0f, -70.0f, 3);
				addBlockWithType(2.0f, 20.0f, 60.0f, true, true, 0.0f, -110.0f, 2);
				addBlockWithType(2.0f, 80.0f, 20.0f, true, true, 0.0f, -150.0f, 5);
				addBlockWithType(2.0f, 20.0f, 60.0f, true, true, -40.0f, -190.0f, 3);
				addBlockWithType(2.0f, 20.0f, 60.0f, true, true, 40.0f, -190.0f, 3);
				addBlockWithType(2.0f, MathUtil.SQRT2 * 30.0f, MathUtil.SQRT2 * 30.0f, true, true, 0.0f, -190.0f, 6);
				addBlock(2.0f, 80.0f, 20.0f, true, true, 0.0f, -230.0f);
				// The square of side 30√2 is turned by 45° so that its corners point up, down and
				// sideways.
				blocks[blocks.length - 2].setPosition(0.7853982f);
				setSpriteState(blocks[blocks.length - 1], false);
				addSpriteSimple(1.0f, ballRadius, true, 0.0f - 15.0f * MathUtil.SQRT2, -190.0f - 15.0f * MathUtil.SQRT2);
				addSpriteSimple(1.0f, ballRadius, true, 0.0f - 15.0f * MathUtil.SQRT2, -190.0f + 15.0f * MathUtil.SQRT2);
				addSpriteSimple(1.0f, ballRadius, true, 0.0f + 15.0f * MathUtil.SQRT2, -190.0f - 15.0f * MathUtil.SQRT2);
				addSpriteSimple(1.0f, ballRadius, true, 0.0f + 15.0f * MathUtil.SQRT2, -190.0f + 15.0f * MathUtil.SQRT2);
				goal = new Gauge(1.0f, 1.0f, 0.0f, baseLine - 255, 0);
				break;
			}
			case 35:
			{
				bonusCount = 1;
				Actor.createShadedImages(30, backColor, shadeColor, false);
				// One block and sixteen pieces on a circle; updateWorld turns the circle every
				// tick.
				allocateArrays(1, 16, 0);
				// sixteen balls on a circle
				float angle = 0.0f;
				for (int count = 0; count < 16; count++)
				{
					// The angle steps by π/8, so sixteen pieces make a full circle of radius 90.
					// addPiece adds dropOffset back, so the net y is 90 × sin(angle) - 20, the
					// same centre updateWorld uses.
					addPiece(15.0f, false, true, 90.0f * MathUtil.cos(angle), 90.0f * MathUtil.sin(angle) - baseLine + -20.0f);
					balls[count].setActive(true);
					balls[count].resetColor();
					angle += 0.3926991f;
				}
				// -baseLine - 20 cancels dropOffset, so the block sits 20 units above the origin's
				// y.
				addBlock(1.0f, 40.0f, 40.0f, true, true, -30.0f, -baseLine - 20);
				setSpriteState(blocks[0], false);
				// The goal is placed at (20, -20) without baseLine, so its y does not move with
				// dropOffset.
				goal = new Gauge(1.0f, 1.0f, 20.0f, -20.0f, 0);
				break;
			}
			case 36:
			{
				bonusCount = 1;
				allocateArrays(25, 4, 0);
				float sinVal = MathUtil.SQRT2 / 2.0f;
				// ballRadius = √2 · 52 / 4 + 2 ≈ 20.38, used as the radius of the four balls
				// resting along the top row.
				float ballRadius = MathUtil.SQRT2 * 52.0f / 4.0f + 2.0f;
				// sinVal is √2 / 2 ≈ 0.707, so each multiple of sinVal is a distance along a 45°
				// diagonal. The type-0 blocks form a lattice of pegs joined by slashes.
				addBlockWithType(1.0f, 20.0f, 20.0f, false, false, 0.0f, -20.0f * sinVal + -5.0f, 0);
				addBlockWithType(1.0f, 22.0f, 22.0f, false, false, -144.0f * sinVal - 10.0f, -20.0f * sinVal + -5.0f, 0);
				addBlockWithType(1.0f, 22.0f, 22.0f, false, false, 144.0f * sinVal + 10.0f, -20.0f * sinVal + -5.0f, 0);
				addBlockWithType(1.0f, 20.0f, 20.0f, false, false, -72.0f * sinVal, -92.0f * sinVal + -5.0f, 0);
				addBlockWithType(1.0f, 20.0f, 20.0f, false, false, 72.0f * sinVal, -92.0f * sinVal + -5.0f, 0);
				addBlockWithType(1.0f, 20.0f, 20.0f, false, false, -144.0f * sinVal, -164.0f * sinVal + -5.0f, 0);
				addBlockWithType(1.0f, 20.0f, 20.0f, false, false, 0.0f, -164.0f * sinVal + -5.0f, 0);
				addBlockWithType(1.0f, 20.0f, 20.0f, false, false, 144.0f * sinVal, -164.0f * sinVal + -5.0f, 0);
				addBlockWithType(1.0f, 20.0f, 20.0f, false, false, -72.0f * sinVal, -236.0f * sinVal + -5.0f, 0);
				addBlockWithType(1.0f, 20.0f, 20.0f, false, false, 72.0f * sinVal, -236.0f * sinVal + -5.0f, 0);
				addBlockWithType(1.0f, 20.0f, 20.0f, false, false, -144.0f * sinVal, -308.0f * sinVal + -5.0f, 0);
				addBlockWithType(1.0f, 20.0f, 20.0f, false, false, 0.0f, -308.0f * sinVal + -5.0f, 0);
				addBlockWithType(1.0f, 20.0f, 20.0f, false, false, 144.0f * sinVal, -308.0f * sinVal + -5.0f, 0);
				//slashes
				addBlockWithType(1.0f, 52.0f, 20.0f, false, false, -72.0f * sinVal / 2.0f, -56.0f * sinVal + -5.0f, 0);
				addBlockWithType(1.0f, 52.0f, 20.0f, false, false, -216.0f * sinVal / 2.0f, -128.0f * sinVal + -5.0f, 0);
				addBlockWithType(1.0f, 52.0f, 20.0f, false, false, -72.0f * sinVal / 2.0f, -128.0f * sinVal + -5.0f, 0);
				addBlockWithType(1.0f, 52.0f, 20.0f, false, false, 72.0f * sinVal / 2.0f, -56.0f * sinVal + -5.0f, 0);
				addBlockWithType(1.0f, 52.0f, 20.0f, false, false, 216.0f * sinVal / 2.0f, -128.0f * sinVal + -5.0f, 0);
				addBlockWithType(1.0f, 52.0f, 20.0f, false, false, 72.0f * sinVal / 2.0f, -128.0f * sinVal + -5.0f, 0);
				addBlockWithType(1.0f, 52.0f, 20.0f, false, false, -216.0f * sinVal / 2.0f, -200.0f * sinVal + -5.0f, 0);
				addBlockWithType(1.0f, 52.0f, 20.0f, false, false, -72.0f * sinVal / 2.0f, -200.0f * sinVal + -5.0f, 0);
				addBlockWithType(1.0f, 52.0f, 20.0f, false, false, 216.0f * sinVal / 2.0f, -200.0f * sinVal + -5.0f, 0);
				addBlockWithType(1.0f, 52.0f, 20.0f, false, false, 72.0f * sinVal / 2.0f, -200.0f * sinVal + -5.0f, 0);
				addBlockWithType(1.0f, 52.0f, 20.0f, false, false, -72.0f * sinVal / 2.0f, -272.0f * sinVal + -5.0f, 0);
				addBlockWithType(1.0f, 52.0f, 20.0f, false, false, 72.0f * sinVal / 2.0f, -272.0f * sinVal + -5.0f, 0);
				addSpriteWithType(1.0f, ballRadius, true, true, -ballRadius - 20.0f * sinVal + 4.0f, -308.0f * sinVal + -5.0f - 12.0f, 1);
				addSpriteWithType(1.0f, ballRadius, true, true, ballRadius + 20.0f * sinVal - 4.0f, -308.0f * sinVal + -5.0f - 12.0f, 1);
				addSpriteWithType(1.0f, ballRadius, true, true, -3.0f * ballRadius - 20.0f * sinVal + 4.0f, -308.0f * sinVal + -5.0f - 12.0f, 3);
				addSpriteWithType(1.0f, ballRadius, true, true, 3.0f * ballRadius + 20.0f * sinVal - 4.0f, -308.0f * sinVal + -5.0f - 12.0f, 3);
				// The two middle balls start deactivated; the outer two stay selectable.
				balls[0].deactivate();
				balls[1].deactivate();
				// The 13 pegs are turned by 45°, and the twelve slashes get ±45° one by one below.
				for (int index = 0; index < 13; index++)
				{
					blocks[index].setPosition(0.7853982f);
				}
				blocks[13].setPosition(0.7853982f);
				blocks[14].setPosition(0.7853982f);
				blocks[15].setPosition(-0.7853982f);
				blocks[16].setPosition(-0.7853982f);
				blocks[17].setPosition(-0.7853982f);
				blocks[18].setPosition(0.7853982f);
				blocks[19].setPosition(-0.7853982f);
				blocks[20].setPosition(0.7853982f);
				blocks[21].setPosition(0.7853982f);
				blocks[22].setPosition(-0.7853982f);
				blocks[23].setPosition(-0.7853982f);
				blocks[24].setPosition(0.7853982f);
				for (int index = 0; index < blocks.length; index++)
				{
					blocks[index].setRadius(radius);
				}
				// highlight is applied from index 3 on, leaving the first three pegs plain.
				for (int index = 3; index < blocks.length; index++)
				{
					blocks[index].highlight();
				}
				for (int index = 0; index < balls.length; index++)
				{
					balls[index].setRadius(radius);
				}
				goal = new Gauge(0.8f, 1.0f, 0.0f, baseLine - 260, 0);
				// Goal radius 0, where other levels leave it at its default or use the shared
				// radius.
				goal.setRadius(0.0f);
				break;
			}
			case 37:
			{
				// A 150-second limit replaces the chapter's 45 seconds; PhysicsWorld.lives is 1
				// here.
				setTimeLimit(150);
				bonusCount = 1;
				PhysicsWorld.lives = 1;
				allocateArrays(25, 4, 0);
				float sinVal = MathUtil.SQRT2 / 2.0f;
				float ballRadius = MathUtil.SQRT2 * 52.0f / 4.0f + 2.0f;
				addBlock(1.0f, 20.0f, 20.0f, false, false, 0.0f, -20.0f * sinVal + -5.0f);
				addBlock(1.0f, 20.0f, 20.0f, false, false, -72.0f * sinVal, -92.0f * sinVal + -5.0f);
				addBlock(1.0f, 20.0f, 20.0f, false, false, 72.0f * sinVal, -92.0f * sinVal + -5.0f);
				addBlock(1.0f, 20.0f, 20.0f, false, false, -144.0f * sinVal, -164.0f * sinVal + -5.0f);
				addBlock(1.0f, 20.0f, 20.0f, false, false, 0.0f, -164.0f * sinVal + -5.0f);
				addBlock(1.0f, 20.0f, 20.0f, false, false, 144.0f * sinVal, -164.0f * sinVal + -5.0f);
				addBlock(1.0f, 20.0f, 20.0f, false, false, -72.0f * sinVal, -236.0f * sinVal + -5.0f);
				addBlock(1.0f, 20.0f, 20.0f, false, false, 72.0f * sinVal, -236.0f * sinVal + -5.0f);
				addBlock(1.0f, 20.0f, 20.0f, false, false, -144.0f * sinVal, -308.0f * sinVal + -5.0f);
				addBlock(1.0f, 20.0f, 20.0f, false, false, 0.0f, -308.0f * sinVal + -5.0f);
				addBlock(1.0f, 20.0f, 20.0f, false, false, 144.0f * sinVal, -308.0f * sinVal + -5.0f);
				addBlock(1.0f, 20.0f, 20.0f, false, false, -144.0f * sinVal - 3.0f, -20.0f * sinVal + -5.0f);
				addBlock(1.0f, 20.0f, 20.0f, false, false, 144.0f * sinVal + 3.0f, -20.0f * sinVal + -5.0f);
				//slashes
				addBlock(1.0f, 52.0f, 20.0f, false, false, -72.0f * sinVal / 2.0f, -56.0f * sinVal + -5.0f);
				addBlock(1.0f, 52.0f, 20.0f, false, false, -216.0f * sinVal / 2.0f, -128.0f * sinVal + -5.0f);
				addBlock(1.0f, 52.0f, 20.0f, false, false, -72.0f * sinVal / 2.0f, -128.0f * sinVal + -5.0f);
				addBlock(1.0f, 52.0f, 20.0f, false, false, 72.0f * sinVal / 2.0f, -56.0f * sinVal + -5.0f);
				addBlock(1.0f, 52.0f, 20.0f, false, false, 216.0f * sinVal / 2.0f, -128.0f * sinVal + -5.0f);
				addBlock(1.0f, 52.0f, 20.0f, false, false, 72.0f * sinVal / 2.0f, -128.0f * sinVal + -5.0f);
				addBlock(1.0f, 52.0f, 20.0f, false, false, -216.0f * sinVal / 2.0f, -200.0f * sinVal + -5.0f);
				addBlock(1.0f, 52.0f, 20.0f, false, false, -72.0f * sinVal / 2.0f, -200.0f * sinVal + -5.0f);
				addBlock(1.0f, 52.0f, 20.0f, false, false, 216.0f * sinVal / 2.0f, -200.0f * sinVal + -5.0f);
				addBlock(1.0f, 52.0f, 20.0f, false, false, 72.0f * sinVal / 2.0f, -200.0f * sinVal + -5.0f);
				addBlock(1.0f, 52.0f, 20.0f, false, false, -72.0f * sinVal / 2.0f, -272.0f * sinVal + -5.0f);
				addBlock(1.0f, 52.0f, 20.0f, false, false, 72.0f * sinVal / 2.0f, -272.0f * sinVal + -5.0f);
				addSpriteWithType(1.0f, ballRadius, true, true, -ballRadius - 20.0f * sinVal + 4.0f, -308.0f * sinVal + -5.0f - 12.0f, 2);
				addSpriteWithType(1.0f, ballRadius, true, true, -3.0f * ballRadius - 20.0f * sinVal + 4.0f, -308.0f * sinVal + -5.0f - 12.0f, 4);
				addSpriteWithType(1.0f, ballRadius, true, true, ballRadius + 20.0f * sinVal - 4.0f, -308.0f * sinVal + -5.0f - 12.0f, 5);
				addSpriteWithType(1.0f, ballRadius, true, true, 3.0f * ballRadius + 20.0f * sinVal - 4.0f, -308.0f * sinVal + -5.0f - 12.0f, 3);
				for (int index = 0; index < 11; index++)
				{
					blocks[index].setPosition(0.7853982f);
				}
				blocks[11].setPosition(0.7853982f);
				blocks[12].setPosition(0.7853982f);
				blocks[13].setPosition(-0.7853982f);
				blocks[14].setPosition(-0.7853982f);
				blocks[15].setPosition(-0.7853982f);
				blocks[16].setPosition(0.7853982f);
				blocks[17].setPosition(-0.7853982f);
				blocks[18].setPosition(0.7853982f);
				blocks[19].setPosition(0.7853982f);
				blocks[20].setPosition(-0.7853982f);
				blocks[21].setPosition(-0.7853982f);
				blocks[22].setPosition(0.7853982f);
				// Every block gets highlight and radius 0.2; every ball gets the landing marking
				// and the shared radius.
				for (int index = 0; index < blocks.length; index++)
				{
					blocks[index].highlight();
					blocks[index].setRadius(0.2f);
				}
				for (int index = 0; index < balls.length; index++)
				{
					setSpriteState(balls[index], false);
					balls[index].setRadius(radius);
				}
				goal = new Gauge(0.8f, 1.0f, 0.0f, baseLine - 260, 0);
				break;
			}
			case 38:
			{
				bonusCount = 0;
				// 21 blocks and 3 joints: seven pegs and twelve slashes 70 units lower than on
				// level 37, plus two movable planks hinged below them.
				allocateArrays(21, 0, 3);
				float sinVal = MathUtil.SQRT2 / 2.0f;
				addBlock(1.0f, 20.0f, 20.0f, false, false, -72.0f * sinVal, -92.0f * sinVal + -70.0f);
				addBlock(1.0f, 20.0f, 20.0f, false, false, 72.0f * sinVal, -92.0f * sinVal + -70.0f);
				addBlock(1.0f, 20.0f, 20.0f, false, false, -144.0f * sinVal, -164.0f * sinVal + -70.0f);
				addBlock(1.0f, 20.0f, 20.0f, false, false, 0.0f, -164.0f * sinVal + -70.0f);
				addBlock(1.0f, 20.0f, 20.0f, false, false, 144.0f * sinVal, -164.0f * sinVal + -70.0f);
				addBlock(1.0f, 20.0f, 20.0f, false, false, -72.0f * sinVal, -236.0f * sinVal + -70.0f);
				addBlock(1.0f, 20.0f, 20.0f, false, false, 72.0f * sinVal, -236.0f * sinVal + -70.0f);
				/* Add slashes */
				addBlock(1.0f, 52.0f, 20.0f, false, false, -72.0f * sinVal / 2.0f, -56.0f * sinVal + -70.0f);
				addBlock(1.0f, 52.0f, 20.0f, false, false, -216.0f * sinVal / 2.0f, -128.0f * sinVal + -70.0f);
				addBlock(1.0f, 52.0f, 20.0f, false, false, -72.0f * sinVal / 2.0f, -128.0f * sinVal + -70.0f);
				addBlock(1.0f, 52.0f, 20.0f, false, false, 72.0f * sinVal / 2.0f, -56.0f * sinVal + -70.0f);
				addBlock(1.0f, 52.0f, 20.0f, false, false, 216.0f * sinVal / 2.0f, -128.0f * sinVal + -70.0f);
				addBlock(1.0f, 52.0f, 20.0f, false, false, 72.0f * sinVal / 2.0f, -128.0f * sinVal + -70.0f);
				addBlock(1.0f, 52.0f, 20.0f, false, false, -216.0f * sinVal / 2.0f, -200.0f * sinVal + -70.0f);
				addBlock(1.0f, 52.0f, 20.0f, false, false, -72.0f * sinVal / 2.0f, -200.0f * sinVal + -70.0f);
				addBlock(1.0f, 52.0f, 20.0f, false, false, 216.0f * sinVal / 2.0f, -200.0f * sinVal + -70.0f);
				addBlock(1.0f, 52.0f, 20.0f, false, false, 72.0f * sinVal / 2.0f, -200.0f * sinVal + -70.0f);
				addBlock(1.0f, 52.0f, 20.0f, false, false, -72.0f * sinVal / 2.0f, -272.0f * sinVal + -70.0f);
				addBlock(1.0f, 52.0f, 20.0f, false, false, 72.0f * sinVal / 2.0f, -272.0f * sinVal + -70.0f);
				addBlock(1.0f, 44.0f, 16.0f, true, true, -24.0f, -68.0f);
				addBlock(1.0f, 44.0f, 16.0f, true, true, 24.0f, -68.0f);
				for (int index = 0; index < 7; index++)
				{
					blocks[index].setPosition(0.7853982f);
				}
				blocks[7].setPosition(-0.7853982f);
				blocks[8].setPosition(-0.7853982f);
				blocks[9].setPosition(0.7853982f);
				blocks[10].setPosition(0.7853982f);
				blocks[11].setPosition(0.7853982f);
				blocks[12].setPosition(-0.7853982f);
				blocks[13].setPosition(0.7853982f);
				blocks[14].setPosition(-0.7853982f);
				blocks[15].setPosition(-0.7853982f);
				blocks[16].setPosition(0.7853982f);
				blocks[17].setPosition(0.7853982f);
				blocks[18].setPosition(-0.7853982f);
				// The 19 lattice blocks get radius 0.2 and highlight; the two planks get the
				// shared radius.
				for (int index = 0; index < 19; index++)
				{
					blocks[index].setRadius(0.2f);
					blocks[index].highlight();
				}
				for (int index = 19; index < blocks.length; index++)
				{
					blocks[index].setRadius(radius);
				}
				// Each plank hangs from a slash end 26 units along its axis, and the planks are
				// hinged to each other at their facing ends.
				joints[0] = new Hinge(blocks[7], blocks[19],
						blocks[7].pos.plus(-26.0f * blocks[7].points[0].x, -26.0f * blocks[7].points[0].y),
						blocks[19].pos.plus(-22.0f, 0.0f), true, false);
				joints[1] = new Hinge(blocks[10], blocks[20],
						blocks[10].pos.plus(26.0f * blocks[10].points[0].x, 26.0f * blocks[10].points[0].y),
						blocks[20].pos.plus(22.0f, 0.0f), true, false);
				joints[2] = new Hinge(blocks[19], blocks[20],
						blocks[19].pos.plus(22.0f, 0.0f),
						blocks[20].pos.plus(-22.0f, 0.0f), true, false);
				goal = new Gauge(0.8f, 1.0f, 0.0f, baseLine - 210 - 70, 0);
				break;
			}
			case 39:
				bonusCount = 1;
				// Four tiers of planks from 200 down to 80 units wide, each hinged at both ends to
				// a ball, balanced on four posts.
				allocateArrays(10, 8, 8);
				addBlockWithType(4.0f, 200.0f, 16.0f, true, true, 0.0f, -50.0f, 2);
				addBlockWithType(3.0f, 160.0f, 16.0f, true, true, 0.0f, -110.0f, 2);
				addBlockWithType(2.0f, 120.0f, 16.0f, true, true, 0.0f, -170.0f, 2);
				addBlockWithType(1.0f, 80.0f, 16.0f, true, true, 0.0f, -230.0f, 2);
				addBlockWithType(4.0f, 40.0f, 42.0f, true, true, 0.0f, -21.0f, 6);
				addBlockWithType(2.0f, 20.0f, 44.0f, true, true, 20.0f, -80.0f, 3);
				addBlockWithType(2.0f, 20.0f, 44.0f, true, true, -20.0f, -80.0f, 3);
				addBlockWithType(1.0f, 16.0f, 44.0f, true, true, -17.0f, -140.0f, 1);
				addBlockWithType(1.0f, 16.0f, 44.0f, true, true, 17.0f, -140.0f, 1);
				addBlock(1.0f, 16.0f, 44.0f, true, true, 0.0f, -200.0f);
				setSpriteState(blocks[blocks.length - 1], false);
				addSpriteWithType(2.0f, 14.0f, true, true, -85.0f, -20.0f, 1);
				addSpriteWithType(2.0f, 14.0f, true, true, 85.0f, -20.0f, 1);
				addSpriteWithType(1.66f, 12.0f, true, true, -65.0f, -80.0f, 2);
				addSpriteWithType(1.66f, 12.0f, true, true, 65.0f, -80.0f, 2);
				addSpriteWithType(1.33f, 10.0f, true, true, -45.0f, -140.0f, 3);
				addSpriteWithType(1.33f, 10.0f, true, true, 45.0f, -140.0f, 3);
				addSpriteSimple(1.0f, 8.0f, true, -25.0f, -200.0f);
				addSpriteSimple(1.0f, 8.0f, true, 25.0f, -200.0f);
				joints[0] = new Hinge(blocks[0], balls[0], blocks[0].pos.plus(-85.0f, 0.0f), balls[0].pos, true, false);
				joints[1] = new Hinge(blocks[0], balls[1], blocks[0].pos.plus(85.0f, 0.0f), balls[1].pos, true, false);
				joints[2] = new Hinge(blocks[1], balls[2], blocks[1].pos.plus(-65.0f, 0.0f), balls[2].pos, true, false);
				joints[3] = new Hinge(blocks[1], balls[3], blocks[1].pos.plus(65.0f, 0.0f), balls[3].pos, true, false);
				joints[4] = new Hinge(blocks[2], balls[4], blocks[2].pos.plus(-45.0f, 0.0f), balls[4].pos, true, false);
				joints[5] = new Hinge(blocks[2], balls[5], blocks[2].pos.plus(45.0f, 0.0f), balls[5].pos, true, false);
				joints[6] = new Hinge(blocks[3], balls[6], blocks[3].pos.plus(-25.0f, 0.0f), balls[6].pos, true, false);
				joints[7] = new Hinge(blocks[3], balls[7], blocks[3].pos.plus(25.0f, 0.0f), balls[7].pos, true, false);
				goal = new Gauge(1.0f, 1.0f, 0.0f, baseLine - 10 - 180 - 40 - 15 - 8, 0);
				break;
			case 40:
			{
				// World bounds with 40 as the last argument, one wheel ball and 14 blocks: the
				// hub, twelve spokes and a fixed base.
				world.setBounds(0, 240, worldHeight, 40);
				bonusCount = 1;
				allocateArrays(14, 1, 14);
				addFlatSprite(backColor);
				addBlock(1.0f, 40.0f, 16.0f, true, true, 0.0f, -40.0f);
				blocks[0].deactivate();
				// Two hinges 15 units apart tie the wheel to the hub block below it, so the wheel
				// cannot turn about that point.
				joints[0] = new Hinge(balls[0], blocks[0], balls[0].pos.plus(0.0f, 52.5f), blocks[0].pos.plus(-15.0f, 0.0f), true, false);
				jointCount++;
				joints[1] = new Hinge(balls[0], blocks[0], balls[0].pos.plus(0.0f, 52.5f), blocks[0].pos.plus(15.0f, 0.0f), true, false);
				jointCount++;
				// twelve spokes around the wheel, each hinged to the hub
				float angle = 0.2617994f;
				for (int count = 0; count < 12; count++)
				{
					// Each spoke sits 80 units from the wheel centre, 180 units up, and is turned
					// by π/2 - angle so that it faces the centre.
					addBlockWithType(1.0f, 20.0f, 20.0f, true, true, 80.0f * MathUtil.sin(angle), -180.0f + 80.0f * MathUtil.cos(angle), 6);
					blocks[count + 1].setPosition(1.5707964f - angle);
					angle += 0.5235988f;
					addJoint(balls[0], blocks[count + 1], false, false, 1);
				}
				addBlock(1.0f, 40.0f, 16.0f, false, false, 0.0f, -180.0f);
				setSpriteState(blocks[blocks.length - 1], false);
				goal = new Gauge(0.7f, 1.0f, 0.0f, baseLine - 40 - 15, 0);
				break;
			}
			case 41:
				bonusCount = 1;
				Actor.createShadedImages(30, backColor, shadeColor, false);
				// 14 blocks, 7 pieces and two extra gauges drawn in the background colours.
				allocateArrays(14, 7, 0);
				addBlock(2.0f, 70.0f, 20.0f, false, false, 0.0f, -10.0f);
				addBlock(2.0f, 20.0f, 46.0f, false, false, 70.0f, -23.0f);
				addBlockWithType(1.0f, 20.0f, 30.0f, true, true, 25.0f, -35.0f, 1);
				addBlockWithType(1.0f, 20.0f, 30.0f, true, true, -25.0f, -35.0f, 1);
				addBlockWithType(1.0f, 50.0f, 20.0f, true, true, 25.0f, -60.0f, 4);
				addBlockWithType(1.0f, 50.0f, 20.0f, true, true, -25.0f, -60.0f, 4);
				addBlockWithType(1.0f, 20.0f, 30.0f, true, true, 0.0f, -85.0f, 1);
				addBlockWithType(1.0f, 60.0f, 20.0f, true, true, 0.0f, -110.0f, 2);
				addBlockWithType(1.0f, 20.0f, 30.0f, true, true, 25.0f, -135.0f, 1);
				addBlockWithType(1.0f, 20.0f, 30.0f, true, true, -25.0f, -135.0f, 1);
				addBlockWithType(1.0f, 110.0f, 20.0f, true, true, 0.0f, -160.0f, 2);
				addBlockWithType(1.0f, 20.0f, 30.0f, true, true, 55.0f, -185.0f, 5);
				addBlockWithType(1.0f, 20.0f, 30.0f, true, true, -55.0f, -185.0f, 5);
				addBlock(1.0f, 180.0f, 20.0f, true, true, 0.0f, -210.0f);
				setSpriteState(blocks[0], false);
				addPiece(15.0f, true, true, 0.0f, -35.0f);
				addPiece(15.0f, true, true, 25.0f, -85.0f);
				addPiece(15.0f, true, true, -25.0f, -85.0f);
				addPiece(15.0f, true, true, 0.0f, -135.0f);
				addPiece(15.0f, true, true, 0.0f, -185.0f);
				addPiece(15.0f, true, true, 30.0f, -185.0f);
				addPiece(15.0f, true, true, -30.0f, -185.0f);
				boxes = new Gauge[2];
				boxes[0] = new Gauge(1.0f, 1.0f, 75.0f, baseLine - 235, 1);
				boxes[1] = new Gauge(1.0f, 1.0f, 0.0f, baseLine - 235, 1);
				boxes[0].setColors(backColor, shadeColor, backColor);
				boxes[1].setColors(backColor, shadeColor, backColor);
				world.addBody(boxes[0]);
				world.addBody(boxes[1]);
				goal = new Gauge(1.0f, 1.0f, -75.0f, baseLine - 235, 0);
				break;
			case 42:
			{
				bonusCount = 1;
				allocateArrays(14, 3, 0);
				// Two long fixed rails at ±45° form a V; the smaller planks in it are turned ±45°
				// right after each is added.
				float sinVal = MathUtil.SQRT2 / 2.0f;
				addBlock(1.0f, 140.0f, 20.0f, false, false, -120.0f * sinVal, -80.0f * sinVal + -80.0f);
				addBlock(1.0f, 140.0f, 20.0f, false, false, 120.0f * sinVal, -80.0f * sinVal + -80.0f);
				blocks[0].setPosition(0.7853982f);
				blocks[1].setPosition(-0.7853982f);
				addBlock(1.0f, 50.0f, 20.0f, true, true, -25.0f * sinVal, -55.0f * sinVal + -80.0f);
				blocks[2].setPosition(-0.7853982f);
				addBlock(1.0f, 50.0f, 20.0f, true, true, 25.0f * sinVal, -105.0f * sinVal + -80.0f);
				blocks[3].setPosition(-0.7853982f);
				addBlock(1.0f, 40.0f, 20.0f, true, true, -90.0f * sinVal, -110.0f * sinVal + -80.0f);
				blocks[4].setPosition(-0.7853982f);
				addBlock(1.0f, 50.0f, 20.0f, true, true, -25.0f * sinVal, -175.0f * sinVal + -80.0f);
				blocks[5].setPosition(-0.7853982f);
				addBlock(1.0f, 40.0f, 20.0f, true, true, 90.0f * sinVal, -170.0f * sinVal + -80.0f);
				blocks[6].setPosition(-0.7853982f);
				addBlock(1.0f, 50.0f, 20.0f, true, true, 25.0f * sinVal, -225.0f * sinVal + -80.0f);
				blocks[7].setPosition(-0.7853982f);
				addBlock(1.0f, 40.0f, 20.0f, true, true, 30.0f * sinVal, -50.0f * sinVal + -80.0f);
				blocks[8].setPosition(0.7853982f);
				addBlock(1.0f, 50.0f, 20.0f, true, true, 85.0f * sinVal, -115.0f * sinVal + -80.0f);
				blocks[9].setPosition(0.7853982f);
				addBlock(1.0f, 50.0f, 20.0f, true, true, -35.0f * sinVal, -115.0f * sinVal + -80.0f);
				blocks[10].setPosition(0.7853982f);
				addBlock(1.0f, 50.0f, 20.0f, true, true, 35.0f * sinVal, -165.0f * sinVal + -80.0f);
				blocks[11].setPosition(0.7853982f);
				addBlock(1.0f, 50.0f, 20.0f, true, true, -85.0f * sinVal, -165.0f * sinVal + -80.0f);
				blocks[12].setPosition(0.7853982f);
				addBlock(1.0f, 40.0f, 20.0f, true, true, -30.0f * sinVal, -230.0f * sinVal + -80.0f);
				blocks[13].setPosition(0.7853982f);
				addPiece(20.0f, true, true, 60.0f * sinVal, -200.0f * sinVal + -80.0f);
				addPiece(20.0f, true, true, 120.0f * sinVal, -140.0f * sinVal + -80.0f);
				addPiece(20.0f, true, true, -60.0f * sinVal, -200.0f * sinVal + -80.0f);
				// The landing marking goes on block 7, the top plank on the right side of the V.
				setSpriteState(blocks[7], false);
				goal = new Gauge(1.0f, 1.0f, 0.0f, baseLine - 200 - 80, 0);
				goal.setRadius(1.0f);
				break;
			}
			case 43:
				bonusCount = 1;
				allocateArrays(18, 0, 0);
				addBlockWithType(1.0f, 20.0f, 60.0f, true, true, 30.0f, -30.0f, 5);
				addBlockWithType(1.0f, 20.0f, 60.0f, true, true, 90.0f, -110.0f, 6);
				addBlockWithType(1.0f, 20.0f, 60.0f, true, true, -90.0f, -190.0f, 8);
				addBlockWithType(1.0f, 20.0f, 60.0f, true, true, 90.0f, -30.0f, 5);
				addBlock(1.0f, 80.0f, 20.0f, true, true, 60.0f, -70.0f);
				setSpriteState(blocks[4], false);
				addBlockWithType(1.0f, 80.0f, 20.0f, true, true, 0.0f, -90.0f, 1);
				addBlockWithType(1.0f, 80.0f, 20.0f, true, true, 60.0f, -150.0f, 2);
				addBlockWithType(1.0f, 80.0f, 20.0f, true, true, -60.0f, -150.0f, 1);
				addBlockWithType(1.0f, 80.0f, 20.0f, true, true, 0.0f, -170.0f, 7);
				addBlockWithType(1.0f, 70.0f, 20.0f, true, true, -65.0f, -230.0f, 1);
				addBlockWithType(1.0f, 70.0f, 20.0f, true, true, 5.0f, -230.0f, 2);
				addBlock(1.0f, 20.0f, 80.0f, true, true, -30.0f, -40.0f);
				addBlockWithType(1.0f, 20.0f, 40.0f, true, true, -30.0f, -120.0f, 4);
				addBlockWithType(1.0f, 20.0f, 40.0f, true, true, 30.0f, -120.0f, 4);
				addBlockWithType(1.0f, 20.0f, 40.0f, true, true, -30.0f, -200.0f, 3);
				addBlockWithType(1.0f, 20.0f, 40.0f, true, true, 30.0f, -200.0f, 3);
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, -30.0f, -260.0f, 8);
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, 10.0f, -260.0f, 8);
				goal = new Gauge(1.0f, 1.0f, -10.0f, baseLine - 100 - 140 - 55, 0);
				break;
			case 44:
				bonusCount = 1;
				allocateArrays(14, 0, 0);
				addBlockWithType(1.0f, 80.0f, 20.0f, true, true, -25.0f, -10.0f, 1);
				addBlockWithType(1.0f, 20.0f, 40.0f, true, true, 5.0f, -40.0f, 4);
				addBlockWithType(1.0f, 20.0f, 40.0f, true, true, -55.0f, -40.0f, 4);
				addBlockWithType(1.0f, 20.0f, 80.0f, true, true, 5.0f, -120.0f, 5);
				addBlockWithType(1.0f, 20.0f, 80.0f, true, true, -55.0f, -120.0f, 5);
				addBlockWithType(1.0f, 70.0f, 20.0f, true, true, -30.0f, -170.0f, 1);
				addBlockWithType(1.0f, 60.0f, 20.0f, true, true, 35.0f, -170.0f, 1);
				addBlockWithType(1.0f, 70.0f, 20.0f, true, true, 30.0f, -70.0f, 1);
				addBlock(1.0f, 70.0f, 20.0f, true, true, -80.0f, -70.0f);
				setSpriteState(blocks[8], false);
				addBlockWithType(1.0f, 20.0f, 60.0f, true, true, 55.0f, -30.0f, 5);
				addBlockWithType(1.0f, 20.0f, 60.0f, true, true, -105.0f, -30.0f, 5);
				addBlockWithType(1.0f, 20.0f, 60.0f, true, true, 55.0f, -110.0f, 5);
				addBlockWithType(1.0f, 20.0f, 140.0f, true, true, 105.0f, -70.0f, 3);
				addBlockWithType(1.0f, 70.0f, 20.0f, true, true, 80.0f, -150.0f, 1);
				goal = new Gauge(1.0f, 1.0f, 10.0f, baseLine - 200, 0);
				break;
			case 45:
				// World bounds with 20 as the last argument; the last block, added at index 12, is
				// the landing block.
				world.setBounds(0, 240, worldHeight, 20);
				bonusCount = 1;
				allocateArrays(13, 0, 0);
				addBlockWithType(1.0f, 20.0f, 40.0f, true, true, 25.0f, -20.0f, 4);
				addBlockWithType(1.0f, 20.0f, 40.0f, true, true, 105.0f, -20.0f, 3);
				addBlockWithType(1.0f, 20.0f, 20.0f, true, true, 40.0f, -70.0f, 4);
				addBlockWithType(1.0f, 20.0f, 60.0f, true, true, 40.0f, -150.0f, 5);
				addBlockWithType(1.0f, 100.0f, 20.0f, true, true, 0.0f, -110.0f, 1);
				addBlockWithType(1.0f, 20.0f, 20.0f, true, true, -20.0f, -130.0f, 3);
				addBlockWithType(1.0f, 20.0f, 20.0f, true, true, -20.0f, -190.0f, 4);
				addBlockWithType(1.0f, 80.0f, 20.0f, true, true, 10.0f, -210.0f, 1);
				addBlockWithType(1.0f, 100.0f, 20.0f, true, true, -60.0f, -170.0f, 1);
				addBlockWithType(1.0f, 100.0f, 20.0f, true, true, 65.0f, -50.0f, 1);
				addBlockWithType(1.0f, 20.0f, 80.0f, true, true, -40.0f, -40.0f, 5);
				addBlockWithType(2.0f, 20.0f, 120.0f, true, true, -100.0f, -60.0f, 5);
				addBlock(2.0f, 40.0f, 20.0f, true, true, 10.0f, -130.0f);
				setSpriteState(blocks[blocks.length - 1], false);
				goal = new Gauge(1.0f, 1.0f, 40.0f, baseLine - 235, 0);
				break;
			case 46:
				bonusCount = 1;
				// Level 46 starts with two world lives; the two base posts are both landing
				// blocks.
				PhysicsWorld.lives = 2;
				allocateArrays(17, 1, 0);
				addBlock(1.0f, 20.0f, 50.0f, true, true, -30.0f, -25.0f);
				addBlock(1.0f, 20.0f, 50.0f, true, true, 30.0f, -25.0f);
				addBlockWithType(1.0f, 60.0f, 20.0f, true, true, -30.0f, -60.0f, 8);
				addBlockWithType(1.0f, 60.0f, 20.0f, true, true, 30.0f, -60.0f, 8);
				addBlockWithType(1.0f, 60.0f, 20.0f, true, true, -70.0f, -80.0f, 2);
				addBlockWithType(1.0f, 60.0f, 20.0f, true, true, 70.0f, -80.0f, 2);
				addBlockWithType(1.0f, 20.0f, 80.0f, true, true, 0.0f, -110.0f, 3);
				addBlockWithType(1.0f, 20.0f, 70.0f, true, true, -100.0f, -35.0f, 5);
				addBlockWithType(1.0f, 20.0f, 70.0f, true, true, 100.0f, -35.0f, 5);
				addBlockWithType(1.0f, 20.0f, 110.0f, true, true, -100.0f, -145.0f, 2);
				addBlockWithType(1.0f, 20.0f, 110.0f, true, true, 100.0f, -145.0f, 2);
				addBlockWithType(1.0f, 20.0f, 60.0f, true, true, -50.0f, -120.0f, 3);
				addBlockWithType(1.0f, 20.0f, 60.0f, true, true, 50.0f, -120.0f, 3);
				addBlockWithType(1.0f, 60.0f, 20.0f, true, true, -30.0f, -160.0f, 5);
				addBlockWithType(1.0f, 60.0f, 20.0f, true, true, 30.0f, -160.0f, 5);
				addBlockWithType(1.0f, 100.0f, 20.0f, true, true, -50.0f, -210.0f, 1);
				addBlockWithType(1.0f, 100.0f, 20.0f, true, true, 50.0f, -210.0f, 1);
				setSpriteState(blocks[0], false);
				setSpriteState(blocks[1], false);
				addSpriteSimple(1.0f, 15.0f, true, 0.0f, -185.0f);
				goal = new Gauge(1.0f, 1.0f, 0.0f, baseLine - 250, 0);
				break;
			case 47:
				bonusCount = 1;
				// Sixteen blocks, six light balls (inverse mass 0.1) and eight joints forming two
				// hanging chains.
				allocateArrays(16, 6, 8);
				addBlockWithType(2.0f, 30.0f, 60.0f, true, true, 50.0f, -30.0f, 5);
				addBlockWithType(2.0f, 30.0f, 60.0f, true, true, -50.0f, -30.0f, 5);
				addBlockWithType(1.0f, 70.0f, 20.0f, true, true, -50.0f, -70.0f, 4);
				addBlockWithType(1.0f, 70.0f, 20.0f, true, true, 50.0f, -70.0f, 4);
				addBlockWithType(1.0f, 40.0f, 20.0f, true, true, -85.0f, -90.0f, 3);
				addBlockWithType(1.0f, 40.0f, 20.0f, true, true, 85.0f, -90.0f, 3);
				addBlockWithType(1.0f, 40.0f, 20.0f, true, true, -20.0f, -90.0f, 2);
				addBlockWithType(1.0f, 40.0f, 20.0f, true, true, 20.0f, -90.0f, 2);
				addBlockWithType(1.0f, 20.0f, 60.0f, true, true, -75.0f, -130.0f, 1);
				addBlockWithType(1.0f, 20.0f, 60.0f, true, true, 75.0f, -130.0f, 1);
				addBlockWithType(2.0f, 30.0f, 80.0f, true, true, 0.0f, -40.0f, 6);
				addBlockWithType(1.0f, 30.0f, 30.0f, true, true, 0.0f, -115.0f, 5);
				addBlockWithType(1.0f, 30.0f, 30.0f, true, true, 0.0f, -145.0f, 5);
				addBlockWithType(1.0f, 30.0f, 30.0f, true, true, 0.0f, -175.0f, 5);
				addBlockWithType(1.0f, 30.0f, 30.0f, true, true, 0.0f, -205.0f, 5);
				addBlockWithType(1.0f, 30.0f, 30.0f, true, true, 0.0f, -235.0f, 5);
				addSpriteWithType(0.1f, 10.0f, true, true, -27.0f, -220.0f, 2);
				addSpriteWithType(0.1f, 10.0f, true, true, -37.0f, -195.0f, 2);
				addSpriteWithType(0.1f, 10.0f, true, true, -57.0f, -170.0f, 2);
				addSpriteWithType(0.1f, 10.0f, true, true, 27.0f, -220.0f, 2);
				addSpriteWithType(0.1f, 10.0f, true, true, 37.0f, -195.0f, 2);
				addSpriteWithType(0.1f, 10.0f, true, true, 57.0f, -170.0f, 2);
				// The six balls are deactivated, so they cannot be selected and removed.
				for (int index = 0; index < 6; index++)
				{
					balls[index].deactivate();
				}
				addJoint(balls[0], balls[1], true, false, 2);
				addJoint(balls[1], balls[2], true, false, 2);
				addJoint(balls[3], balls[4], true, false, 2);
				addJoint(balls[4], balls[5], true, false, 2);
				// Both chains hang from the top block and end in hinges 30 units above blocks 8
				// and 9.
				addJoint(balls[0], blocks[blocks.length - 1], true, false, 2);
				addJoint(balls[3], blocks[blocks.length - 1], true, false, 2);
				joints[jointCount] = new Hinge(balls[2], blocks[8], balls[2].pos, blocks[8].pos.plus(0.0f, -30.0f), true, false);
				jointCount++;
				joints[jointCount] = new Hinge(balls[5], blocks[9], balls[5].pos, blocks[9].pos.plus(0.0f, -30.0f), true, false);
				jointCount++;
				goal = new Gauge(1.0f, 1.0f, 0.0f, baseLine - 265, 0);
				break;
			case 48:
				bonusCount = 1;
				allocateArrays(9, 0, 0);
				// Three pendulums; updateWorld only advances them, so the blocks placed on them
				// move through the simulation.
				ropes = new Pendulum[3];
				ropes[0] = new Pendulum(-0.17453294f, 54, -45, 12, 10, 40, 20, -1.5707964f);
				ropes[1] = new Pendulum(0.17453294f, -54, 45, 12, 10, 20, 20, 1.5707964f);
				ropes[2] = new Pendulum(-0.17453294f, 54, 135, 12, 10, 20, 20, -1.5707964f);
				for (int count = 0; count < ropes.length; count++)
				{
					world.accept(ropes[count]);
				}
				// y values are written as offset - baseLine - 4, so after addBlock adds dropOffset
				// the net y is offset - 4; -53 gives -57.
				addBlockWithType(10.0f, 20.0f, 74.0f, true, true, -54.0f, -53 - baseLine - 4, 1);
				addBlockWithType(10.0f, 20.0f, 90.0f, true, true, 54.0f, 45 - baseLine - 4, 1);
				addBlock(10.0f, 138.0f, 16.0f, true, true, 5.0f, -98 - baseLine - 4);
				addBlock(20.0f, 128.0f, 16.0f, true, true, 0.0f, 0 - baseLine - 8 - 4);
				addBlock(1.0f, 20.0f, 20.0f, true, true, 44.0f, -116 - baseLine - 4);
				addBlock(1.0f, 20.0f, 20.0f, true, true, 64.0f, -116 - baseLine - 4);
				addBlock(1.0f, 20.0f, 40.0f, false, false, -115.0f, -35.0f);
				addBlock(1.0f, 20.0f, 54.0f, false, false, -85.0f, -75.0f);
				blocks[blocks.length - 2].setPosition(0.7853982f);
				addBlock(1.0f, 50.0f, 16.0f, false, false, -80.0f, -7.0f);
				setSpriteState(blocks[blocks.length - 1], false);
				// The goal is placed without baseLine, at the pendulum-side position (54, -145).
				goal = new Gauge(0.7f, 1.0f, 54.0f, -145.0f, 0);
				break;
			case 49:
				bonusCount = 1;
				allocateArrays(16, 0, 3);
				addBlockWithType(1.0f, 70.0f, 40.0f, true, true, -80.0f, -180.0f, 1);
				addBlockWithType(1.0f, 60.0f, 40.0f, true, true, -15.0f, -180.0f, 1);
				addBlockWithType(1.0f, 50.0f, 40.0f, true, true, 40.0f, -180.0f, 1);
				addBlockWithType(1.0f, 30.0f, 40.0f, true, true, 80.0f, -180.0f, 1);
				addBlockWithType(1.0f, 20.0f, 40.0f, true, true, 105.0f, -180.0f, 1);
				addBlock(1.0f, 60.0f, 40.0f, true, true, -30.0f, -140.0f);
				// The only call that passes true, on block 5, which is also hung from the anchor
				// below.
				setSpriteState(blocks[5], true);
				addBlockWithType(1.0f, 50.0f, 40.0f, true, true, 25.0f, -140.0f, 5);
				addBlockWithType(1.0f, 30.0f, 40.0f, true, true, 65.0f, -140.0f, 5);
				addBlockWithType(1.0f, 20.0f, 40.0f, true, true, 90.0f, -140.0f, 5);
				addBlockWithType(1.0f, 50.0f, 40.0f, true, true, 15.0f, -100.0f, 8);
				addBlockWithType(1.0f, 30.0f, 40.0f, true, true, 55.0f, -100.0f, 8);
				addBlockWithType(1.0f, 20.0f, 40.0f, true, true, 80.0f, -100.0f, 8);
				addBlockWithType(1.0f, 30.0f, 40.0f, true, true, 45.0f, -60.0f, 4);
				addBlockWithType(1.0f, 20.0f, 40.0f, true, true, 70.0f, -60.0f, 4);
				addBlockWithType(1.0f, 30.0f, 40.0f, true, true, 55.0f, -20.0f, 6);
				addBlock(1.0f, 20.0f, 20.0f, false, false, 0.0f, -300.0f);
				// The anchor is fixed through its field rather than through a constructor flag.
				// Blocks 0, 5 and 4 then hang from it on rigid hinges.
				blocks[blocks.length - 1].fixed = true;
				goal = new Gauge(1.0f, 1.0f, 85.0f, baseLine - 215, 0);
				addJoint(blocks[0], blocks[blocks.length - 1], false, true, 2);
				addJoint(blocks[5], blocks[blocks.length - 1], false, true, 2);
				addJoint(blocks[4], blocks[blocks.length - 1], false, true, 2);
				break;
			case 50:
				bonusCount = 1;
				allocateArrays(16, 0, 0);
				addBlock(2.0f, 86.0f, 20.0f, true, true, 0.0f, -10.0f);
				addBlockWithType(1.0f, 20.0f, 30.0f, true, true, 33.0f, -35.0f, 6);
				addBlockWithType(1.0f, 20.0f, 30.0f, true, true, -33.0f, -35.0f, 6);
				addBlockWithType(1.0f, 66.0f, 20.0f, true, true, 33.0f, -60.0f, 2);
				addBlockWithType(1.0f, 66.0f, 20.0f, true, true, -33.0f, -60.0f, 2);
				addBlock(1.0f, 24.0f, 30.0f, true, true, 0.0f, -85.0f);
				setSpriteState(blocks[5], false);
				addBlockWithType(1.0f, 20.0f, 30.0f, true, true, 56.0f, -85.0f, 4);
				addBlockWithType(1.0f, 20.0f, 30.0f, true, true, -56.0f, -85.0f, 4);
				addBlockWithType(1.0f, 52.0f, 20.0f, true, true, 0.0f, -110.0f, 3);
				addBlockWithType(1.0f, 60.0f, 20.0f, true, true, -56.0f, -110.0f, 5);
				addBlockWithType(1.0f, 60.0f, 20.0f, true, true, 56.0f, -110.0f, 5);
				addBlockWithType(1.0f, 20.0f, 30.0f, true, true, 26.0f, -135.0f, 3);
				addBlockWithType(1.0f, 20.0f, 30.0f, true, true, -26.0f, -135.0f, 3);
				addBlockWithType(1.0f, 20.0f, 30.0f, true, true, 76.0f, -135.0f, 2);
				addBlockWithType(1.0f, 20.0f, 30.0f, true, true, -76.0f, -135.0f, 2);
				addBlockWithType(1.0f, 172.0f, 20.0f, true, true, 0.0f, -160.0f, 2);
				goal = new Gauge(1.0f, 1.0f, 0.0f, baseLine - 160 - 25, 0);
				break;
			default:
				// Any level number without a case gets one block and an inactive goal.
				allocateArrays(1, 0, 0);
				addBlock(1.0f, 40.0f, 40.0f, true, true, 0.0f, -100.0f);
				goal = new Gauge(1.0f, 1.0f, 0.0f, baseLine - 285, 0);
				goal.setActive(false);
				break;
		}
	}

	/**
	 * Calls setPinned with the flag and sets active regardless of the flag. One call is enough to
	 * make phase 2 demand a landing contact.
	 */
	private void setSpriteState(PhysicsObject body, boolean selectable) {
		body.setPinned(selectable);
		this.active = true;
	}

	private void addSpriteWithType(float invMass, float radius, boolean movable, boolean rotatable,
			float x, float y, int kind) {
		// Writes the next free slot, then moves the body and adds dropOffset to its y. More calls
		// than allocateArrays reserved overflow balls.
		this.balls[this.spriteIndex++] = new Wheel(invMass, radius, movable, rotatable, kind);
		this.balls[this.spriteIndex - 1].moveBy(x, y);
		this.balls[this.spriteIndex - 1].pos.y += this.dropOffset;
	}

	private void addSpriteSimple(float invMass, float radius, boolean rotatable, float x,
			float y) {
		// Same as addSpriteWithType but always movable and without a kind.
		this.balls[this.spriteIndex++] = new Wheel(invMass, radius, true, rotatable);
		this.balls[this.spriteIndex - 1].moveBy(x, y);
		this.balls[this.spriteIndex - 1].pos.y += this.dropOffset;
	}

	private void addFlatSprite(int color) {
		// The flat wheel always goes to (0, -180) plus dropOffset; level 40 hinges its hub under
		// it.
		this.balls[this.spriteIndex++] = new Wheel(color);
		this.balls[this.spriteIndex - 1].moveBy(0.0F, -180F);
		this.balls[this.spriteIndex - 1].pos.y += this.dropOffset;
	}

	private void addPiece(float radius, boolean movable, boolean rotatable, float x,
			float y) {
		// Plain actor with inverse mass 1; like the other helpers it adds dropOffset to y.
		this.balls[this.spriteIndex++] = new Actor(1.0F, radius, movable, rotatable);
		this.balls[this.spriteIndex - 1].moveBy(x, y);
		this.balls[this.spriteIndex - 1].pos.y += this.dropOffset;
	}

	private void addJoint(PhysicsObject a, PhysicsObject b, boolean optimize,
			boolean rigid, int type) {
		// type 0 makes a Spring, 1 a StickPair and 2 a Hinge. Any other value leaves the slot as
		// it was but still advances jointCount.
		switch (type) {
		case 0:
			this.joints[this.jointCount] = new Spring(a, b, optimize);
			break;

		case 1:
			this.joints[this.jointCount] = new StickPair(a, b, optimize);
			break;

		case 2:
			this.joints[this.jointCount] = new Hinge(a, b, optimize, rigid);
			break;
		}
		this.jointCount++;
	}

	private void addBlock(float mass, float width, float height, boolean movable,
			boolean rotatable, float x, float y) {
		// Writes at blockIndex and moves the block. y then gets dropOffset, so a y of -20 puts the
		// block's centre 20 units above the base line.
		this.blocks[this.blockIndex++] = new SoftBody(mass, width, height, movable, rotatable);
		this.blocks[this.blockIndex - 1].moveBy(x, y);
		this.blocks[this.blockIndex - 1].pos.y += dropOffset;
	}

	private void addBlockWithType(float mass, float width, float height, boolean movable,
			boolean rotatable, float x, float y, int kind) {
		// Same as addBlock, with a kind passed to the SoftBody constructor.
		this.blocks[this.blockIndex++] = new SoftBody(mass, width, height, movable, rotatable, kind);
		this.blocks[this.blockIndex - 1].moveBy(x, y);
		this.blocks[this.blockIndex - 1].pos.y += dropOffset;
	}

	/**
	 * Sizes the three arrays for a level. A count of 0 leaves that field holding whatever it held
	 * before, which initLevel's null checks then pick up.
	 */
	private void allocateArrays(int numBlocks, int numBalls, int numJoints) {
		this.blockCount = numBlocks;
		this.extraCount = numBalls;
		if (this.blockCount > 0)
			this.blocks = new SoftBody[this.blockCount];
		if (numBalls > 0)
			this.balls = new Actor[numBalls];
		if (numJoints > 0)
			this.joints = new Stick[numJoints];
	}

	/* shows the next promo message once its time has come */
	private static boolean advanceIfReady() {
		if (TotemMidlet.promoIndex == TotemMidlet.promoTexts.length - 1
				&& !GameScreen.timerEnabled)
			TotemMidlet.promoIndex = 0;
		else if (TotemMidlet.promoIndex > TotemMidlet.promoTexts.length - 1)
			TotemMidlet.promoIndex = 0;
		// When shown, the state goes to 4 and phase to 1. update then returns without calling
		// start, so the world stays still until paused is set.
		if (Util.currentTime() > TotemMidlet.nextCheckTime) {
			TotemMidlet.state = 4;
			TotemMidlet.instance.showAction(4109);
			TotemMidlet.screenManager.showMenu(
					TotemMidlet.promoTexts[TotemMidlet.promoIndex],
					ScreenManager.yesNoLabels);
			phase = 1;
			return true;
		} else {
			return false;
		}
	}

	/* shows the hint for the given level, if it has one */
	protected static void showHint(int level) {
		switch (level) {
		case 1:
			TotemMidlet.screenManager
					.showMessageMenu("Twoje zadanie polega na usuwaniu klock\u00f3w tak, aby Totem nie dotkn\u0105\u0142 pod\u0142o\u017ca. Zadanie to mo\u017cesz u\u0142atwi\u0107 sobie steruj\u0105c Totemem lub otwieraj\u0105c spadochron. Wystarczy \u017ce naci\u015bniesz lewy przycisk SOFT i klikniesz odpowiedni\u0105 ikonk\u0119.");
			return;

		case 3:
		case 27:
			TotemMidlet.screenManager
					.showMessageMenu("Wyr\u00f3\u017cniaj\u0105ce si\u0119 kolorystycznie klocki s\u0105 spr\u0119\u017cyste. Miej to na uwadze.");
			return;

		case 4:
			TotemMidlet.screenManager
					.showMessageMenu("Wyr\u00f3\u017cniaj\u0105ce si\u0119 kolorystycznie klocki znikaj\u0105 parami po zetkni\u0119ciu si\u0119. Miej to na uwadze.");
			return;

		case 5:
			TotemMidlet.screenManager
					.showMessageMenu("To pierwsza plansza, kt\u00f3ra ma wyr\u00f3\u017cnione l\u0105dowisko, oznaczone zawsze kolorem r\u00f3\u017cowym. Totem musi na nim wyl\u0105dowa\u0107.");
			return;

		case 7:
			TotemMidlet.screenManager
					.showMessageMenu("Podpowied\u017a: ta plansza ma \u015bciany.");
			return;

		case 10:
		case 20:
		case 30:
		case 40:
			TotemMidlet.screenManager
					.showMessageMenu(new StringBuffer("Dotar\u0142e\u015b do ")
							.append(TotemMidlet.currentLevel)
							.append("., gwarantowanego levelu. Gratulacje!")
							.toString());
			return;

		case 11:
			TotemMidlet.screenManager
					.showMessageMenu("Staraj si\u0119 tak usuwa\u0107 klocki, aby Totem utkwi\u0142 mi\u0119dzy dwoma nieruchomymi kulami.");
			return;

		case 15:
			TotemMidlet.screenManager
					.showMessageMenu("Wyl\u0105duj na jednym z t\u0142ok\u00f3w.");
			return;

		case 16:
			TotemMidlet.screenManager
					.showMessageMenu("U\u017cyj no\u017cyczek \u017ceby odci\u0105\u0107 wisz\u0105ce kule. No\u017cyczki aktywuj\u0105 si\u0119 po wybraniu jednej z kul i wci\u015bni\u0119ciu strza\u0142ki G\u00f3ra.");
			return;

		case 22:
			TotemMidlet.screenManager
					.showMessageMenu("Wyl\u0105duj na kulach.");
			return;

		case 31:
			TotemMidlet.screenManager
					.showMessageMenu("Podpowied\u017a: \u017ceby wyl\u0105dowa\u0107 na klocku b\u0119d\u0105cym l\u0105dowiskiem, musisz najpierw go ods\u0142oni\u0107.");
			return;

		case 33:
		case 36:
		case 37:
		case 38:
			TotemMidlet.screenManager
					.showMessageMenu("Uwaga! \u015alisko!");
			return;

		case 35:
			TotemMidlet.screenManager
					.showMessageMenu("Podpowied\u017a: ta plansza ma \u015bciany.");
			return;

		case 42:
			TotemMidlet.screenManager
					.showMessageMenu("Podpowied\u017a: Tak usuwaj klocki, aby l\u0105dowisko zaklinowa\u0142o si\u0119 wraz z Totemem w przew\u0119\u017ceniu.");
			return;

		case 47:
			TotemMidlet.screenManager
					.showMessageMenu("Tak usuwaj klocki, aby Totem wyl\u0105dowa\u0142 na po\u0142\u0105czonych kulkach.");
			return;

		case 48:
			TotemMidlet.screenManager
					.showMessageMenu("Na tej planszy wa\u017cne jest wyczucie czasu: jeden z klock\u00f3w powinien sta\u0107 si\u0119 r\u00f3wni\u0105 pochy\u0142\u0105 po kt\u00f3rej Totem potoczy si\u0119 na l\u0105dowisko w lewym dolnym rogu.");
			return;

		case 49:
			TotemMidlet.screenManager
					.showMessageMenu("U\u017cyj no\u017cyczek \u017ceby odci\u0105\u0107 wisz\u0105ce klocki. No\u017cyczki aktywuj\u0105 si\u0119 po wybraniu klocka i wci\u015bni\u0119ciu strza\u0142ki G\u00f3ra.");
			break;

		default:
			break;
		}
	}

	/**
	 * Starts normal play: phase 1, paused true so that the world steps, and the clock that
	 * elapsedTime and the time limit count from.
	 */
	protected final void start() {
		phase = 1;
		paused = true;
		startTime = System.currentTimeMillis();
	}

	/**
	 * Advances one tick of the current phase. The world is stepped only in phases 1 and 2, and
	 * only while paused is true. Every branch that does not return early falls through to the hint
	 * refresh at the end.
	 */
	public final void update() {
		lastBodyCount = PhysicsWorld.bodyCount;

		switch (phase) {
		// bodies drop in at the start of the level
		case 0: {
			boolean introDone;
			// maxSpeed is static and starts at 100 (initLevel does not set it; the else branch
			// below resets it).
			if (PhysicsObject.maxSpeed > 1.0F) {
				// The speed shrinks by 6% every tick, so all further progress is bounded by about
				// 15.7 times the current speed. The intro ends only if that is enough to bring
				// maxSpeed down to 1 or less.
				this.world.stiffness *= 0.94F;
				this.world.elapsedTime += this.world.stiffness;
				PhysicsObject.maxSpeed = 100.0F - this.world.elapsedTime;
				for (int i = 0; i < this.world.bodies.length; i++) {
					// The stagger i * 40 / bodies.length is integer arithmetic, and bodies are
					// walked from the end of the array. With 3 bodies and maxSpeed at 100, the
					// offsets are 100, 87 and 74. A body whose share has fallen to -6 or below is
					// snapped to 0.
					if (PhysicsObject.maxSpeed - i * 40 / this.world.bodies.length > -6.0F) {
						this.world.bodies[this.world.bodies.length - 1 - i]
								.onTick(PhysicsObject.maxSpeed - i * 40
										/ this.world.bodies.length);
					} else {
						this.world.bodies[this.world.bodies.length - 1 - i]
								.onTick(0.0F);
					}
				}
				introDone = false;
			} else {
				// Once the intro has run out, every body except Contact bodies gets one update to
				// take its final state.
				PhysicsObject[] bodies = this.world.bodies;
				for (int i = 0; i < bodies.length; i++) {
					if (!(bodies[i] instanceof Contact)) {
						bodies[i].update();
					}
				}
				// maxSpeed is static, so it is reset here so that the next level's intro starts
				// from the top again.
				PhysicsObject.maxSpeed = 100.0F;
				// If the body selected at start is linked and has joints, they are activated now,
				// before play starts.
				if (this.world.bodies[this.world.selectedIndex].isLinked()
						&& this.world.bodies[this.world.selectedIndex].getJoints() != null) {
					this.world.bodies[this.world.selectedIndex].activateJoints();
				}
				introDone = true;
			}
			if (introDone) {
				// levelFlags is indexed from 0, so level n uses entry n - 1.
				int currentLevel = TotemMidlet.currentLevel;
				boolean shown;
				// A flag of 5 or more means the hint for this level was shown before. The first
				// visit stores 5 and shows the hint.
				if (TotemMidlet.instance.levelFlags[currentLevel - 1] >= 5) {
					shown = advanceIfReady();
				} else {
					TotemMidlet.instance.levelFlags[currentLevel - 1] = 5;
					TotemMidlet.state = 4;
					TotemMidlet.instance.showAction(4108);
					showHint(currentLevel);
					// If the hint opened a menu, the phase moves to 1 without start, so the world
					// waits while the menu is up.
					if (TotemMidlet.screenManager.isMenuActive()) {
						phase = 1;
						shown = true;
					} else if (advanceIfReady()) {
						shown = true;
					} else {
						TotemMidlet.state = 3;
						TotemMidlet.instance.showAction(0);
						shown = false;
					}
				}
				if (shown) {
					ScreenManager.inputBlocked = false;
					return;
				}
				// Neither a hint menu nor a promo came up, so play starts at once.
				start();
				ScreenManager.inputBlocked = false;
			}
			break;
		}

		case 1:
			// The bob turns around at 0 and 9, so bobPos stays in that range.
			if (this.bobPos >= 9 || this.bobPos <= 0) {
				this.bobStep = -this.bobStep;
			}
			this.bobPos += this.bobStep;
			if (this.paused) {
				this.ticks++;
				// The trail is updated before the world step, with the world's own time step.
				if (this.game.timerRunning) {
					this.trail.update(this.world.timeStep);
				}
				updateWorld();
				this.world.simulate();
				// Losing the world ends the level at once, with the "fail" image.
				if (!PhysicsWorld.isRunning()) {
					this.resultImage = Util.loadImage("fail");
					this.resultWidth = this.resultImage.getWidth();
					phase = 3;
					break;
				}
				// startTime is moved forward by onResume, so time spent paused is not counted.
				this.elapsedTime = System.currentTimeMillis() - this.startTime;
				// Passing the limit with the timer on does not go through phase 3; the game is
				// reset and the screen offers to turn the time limit off.
				if (GameScreen.timerEnabled && this.elapsedTime > this.timeLimit) {
					this.game.resetGame();
					this.game.offerTimeLimitOff();
					return;
				}
				// Score 0 or less moves play to the check phase. The bar images are loaded for it
				// and its clock starts.
				if (getScore() <= 0) {
					this.emptyBarImage = Util.loadImage("pBarEmpty");
					this.fullBarImage = Util.loadImage("pBarFull");
					phase = 2;
					this.stageStartTime = System.currentTimeMillis();
					this.loadingTicks = 0;
				}
			}
			break;

		// all blocks removed: wait for the totem to settle
		case 2:
			// Same bob and world stepping as phase 1, so the bodies keep moving during the check.
			if (this.bobPos >= 9 || this.bobPos <= 0) {
				this.bobStep = -this.bobStep;
			}
			this.bobPos += this.bobStep;
			if (this.paused) {
				this.ticks++;
				if (this.game.timerRunning) {
					this.trail.update(this.world.timeStep);
				}
				updateWorld();
				this.world.simulate();
				if (!PhysicsWorld.isRunning()) {
					this.resultImage = Util.loadImage("fail");
					this.resultWidth = this.resultImage.getWidth();
					phase = 3;
					break;
				}
				// loadingTicks is in milliseconds, not ticks. The decision comes after 3000 ms.
				this.loadingTicks = (int) (System.currentTimeMillis() - this.stageStartTime);
				if (this.loadingTicks > 3000) {
					// Levels with a landing marking need a solved contact between a locked body
					// and a pinned one. Without one the game is reset and the landing hint is
					// shown, with no result animation.
					if (this.active) {
						int contactCount = this.world.contactGraph.getContacts().length;
						boolean landed = false;
						for (int i = 0; i < contactCount; i++) {
							ContactManifold contact = this.world.contactGraph.getContact(i);
							if (contact.solved
									&& (contact.bodyA.isLocked() && contact.bodyB.isPinned()
									|| contact.bodyB.isLocked() && contact.bodyA.isPinned())) {
								landed = true;
								break;
							}
						}
						if (landed) {
							phase = 3;
							this.resultImage = Util.loadImage("ok");
							this.resultWidth = this.resultImage.getWidth();
							return;
						}
						this.game.resetGame();
						this.game.showLandingHint();
						return;
					}
					// Levels without a landing marking pass as soon as three seconds go by without
					// the world failing.
					phase = 3;
					this.resultImage = Util.loadImage("ok");
					this.resultWidth = this.resultImage.getWidth();
					return;
				}
			}
			break;

		// result shown: finish the level or lose a life
		case 3:
			// Once shakeCount reaches 0, the result has finished sliding in and the level is
			// settled here.
			if (this.shakeCount == 0) {
				phase = 4;
				// isRunning tells a cleared level from a lost one, the same test that chose "ok"
				// or "fail" earlier.
				if (PhysicsWorld.isRunning()) {
					GameScreen.immortal = false;
					this.game.resetGame();
					TotemMidlet.instance.recordTime(this.elapsedTime);
					// Progress is saved only when the newest level is cleared. currentLevel then
					// follows maxLevel but stays at 50 or below.
					if (TotemMidlet.currentLevel == TotemMidlet.maxLevel) {
						TotemMidlet.maxLevel++;
						TotemMidlet.currentLevel = Math.min(50, TotemMidlet.maxLevel);
						// Extra life: timer on, finished within maxTime (20000 ms), fewer restarts
						// than maxMoves (2), ready false and below level 50. With maxMoves 2, a
						// clear after zero or one restart within 20 s qualifies.
						if (GameScreen.timerEnabled && this.elapsedTime < this.maxTime
								&& this.moves < this.maxMoves && !this.ready
								&& TotemMidlet.currentLevel < 50) {
							this.resultShown = true;
							this.game.addLife();
						}
						TotemMidlet.instance.saveProgress();
					}
					return;
				}
				// On a loss the time is cleared. Immortal play restarts for free; otherwise a life
				// is spent while more than one remains, and the last one leads to the extra-life
				// offer.
				this.elapsedTime = 0L;
				this.game.resetGame();
				if (GameScreen.immortal) {
					restartLevel();
					return;
				}
				if (GameScreen.lives > 1) {
					GameScreen.lives--;
					restartLevel();
					return;
				}
				this.game.offerExtraLife();
				return;
			}
			// Each tick the offsets shrink by a quarter with integer division: -240 goes to -180,
			// -135, -101 and so on. An offset that reaches 0 counts shakeCount down.
			for (int i = 0; i < this.shakeCount; i++) {
				this.shakeOffsets[i] = this.shakeOffsets[i] * 3 / 4;
				this.shakeOffsets[8 - i] = this.shakeOffsets[i];
				if (this.shakeOffsets[i] >= 0) {
					this.shakeOffsets[i] = 0;
					this.shakeOffsets[8 - i] = 0;
					this.shakeCount--;
				}
			}
			break;

		default:
			break;
		}

		// Runs after the phase work, so a body removed or lost during this tick refreshes the
		// hint.
		if (PhysicsWorld.bodyCount != lastBodyCount)
			game.updateHint();
	}

	/**
	 * Moves every clock forward by the length of the pause, so time limits, the check phase and
	 * the bubble delay ignore it. Example: a pause from 10 000 ms to 12 500 ms adds 2500 to each.
	 */
	protected final void onResume() {
		long elapsed = System.currentTimeMillis() - this.pauseTime;
		this.startTime += elapsed;
		this.stageStartTime += elapsed;
		if (this.game.timerRunning) {
			this.game.startTimer();
		}
		// Compares TotemMidlet.currentLevel, not level, with 40, the same test the constructor
		// uses for the bubbles.
		if (TotemMidlet.currentLevel > 40) {
			this.bonusTime += elapsed;
		}
	}

	private void setTimeLimit(int seconds) {
		// timeLimit is in milliseconds, for example 45 seconds give 45000.
		this.timeLimit = seconds * 1000;
	}

	/**
	 * Two restarts, used in the extra-life check in update.
	 */
	private void setMaxMoves() {
		this.maxMoves = 2;
	}

	/**
	 * 20 seconds in milliseconds, used in the extra-life check in update.
	 */
	private void setMaxTime() {
		this.maxTime = 20000L;
	}

	/* level specific animation of blocks, ropes and chains */
	private void updateWorld() {
		switch (level) {
		/* revolving chain */
		case 13: {
			// Each segment moves through four states: 0 straight along directions[0], 1 round the
			// arc of radius 20 about left, 2 straight back, and 3 round the arc about right.
			ChainTrack track = this.chain;
			// The shared cursor moves every segment one unit per tick. A segment's own distance is
			// cursor + i × spacing + offsets[i].
			track.cursor++;
			for (int i = 0; i < track.segments.length; i++) {
				SoftBody block = track.segments[i];
				switch (track.types[i]) {
				case 0:
					// After 2 × arcLength along the straight, the segment enters its arc, and
					// offsets is reset so that its distance restarts at 1.
					if (track.cursor + i * track.spacing + track.offsets[i] > 2.0F
							* track.arcLength) {
						track.types[i] = 1;
						track.offsets[i] = -(track.cursor + i * track.spacing) + 1;
					}
					break;
				case 1:
					// The arc angle falls by 0.05 rad per unit. Once it passes -(π - angle), the
					// segment turns to the lower straight, whose start point and rotation (angle +
					// π) are set here.
					if (track.angle
							- (track.cursor + i * track.spacing + track.offsets[i] - 1)
							* 0.05F < -(3.1415927F - track.angle)) {
						track.types[i] = 2;
						track.offsets[i] = -(track.cursor + i * track.spacing) + 1;
						track.positions[i].set(track.center.x + track.arcLength
								* track.directions[0].x - 20.0F * track.directions[1].x,
								track.center.y + track.arcLength * track.directions[0].y
										- 20.0F * track.directions[1].y);
						block.setPosition(track.angle + 3.1415927F);
					}
					break;
				case 2:
					if (track.cursor + i * track.spacing + track.offsets[i] > 2.0F
							* track.arcLength) {
						track.types[i] = 3;
						track.offsets[i] = -(track.cursor + i * track.spacing) + 1;
					}
					break;
				case 3:
					// Leaving the right arc past -(2π - angle) puts the segment back on the upper
					// straight, with rotation -3π/2.
					if (-(3.1415927F - track.angle)
							- (track.cursor + i * track.spacing + track.offsets[i] - 1)
							* 0.05F < -(6.2831855F - track.angle)) {
						track.types[i] = 0;
						track.offsets[i] = -(track.cursor + i * track.spacing) + 1;
						track.positions[i].set(track.center.x - track.arcLength
								* track.directions[0].x + 20.0F * track.directions[1].x,
								track.center.y - track.arcLength * track.directions[0].y
										+ 20.0F * track.directions[1].y);
						block.setPosition(-4.712389F);
					}
					break;
				default:
					break;
				}
				// Second pass: place the segment from its possibly new state and distance.
				switch (track.types[i]) {
				case 0:
					track.segments[i].pos.set(track.positions[i].x + (track.cursor + i
							* track.spacing + track.offsets[i])
							* track.directions[0].x, track.positions[i].y + (track.cursor
							+ i * track.spacing + track.offsets[i])
							* track.directions[0].y);
					break;
				case 1: {
					float arcAngle = track.angle
							- (track.cursor + i * track.spacing + track.offsets[i]) * 0.05F;
					track.segments[i].pos.set(
							track.left.x + 20.0F * MathUtil.sin(arcAngle),
							track.left.y - 20.0F * MathUtil.cos(arcAngle));
					// The rotation follows the arc only while the arc angle is below 0.
					if (arcAngle < 0.0F) {
						track.segments[i].setPosition(arcAngle);
					}
					break;
				}
				case 2:
					track.segments[i].pos.set(track.positions[i].x - (track.cursor + i
							* track.spacing + track.offsets[i])
							* track.directions[0].x, track.positions[i].y - (track.cursor
							+ i * track.spacing + track.offsets[i])
							* track.directions[0].y);
					break;
				case 3: {
					float arcAngle = -(3.1415927F - track.angle) - (track.cursor + i
							* track.spacing + track.offsets[i])
							* 0.05F;
					track.segments[i].pos.set(track.right.x + 20.0F
							* MathUtil.sin(arcAngle), track.right.y - 20.0F
							* MathUtil.cos(arcAngle));
					// The rotation is held at -3π/2 once the arc angle passes it, so the segment
					// does not turn further.
					if (arcAngle > -4.712389F) {
						track.segments[i].setPosition(arcAngle);
						break;
					} else {
						track.segments[i].setPosition(-4.712389F);
					}
					break;
				}
				default:
					break;
				}
				// Screen coordinates are world position times scale, kept in step for painting.
				track.segments[i].screenX = track.segments[i].pos.x
						* PhysicsObject.scale;
				track.segments[i].screenY = track.segments[i].pos.y
						* PhysicsObject.scale;
			}

			return;
		}

		/* block hanging between two pendulums */
		case 15:
			// The pendulums advance first, so the platform follows their new positions within the
			// same tick.
			for (int i = 0; i < this.ropes.length; i++) {
				this.ropes[i].update();
			}
			// The platform sits at the midpoint of the two pendulum bodies. For bodies at (50,
			// 100) and (150, 100) that is (100, 100).
			this.blocks[0].pos.setSum(this.ropes[0].body.pos,
					this.ropes[1].body.pos);
			this.blocks[0].pos.scale(0.5F);
			this.blocks[0].pos.add(0.0F, 0.0F);
			this.blocks[0].screenX = this.blocks[0].pos.x
					* PhysicsObject.scale;
			this.blocks[0].screenY = this.blocks[0].pos.y
					* PhysicsObject.scale;
			// The platform's axes are rebuilt from the line between the bodies: points[0] is that
			// direction normalised, points[1] its perpendicular (-y, x). In the example, (-1, 0)
			// and (0, -1).
			this.blocks[0].points[0].setDifference(this.ropes[0].body.pos,
					this.ropes[1].body.pos);
			this.blocks[0].points[0].normalize();
			this.blocks[0].points[1].set(-this.blocks[0].points[0].y,
					this.blocks[0].points[0].x);
			return;

		/* scissors animation */
		case 16:
		case 49:
			// The scissors animate only while a spring is grabbed or a chain is being grabbed.
			if (this.world.grabIndex < 0 && !this.world.grabbing) {
				break;
			}

			// In each 120 ms window the frame advances once in the upper half, and blinkOn is
			// cleared in the lower half for the next window.
			if (System.currentTimeMillis() % 120L > 60L) {
				if (!this.blinkOn) {
					if (this.animFrame == 3) {
						this.animFrame = 0;
					} else {
						this.animFrame++;
					}
					this.blinkOn = true;
					return;
				}
				break;
			}
			this.blinkOn = false;
			return;

		/* turntables */
		case 35:
			// 16 balls are spaced pi/8 apart on radius 90 around (origin.x, origin.y - 20). The
			// setTarget vector is perpendicular to each radius, so it points along the circle. All
			// of them share balls[0].angle, so balls must hold at least 16 entries.
			for (int i = 0; i < 16; i++) {
				float ax = 90.0F
						* MathUtil.cos(this.balls[0].angle + i
								* 3.1415927F / 8.0F);
				float ay = 90.0F
						* MathUtil.sin(this.balls[0].angle + i
								* 3.1415927F / 8.0F);

				this.balls[i].setTarget(-ay * 3.1415927F / 10.0F, ax
						* 3.1415927F / 10.0F);
				this.balls[i].placeAt(PhysicsObject.origin.x + ax,
						PhysicsObject.origin.y + ay + -20.0F);
				this.balls[i].screenX = this.balls[i].pos.x
						* PhysicsObject.scale;
				this.balls[i].screenY = this.balls[i].pos.y
						* PhysicsObject.scale;
				this.balls[i].updateState();
			}

			// The circle turns by π/200 per tick, one full turn every 400 ticks.
			this.balls[0].angle += 0.015707964F;
			break;

		case 48:
			// Level 48 only advances its pendulums; the blocks on them move through the
			// simulation.
			for (int i = 0; i < this.ropes.length; i++) {
				this.ropes[i].update();
			}

			return;

		default:
			break;
		}
	}


	public final void paintContent(final Graphics g) {
	}

	/**
	 * Draws the header image, then every body, the joints, level decorations, the timer or
	 * scissors, and finally the overlay for the phase. Bubble motion on levels above 40 advances
	 * here, once per paint.
	 */
	public final void paintLevel(final Graphics graphics, final Image bgImage) {
		if(level == 21 || level == 29) { 
			// cameraX follows the goal's x by the zoom factor; cameraY is always 0 here.
			cameraX = (int) (zoom * (goal.pos.x - PhysicsObject.origin.x));
			cameraY = (int) (0.0F * (goal.pos.y - PhysicsObject.origin.y));
			// The header moves at half the camera speed. The shift goes through MathUtil.clamp
			// with plus and minus half the width difference as bounds.
			graphics.drawImage(bgImage, ScreenManager.offsetX + headerX + MathUtil.clamp(-cameraX / 2,
					(ScreenManager.screenWidth - headerWidth) / 2, -(ScreenManager.screenWidth - headerWidth) / 2), ScreenManager.offsetY - cameraY / 2, 0);
		}
		else graphics.drawImage(bgImage, ScreenManager.offsetX , ScreenManager.offsetY, 0);
		// During the intro every enabled body is drawn in array order, with no selection mark and
		// no overlays.
		if (phase == 0) {
			graphics.translate(-cameraX, -cameraY);
			for (int i = 0; i < world.bodies.length; i++) {
				if (world.bodies[i].enabled) {
					world.bodies[i].paint(graphics);
				}
			}
			graphics.translate(cameraX, cameraY);
		} else {
			// World drawing is shifted by the camera; the translate at the end puts it back before
			// the result overlay.
			graphics.translate(-cameraX, -cameraY);
			if(game.boardMoving && goal.vel.y > 1) graphics.drawImage(this.bgImage, (int)(goal.screenX) - gridWidth, (int)(goal.screenY) - gridHeight, 0);
			if (level > 40) {
				// No bubble moves until spawnDelay milliseconds have passed since bonusTime.
				if(System.currentTimeMillis() > bonusTime + spawnDelay) {
					for(int i = 0; i < itemCount; i++) {
						// A bubble counts as done once it is fully above the top edge. doneCount
						// rises once per bubble, because itemDone guards it.
						if(itemDone[i] || itemPositions[i].y <= -(itemHeight/2)) {
							if(!itemDone[i]) { 
								itemDone[i] = true;
								doneCount++;
							}
							continue;
						}
						itemPositions[i].y-=3;
						frameCounts[i]++;
						// bubbles sway sideways along the wave table while rising
						int currentStep = (frameCounts[i] + phaseOffsets[i]) % (4 * (waveSteps.length -1));
						// With 5 steps per segment, segment 0 walks waveSteps forward on the +
						// side, 1 walks it back, 2 forward on the - side and 3 back. For example,
						// step 7 gives segment 1, index 2, entry 3, offset +5 pixels.
						int segment = currentStep / (waveSteps.length - 1);
						int index = currentStep % (waveSteps.length - 1);
						int targetIndex = (segment % 2 == 0) ? index : (waveSteps.length - 1) - index;
						int xOffset = ((segment % 2) == 0) ? (1 - segment) : (2 - segment);
						// The frame starts at 4 and falls one frame every two paints until it
						// reaches the bubble's own scale. With scale 1, paints 0–1 show frame 4,
						// 2–3 frame 3, 4–5 frame 2, then frame 1.
						graphics.drawRegion(bubblesImage, Math.max(scales[i], 4 - frameCounts[i] / 2) * itemWidth, 0, itemWidth, itemHeight, 0,
								itemPositions[i].x - (itemWidth/2) + (xOffset * waveSteps[targetIndex]), 
								itemPositions[i].y - (itemHeight/2), 0);
					}
				} 
				// When every bubble of the batch is done, a new batch with a new count, delay,
				// start points and phases is set up. A count of 0 makes this run again on the next
				// paint.
				if(doneCount == itemCount) {
					doneCount = 0;
					spawnDelay = Util.randomInt(5000);
					bonusTime = System.currentTimeMillis();
					itemCount =  Util.randomInt(7);
					for(int i = 0; i < itemCount; i++) {
						int index = Util.randomInt(6);
						itemPositions[i].set(spawnPoints[index].x, spawnPoints[index].y);
						frameCounts[i] = 0;
						phaseOffsets[i] = Util.randomInt(4 * waveSteps.length);
						scales[i] = Util.randomInt(5);
						itemDone[i] = false;
					}
				}
			}
			boolean isGrabbing = world.grabIndex >= 0;
			Image markImage = this.selectedMarkImage;

			// Bodies before and after the selection are drawn first, so the selected body ends up
			// on top. init runs after each paint.
			for(int i = 0; i < world.selectedIndex; i++) {
				if(world.bodies[i].enabled || world.bodies[i].forceUpdate){
					world.bodies[i].paint(graphics);
					world.bodies[i].init();
				}
			}
			for(int i = world.selectedIndex + 1; i < world.bodies.length; i++) {
				if(world.bodies[i].enabled || world.bodies[i].forceUpdate){
					world.bodies[i].paint(graphics);
					world.bodies[i].init();
				}
			}
			// the selected body is drawn last, with its mark unless a spring is grabbed
			if(world.bodies[world.selectedIndex].enabled || world.bodies[world.selectedIndex].forceUpdate){
				if (!isGrabbing) {
					world.bodies[world.selectedIndex].paintWith(graphics, markImage, initialCount); 
				} else world.bodies[world.selectedIndex].paint(graphics);
				world.bodies[world.selectedIndex].init();
			}

			// Only active sticks are drawn, so a cut spring disappears at once.
			for (int i = 0; i < world.jointSet.sticks.length; i++)
				if (world.jointSet.sticks[i].active) {
					world.jointSet.sticks[i].draw(graphics);
				}
			graphics.setColor(0);
			switch (level) {
			case 13: {
				ChainTrack track = chain;
				graphics.setColor(0);
				// Outline of the chain track: the two end circles and the top and bottom
				// straights, converted to pixels with scale.
				graphics.drawArc((int)((track.left.x - 20) * PhysicsObject.scale), (int)((track.left.y - 20) * PhysicsObject.scale), 
						track.size, track.size, 0, 360);
				graphics.drawArc((int)((track.right.x - 20) * PhysicsObject.scale), (int)((track.right.y - 20) * PhysicsObject.scale),
						track.size, track.size, 0, 360);
				graphics.drawLine((int) ((track.topLeft.x) * PhysicsObject.scale), (int) ((track.topLeft.y) * PhysicsObject.scale),
						(int) ((track.topRight.x) * PhysicsObject.scale), (int) ((track.topRight.y) * PhysicsObject.scale));
				graphics.drawLine((int) ((track.bottomLeft.x) * PhysicsObject.scale), (int) ((track.bottomLeft.y) * PhysicsObject.scale),
						(int) ((track.bottomRight.x) * PhysicsObject.scale), (int) ((track.bottomRight.y) * PhysicsObject.scale));
			}
			break;
			case 15: case 48: {
				for (int i = 0; i < ropes.length; i++) {
					Pendulum r = ropes[i];
					graphics.setColor(0);
					// Each pendulum is drawn as a 4-pixel square at its tip and a line to its
					// body.
					graphics.fillRect((int)(r.tip.x - 2), (int)(r.tip.y - 2), 4, 4);
					graphics.drawLine((int)r.tip.x, (int)r.tip.y, (int)r.body.screenX, (int)r.body.screenY);
				}
			}
			break;
			case 35: case 7:
				graphics.setColor(0x000000);
				// Two nested rectangles frame the screen on levels 7 and 35, the levels that use
				// boundary.
				graphics.drawRect(1, 1, ScreenManager.screenWidth - 3, ScreenManager.screenHeight - 3);
				graphics.drawRect(0, 0, ScreenManager.screenWidth - 1, ScreenManager.screenHeight - 1);
			break;
			}
			// With the timer running, the trail and the time are drawn. Otherwise the scissors are
			// drawn at a grabbed chain link or, failing that, at a grabbed spring.
			if (game.timerRunning) {
				graphics.setColor(0);
				if (trail.trailActive) {
					for (int i = 0; i < trail.pointCount + 1; i++) {

						// k is the entry's age in the ring of 10, counted back from ringIndex.
						int k = (9 - (i - trail.ringIndex)) % 10;
						// Before the buffer fills, the frame comes from the distance to the newest
						// point. With pointCount 6, point 6 gets frame 4, point 5 frame 3 and
						// points 2 and below frame 0. After that k decides the frame.
						int t = trail.pointCount < trail.trailPoints.length - 1 ? 4 - Math.min(4, trail.pointCount - i) : 4 - Math.min(4, k);
						graphics.drawRegion(TrailEffect.backgroundImage, t * trail.segmentWidth, 0, trail.segmentWidth, trail.imageHeight, 0, 
								(int)(trail.trailPoints[i].x) - (trail.segmentWidth / 2), (int)(trail.trailPoints[i].y) - (trail.imageHeight / 2), 0);
					}
				}
				// cameraX is added back because the graphics are still translated, so the text
				// stays at timerX on screen.
				BitmapFont.standardFont.drawString(graphics, Util.formatTime(GameScreen.timeLeft),  cameraX + timerX, cameraY + timerY);
			} else if (world.grabbing) {
				graphics.drawRegion(ballImage, animFrame * scissorsFrameWidth, 0, scissorsFrameWidth, scissorsFrameHeight, 
					0,  (int)(world.chain[world.chainIndex].anchor.x) - scissorsFrameWidth/2, 
						(int)(world.chain[world.chainIndex].anchor.y) - scissorsFrameHeight/2, 0);
			} else if (world.grabIndex >= 0) {
				graphics.drawRegion(ballImage, animFrame * scissorsFrameWidth, 0, scissorsFrameWidth, scissorsFrameHeight, 
					0, (int)(world.springs[world.grabIndex].anchor.x) - scissorsFrameWidth/2,
							(int)(world.springs[world.grabIndex].anchor.y) - scissorsFrameHeight/2, 0);
			}
			// Undoes the camera shift, so the phase overlays below are drawn in screen
			// coordinates.
			graphics.translate(cameraX, cameraY);
			switch (phase) {
			case 4:
				// Phase 4 shows the whole result image centred at the top.
				graphics.drawImage(resultImage, (ScreenManager.screenWidth - resultWidth)/2, 0, 0);
				graphics.setClip(0, 0, ScreenManager.screenWidth, ScreenManager.screenHeight);
				// The bar and text appear only for a clear where no extra life was granted.
				if(!resultShown && PhysicsWorld.isRunning()) {
					graphics.drawImage(emptyBarImage, progressX, progressY, 0);
					graphics.drawImage(fullBarImage, progressX, progressY, 0);
					BitmapFont.standardFont.drawString(graphics, "Gratulacje! Naci\u015bnij Fire", progressX + 10, progressY - 1);
				}
				break;
			case 3:
				// The bar is drawn full behind the result when the level was cleared.
				if(PhysicsWorld.isRunning()) {
					graphics.drawImage(emptyBarImage, progressX, progressY, 0);
					graphics.drawImage(fullBarImage, progressX, progressY, 0);
				}
				graphics.translate(ScreenManager.screenWidth/2, 0);
				// result image split in two halves, each stripe shifted by its own offset
				for(int i = 0; i < 9; i++) {
					// Each stripe draws its left half shifted by the offset and its right half by
					// the negated offset. With offset 0 the halves meet and the image is centred
					// on the half-width translation.
					int x = -resultWidth/2 + shakeOffsets[i];
					int z = -shakeOffsets[i];
					graphics.setClip(-ScreenManager.screenWidth/2, i * stripeHeight, ScreenManager.screenWidth,  stripeHeight);
					graphics.drawRegion(resultImage, 0, i * stripeHeight, resultWidth/2, stripeHeight, 0, x, i * stripeHeight, 0);
					graphics.drawRegion(resultImage, resultWidth/2, i * stripeHeight, resultWidth/2, stripeHeight, 0, z, i * stripeHeight, 0); 
				}
				graphics.translate(-ScreenManager.screenWidth/2, 0);
				graphics.setClip(0, 0, ScreenManager.screenWidth,  ScreenManager.screenHeight);
				break;
			case 2:
				graphics.drawImage(emptyBarImage, progressX, progressY, 0);
				// The clip width grows with loadingTicks over 3000 ms, so at 1500 ms half the full
				// bar shows.
				graphics.setClip(progressX, progressY, progressWidth * loadingTicks/ (2 * 1500), progressHeight);
				graphics.drawImage(fullBarImage, progressX, progressY, 0);
				// The text shows during the second half of each second, so it blinks once per
				// second.
				if((loadingTicks%1000) > 500)BitmapFont.standardFont.drawString(graphics, "Sprawdzanie...", progressX + 5, progressY - 1);
				graphics.setClip(0, 0, ScreenManager.screenWidth, ScreenManager.screenHeight);
				break;
			}
		}
	}
	
	/**
	 * Handles a key according to phase. Phase 4 only reacts to key -5. Phase 2 only acts while the
	 * timer runs. Phase 1 steers the trail while the timer runs, and otherwise moves the selection
	 * and removes, cuts or releases.
	 */
	public final void onKeyPressed(final int device, int key) {
		switch (phase) {
		case 4:
			switch (key) {
			case -5:
				if(PhysicsWorld.isRunning()) {
					// The state change passes 2062 when the level just cleared was the newest one,
					// or for the special case of level 50 with maxLevel 51 and statueShown false,
					// and 2061 otherwise.
					if(TotemMidlet.currentLevel == TotemMidlet.maxLevel || (TotemMidlet.currentLevel == 50 && TotemMidlet.maxLevel == 51 && !TotemMidlet.statueShown)) {
						ScreenManager.inputBlocked = true;
						TotemMidlet.instance.changeState(2, 2062);
					} else {
						ScreenManager.inputBlocked = true;
						TotemMidlet.instance.changeState(2, 2061);
					}
				}
				break;
			}
			break;
		case 2:
			if(game.timerRunning) {  
				this.trail.setDirection(key);
				// With the timer running in phase 2, only confirming the goal does anything: it
				// opens the overlay.
				if (world.getSelected() == goal && key == -5) {
					game.openOverlay();
					return;
				}
			}
			break;
		case 1:
		if (game.timerRunning) {
			this.trail.setDirection(key);
			// With the timer running, key -5 opens the overlay on the goal, releases a chain grab,
			// or removes the selected body. Navigation keys are not handled on this path.
			if (key == -5) {
				if (world.getSelected() == goal) {
					game.openOverlay();
				} else if (world.grabbing) {
					world.releaseGrab();
					if (TotemMidlet.vibrationEnabled) TotemMidlet.display.vibrate(200);
				}
				else if (world.removeSelected() != -1) {
					game.updateHint();
					if (TotemMidlet.vibrationEnabled) TotemMidlet.display.vibrate(200);
				}
			}
			break;
		}	
		// Without the timer, keys -3 and -4 cycle the selection including grabbable joints, and -2
		// and -1 cycle through bodies only.
		switch (key) {
		case -3:
			world.cycleSelectionWithGrab(false);  
			break;
		case -4:
			world.cycleSelectionWithGrab(true); 						  											  
			break;
		case -2: 
		world.cycleSelection(true); break;
		case -1:
			world.cycleSelection(false); break;
		case -5: 
			if (world.grabbing) {
				world.releaseGrab();
				if (TotemMidlet.vibrationEnabled) TotemMidlet.display.vibrate(200);
			} else if (world.grabIndex >= 0) {
				// Cutting a grabbed spring deactivates it, detaches it from both bodies and clears
				// grabIndex, so paintLevel stops drawing it and the scissors.
				PhysicsWorld w = world;
				w.springs[w.grabIndex].active = false;
	            PhysicsObject a = w.springs[w.grabIndex].getStart();
	            PhysicsObject b = w.springs[w.grabIndex].getEnd();
	            a.removeJoint(w.springs[w.grabIndex]);
	            b.removeJoint(w.springs[w.grabIndex]);
	            w.grabIndex = -1;
				if (TotemMidlet.vibrationEnabled) TotemMidlet.display.vibrate(200);
			} else if (world.getSelected().isLocked()) {
				game.openOverlay();
			} else if (world.removeSelected() != -1) {
				game.updateHint();
				if (TotemMidlet.vibrationEnabled) TotemMidlet.display.vibrate(200);
			}
		}
		}
	}

	/**
	 * While the timer runs, releasing a direction key clears that direction on the trail and sets
	 * the static retracting flag to 1. Other keys and untimed play do nothing.
	 */
	public final void onKeyReleased(final int device, int key) {
		if(game.timerRunning) {	
			switch (key) {
			case -4: 
				trail.movingLeft = false; 
				TrailEffect.retracting = 1;
				break;							  
			case -3:  
				trail.movingRight = false;
				TrailEffect.retracting = 1;
				return;
			case -1:    
				trail.movingDown = false;
				TrailEffect.retracting = 1;
				return;
			case -2:  
				trail.movingUp = false;
				TrailEffect.retracting = 1;
				return;
			}
		}
	}

	/**
	 * Reloads the images the view draws. resetMark first reapplies the chapter's font tint and
	 * highlight colour. The result and bar images are loaded only when the current phase needs
	 * them, and the bubbles only when loadAll is set.
	 */
	public final void loadResources(final boolean loadAll, final boolean resetMark) {
			GameScreen.font.clearTint();
			if(resetMark) {
				// Same chapter mapping as initLevel: (currentLevel - 1) / 10, so level 41 falls in
				// chapter 4.
				switch((TotemMidlet.currentLevel - 1) / 10) {
				case 0: if(GameScreen.timerEnabled)GameScreen.font.tint(0xFFFFFFFF); PhysicsObject.highlightColor = 0xFFFF0000 ; break;
				case 1: if(GameScreen.timerEnabled)GameScreen.font.tint(0xFFFFFFFF); PhysicsObject.highlightColor = 0xFFFFFF00 ; break;
				case 2: if(GameScreen.timerEnabled)GameScreen.font.tint(0xFFFFFFFF); PhysicsObject.highlightColor = 0xFFFF0000 ; break;
				case 3: if(GameScreen.timerEnabled)GameScreen.font.tint(0xFF000000); PhysicsObject.highlightColor = 0xFFFF0000 ; break;
				case 4: if(GameScreen.timerEnabled)GameScreen.font.tint(0xFFFFFFFF); PhysicsObject.highlightColor = 0xFFFFFFFF ; break;
				}
			}
			if(selectedMarkImage == null)selectedMarkImage = Util.loadImage("selectedMark");
			// The mask is applied to whatever image is held, even one that was already tinted.
			selectedMarkImage = Util.maskImage(selectedMarkImage , PhysicsObject.highlightColor);
			// A view past phase 2 gets back the same result image that update chose, from
			// isRunning.
			if(world != null && phase > 2) {
				if(!PhysicsWorld.isRunning())resultImage = Util.loadImage("fail");
				else resultImage = Util.loadImage("ok");
			}
			// Phases 2 and later draw the bar, so its images must be present.
			if(phase >= 2) {
				emptyBarImage = Util.loadImage("pBarEmpty");
				fullBarImage = Util.loadImage("pBarFull");
			}
			bgImage = Util.loadImage("parachute");
			ballImage =  Util.loadImage("scissors");
			TrailEffect.backgroundImage  = Util.loadImage("sparkles");
			// The bubbles load only when asked; callers pass true from the constructor and level >
			// 40 from startLevel.
			if(loadAll) bubblesImage = Util.loadImage("bubbles");
	}

	public final void onShow() {
		paused = false;
	}

	/**
	 * Flips paused rather than setting it, so two calls in a row restore the previous value.
	 */
	public final void onHide() {
		paused = !paused;
	}

	/**
	 * trail, boundary and marker are used without null checks, so they must be set when this runs.
	 * itemPositions must have at least 6 entries.
	 */
	final void releaseResources() {
		// After this, trail, boundary and marker are null, so initLevel must run before update or
		// paintLevel is called again. startLevel does that.
		TrailEffect.backgroundImage = null;
		trail.body = null;
		if(trail.trailPoints != null) {
			for(int i = 0; i < trail.trailPoints.length; i++) {
				trail.trailPoints[i] = null;
			}
		}			
		trail.trailPoints = null;
		trail.trailVelocities = null;
		trail = null;
		shakeOffsets = null;
		if(itemPositions != null) {
			// Exactly six item slots are cleared, matching the arrays built by initLandmarks.
			for(int i = 0; i < 6; i++) {
				itemPositions[i] = null;
			}
			for(int i = 0; i < spawnPoints.length; i++) {
				spawnPoints[i] = null;
			}
			itemPositions = null;
			spawnPoints = null;
			frameCounts = null;
			itemDone = null;
			scales = null;
			phaseOffsets = null;
		}
		if(blocks != null) {
			// Every body gets release before its slot is cleared; any null entry left in blocks,
			// balls or boxes would throw here.
			for(int i = 0; i < blocks.length; i++) {
				blocks[i].release();
				blocks[i] = null;
			}
		}
		blocks = null;
		if(balls != null) {
			for(int i = 0; i < balls.length; i++) {
				balls[i].release();
				balls[i] = null;
			}
		}
		balls = null;
		if(joints != null) { 
			for(int i = 0; i < joints.length; i++) {
				// Stick.reset is static and runs once per joint, not once per entry of joints.
				Stick.reset();
				joints[i] = null;
			}
		}
		joints = null;

		if(boxes != null) {
			for(int i = 0; i < boxes.length; i++) {
				boxes[i].release();
				boxes[i] = null;
			}
		}
		boxes = null;
		if(ropes != null) {
			for(int i = 0; i < ropes.length; i++) {
				Pendulum r = ropes[i];
				// Each pendulum releases its body and frame; the tip is only dropped.
				r.body.release();
				r.frame.release();
				r.tip = null;
				ropes[i] = null;
			}
		}
		ropes = null;
		if(goal != null) {
			goal.release();
		}				
		goal = null;
		if(chain != null) {
			ChainTrack track = chain;
			int i;

			// The chain's points, segments and directions are cleared one by one, then the arrays
			// themselves.
			for (i = 0; i < track.positions.length; i++) track.positions[i] = null;

			for (i = 0; i < track.segments.length; i++) {
				track.segments[i].release();
				track.segments[i] = null;
			}
			track.segments = null;
			for (i = 0; i < track.directions.length; i++) track.directions[i] = null;
			track.directions = null;
			track.offsets = null;
			track.bottomLeft = null;
			track.topLeft = null;
			track.bottomRight = null;
			track.topRight = null;
			track.types = null;				
		}
		chain = null;
		boundary.release();
		boundary = null;
		marker.release();
		marker = null;
	}

	/**
	 * Switches to another level: clears the result, resets the game, drops all level resources and
	 * the world, reloads images for the new level and builds it. releaseResources must come before
	 * initLevel, which creates the new trail, boundary and marker.
	 */
	protected final void startLevel(int levelNumber) {
		resultImage = null;
		game.resetGame();
		paused = false;
		phase = 0;
		elapsedTime = 0;
		moves = 0;
		releaseResources();
		world.dispose();
		this.level = levelNumber;
		// The bubbles are loaded and the landmarks set up only for levels above 40, tested on the
		// new level number.
		loadResources(this.level > 40, true);
		if(this.level > 40) initLandmarks();
		initLevel(game, this.level);
		game.updateHint();
	}

	/**
	 * Rebuilds the same level without releasing its resources. moves grows by 1 for each restart,
	 * which the extra-life check compares with maxMoves.
	 */
	public final void restartLevel() {
		resultImage = null;
		game.resetGame();
		paused = false;
		phase = 0;
		moves++;
		elapsedTime = 0;
		world.dispose();
		game.updateHearts();
		initLevel(game, level);
		game.updateHint();
	}
	
	/**
	 * bodyCount counts the movable bodies still in play. With bonusCount 1 and 3 bodies left the
	 * score is 3, and update moves to phase 2 once it reaches 0.
	 */
	public final int getScore() {
		return PhysicsWorld.bodyCount -1 + bonusCount;
	}
}
