/*
 * Shows a scrollable map of the 50 levels, with a flag on the current level, and lets the player
 * step with direction keys to neighbouring levels up to TotemMidlet.maxLevel. The constructor
 * loads the images, places and scales the level points, and starts a spiral in which a target mark
 * circles inward onto the current level. Each paintContent call moves a static state machine on by
 * one frame, recomputes the target and the camera, then draws the map tiles (or a pixel buffer),
 * the marks, the flag and the caption panel. Key presses set selectedIndex and a nine-point path
 * that later paints walk through. Confirming hands the level to TotemMidlet, while the menu key
 * runs the zoom states, which release resources and open a MainMenu.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import pl.ctsms.totem.TotemMidlet;

/**
 * width and height come from SizedComponent and hold the full map size in pixels; they bound both
 * the target mark and the camera.
 */
public final class LevelMap extends SizedComponent {

    /**
     * Sizes pointPositions; the level navigation and the level marks never go past this count.
     */
    private final static int LEVELS = 50;
    /**
     * Paint moves BEGIN to ANIMATE to IDLE; TRANSITION is entered from a key press and returns to
     * ANIMATE or IDLE; onShow enters the zoom states at ZOOM_END, so ZOOM_BEGIN is only reached if
     * set elsewhere.
     */
    private final static int STATE_BEGIN = 0;
    private final static int STATE_ANIMATE = 1;
    private final static int STATE_IDLE = 2;
    private final static int STATE_ZOOM_BEGIN = 3;
    private final static int STATE_ZOOM_END = 4;
    private final static int STATE_ZOOM_DONE = 5;
    private final static int STATE_TRANSITION = 10;
    /**
     * Applied to the standard font in the constructor and cleared again in release, so both must
     * run in pairs.
     */
    private final static int bottomBarTint = 0xFF000000;
    private final int checkpointHalfSize;
    private final int flagFrameWidth;
    private final int flagHeight;
    /**
     * Signs of the spiral offsets, chosen in the constructor from the current level so the spiral
     * starts on the side facing into the map.
     */
    private final int directionX;
    private final int directionY;
    private final int mapTileWidth;
    private final int mapTileHeight;
    private final int mapTileHeightBottom;
    /**
     * Extra width the right-hand tiles must fill so that both columns together cover the screen;
     * negative when a tile is wider than the screen.
     */
    private final int mapOffsetX;
    private final int levelMarkHalfSize;
    private final int flagMarkHalfSize;
    /**
     * Centre of the map; the camera is centred when the target mark sits here.
     */
    private int originX;
    private int originY;
    /**
     * Position of the flag mark, which is the spiral point around the marker, clamped inside the
     * map.
     */
    private int targetX;
    private int targetY;
    /**
     * Position of the flag and the level number; it follows the level point, or the path points
     * during a transition.
     */
    private int markerX;
    private int markerY;
    /**
     * Top-left corner of the visible area in map coordinates.
     */
    private int cameraX;
    private int cameraY;
    /**
     * Spiral steps left; it is both the countdown and the spiral radius in pixels, so the mark
     * closes in as it falls.
     */
    private int remainingSteps;
    private int frameCounter;
    private int levelIndex;
    private int selectedIndex;
    private int[][] pointPositions = new int[LEVELS][2];
    private int[] mapPixels;
    /**
     * Nine points from the current level to the selected one, walked one per frame in
     * STATE_TRANSITION.
     */
    private int[][] pathPoints = new int[9][2];
    private int stepIndex;
    private int flagFrame;
    /**
     * Static, so it is shared by all instances; the constructor resets it to STATE_BEGIN.
     */
    private static int state;
    private static int previousState;
    private Image checkpointImage;
    private Image flagImage;
    private Image[] mapImages;
    private Image flagMarkImage;
    private Image levelMarkImage;

    /**
     * Drops every image and array so the map's memory can be reclaimed; paintContent returns
     * straight after calling it, because the tiles and the points are gone.
     */
    public final void release() {
        BitmapFont.standardFont.clearTint();
        checkpointImage = null;
        for (int i = 0; i < pointPositions.length; ++i) {
            pointPositions[i] = null;
        }
        pointPositions = null;
        mapPixels = null;
        if (mapImages != null) {
            for (int i = 0; i < mapImages.length; ++i) {
                mapImages[i] = null;
            }
        }
        mapImages = null;
        for (int i = 0; i < pathPoints.length; ++i) {
            pathPoints[i] = null;
        }
        pathPoints = null;
        flagImage = null;
        flagMarkImage = null;
        levelMarkImage = null;
        System.gc();
    }

    public LevelMap(int callerState) {
        state = STATE_BEGIN;
        BitmapFont.standardFont.tint(bottomBarTint);
        checkpointImage = Util.loadImage("checkpoint");
        flagImage = Util.loadImage("flag");
        flagMarkImage = Util.loadImage("flagMark");
        levelMarkImage = Util.loadImage("levelMark");
        // If loading all four tiles runs out of memory, the tiles are copied into one pixel buffer
        // instead. In that case mapImages is null and the tile sizes below come from the buffer's
        // size.
        try {
            mapImages = new Image[4];
            for (int i = 0; i < mapImages.length; ++i) {
                mapImages[i] = Util.loadImage("map" + i);
            }
        } catch (OutOfMemoryError e) {
            // not enough memory for the tiles: copy them into one pixel buffer instead
            mapImages = null;
            System.gc();
            int[] tempBuffer;
            Image tempImage;
            int w2, h2;
            tempImage = Util.loadImage("map0");
            w2 = tempImage.getWidth();
            h2 = tempImage.getHeight();
            // Buffer layout is two tiles wide and two tiles tall: map0 and map1 on top, map2 and
            // map3 below, in one array with a row stride of width.
            width = 2 * w2;
            height = h2 + Util.loadImage("map2").getHeight();
            mapPixels = new int[width * height];
            tempBuffer = new int[w2 * h2];
            tempImage.getRGB(tempBuffer, 0, w2, 0, 0, w2, h2);
            for (int y2 = 0; y2 < h2; ++y2) {
                for (int x2 = 0; x2 < w2; ++x2) {
                    mapPixels[x2 + y2 * width] = tempBuffer[x2 + y2 * w2];
                }
            }
            tempImage = Util.loadImage("map1");
            w2 = tempImage.getWidth();
            h2 = tempImage.getHeight();
            tempBuffer = new int[w2 * h2];
            tempImage.getRGB(tempBuffer, 0, w2, 0, 0, w2, h2);
            // map1 starts one tile width to the right in the same rows.
            int bufferOffset = w2;
            for (int y2 = 0; y2 < h2; ++y2) {
                for (int x2 = 0; x2 < w2; ++x2) {
                    mapPixels[x2 + y2 * width + bufferOffset] = tempBuffer[x2 + y2 * w2];
                }
            }
            int map1Width = w2;
            int map1Height = h2;
            tempImage = Util.loadImage("map2");
            w2 = tempImage.getWidth();
            h2 = tempImage.getHeight();
            tempBuffer = new int[w2 * h2];
            tempImage.getRGB(tempBuffer, 0, w2, 0, 0, w2, h2);
            // map2 starts map1Height rows down, at the left edge.
            bufferOffset = map1Height * width;
            for (int y2 = 0; y2 < h2; ++y2) {
                for (int x2 = 0; x2 < w2; ++x2) {
                    mapPixels[x2 + y2 * width + bufferOffset] = tempBuffer[x2 + y2 * map1Width];
                }
            }
            tempImage = Util.loadImage("map3");
            w2 = tempImage.getWidth();
            h2 = tempImage.getHeight();
            tempBuffer = new int[w2 * h2];
            tempImage.getRGB(tempBuffer, 0, w2, 0, 0, w2, h2);
            // map3 starts map1Height rows down and one tile width to the right.
            bufferOffset = map1Height * width + w2;
            for (int y2 = 0; y2 < h2; ++y2) {
                for (int x2 = 0; x2 < w2; ++x2) {
                    mapPixels[x2 + y2 * width + bufferOffset] = tempBuffer[x2 + y2 * map1Width];
                }
            }
        }
        this.checkpointHalfSize = checkpointImage.getHeight() / 2;
        if (mapImages != null) {
            mapTileWidth = mapImages[0].getWidth();
            mapTileHeight = mapImages[0].getHeight();
            mapTileHeightBottom = mapImages[2].getHeight();
        } else {
            // The buffer counts as one row of two tiles, as tall as the whole map.
            mapTileWidth = width / 2;
            mapTileHeight = 0;
            mapTileHeightBottom = height;
        }
        // For example, a 240 wide screen with 200 wide tiles gives 40, so the right tiles draw at
        // most 40 plus cameraX columns.
        mapOffsetX = ScreenManager.screenWidth - mapTileWidth;
        levelIndex = 0;
        flagMarkHalfSize = (flagMarkImage.getWidth() / 2) - 1;
        levelMarkHalfSize = levelMarkImage.getWidth() / 2;
        // In the tile case these set the map size; in the buffer case they recompute the same
        // values the catch block already set.
        width = 2 * mapTileWidth;
        height = mapTileHeightBottom + mapTileHeight;
        originX = mapTileWidth;
        originY = (mapTileHeightBottom + mapTileHeight) / 2;
        // The flag image holds 12 animation frames side by side, and onTick cycles through them.
        flagFrameWidth = flagImage.getWidth() / 12;
        flagHeight = flagImage.getHeight();
        frameCounter = 0;
        levelIndex = 0;
        setPointPosition(0, 100, 212);
        setPointPosition(1, 101, 257);
        setPointPosition(2, 135, 269);
        setPointPosition(3, 152, 267);
        setPointPosition(4, 166, 276);
        setPointPosition(5, 184, 277);
        setPointPosition(6, 186, 289);
        setPointPosition(7, 189, 301);
        setPointPosition(8, 203, 298);
        setPointPosition(9, 208, 315);
        setPointPosition(10, 230, 321);
        setPointPosition(11, 244, 323);
        setPointPosition(12, 257, 325);
        setPointPosition(13, 266, 331);
        setPointPosition(14, 276, 336);
        setPointPosition(15, 288, 332);
        setPointPosition(16, 295, 323);
        setPointPosition(17, 306, 320);
        setPointPosition(18, 318, 317);
        setPointPosition(19, 332, 315);
        setPointPosition(20, 365, 308);
        setPointPosition(21, 392, 292);
        setPointPosition(22, 385, 267);
        setPointPosition(23, 416, 252);
        setPointPosition(24, 389, 240);
        setPointPosition(25, 372, 208);
        setPointPosition(26, 394, 207);
        setPointPosition(27, 416, 219);
        setPointPosition(28, 428, 206);
        setPointPosition(29, 423, 182);
        setPointPosition(30, 396, 158);
        setPointPosition(31, 400, 142);
        setPointPosition(32, 385, 138);
        setPointPosition(33, 387, 117);
        setPointPosition(34, 368, 105);
        setPointPosition(35, 354, 93);
        setPointPosition(36, 331, 86);
        setPointPosition(37, 310, 86);
        setPointPosition(38, 274, 87);
        setPointPosition(39, 261, 105);
        setPointPosition(40, 242, 102);
        setPointPosition(41, 225, 102);
        setPointPosition(42, 212, 91);
        setPointPosition(43, 196, 105);
        setPointPosition(44, 183, 104);
        setPointPosition(45, 171, 97);
        setPointPosition(46, 157, 86);
        setPointPosition(47, 154, 74);
        setPointPosition(48, 140, 60);
        setPointPosition(49, 135, 35);
        // positions are given for a 240 pixel wide screen
        int sW = ScreenManager.screenWidth;
        for (int i = 0; i < pointPositions.length; ++i) {
            pointPositions[i][0] = pointPositions[i][0] * sW / 240;
            pointPositions[i][1] = pointPositions[i][1] * sW / 240;
        }
        // The clamped level is written back, so an out-of-range current level is corrected for the
        // rest of the program too.
        TotemMidlet.currentLevel = MathUtil.clamp(TotemMidlet.currentLevel, 1, LEVELS);
        levelIndex = TotemMidlet.currentLevel - 1;
        selectedIndex = levelIndex;
        // Levels 1 to 5 start the spiral to the right and down, levels above 40 to the left and
        // up, the rest to the left and down (screen y grows downwards).
        if (levelIndex < 5) {
            directionX = 1;
            directionY = -1;
        } else if (levelIndex > LEVELS - 10) {
            directionX = -1;
            directionY = 1;
        } else {
            directionX = -1;
            directionY = -1;
        }
        markerX = pointPositions[levelIndex][0];
        markerY = pointPositions[levelIndex][1];
        frameCounter = 0;
        // Callers passing 3 or 4 get a shorter intro spiral of 39 frames instead of 65.
        if (callerState == 3 || callerState == 4) {
            remainingSteps = 39;
        } else {
            remainingSteps = 65;
        }
        // Matches the first spiral frame: with frameCounter 0 the cosine is 1 and the sine is 0,
        // so the mark starts remainingSteps pixels to the side of the marker.
        targetX = MathUtil.clamp(markerX + (remainingSteps * directionX), 20, width - 20);
        targetY = MathUtil.clamp(markerY, 5, height - 5);
        CaptionPanel.measureLayout();
        TotemMidlet.captionPanel.setTopText("Menu");
        TotemMidlet.captionPanel.setBottomText("START");
    }

    /**
     * Advances the flag frame every second tick and wraps from 11 back to 0, matching the 12
     * frames in the flag image.
     */
    public final void onTick(int frameCount) {
        if ((frameCount % 2) == 0) {
            flagFrame = (flagFrame == 11) ? 0 : (flagFrame + 1);
        }
    }

    private void setPointPosition(int index, int x, int y) {
        pointPositions[index][0] = x;
        pointPositions[index][1] = y;
    }

    /**
     * With steps left, the target traces an ellipse around the marker whose horizontal radius is
     * remainingSteps and vertical radius two thirds of it, so the mark spirals inward as the steps
     * count down. The result is clamped 20 pixels from the left and right and 5 pixels from the
     * top and bottom of the map.
     */
    private void updateMarkerPosition() {
        int offX = 0;
        int offY = 0;
        if (remainingSteps > 0) {
            // spiral towards the marker while steps remain
            offX = (int) (directionX * remainingSteps * MathUtil.cos((frameCounter * 0.10471976F)));
            offY = (int) (((directionY * remainingSteps) << 1) * MathUtil.sin((frameCounter * 0.10471976F)) / 3.0F);
        }
        targetX = MathUtil.clamp(markerX + offX, 20, width - 20);
        targetY = MathUtil.clamp(markerY + offY, 5, height - 5);
    }

    /**
     * Centres the view, then shifts it in proportion to the target's distance from the map centre.
     * With width 480 and a 240 screen, targetX 20 gives 120 + 260 * -220 / 480 = 1, and targetX
     * 460 gives 239.
     */
    private void updateCameraPosition() {
        cameraX = (width - ScreenManager.screenWidth) / 2 + ((width - ScreenManager.screenWidth + 20) * (targetX - originX) / width);
        cameraY = (height - ScreenManager.screenHeight) / 2 + ((height - ScreenManager.screenHeight + 5) * (targetY - originY) / height);
    }

    public final void paintContent(Graphics graphics) {
        // The whole screen is cleared to black first, so areas the map does not cover stay black.
        graphics.setClip(0, 0, ScreenManager.screenWidth, ScreenManager.screenHeight);
        graphics.setColor(0x000000);
        graphics.fillRect(0, 0, ScreenManager.screenWidth, ScreenManager.screenHeight);
        switch (state) {
            case STATE_BEGIN:
                // Input is unblocked only once the first frame is painted.
                state = STATE_ANIMATE;
                ScreenManager.inputBlocked = false;
                updateMarkerPosition();
                updateCameraPosition();
                break;
            case STATE_ANIMATE:
                if (remainingSteps > 0) {
                    ++frameCounter;
                    --remainingSteps;
                } else {
                    // Animation ends one frame after the count reaches zero; that frame draws the
                    // target on the marker.
                    remainingSteps = 0;
                    state = STATE_IDLE;
                }
                updateMarkerPosition();
                updateCameraPosition();
                break;
            case STATE_IDLE:
                markerX = pointPositions[levelIndex][0];
                markerY = pointPositions[levelIndex][1];
                break;
            case STATE_TRANSITION:
                // The intro spiral keeps counting during the transition, so moving between levels
                // does not stall it.
                if (previousState == STATE_ANIMATE) {
                    if (remainingSteps > 0) {
                        ++frameCounter;
                        if (remainingSteps > 0) {
                            --remainingSteps;
                        } else {
                            remainingSteps = 0;
                        }
                    }
                }
                markerX = pathPoints[stepIndex][0];
                markerY = pathPoints[stepIndex][1];
                ++stepIndex;
                // After the ninth point the move is committed: levelIndex takes the selected level
                // and the state goes back to the spiral if it still has steps left.
                if (stepIndex == pathPoints.length) {
                    stepIndex = 0;
                    if (previousState == STATE_ANIMATE && remainingSteps > 0) {
                        state = STATE_ANIMATE;
                    } else {
                        state = STATE_IDLE;
                    }
                    levelIndex = selectedIndex;
                    markerX = pointPositions[levelIndex][0];
                    markerY = pointPositions[levelIndex][1];
                }
                updateMarkerPosition();
                updateCameraPosition();
                break;
            case STATE_ZOOM_BEGIN:
                // Each zoom state lasts one paint, so the map is drawn for two more frames before
                // it is replaced.
                state = STATE_ZOOM_END;
                break;
            case LevelMap.STATE_ZOOM_END:
                state = STATE_ZOOM_DONE;
                break;
            case STATE_ZOOM_DONE:
                // The map is released before the menu is built, and the method returns so nothing
                // is drawn from the released arrays.
                TotemMidlet.currentLevel = levelIndex + 1;
                release();
                TotemMidlet.instance.selectionScreen = new MainMenu(null, 0, 2);
                ScreenManager.inputBlocked = true;
                return;
        }
        if (mapPixels == null) {
            // The four tiles form a two by two grid. Each one is drawn with its source rectangle
            // clamped inside the tile and placed at its grid position minus the camera offset.
            graphics.drawRegion(mapImages[0], MathUtil.clamp(cameraX, 0, mapTileWidth), MathUtil.clamp(cameraY, 0, mapTileHeight), MathUtil.clamp(mapTileWidth - cameraX, 0, mapTileWidth), MathUtil.clamp(mapTileHeight - cameraY, 0, mapTileHeight), 0, 0, 0, 0);
            graphics.drawRegion(mapImages[1], 0, MathUtil.clamp(cameraY, 0, mapTileHeight), MathUtil.clamp(cameraX + mapOffsetX, 0, mapTileWidth), MathUtil.clamp(mapTileHeight - cameraY, 0, mapTileHeight), 0, mapTileWidth - cameraX, 0, 0);
            graphics.drawRegion(mapImages[2], MathUtil.clamp(cameraX, 0, mapTileWidth), 0, MathUtil.clamp(mapTileWidth - cameraX, 0, mapTileWidth), MathUtil.clamp(mapTileHeightBottom - mapTileHeight + cameraY, 0, mapTileHeightBottom), 0, 0, mapTileHeight - cameraY, 0);
            graphics.drawRegion(mapImages[3], 0, 0, MathUtil.clamp(cameraX + mapOffsetX, 0, mapTileWidth), MathUtil.clamp(mapTileHeightBottom - mapTileHeight + cameraY, 0, mapTileHeightBottom), 0, mapTileWidth - cameraX, mapTileHeight - cameraY, 0);
        } else {
            // The buffer's part in view, kept inside the buffer as the tile rectangles are.
            graphics.drawRGB(mapPixels, MathUtil.clamp(cameraX, 0, width - ScreenManager.screenWidth) + MathUtil.clamp(cameraY, 0, height - ScreenManager.screenHeight) * width, width, 0, 0, Math.min(width, ScreenManager.screenWidth), Math.min(height, ScreenManager.screenHeight), false);
        }
        // From here on drawing uses map coordinates, until the translate back before the caption
        // panel, which stays fixed on screen.
        graphics.translate(-cameraX, -cameraY);
        // Level marks appear only for levels up to TotemMidlet.maxLevel.
        for (int i = 0, count = Math.min(LEVELS, TotemMidlet.maxLevel); i < count; ++i) {
            graphics.drawImage(levelMarkImage, pointPositions[i][0] - levelMarkHalfSize, pointPositions[i][1] - levelMarkHalfSize, 0);
        }
        // Checkpoints go on every tenth level (indices 9, 19, 29 and 39); the bound of LEVELS - 1
        // leaves out index 49.
        for (int i = 9, count = Math.min(LEVELS - 1, TotemMidlet.maxLevel); i < count; i += 10) {
            graphics.drawImage(checkpointImage, pointPositions[i][0] - checkpointHalfSize, pointPositions[i][1] - checkpointHalfSize, 0);
        }
        graphics.drawImage(flagMarkImage, targetX - flagMarkHalfSize, targetY - flagMarkHalfSize, 0);
        // The flag's left edge stands on the marker, with its bottom at markerY.
        graphics.drawRegion(flagImage, flagFrameWidth * flagFrame, 0, flagFrameWidth, flagHeight, 0, markerX, markerY - flagHeight, 0);
        BitmapFont.standardFont.drawStringOn(BitmapFont.standardFont.getTintedImage(), graphics, (levelIndex + 1) + "", markerX + 5, markerY + 5);
        graphics.translate(cameraX, cameraY);
        TotemMidlet.captionPanel.paintContent(graphics);
    }

    /**
     * Repeats act as fresh presses, so holding a direction key keeps stepping.
     */
    public final void onKeyRepeated(int keyCode, int mappedKey) {
        onKeyPressed(keyCode, mappedKey);
    }

    public final void onKeyReleased(int keyCode, int mappedKey) {
        switch (mappedKey) {
            case -4:
            case -3:
            case -2:
            case -1:
                keyCode = previousState;
                break;
            default:
                break;
        }
    }

    /**
     * Keys are accepted only in IDLE or ANIMATE, so a transition or a zoom cannot be interrupted.
     */
    public final void onKeyPressed(int keyCode, int mappedKey) {
        if (state != STATE_IDLE && state != STATE_ANIMATE) {
            return;
        }
        // At the first or last level the neighbour clamps to the level itself, and the strict
        // comparisons below then leave the selection unchanged.
        int levelIndexNext = Math.min(pointPositions.length - 1, levelIndex + 1);
        int levelIndexPrev = Math.max(0, levelIndex - 1);
        switch (mappedKey) {
            // Each direction picks whichever neighbour lies that way: -1 a smaller y, -2 a larger
            // y, -3 a smaller x, -4 a larger x, with the next level tried before the previous one.
            case -1:
                if (pointPositions[levelIndexNext][1] < pointPositions[levelIndex][1]) {
                    selectedIndex = levelIndexNext;
                } else if (pointPositions[levelIndexPrev][1] < pointPositions[levelIndex][1]) {
                    selectedIndex = levelIndexPrev;
                }
                break;
            case -2:
                if (pointPositions[levelIndexNext][1] > pointPositions[levelIndex][1]) {
                    selectedIndex = levelIndexNext;
                } else if (pointPositions[levelIndexPrev][1] > pointPositions[levelIndex][1]) {
                    selectedIndex = levelIndexPrev;
                }
                break;
            case -3:
                if (pointPositions[levelIndexNext][0] < pointPositions[levelIndex][0]) {
                    selectedIndex = levelIndexNext;
                } else if (pointPositions[levelIndexPrev][0] < pointPositions[levelIndex][0]) {
                    selectedIndex = levelIndexPrev;
                }
                break;
            case -4:
                if (pointPositions[levelIndexNext][0] > pointPositions[levelIndex][0]) {
                    selectedIndex = levelIndexNext;
                } else if (pointPositions[levelIndexPrev][0] > pointPositions[levelIndex][0]) {
                    selectedIndex = levelIndexPrev;
                }
                break;
            case -5:
                selectLevel();
                break;
            case -6:
                onShow();
                break;
            case -7:
                selectLevel();
                break;
        }
        if (selectedIndex != levelIndex) {
            // Levels beyond TotemMidlet.maxLevel cannot be moved to.
            if (selectedIndex + 1 > TotemMidlet.maxLevel) {
                return;
            }
            // build the path between both levels by repeated midpoint subdivision
            pathPoints[0][0] = pointPositions[levelIndex][0];
            pathPoints[0][1] = pointPositions[levelIndex][1];
            int pathPointIndex = 8;
            pathPoints[pathPointIndex][0] = pointPositions[selectedIndex][0];
            pathPoints[pathPointIndex][1] = pointPositions[selectedIndex][1];
            int subdivScale = pathPointIndex;
            for (int depth = 0; depth < 3; ++depth) {
                subdivScale >>= 1;
                final int depthSize = 1 << depth;
                for (int i = 0; i < depthSize; ++i) {
                    pathPointIndex = subdivScale + i * (subdivScale << 1);
                    pathPoints[pathPointIndex][0] = (pathPoints[pathPointIndex - subdivScale][0] + pathPoints[pathPointIndex + subdivScale][0]) >> 1;
                    pathPoints[pathPointIndex][1] = (pathPoints[pathPointIndex - subdivScale][1] + pathPoints[pathPointIndex + subdivScale][1]) >> 1;
                }
            }
            stepIndex = 0;
            // The current state is kept so the transition can resume the spiral afterwards.
            previousState = state;
            state = STATE_TRANSITION;
        }
    }

    /**
     * Hiding the screen also confirms the current level.
     */
    public final void onHide() {
        selectLevel();
    }

    /**
     * Uses levelIndex, not selectedIndex, so a move still in progress is not the one confirmed.
     */
    private void selectLevel() {
        TotemMidlet.currentLevel = levelIndex + 1;
        ScreenManager.inputBlocked = true;
        TotemMidlet.instance.changeState(3, 0);
    }

    /**
     * Jumps straight to ZOOM_END; two paints later the map is released and a MainMenu replaces it.
     */
    public final void onShow() {
        state = STATE_ZOOM_END;
        ScreenManager.inputBlocked = true;
    }
}
