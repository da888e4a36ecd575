package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Image;

import pl.ctsms.totem.TotemMidlet;

/**
 * Builds and holds one level: images, timing state and the physics world with its contact pairs,
 * set up from the level number.
 */
public final class GameView extends SizedComponent {
    GameScreen game;
    private int ticks;
    protected static int animTick;
    Image stripImage;
    Image pairImage;
    Image landmarkImage;
    Image progressBarImage;
    Image overlayImage;
    Image resultImage;
    Image selectedMarkImage;
    private final int markHalfWidth;
    private final int pairFrameWidth;
    private final int pairFrameHeight;
    private final int stripFrameWidth;
    private final int stripFrameHeight;
    private int levelNumber;
    private boolean active;
    PhysicsWorld world;
    private final float wallFactor;
    private SoftBody[] softBodies;
    private Actor[] actors;
    private Stick[] sticks;
    Gauge gauge;
    private Gauge[] gauges;
    private ChainTrack chainTrack;
    private Pendulum[] pendulums;
    private int moveCount;
    private int moveLimit;
    protected boolean paused = false;
    private Boundary boundary;
    private Marker marker;
    TrailEffect effects;
    private int selectTimer;
    private int selectedIndex;
    private int selectCount;
    private boolean dragging;
    private int bonusPoints = 0;
    private int penaltyPoints = 0;
    private int comboCount = 0;
    private int speedUnit = 100;
    private int frameCount = 0;
    private long startTime;
    private long pauseTime;
    private long lastTime;
    long timeLimit;
    private long elapsedTime;
    long bestTime;
    long currentTime;
    private int moves;
    private int maxMoves;
    private int targetY;
    private int floorY;
    protected boolean ready;
    private float widthOffset;
    private int cursorX;
    private int cursorY;
    private final int headerX;
    private int landmarkPhase;
    private final int landmarkFrameWidth;
    private final int landmarkFrameHeight;
    private final int[] waveSteps = {0, 2, 4, 5, 6, 6};
    private int waveIndex;
    private IntPoint[] landmarkPositions;
    private IntPoint[] landmarkSpots;
    private int[] landmarkTicks;
    private int[] landmarkWaves;
    private int[] landmarkFrames;
    private boolean[] landmarkVisible;
    private int resultFrame = 0;
    private final int progressX;
    private final int progressY;
    private final int progressWidth;
    private final int progressHeight;
    private boolean resultShown;
    private final int stripeHeight;
    private int resultStripe;
    private int[] stripeOffsets;
    private int stripeCount = 0;
    private int resultTimer;
    private final int timerX;
    private final int timerY;
    private final int headerWidth;
    private final int scaledHeight;
    private static Class softBodyClass;
    private static Class groundClass;
    private static Class actorClass;

    /**
     * GameScreen.level is advanced through fixed values as construction goes on. Each assignment
     * marks the stage reached.
     */
    public GameView(GameScreen game, int levelNumber) {
        this.levelNumber = levelNumber;
        this.game = game;
        this.loadResources(true, false);
        // The world is 240 units wide, and this maps it to the screen width.
        PhysicsObject.scale = GameScreen2.screenWidth / 240.0F;
        Actor.borderScale = 12.0F;
        // World height in units of a 240-wide world, e.g. 240*208/176 = 283 for a 176x208 screen
        // (integer division).
        this.scaledHeight = 240 * GameScreen2.screenHeight / GameScreen2.screenWidth;
        GameScreen.level = -3;
        // Runs before initLevel reloads the mark, so it uses the image set by loadResources, as
        // pairImage and stripImage below do.
        this.markHalfWidth = selectedMarkImage.getWidth() / 2;
        // The progress bar image is loaded only for its size and dropped right after.
        progressBarImage = Util.loadImage("pBarEmpty");
        this.progressWidth = progressBarImage.getWidth();
        this.progressHeight = progressBarImage.getHeight();
        this.progressX = (GameScreen2.screenWidth - this.progressWidth) / 2;
        this.progressY = GameScreen2.screenHeight / 10;
        progressBarImage = null;
        // Centers the widest timer text, "00:00", horizontally and places it a quarter of the
        // leftover height from the top.
        this.timerX = (GameScreen2.screenWidth - BitmapFont.standardFont.stringWidth("00:00")) >> 1;
        this.timerY = (GameScreen2.screenHeight - BitmapFont.standardFont.height) >> 2;
        // sqrt(0.9) is about 0.9487 and sets the angle of both walls.
        this.wallFactor = MathUtil.sqrt(0.9F);
        this.pairFrameHeight = pairImage.getHeight();
        // pairImage holds two frames side by side and stripImage four.
        this.pairFrameWidth = pairImage.getWidth() / 2;
        this.stripFrameWidth = stripImage.getWidth() / 4;
        this.stripFrameHeight = stripImage.getHeight();
        this.resultImage = Util.loadImage("fail");
        int height = this.resultImage.getHeight();
        this.resultImage = null;
        // The result image is cut into 9 equal stripes, so its height must divide by 9. A height
        // of 90 gives stripes 10 pixels high.
        if (height % 9 != 0) {
            throw new Error("Result Image: resultHeight%RESULTSTRIPCOUNT!=0");
        }
        this.stripeHeight = height / 9;
        GameScreen.level = -2;
        this.initLevel(game, levelNumber);
        animTick = 0;
        this.maxMoves = 0;
        // The landmark size is taken before the image may be dropped below, so these fields are
        // set on every level.
        this.landmarkFrameWidth = this.landmarkImage.getWidth() / 5;
        this.landmarkFrameHeight = this.landmarkImage.getHeight();
        // Landmarks exist only above level 40. On other levels the landmark arrays stay null.
        if (TotemMidlet.currentLevel > 40) {
            this.initLandmarks();
        } else {
            this.landmarkImage = null;
        }
        this.headerWidth = game.backgroundImage.getWidth();
        // The header is centered only on levels 21 and 29, the same levels that use speedUnit 200.
        if (TotemMidlet.currentLevel == 21 || TotemMidlet.currentLevel == 29) {
            this.headerX = (GameScreen2.screenWidth - this.headerWidth) / 2;
        } else {
            this.headerX = 0;
        }
    }

    private void initLandmarks() {
        this.landmarkFrames = new int[6];
        this.landmarkTicks = new int[6];
        this.landmarkPositions = new IntPoint[6];
        this.landmarkSpots = new IntPoint[6];
        this.landmarkWaves = new int[6];
        this.landmarkVisible = new boolean[6];
        this.landmarkSpots[0] = new IntPoint(93, 293);
        this.landmarkSpots[1] = new IntPoint(185, 289);
        this.landmarkSpots[2] = new IntPoint(105, 264);
        this.landmarkSpots[3] = new IntPoint(41, 274);
        this.landmarkSpots[4] = new IntPoint(56, 247);
        this.landmarkSpots[5] = new IntPoint(179, 257);
        for (int i = 0; i < this.landmarkPositions.length; i++) {
            IntPoint spot = this.landmarkSpots[i];
            // Spots are scaled by 0.7333…, so (93, 293) becomes about (68.2, 214.9) before y is
            // lowered by 15.
            spot.set(0.73333335F * spot.x, 0.73333335F * spot.y);
        }
        for (int i = 0; i < this.landmarkPositions.length; i++) {
            this.landmarkSpots[i].y -= 15;
        }
        this.landmarkPhase = Util.randomInt(7);
        for (int i = 0; i < this.landmarkPositions.length; i++) {
            // Spots are picked at random, so several landmarks may share one spot.
            int spotIndex = Util.randomInt(6);
            this.landmarkPositions[i] = new IntPoint(this.landmarkSpots[spotIndex].x, this.landmarkSpots[spotIndex].y);
            // The bound 5 matches the five frames the landmark image is split into.
            this.landmarkFrames[i] = Util.randomInt(5);
            // The bound is 6 << 2 = 24, four times the number of wave steps.
            this.landmarkWaves[i] = Util.randomInt(this.waveSteps.length << 2);
            this.landmarkTicks[i] = 0;
        }
    }

    private void layoutBodies(int width, int height) {
        // Extra width beyond 240, in world scale. A width of 264 gives scale * 0.1.
        this.widthOffset = PhysicsObject.scale * (width - 240) / 240.0F;
        if (TotemMidlet.currentLevel != 7) {
            int level = TotemMidlet.currentLevel;
        }
        SolverSetup engine = this.world.engine;
        // The left edge (240 - width) / 2 centers the bounds, e.g. a width of 200 starts at 20.
        this.world.setBounds((240 - width) / 2, width, height, 0);
    }

    private void initLevel(GameScreen game, int levelNumber) {
        this.game = game;
        this.levelNumber = levelNumber;
        this.stripeOffsets = new int[9];
        this.stripeCount = 5;
        // Symmetric offsets for the result stripes, halving towards the middle
        for (int i = 0; i < 5; i++) {
            // The shift binds after the subtraction, i.e. 1 << (5 - i). Offsets run -16W, -8W,
            // -4W, -2W, -W for screen width W, and index 4 is written twice with -W.
            this.stripeOffsets[i] = -((1 << 5 - i) * GameScreen2.screenWidth / 2);
            this.stripeOffsets[8 - i] = this.stripeOffsets[i];
        }
        GameScreen.level = -1;
        // Levels 1–10 give chapter 0 and 41–50 give chapter 4. Higher levels hit default, which
        // leaves both colors 0 and highlightColor unchanged.
        int chapter = (TotemMidlet.currentLevel - 1) / 10;
        int backColor = 0;
        int shadeColor = 0;
        GameScreen.font.clearTint();
        switch (chapter) {
            case 0: {
                if (GameScreen.timerEnabled) {
                    GameScreen.font.tint(-1);
                }
                this.setBallCount(30);
                backColor = -597873;
                shadeColor = -1783445;
                PhysicsObject.highlightColor = -65536;
                break;
            }
            case 1: {
                if (GameScreen.timerEnabled) {
                    GameScreen.font.tint(-1);
                }
                this.setBallCount(60);
                backColor = -11824334;
                shadeColor = -13011164;
                PhysicsObject.highlightColor = -256;
                break;
            }
            case 2: {
                if (GameScreen.timerEnabled) {
                    GameScreen.font.tint(-1);
                }
                this.setBallCount(55);
                backColor = -6684928;
                shadeColor = -9719296;
                PhysicsObject.highlightColor = -65536;
                break;
            }
            case 3: {
                if (GameScreen.timerEnabled) {
                    GameScreen.font.tint(-16777216);
                }
                this.setBallCount(50);
                backColor = -8399641;
                shadeColor = -10175538;
                PhysicsObject.highlightColor = -65536;
                break;
            }
            case 4: {
                if (GameScreen.timerEnabled) {
                    GameScreen.font.tint(-1);
                }
                this.setBallCount(45);
                backColor = -353748;
                shadeColor = -2129610;
                PhysicsObject.highlightColor = -1;
                break;
            }
            default: {
                break;
            }
        }
        this.selectedMarkImage = null;
        this.selectedMarkImage = Util.loadImage("selectedMark");
        // Must follow the chapter switch, because the mark is masked with the highlightColor
        // chosen there.
        this.selectedMarkImage = Util.maskImage(this.selectedMarkImage, PhysicsObject.highlightColor);
        this.ticks = 0;
        this.resultShown = false;
        this.ready = false;
        this.resultTimer = 0;
        this.active = false;
        this.frameCount = 0;
        PhysicsWorld.bodyCount = 0;
        PhysicsWorld.lives = 0;
        this.selectTimer = 0;
        this.selectCount = 0;
        this.dragging = false;
        this.selectedIndex = -1;
        GameScreen.level = 0;
        this.world = new PhysicsWorld();
        GameScreen.level = 1;
        // 120 is half the 240-unit world width.
        PhysicsObject.worldCenter.set(120.0F, this.scaledHeight / 2);
        this.floorY = (this.scaledHeight - 2) / 2 - 1;
        this.marker = new Marker(this.scaledHeight - 2);
        this.boundary = new Boundary(this.scaledHeight / 2, this.scaledHeight - 4);
        Actor.createShadedImages(40, backColor, shadeColor, false);
        this.effects = new TrailEffect();
        SolverSetup engine = this.world.engine;
        this.bonusPoints = 0;
        this.penaltyPoints = 0;
        this.comboCount = 0;
        this.speedUnit = 100;
        this.world.computeDistances(this.speedUnit);
        PhysicsObject.damping = 1.0F;
        switch (levelNumber) {
            case 21: {
                // computeDistances was already run with 100 above, so it has to be rerun whenever
                // speedUnit changes.
                this.speedUnit = 200;
                this.world.computeDistances(this.speedUnit);
                break;
            }
            case 28: {
                PhysicsObject.damping = 0.99F;
                break;
            }
            case 29: {
                this.speedUnit = 200;
                this.world.computeDistances(this.speedUnit);
                break;
            }
            default: {
                break;
            }
        }
        // Levels 7 and 35 get the Boundary and all others the Marker. Both are angled below either
        // way.
        if (levelNumber == 7 || levelNumber == 35) {
            this.world.addBody(this.boundary);
        } else {
            this.world.addBody(this.marker);
        }
        this.boundary.setAngle(this.wallFactor);
        this.marker.setAngle(this.wallFactor);
        GameScreen.level = 2;
        // buildLevel is expected to assign gauge, which is used right after without a null check.
        this.buildLevel(levelNumber, this.floorY, backColor, shadeColor, this.scaledHeight);
        GameScreen.level = 100;
        if (this.softBodies != null) {
            this.world.addBodies(this.softBodies);
        }
        if (this.actors != null) {
            this.world.addBodies(this.actors);
        }
        if (this.sticks != null) {
            for (int i = 0; i < this.sticks.length; i++) {
                this.world.stickList.addElement(this.sticks[i]);
            }
        }
        if (levelNumber == 21 || levelNumber == 29) {
            // Levels 21 and 29 run with speedUnit 200, so their gauge limit is 20*200 = 4000.
            // Other levels get 2*100 = 200. In both cases the effect speed is twice speedUnit.
            this.gauge.setLimit(20 * this.speedUnit);
            this.effects.speed = this.speedUnit << 1;
        } else {
            this.gauge.setLimit(2 * this.speedUnit);
            this.effects.speed = this.speedUnit << 1;
        }
        this.effects.body = this.gauge;
        this.gauge.dim();
        this.world.addBody(this.gauge);

        PhysicsWorld setupWorld = this.world;
        Collider.contactFound = false;
        // Reset again so the count reflects only the fixed bodies in the final array. A fixed body
        // is never also counted as movable.
        PhysicsWorld.bodyCount = 0;
        setupWorld.movableCount = 0;
        setupWorld.settled = false;
        setupWorld.stepCount = 0;
        setupWorld.selectedIndex = 1;
        setupWorld.hoverIndex = -1;
        setupWorld.bodies = new PhysicsObject[setupWorld.bodyList.size()];
        for (int i = 0; i < setupWorld.bodies.length; i++) {
            setupWorld.bodies[i] = (PhysicsObject) setupWorld.bodyList.elementAt(i);
            if (setupWorld.bodies[i].fixed) {
                PhysicsWorld.bodyCount++;
            } else if (setupWorld.bodies[i].isMovable()) {
                setupWorld.movableCount++;
            }
        }
        // bodyList and stickList are null after this. Everything the level adds must already be in
        // them.
        setupWorld.bodyList.removeAllElements();
        setupWorld.bodyList = null;
        // Move selectable bodies to the front; the first body keeps its place
        PhysicsObject[] bodies = setupWorld.bodies;
        // Index 0 is left out of the partition and always counts toward selectableCount. For
        // example, [A, s, n, s, n] becomes [A, s, s, n, n] with selectableEnd 3. Non-selectable
        // bodies may be reordered.
        int selectableEnd = 1;
        for (int i = 1; i < bodies.length; i++) {
            if (!bodies[i].selectable) {
                selectableEnd = i;
                break;
            }
        }
        for (int i = selectableEnd; i < bodies.length; i++) {
            if (bodies[i].selectable) {
                PhysicsObject swap = bodies[selectableEnd];
                bodies[selectableEnd] = bodies[i];
                bodies[i] = swap;
                selectableEnd++;
            }
        }
        setupWorld.selectableCount = selectableEnd;
        setupWorld.stickArray = new Stick[setupWorld.stickList.size()];
        for (int i = 0; i < setupWorld.stickArray.length; i++) {
            setupWorld.stickArray[i] = (Stick) setupWorld.stickList.elementAt(i);
        }
        setupWorld.stickList.removeAllElements();
        setupWorld.stickList = null;

        PhysicsObject[] allBodies = setupWorld.bodies;
        Stick[] allSticks = setupWorld.stickArray;
        CollisionSystem collisions = setupWorld.collisions;
        // These slot counts size the soft and ground pair arrays built below, so they must be set
        // before the pair loops.
        collisions.softPairSlots = 2;
        collisions.groundPairSlots = 2;
        collisions.groups = new BodyGroup[collisions.groupTypes.length];
        for (int i = 0; i < collisions.groups.length; i++) {
            collisions.groups[i] = new BodyGroup(collisions.groupTypes[i]);
        }
        // Sort every body (and every part of a compound body) into the groups of matching type
        for (int i = 0; i < allBodies.length; i++) {
            if (allBodies[i] instanceof CompoundBody) {
                CompoundBody compound = (CompoundBody) allBodies[i];
                for (int part = 0; part < compound.parts().length; part++) {
                    for (int g = 0; g < collisions.groups.length; g++) {
                        // isAssignableFrom puts a body into every group whose type it extends, so
                        // one body may sit in several groups.
                        if (collisions.groups[g].type.isAssignableFrom(compound.part(part).getClass())) {
                            collisions.groups[g].add(compound.part(part));
                        }
                    }
                }
            } else {
                for (int g = 0; g < collisions.groups.length; g++) {
                    if (collisions.groups[g].type.isAssignableFrom(allBodies[i].getClass())) {
                        collisions.groups[g].add(allBodies[i]);
                    }
                }
            }
        }
        for (int i = 0; i < collisions.groups.length; i++) {
            BodyGroup group = collisions.groups[i];
            if (group.count > 0) {
                // The array is sized by count but filled from list.size(), so the two must agree.
                group.bodies = new PhysicsObject[group.count];
                for (int j = 0; j < group.list.size(); j++) {
                    group.bodies[j] = (PhysicsObject) group.list.elementAt(j);
                }
            }
            // Moving bodies go first, resting ones after them
            if (group.bodies != null) {
                // If no resting body is found, movingEnd stays 0. The swap loop then walks the
                // whole array and still ends with movingEnd equal to the length.
                int movingEnd = 0;
                for (int j = 0; j < group.bodies.length; j++) {
                    if (group.bodies[j].velocityX == 0.0F && group.bodies[j].velocityY == 0.0F) {
                        movingEnd = j;
                        break;
                    }
                }
                for (int j = movingEnd; j < group.bodies.length; j++) {
                    if (group.bodies[j].velocityX != 0.0F || group.bodies[j].velocityY != 0.0F) {
                        PhysicsObject swap = group.bodies[movingEnd];
                        group.bodies[movingEnd] = group.bodies[j];
                        group.bodies[j] = swap;
                        movingEnd++;
                    }
                }
                group.movingCount = movingEnd;
            }
        }
        // Build the contact pairs between and within the groups
        for (int i = 0; i < collisions.groups.length; i++) {
            // The group of type "ah" is kept out of the group-to-group and in-group pairing. It is
            // paired per vertex with moving bodies in the else branch.
            if (collisions.groups[i].type != (CollisionSystem.groundClass == null ? (CollisionSystem.groundClass = CollisionSystem.loadClass("ah")) : CollisionSystem.groundClass)) {
                for (int j = i + 1; j < collisions.groups.length; j++) {
                    if (collisions.groups[j].type != (CollisionSystem.groundClass == null ? (CollisionSystem.groundClass = CollisionSystem.loadClass("ah")) : CollisionSystem.groundClass)) {
                        int movingA = collisions.groups[i].movingCount;
                        int movingB = collisions.groups[j].movingCount;
                        int countA = collisions.groups[i].count;
                        int countB = collisions.groups[j].count;
                        // Counts pairs with at least one moving body: all pairs minus
                        // resting-with-resting. With countA=4, movingA=1, countB=3, movingB=2 that
                        // is 12 - 3*1 = 9. The two loops below fill exactly that many: moving A
                        // with every B, then resting A with moving B.
                        int pairCount = countA * countB - (countA - movingA) * (countB - movingB);
                        // Only the pair of group types loaded as "z" (as group i) and "af" (as
                        // group j) gets its pairs stored. Other type pairs are counted but nothing
                        // is built for them.
                        if (countA > 0 && countB > 0 && collisions.groups[i].type == (CollisionSystem.softBodyClass == null ? (CollisionSystem.softBodyClass = CollisionSystem.loadClass("z")) : CollisionSystem.softBodyClass)
                                && collisions.groups[j].type == (CollisionSystem.actorClass == null ? (CollisionSystem.actorClass = CollisionSystem.loadClass("af")) : CollisionSystem.actorClass)) {
                            collisions.mixedPairCount = pairCount;
                            collisions.mixedPairs = new ContactPair[collisions.mixedPairCount];
                            int index = 0;
                            for (int a = 0; a < movingA; a++) {
                                for (int b = 0; b < countB; b++) {
                                    collisions.mixedPairs[index] = new ContactPair(2, collisions.groups[i].bodies[a], collisions.groups[j].bodies[b]);
                                    index++;
                                }
                            }
                            for (int a = movingA; a < countA; a++) {
                                for (int b = 0; b < movingB; b++) {
                                    collisions.mixedPairs[index] = new ContactPair(2, collisions.groups[i].bodies[a], collisions.groups[j].bodies[b]);
                                    index++;
                                }
                            }
                        }
                    }
                }
                int count;
                if ((count = collisions.groups[i].count) > 1) {
                    int moving = collisions.groups[i].movingCount;
                    // Pairs inside a group that have at least one moving member. With count=5 and
                    // moving=2 that is 2*1/2 + 2*3 = 7, the same as the a<moving, b>a loop below
                    // (4 + 3).
                    int pairCount = moving * (moving - 1) / 2 + moving * (count - moving);
                    if (collisions.groups[i].type == (CollisionSystem.actorClass == null ? (CollisionSystem.actorClass = CollisionSystem.loadClass("af")) : CollisionSystem.actorClass)) {
                        collisions.actorPairCount = pairCount;
                        collisions.actorPairs = new ContactPair[collisions.actorPairCount];
                        int index = 0;
                        for (int a = 0; a < moving; a++) {
                            for (int b = a + 1; b < count; b++) {
                                collisions.actorPairs[index] = new ContactPair(0, collisions.groups[i].bodies[a], collisions.groups[i].bodies[b]);
                                index++;
                            }
                        }
                    } else if (collisions.groups[i].type == (CollisionSystem.softBodyClass == null ? (CollisionSystem.softBodyClass = CollisionSystem.loadClass("z")) : CollisionSystem.softBodyClass)) {
                        collisions.softPairCount = pairCount;
                        // Each soft pair holds softPairSlots separate ContactPair objects, so
                        // softPairSlots must be set before this point.
                        collisions.softPairs = new ContactPair[collisions.softPairCount][2];
                        int index = 0;
                        for (int a = 0; a < moving; a++) {
                            for (int b = a + 1; b < count; b++) {
                                for (int slot = 0; slot < collisions.softPairSlots; slot++) {
                                    collisions.softPairs[index][slot] = new ContactPair(1, collisions.groups[i].bodies[a], collisions.groups[i].bodies[b]);
                                }
                                index++;
                            }
                        }
                    }
                }
            } else if (collisions.groups[i].count > 0) {
                BodyGroup ground = collisions.groups[i];
                // Only the first body of that group is paired, and the vertex count comes from it
                // alone.
                collisions.groundVertexCount = ground.bodies[0].vertices.length;
                for (int j = 0; j < collisions.groups.length; j++) {
                    int moving;
                    if (j != i && (moving = collisions.groups[j].movingCount) > 0) {
                        if (collisions.groups[j].type == (CollisionSystem.actorClass == null ? (CollisionSystem.actorClass = CollisionSystem.loadClass("af")) : CollisionSystem.actorClass)) {
                            collisions.groundActorPairs = new ContactPair[moving][collisions.groundVertexCount];
                            for (int a = 0; a < moving; a++) {
                                for (int vertex = 0; vertex < collisions.groundVertexCount; vertex++) {
                                    collisions.groundActorPairs[a][vertex] = new ContactPair(1, collisions.groups[i].bodies[0], collisions.groups[j].bodies[a]);
                                }
                            }
                        } else if (collisions.groups[j].type == (CollisionSystem.softBodyClass == null ? (CollisionSystem.softBodyClass = CollisionSystem.loadClass("z")) : CollisionSystem.softBodyClass)) {
                            collisions.groundSoftPairs = new ContactPair[moving][collisions.groundVertexCount][collisions.groundPairSlots];
                            for (int a = 0; a < moving; a++) {
                                for (int vertex = 0; vertex < collisions.groundVertexCount; vertex++) {
                                    for (int slot = 0; slot < collisions.groundPairSlots; slot++) {
                                        collisions.groundSoftPairs[a][vertex][slot] = new ContactPair(2, collisions.groups[i].bodies[0], collisions.groups[j].bodies[a]);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        new Vector();
        collisions.contactSolver = new ContactSolver();
        collisions.frictionSolver = new FrictionSolver();
        collisions.impulseSolver = new ImpulseSolver();
        collisions.positionSolver = new PositionSolver();
        collisions.velocitySolver = new VelocitySolver();
        collisions.initSolvers();
        setupWorld.stickSolver.sticks = allSticks;
        setupWorld.engine.prepare(allBodies, setupWorld, setupWorld.stickSolver, setupWorld.collisions, setupWorld.jointSolver);
        // Start the selection at the first selectable, unlocked body
        if (setupWorld.bodies.length > 1) {
            // Selection starts at index 1 (set above) and skips bodies that are not selectable or
            // are locked, stopping at the last index. Index 0 is never chosen.
            while ((!setupWorld.bodies[setupWorld.selectedIndex].selectable || setupWorld.bodies[setupWorld.selectedIndex].isLocked())
                    && setupWorld.selectedIndex < setupWorld.bodies.length - 1) {
                setupWorld.selectedIndex++;
            }
        }
        // A level with no selectable body is only reported here and construction continues. A
        // locked body left at the last index is not reported.
        if (!setupWorld.bodies[setupWorld.selectedIndex].selectable) {
            try {
                throw new Exception("None of bodies selectable");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        GameScreen.level = 101;
        // clearPairs is applied to these type pairs except on levels 33 and 36–38. Levels 7 and 16
        // also skip the pair of the "af" class with itself.
        if (levelNumber != 33 && levelNumber != 36 && levelNumber != 37 && levelNumber != 38) {
            this.world.clearPairs(softBodyClass == null ? (softBodyClass = loadClass("z")) : softBodyClass, softBodyClass == null ? (softBodyClass = loadClass("z")) : softBodyClass);
            this.world.clearPairs(groundClass == null ? (groundClass = loadClass("ah")) : groundClass, softBodyClass == null ? (softBodyClass = loadClass("z")) : softBodyClass);
            this.world.clearPairs(groundClass == null ? (groundClass = loadClass("ah")) : groundClass, actorClass == null ? (actorClass = loadClass("af")) : actorClass);
            if (levelNumber != 7 && levelNumber != 16) {
                this.world.clearPairs(actorClass == null ? (actorClass = loadClass("af")) : actorClass, actorClass == null ? (actorClass = loadClass("af")) : actorClass);
            }
            this.world.clearPairs(actorClass == null ? (actorClass = loadClass("af")) : actorClass, softBodyClass == null ? (softBodyClass = loadClass("z")) : softBodyClass);
        }
        this.world.recolorBodies(backColor, shadeColor, chapter);
        int screenWidth = GameScreen2.screenWidth;
        int screenHeight = GameScreen2.screenHeight;
        GameScreen.level = 102;
    }

    public final void onPointerMove(float x, float y) {
        this.gauge.dragTo(x, y);
    }
}
