/*
 * Draws and drives a full-screen overlay with two modes chosen by open(): a five-row menu whose
 * third row holds a sliding icon carousel, and an in-game panel that switches between two items
 * with action labels picked by updateLabel. The static stateIndex runs the phases, and each
 * paintContent call advances it one step. Phase 0 seeds the row offsets far off screen, phase 1
 * eases them to zero and unblocks input, and phase 2 is idle with pulsing arrows. Phase 3 flies
 * the rows back out, and phase 5 hands control to GameScreen. processKey, confirm and goBack
 * change the selection, start a carousel scroll, open a purchase question keyed by itemIndex, or
 * enter phase 3 through setAnimation(false) with ScreenManager input blocked. open() must run
 * before painting, because it allocates the offset array that release() later drops.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import pl.ctsms.totem.TotemMidlet;

/**
 * Each paintContent call advances the animation by one step, so the animation speed follows how
 * often the overlay is painted.
 */
public  final class OverlayScreen extends SizedComponent {

    /**
     * Owner whose methods receive the outcome: enterGame, continueGame, showIntro, and the timer
     * and movement calls from the in-game keys.
     */
    private  GameScreen gameScreen;
    /**
     * Set from outside before painting; drawn first in every frame and cleared by release().
     */
    public  Image backgroundImage;
    /**
     * Menu artwork, drawn whole when row 4 is selected and otherwise split into two halves that
     * slide apart with the rows.
     */
    public  Image menuImage;

    /**
     * Row for the record time in the menu, the number font's height plus 10 pixels above the
     * button bar; its caption is drawn one small-font height higher.
     */
    private final int textY;

    /**
     * Animation phase 0 to 5; being static, it is shared by every instance, and open() resets it
     * to 0.
     */
    private static int stateIndex;
    /**
     * Entry 1 is rewritten by setItemLabel to show the vibration state while that row is selected.
     */
    private final String[] menuEntries;
    /**
     * Left x of each label, centred on the screen; recomputed for entry 1 whenever its text
     * changes.
     */
    private int[] entryX;
    /**
     * Index into TotemMidlet.pulseOffsets that sets how far out the arrows sit in the current
     * frame.
     */
    private int pulseIndex;
    /**
     * The in-game panel is 70 pixels tall and sits directly above the button bar, so its top is
     * screenHeight - 70 - buttonHeight.
     */
    private  final int panelTop;

    /**
     * +1 or -1; flipped at either end of pulseOffsets so the arrows bounce back and forth.
     */
    private  int pulseStep;
    /**
     * Selected menu row, 0 to 4.
     */
    private int selection;
    /**
     * Row selected before the last up or down move; refreshMenu uses it to restore row 1's plain
     * label.
     */
    private int previousItem;
    /**
     * Chosen by open(); almost every method branches on it.
     */
    private boolean inGame;

    /**
     * Menu mode holds the carousel icons (six or five, less one when the timer is off); game mode
     * holds the two full-size item icons.
     */
    private  Image[] itemIcons;
    /**
     * Game mode only; the small icon drawn for whichever item is not selected.
     */
    private  Image[] smallIcons;
    /**
     * Translucent framed panel built by open() in game mode and cut into strips by paintGame.
     */
    private Image panelImage;

    /**
     * Action word for the selected in-game item, set by updateLabel together with its pixel width.
     */
    private String buttonLabel;
    private int labelWidth;

    /**
     * Left x that centres the wide buttons on the screen.
     */
    private final int buttonX;

    /**
     * The carousel strip is 112 pixels wide, holding three 36-pixel slots with 2-pixel gaps at x
     * 0, 38 and 76.
     */
    private  final int panelX;
    /**
     * Carousel y, below the fifth button row.
     */
    private  final int panelY;

    // carousel position of the item shown in the middle slot, or of the in-game item
    private int itemIndex;

    /**
     * Per-frame slide distances for one carousel scroll, filled by the constructor.
     */
    private static final int[] slideCurve = new int[21];

    /**
     * Next index into slideCurve while a scroll runs; it reaches 21 on the frame that finishes the
     * scroll.
     */
    private int animationStep;
    /**
     * At most one of these two flags is set at a time; processKey refuses a new scroll while
     * either is true.
     */
    private boolean scrollingNext;
    private boolean scrollingPrev;
    /**
     * Current horizontal shift of every carousel slot during a scroll, 0 at rest.
     */
    private int slideOffset;
    /**
     * Top y of each label, centring the font within its button row.
     */
    private int[] entryY;
    // horizontal offsets of the five sliding rows
    private int[] entryOffsets;
    /**
     * How many rows, counted from row 0, are moving out during phase 3; it grows by one per frame
     * up to 5.
     */
    private int visibleCount = 1;
    /**
     * Rows that have reached offset 0 during the opening; labels of rows below this count are
     * drawn.
     */
    private  int settledItems = 0;
    /**
     * First row whose label is drawn; it rises during closing so labels disappear from the top.
     */
    private int firstVisible = 0;
    /**
     * Ease ratio easeNumerator / easeDenominator: offsets shrink by it while opening and grow by
     * its inverse while closing.
     */
    private int easeNumerator;
    /**
     * Row whose offset drives the pieces that move together: the menu image halves, the split
     * buttons, the captions and the in-game labels.
     */
    private int offsetIndex;
    private int easeDenominator;

    /**
     * Fixes layout positions from the screen and button sizes and fills the shared slide curve.
     */
    public OverlayScreen(final GameScreen parent) {
        this.panelTop = ScreenManager.screenHeight - 70 - TotemMidlet.buttonHeight;
        gameScreen = parent;
        selection = 0;
        textY = ScreenManager.screenHeight - TotemMidlet.buttonHeight - BitmapFont.numberFont.height - 10;
        this.buttonX = (ScreenManager.screenWidth - TotemMidlet.wideButtonWidth) / 2;

        menuEntries = new String[] {"Powr\u00f3t", "Wibracje", "Akcesoria", "Info", "Wyj\u015bcie"};

        // Five rows, each of wideButtonSelectedHeight plus a 2-pixel gap, put the carousel just
        // below the buttons.
        panelY = 5 * (2 + TotemMidlet.wideButtonSelectedHeight);
        panelX = (ScreenManager.screenWidth - 112) / 2;

        // easing curve for the carousel slide: accelerating first half, mirrored second half
        final float scale = (float)(76) / MathUtil.square(OverlayScreen.slideCurve.length - 1);
        // If MathUtil.square(20) is 400, the scale is 0.19 and the first half runs 0, 0, 0, 1, 3,
        // 4, 6, 9, 12, 15. The last entry is always 38 - slideCurve[0] = 38, the slot pitch
        // drawCarousel uses, so a full slide moves exactly one slot; the middle entry 19 is half
        // of that.
        for (int i = 0; i < OverlayScreen.slideCurve.length / 2; ++i) {
            OverlayScreen.slideCurve[i] = (int)(scale * i * i);
        }
        OverlayScreen.slideCurve[OverlayScreen.slideCurve.length / 2] = 19;
        for (int i = OverlayScreen.slideCurve.length / 2 + 1; i < OverlayScreen.slideCurve.length; ++i) {
            OverlayScreen.slideCurve[i] = 38 - OverlayScreen.slideCurve[OverlayScreen.slideCurve.length - 1 - i];
        }
        animationStep = 0;
    }

    /**
     * Prepares one showing and restarts the animation at phase 0. Menu mode loads the carousel
     * icons and label positions; game mode loads the two item icons and builds the panel image.
     */
    public final void open(final boolean inGame) {
        this.inGame = inGame;
        // The next paint seeds the row offsets because stateIndex is back at 0.
        stateIndex = 0;
        setAnimation(true);
        if (!inGame) {
            previousItem = selection = 0;
            {
                try {
                    // Six icons are loaded only on the furthest level reached and below level 50.
                    // openPurchase tests the same condition, so its itemIndex cases line up with
                    // this icon order.
                    if (TotemMidlet.currentLevel == TotemMidlet.maxLevel && TotemMidlet.currentLevel < 50) {
                        itemIcons = new Image[TotemMidlet.menuIconNames.length];
                        for (int i = 0; i < itemIcons.length; ++i) {
                            itemIcons[i] = Util.loadImage(TotemMidlet.menuIconNames[i]);
                        }
                    } else {
                        // Otherwise five icons are kept, names 0 to 3 and 5, leaving out name 4;
                        // in openPurchase this moves the time-limit question from case 5 to case
                        // 4.
                        itemIcons = new Image[TotemMidlet.menuIconNames.length - 1];
                        for (int i = 0; i < 4; ++i) {
                            itemIcons[i] = Util.loadImage(TotemMidlet.menuIconNames[i]);
                        }
                        itemIcons[4] = Util.loadImage(TotemMidlet.menuIconNames[5]);
                    }
                }
                catch (OutOfMemoryError outOfMemoryError) {}
                // With the timer off the final icon is dropped, so the last purchase case cannot
                // be reached from the carousel; removeLastImage also resets itemIndex to 0.
                if (!GameScreen.timerEnabled) {
                    removeLastImage();
                }
            }
            entryX = new int[menuEntries.length]; entryY = new int[menuEntries.length];
            for (int j = 0; j < menuEntries.length; ++j) {
                entryX[j] = (ScreenManager.screenWidth - BitmapFont.standardFont.stringWidth(menuEntries[j])) / 2;
                entryY[j] = j * (2 + TotemMidlet.wideButtonSelectedHeight) + (TotemMidlet.wideButtonSelectedHeight - BitmapFont.standardFont.height) / 2;
            }
            // Sets the row-1 label and soft-key captions for the starting row 0.
            refreshMenu();
            updateSoftKeys(selection);
        } else {
            // Game mode has two items: icon names 1 and 2 at full size, plus small versions for
            // the unselected side.
            itemIcons = new Image[2];
            smallIcons = new Image[2];
            for (int k = 0; k < 2; ++k) {
                itemIcons[k] = Util.loadImage(TotemMidlet.menuIconNames[k + 1]);
                smallIcons[k] = Util.loadImage(TotemMidlet.smallMenuIconNames[k]);
            }
            // An item with nothing left to use has both its icons passed through maskImage: the
            // timer when timeLeft is 0, and board control when no blocks remain and control is not
            // active. reloadImages repeats these checks.
            if (GameScreen.timeLeft == 0L) {
                itemIcons[0] = Util.maskImage(itemIcons[0], 0x99FFFFFF);
                smallIcons[0] = Util.maskImage(smallIcons[0], 0x99FFFFFF);
            }
            if (GameScreen.blocksCount == 0 && !gameScreen.controlEnabled) {
                itemIcons[1] = Util.maskImage(itemIcons[1], 0x99FFFFFF);
                smallIcons[1] = Util.maskImage(smallIcons[1], 0x99FFFFFF);
            }
            // itemIndex may still hold a carousel position up to 5 from menu mode; only 0 and 1
            // are valid here.
            if (itemIndex > 1) {
                itemIndex = 0;
            }
            gameScreen.updateLabel(itemIndex);

            // ARGB pixels for a screenWidth by 70 panel: alpha 0xAA for the fill and 0xFF for a
            // one-pixel frame on all four edges, kept because createRGBImage is called with
            // processAlpha true.
            final int[] pixels = new int[ScreenManager.screenWidth * 70];
            for (int i = 0; i < pixels.length; ++i) {
                pixels[i] = 0xAA666666;
            }
            for (int x = 0; x < ScreenManager.screenWidth; ++x) {
                pixels[x] = 0xFF999999;
                pixels[pixels.length - ScreenManager.screenWidth + x] = 0xFF999999;
            }
            // Each step moves to the start of the next pixel row, so rowStart and rowStart +
            // screenWidth - 1 are the first and last pixels of that row.
            for (int rowStart = 0; rowStart < ScreenManager.screenWidth * 70; rowStart += ScreenManager.screenWidth) {
                pixels[rowStart] = 0xFF999999;
                pixels[ScreenManager.screenWidth + rowStart - 1] = 0xFF999999;
            }
            panelImage = Image.createRGBImage(pixels, ScreenManager.screenWidth, 70, true);
            updateSoftKeys(itemIndex);
            updateLabel();
            previousItem = itemIndex;
        }
        // One offset per sliding row; phase 0 of paintContent fills them before they are read.
        entryOffsets = new int[5];
        pulseIndex = 0;
        // The pulse starts midway through pulseOffsets and moves forward.
        pulseIndex = TotemMidlet.pulseOffsets.length - 1 >> 1;
        pulseStep = 1;
    }

    /**
     * Reloads and re-masks the in-game icons and refreshes the label so they match the current
     * timeLeft and blocksCount. Being synchronized like paintGame, it never lets a paint see the
     * nulled entries; it does nothing in menu mode.
     */
    public final synchronized void reloadImages() {
        if (inGame) {
            for (int i = 0; i < 2; ++i) {
                itemIcons[i] = null;
                smallIcons[i] = null;
            }
            for (int j = 0; j < 2; ++j) {
                itemIcons[j] = Util.loadImage(TotemMidlet.menuIconNames[j + 1]);
                smallIcons[j] = Util.loadImage(TotemMidlet.smallMenuIconNames[j]);
            }
            if (GameScreen.timeLeft == 0L) {
                itemIcons[0] = Util.maskImage(itemIcons[0], 0x99FFFFFF);
                smallIcons[0] = Util.maskImage(smallIcons[0], 0x99FFFFFF);
            }
            if (GameScreen.blocksCount == 0 && !gameScreen.controlEnabled) {
                itemIcons[1] = Util.maskImage(itemIcons[1], 0x99FFFFFF);
                smallIcons[1] = Util.maskImage(smallIcons[1], 0x99FFFFFF);
            }
            updateLabel();
        }
    }

    /**
     * Uses the same tests in the same order as the fire key in processKey, so the word shown
     * matches what fire will do. WZNÓW occurs only for item 1. For any other itemIndex the
     * previous label is kept and only its width is measured again.
     */
    private void updateLabel() {
        if (itemIndex == 0) {
            if (gameScreen.timerRunning) {
                buttonLabel = "STOP";
            }
            else if (GameScreen.timeLeft > 0L) {
                buttonLabel = "U\u017bYJ";
            }
            else {
                buttonLabel = "KUP";
            }
        }
        else if (itemIndex == 1) {
            if (gameScreen.boardMoving) {
                buttonLabel = "STOP";
            }
            else if (gameScreen.controlEnabled) {
                buttonLabel = "WZN\u00d3W";
            }
            else if (GameScreen.blocksCount > 0) {
                buttonLabel = "U\u017bYJ";
            }
            else {
                buttonLabel = "KUP";
            }
        }
        // The width lets paintGame centre the label over its icon.
        labelWidth = BitmapFont.smallFont.stringWidth(buttonLabel);
    }

    /**
     * Draws slots fromSlot to toSlot - 1; slot i sits at x = i * 38 + slideOffset, and slot 1
     * holds itemIndex. Example with five icons and itemIndex 0: slot 0 is position -1, which wraps
     * to icon 4; slot 1 is icon 0 and slot 2 is icon 1. A single correction by the list length
     * covers the slots -1 to 3 that paintContent passes, as long as the list has at least two
     * icons.
     */
    private void drawCarousel(final Graphics graphics, final int fromSlot, final int toSlot) {
        for (int i = fromSlot; i < toSlot; ++i) {
            final int position = this.itemIndex + i - 1;
            // wrap around the ends of the icon list
            final int index = position < 0 ? position + this.itemIcons.length : position > this.itemIcons.length - 1 ? position - this.itemIcons.length : position;
            graphics.drawImage(itemIcons[index], i * 38 + this.slideOffset, 0, 0);
        }
    }

    /**
     * Resets the counters for an opening (true) or closing (false) run. Closing sets firstVisible
     * to 1, so row 0's label vanishes at once. In game the driving row is 4 while opening, because
     * it starts farthest and settles last, and 0 while closing, because it leaves first.
     */
    private void setAnimation(final boolean opening) {
        this.visibleCount = 1;
        if (opening) {
            settledItems = (firstVisible = 0);
        }
        else {
            firstVisible = 1;
        }
        if (!inGame) {
            easeNumerator = 4;
            easeDenominator = 5;
            offsetIndex = 1;
        }
        else {
            easeNumerator = 2;
            easeDenominator = 3;
            if (opening) {
                offsetIndex = 4;
            }
            else {
                offsetIndex = 0;
            }
        }
    }

    /**
     * Advances the phase machine by one step, then draws the frame. In phase 5 it hands control to
     * GameScreen and returns without drawing, except for menu rows other than 0 and 4.
     */
    public final void paintContent(final Graphics graphics) {
        if (stateIndex == 0) {
            for (int i = 0; i < 5; ++i) {
                // Each row starts half a screen plus 2^i button widths to the left. With screen
                // width 240 and button width 160, rows 0 to 4 start at -280, -440, -760, -1400 and
                // -2680, so later rows arrive later.
                entryOffsets[i] = -ScreenManager.screenWidth / 2 - (1 << i) * TotemMidlet.wideButtonWidth;
            }
            stateIndex = 1;
        }
        else if (stateIndex == 1) {
            // Integer division truncates toward zero, so every offset reaches 0 in a finite number
            // of steps, e.g. -4, -3, -2, -1, 0 with 4/5. Starting distances grow with the row
            // index, so rows settle in index order, which lets settledItems both count the settled
            // rows and mark where the loop starts.
            for (int j = settledItems; j < 5; ++j) {
                entryOffsets[j] = entryOffsets[j] * easeNumerator / easeDenominator;
                if (entryOffsets[j] >= 0) {
                    entryOffsets[j] = 0;
                    ++settledItems;
                }
            }
            // All five rows are in place: go idle and let keys through again.
            if (settledItems == 5) {
                stateIndex = 2;
                ScreenManager.inputBlocked = false;
            }
        }
        else if (stateIndex == 2) {
            // Direction flips at either end before stepping, so pulseIndex stays within
            // pulseOffsets.
            if (pulseIndex <= 0 || pulseIndex >= TotemMidlet.pulseOffsets.length - 1) {
                pulseStep = -pulseStep;
            }
            pulseIndex += pulseStep;
        }
        else if (stateIndex == 3) {
            for (int k = 0; k < visibleCount; ++k) {
                // Rows grow their offset by the inverse ratio each frame; the -2 is needed because
                // a zero offset would stay zero under multiplication. From 0 with 4/5: -2, -4, -7,
                // -10.
                entryOffsets[k] = -2 + entryOffsets[k] * easeDenominator / easeNumerator;
            }
            // One more row joins the exit each frame, which staggers the rows, and one more label
            // is hidden. Once all five move, the run ends when row 4 is more than half a screen
            // plus one button width off to the left.
            if (visibleCount < 5) {
                ++visibleCount;
                ++firstVisible;
            }
            else if (entryOffsets[4] < -ScreenManager.screenWidth / 2 - TotemMidlet.wideButtonWidth) {
                stateIndex = 4;
            }
        }
        else if (stateIndex == 4) {
            // Phase 4 lasts one frame, so the final position is drawn before phase 5 acts.
            stateIndex = 5;
        }
        else if (stateIndex == 5) {
            // In game, and for menu row 0, enterGame runs; for row 4 continueGame runs. Other rows
            // fall through, and the frame is drawn as usual.
            if (inGame) {
                gameScreen.enterGame();
                return;
            }
            switch (selection) {
                case 4: {
                    gameScreen.continueGame();
                    return;
                }
                case 0: {
                    gameScreen.enterGame();
                    return;
                }
            }
        }
        if (inGame) {
            graphics.drawImage(backgroundImage, 0, 0, 0);
            this.paintGame(graphics);
        }
        else {
            graphics.drawImage(backgroundImage, 0, 0, 0);
            // xAdd shifts where each button row is cut for the split animation, as described at
            // the row loop below.
            int xAdd = TotemMidlet.wideButtonWidth / 4 - 1;
            // Drawing below is relative to the screen's horizontal centre until the matching
            // translate back.
            graphics.translate(ScreenManager.screenWidth / 2, 0);
            // For the other rows the left half of the image moves with the driving offset and the
            // right half against it, so the halves meet at the centre when the offset is 0.
            if (selection == 4) {
                graphics.drawImage(menuImage, ScreenManager.offsetX - ScreenManager.screenWidth / 2, ScreenManager.offsetY, 0);
            }
            else {
                graphics.drawRegion(menuImage, -ScreenManager.offsetX, 0, ScreenManager.screenWidth / 2, ScreenManager.screenHeight, 0, -ScreenManager.screenWidth / 2 + entryOffsets[offsetIndex], 0, 0);
                graphics.drawRegion(menuImage, ScreenManager.screenWidth / 2 - ScreenManager.offsetX, 0, ScreenManager.screenWidth / 2, ScreenManager.screenHeight, 0, -entryOffsets[offsetIndex], 0, 0);
            }
            // Buttons, labels and the carousel sit 10 pixels lower; undone by translate(0, -10)
            // after both branches.
            graphics.translate(0, 10);
            // Phase 2 draws the static menu with arrows and carousel; every other phase draws the
            // split, moving buttons.
            if (stateIndex == 2) {
                graphics.translate(-ScreenManager.screenWidth / 2, 0);
                for (int l = 0; l < 5; ++l) {
                    graphics.drawImage(TotemMidlet.wideButtonImage, buttonX, l * (TotemMidlet.wideButtonSelectedHeight + 2), 0);
                }
                graphics.drawImage(TotemMidlet.wideButtonSelectedImage, buttonX, selection * (2 + TotemMidlet.wideButtonSelectedHeight), 0);
                for (int i = firstVisible; i < settledItems; ++i) {
                    BitmapFont.standardFont.drawString(graphics, menuEntries[i], entryX[i], entryY[i]);
                }
                int leftArrowX = 0;
                int rightArrowX = 0;
                int arrowY = 0;
                switch (selection) {
                    case 0:
                    case 1:
                    case 3:
                    case 4: {
                        // Arrows are centred vertically on the selected row and sit 3 pixels
                        // outside the button, plus the current pulse distance.
                        arrowY = selection * (2 + TotemMidlet.wideButtonSelectedHeight) + (TotemMidlet.wideButtonSelectedHeight - TotemMidlet.arrowHeight) / 2;
                        leftArrowX = buttonX - 3 - TotemMidlet.arrowWidth - TotemMidlet.pulseOffsets[TotemMidlet.pulseOffsets.length - 1] + TotemMidlet.pulseOffsets[pulseIndex];
                        rightArrowX = buttonX + 3 + TotemMidlet.wideButtonWidth + TotemMidlet.pulseOffsets[TotemMidlet.pulseOffsets.length - 1] - TotemMidlet.pulseOffsets[pulseIndex];
                        break;
                    }
                    case 2: {
                        // Slots 0 to 2 are visible at rest. A backward scroll also draws slot -1
                        // and a forward scroll slot 3, so the icon sliding in is drawn.
                        int firstSlot = 0;
                        int endSlot = 3;
                        if (scrollingNext) {
                            // A scroll takes 21 frames that walk slideOffset through slideCurve,
                            // reaching -38 forward or +38 backward. One more frame then resets the
                            // offset, steps itemIndex with wraparound and unblocks input.
                            if (this.animationStep <= OverlayScreen.slideCurve.length - 1) {
                                this.slideOffset = -OverlayScreen.slideCurve[this.animationStep++];
                            }
                            else {
                                this.animationStep = 0;
                                slideOffset = 0;
                                this.scrollingNext = false;
                                int nextIndex;
                                if (this.itemIndex == this.itemIcons.length - 1) {
                                    nextIndex = 0;
                                }
                                else {
                                    nextIndex = this.itemIndex + 1;
                                }
                                this.itemIndex = nextIndex;
                                ScreenManager.inputBlocked = false;
                            }
                        }
                        else if (scrollingPrev) {
                            if (this.animationStep <= OverlayScreen.slideCurve.length - 1) {
                                this.slideOffset = OverlayScreen.slideCurve[this.animationStep++];
                            }
                            else {
                                this.animationStep = 0;
                                slideOffset = 0;
                                this.scrollingPrev = false;
                                int prevIndex;
                                if (this.itemIndex == 0) {
                                    prevIndex = this.itemIcons.length - 1;
                                }
                                else {
                                    prevIndex = this.itemIndex - 1;
                                }
                                this.itemIndex = prevIndex;
                                ScreenManager.inputBlocked = false;
                            }
                        }
                        if (this.scrollingPrev) {
                            --firstSlot;
                        }
                        else if (this.scrollingNext) {
                            ++endSlot;
                        }
                        graphics.translate(this.panelX, this.panelY);
                        // At rest one clip covers the whole strip, and a two-line frame marks the
                        // middle slot at x 38. While sliding, each 36-pixel window is clipped on
                        // its own and draws the two slots that can cross it, so no icon shows in
                        // the 2-pixel gaps.
                        if (!scrollingNext && !scrollingPrev) {
                            graphics.setClip(0, 0, 112, 36);
                            this.drawCarousel(graphics, firstSlot, endSlot);
                            graphics.setColor(0xDDDDDD);
                            graphics.drawRect(38, 0, 35, 35);
                            graphics.setColor(0xEEEEEE);
                            graphics.drawRect(39, 1, 33, 33);
                        }
                        else {
                            graphics.setClip(0, 0, 36, 36);
                            this.drawCarousel(graphics, firstSlot, firstSlot + 2);
                            graphics.setClip(38, 0, 36, 36);
                            this.drawCarousel(graphics, firstSlot + 1, firstSlot + 3);
                            graphics.setClip(76, 0, 36, 36);
                            this.drawCarousel(graphics, firstSlot + 2, endSlot);
                        }
                        graphics.translate(-this.panelX, -this.panelY);
                        graphics.setClip(0, 0, ScreenManager.screenWidth, ScreenManager.screenHeight);
                        // Arrows are centred on the 36-pixel strip and placed outside its
                        // 112-pixel width.
                        arrowY = panelY + (36 - TotemMidlet.arrowHeight) / 2;
                        // The arrows move in and out by pulseOffsets[last] -
                        // pulseOffsets[pulseIndex] as the pulse runs.
                        leftArrowX = panelX - 3 - TotemMidlet.arrowWidth - TotemMidlet.pulseOffsets[TotemMidlet.pulseOffsets.length - 1] + TotemMidlet.pulseOffsets[pulseIndex];
                        rightArrowX = panelX + 3 + 112 + TotemMidlet.pulseOffsets[TotemMidlet.pulseOffsets.length - 1] - TotemMidlet.pulseOffsets[pulseIndex];
                        break;
                    }
                }
                // Transform 3 is Sprite.TRANS_ROT180 and anchor 20 is TOP | LEFT, so the carousel
                // row uses the two arrow orientations the opposite way round from the button rows.
                if (selection == 2) {
                    graphics.drawRegion(TotemMidlet.arrowImage, 0, 0, TotemMidlet.arrowWidth, TotemMidlet.arrowHeight, 0, leftArrowX, arrowY, 20);
                    graphics.drawRegion(TotemMidlet.arrowImage, 0, 0, TotemMidlet.arrowWidth, TotemMidlet.arrowHeight, 3, rightArrowX, arrowY, 20);
                }
                else {
                    graphics.drawRegion(TotemMidlet.arrowImage, 0, 0, TotemMidlet.arrowWidth, TotemMidlet.arrowHeight, 3, leftArrowX, arrowY, 20);
                    graphics.drawRegion(TotemMidlet.arrowImage, 0, 0, TotemMidlet.arrowWidth, TotemMidlet.arrowHeight, 0, rightArrowX, arrowY, 20);
                }
                // The record for the current level, indexed from level 1, is shown only when its
                // stored value exceeds 10.
                if (TotemMidlet.instance.recordValues[TotemMidlet.currentLevel - 1] > 10) {
                    BitmapFont.smallFont.drawString(graphics, "Czas przej\u015bcia:", 1, textY - BitmapFont.smallFont.height);
                    BitmapFont.numberFont.drawString(graphics, TotemMidlet.instance.recordTexts[TotemMidlet.currentLevel - 1], 1, textY);
                }
            }
            else {
                for (int row = 0; row < 5; ++row) {
                    // Each button is cut into four quarter pieces. The top and bottom halves split
                    // at a point shifted by xAdd, which drops by wideButtonWidth / 8 per row. With
                    // width 160, xAdd runs 39, 19, -1, -21, -41. Left pieces move with the offset and
                    // right pieces against it, so they meet when the offset reaches 0.
                    graphics.drawRegion(TotemMidlet.wideButtonImage, 0, 0, TotemMidlet.wideButtonWidth / 2 + xAdd, TotemMidlet.wideButtonSelectedHeight / 2, 0, -(TotemMidlet.wideButtonWidth >> 1) + entryOffsets[offsetIndex], row * (TotemMidlet.wideButtonSelectedHeight + 2), 0);
                    graphics.drawRegion(TotemMidlet.wideButtonImage, 0, TotemMidlet.wideButtonSelectedHeight / 2, TotemMidlet.wideButtonWidth / 2 - xAdd, TotemMidlet.wideButtonSelectedHeight / 2, 0, -(TotemMidlet.wideButtonWidth >> 1) + entryOffsets[offsetIndex], row * (TotemMidlet.wideButtonSelectedHeight + 2) + TotemMidlet.wideButtonSelectedHeight / 2, 0);
                    graphics.drawRegion(TotemMidlet.wideButtonImage, TotemMidlet.wideButtonWidth / 2 + xAdd, 0, TotemMidlet.wideButtonWidth / 2 - xAdd, TotemMidlet.wideButtonSelectedHeight / 2, 0, -entryOffsets[offsetIndex] + xAdd, row * (TotemMidlet.wideButtonSelectedHeight + 2), 0);
                    graphics.drawRegion(TotemMidlet.wideButtonImage, TotemMidlet.wideButtonWidth / 2 - xAdd, TotemMidlet.wideButtonSelectedHeight / 2, TotemMidlet.wideButtonWidth / 2 + xAdd, TotemMidlet.wideButtonSelectedHeight / 2, 0, -entryOffsets[offsetIndex] - xAdd, row * (TotemMidlet.wideButtonSelectedHeight + 2) + TotemMidlet.wideButtonSelectedHeight / 2, 0);
                    xAdd -= TotemMidlet.wideButtonWidth / 8;
                }
                graphics.translate(-ScreenManager.screenWidth / 2, 0);
                // While opening, labels appear as rows settle; while closing, they disappear from
                // the top as firstVisible climbs.
                for (int i = firstVisible; i < settledItems; ++i) {
                    BitmapFont.standardFont.drawString(graphics, menuEntries[i], entryX[i], entryY[i]);
                }
                // Soft-key captions slide with the driving row: the bottom text against its offset
                // and the top text with it.
                TotemMidlet.captionPanel.bottomTextOffset = -entryOffsets[offsetIndex];
                TotemMidlet.captionPanel.topTextOffset = entryOffsets[offsetIndex];
            }
            graphics.translate(0, -10);
        }
        // The clip is reset because the carousel may have narrowed it; the captions are then drawn
        // on top.
        graphics.setClip(0, 0, ScreenManager.screenWidth, ScreenManager.screenHeight);
        TotemMidlet.captionPanel.paintContent(graphics);
    }

    /**
     * Draws the in-game panel centred at panelTop. The panel image is cut into five 14-pixel
     * strips (70 / 5); strip i uses entryOffsets[i], its left half moving with the offset and its
     * right half against it. Synchronized with reloadImages so the icon arrays are complete while
     * drawn.
     */
    private synchronized void paintGame(final Graphics graphics) {
        TotemMidlet.captionPanel.topTextOffset = entryOffsets[offsetIndex];
        graphics.translate(ScreenManager.screenWidth / 2, panelTop);
        for (int i = 0; i < 5; ++i) {
            graphics.drawRegion(panelImage, 0, i * 70 / 5, ScreenManager.screenWidth / 2, 14, 0, -ScreenManager.screenWidth / 2 + entryOffsets[i], i * 70 / 5, 0);
            graphics.drawRegion(panelImage, ScreenManager.screenWidth / 2, i * 70 / 5, ScreenManager.screenWidth / 2, 14, 0, -entryOffsets[i], i * 70 / 5, 0);
        }
        graphics.translate(-ScreenManager.screenWidth / 2, -panelTop);
        graphics.translate(ScreenManager.screenWidth / 2, panelTop);
        final int arrowY = (70 - TotemMidlet.arrowHeight) / 2;
        if (itemIndex == 0) {
            // The selected item's label and full icon are centred on x = -20, and the other item's
            // small icon on +20; anchor 17 is HCENTER | TOP. With labelWidth 30, x = (-30 - 36) /
            // 2 - 2 = -35, so the label spans -35 to -5, centred on -20.
            BitmapFont.smallFont.drawString(graphics, buttonLabel, (-labelWidth - 36) / 2 - 2 + entryOffsets[offsetIndex], 0);
            graphics.drawImage(itemIcons[0], -20 + entryOffsets[offsetIndex], 17, 17);
            graphics.drawImage(smallIcons[1], 20 - entryOffsets[offsetIndex], 21, 17);
            // Only one arrow is drawn, on the selected side, rotated by transform 3 and pushed out
            // by the pulse.
            graphics.drawRegion(TotemMidlet.arrowImage, 0, 0, TotemMidlet.arrowWidth, TotemMidlet.arrowHeight, 3, -39 - TotemMidlet.arrowWidth - TotemMidlet.pulseOffsets[TotemMidlet.pulseOffsets.length - 1] + TotemMidlet.pulseOffsets[pulseIndex] + entryOffsets[offsetIndex], arrowY, 20);
            // GameScreen's own label for the item is drawn only while the timer is not running.
            if (!gameScreen.timerRunning) {
                gameScreen.drawLabel(graphics, 0, -20 + entryOffsets[offsetIndex]);
            }
        }
        else {
            // Mirror of the item 0 layout: the label is centred on +20 and the full icon sits on
            // the right.
            BitmapFont.smallFont.drawString(graphics, buttonLabel, (-labelWidth + 36) / 2 + 2 - entryOffsets[offsetIndex], 0);
            graphics.drawImage(smallIcons[0], -20 + entryOffsets[offsetIndex], 21, 17);
            graphics.drawImage(itemIcons[1], 20 - entryOffsets[offsetIndex], 17, 17);
            graphics.drawRegion(TotemMidlet.arrowImage, 0, 0, TotemMidlet.arrowWidth, TotemMidlet.arrowHeight, 0, 39 + TotemMidlet.pulseOffsets[TotemMidlet.pulseOffsets.length - 1] - TotemMidlet.pulseOffsets[pulseIndex] - entryOffsets[offsetIndex], arrowY, 20);
            if (!gameScreen.boardMoving) {
                gameScreen.drawLabel(graphics, 1, 20 - entryOffsets[offsetIndex]);
            }
        }
        graphics.translate(-ScreenManager.screenWidth / 2, -panelTop);
    }

    public final void onKeyPressed(final int keyCode, final int mappedKey) {
        this.processKey(keyCode, mappedKey);
    }

    /**
     * In game, back closes the panel with input blocked during the animation; in the menu it calls
     * showIntro directly, with no closing animation.
     */
    public final void goBack() {
        if (inGame) {
            stateIndex = 3;
            setAnimation(false);
            ScreenManager.inputBlocked = true;
        }
        else {
            gameScreen.showIntro();
        }
    }

    /**
     * In the menu, row 2 opens the purchase question for the carousel icon. Other rows reset
     * selection to 0 before closing, so phase 5 takes the enterGame branch. In game it does
     * nothing.
     */
    public final void confirm() {
        if (!inGame) {
            switch (selection) {
                case 2: {
                    openPurchase();
                    break;
                }
                case 4:
                case 0:
                case 1:
                case 3: {
                    selection = 0;
                    stateIndex = 3;
                    setAnimation(false);
                    ScreenManager.inputBlocked = true;
                    break;
                }
            }
        }
    }

    /**
     * Asks the purchase question for the icon in the middle carousel slot. Each case calls
     * showAction with its own code, then shows a yes/no menu or a count menu whose labels come
     * from the matching TotemMidlet array via setDynamicLabels. The two branches match the two
     * icon sets that open() loads.
     */
    private void openPurchase() {
        if (TotemMidlet.currentLevel == TotemMidlet.maxLevel && TotemMidlet.currentLevel < 50) {
            switch (itemIndex) {
                case 5: {
                    TotemMidlet.instance.showAction(4098);
                    TotemMidlet.screenManager.showMenu("Czy chcesz pozby\u0107 si\u0119 limit\u00f3w czasowych?", ScreenManager.yesNoLabels);
                    break;
                }
                case 4: {
                    TotemMidlet.instance.showAction(4101);
                    TotemMidlet.screenManager.showMenu("Czy chcesz pomin\u0105\u0107 t\u0119 plansz\u0119?", ScreenManager.yesNoLabels);
                    break;
                }
                case 3: {
                    // When immortality is already held, a message is shown instead and no action
                    // starts.
                    if (GameScreen.immortal) {
                        TotemMidlet.screenManager.showMessageMenu("Masz ju\u017c nie\u015bmiertelno\u015b\u0107. Kupisz nie\u015bmiertelno\u015b\u0107 w kolejnej planszy.");
                        return;
                    }
                    TotemMidlet.instance.showAction(4102);
                    TotemMidlet.screenManager.showMenu("Czy chcesz zyska\u0107 nie\u015bmiertelno\u015b\u0107 na tej planszy?", ScreenManager.yesNoLabels);
                    return;
                }
                case 2: {
                    TotemMidlet.instance.showAction(4100);
                    ScreenManager.setDynamicLabels(TotemMidlet.parachuteCounts);
                    TotemMidlet.screenManager.showMenu("Ile spadochron\u00f3w chcesz zakupi\u0107?", ScreenManager.dynamicLabels);
                    break;
                }
                case 1: {
                    TotemMidlet.instance.showAction(4099);
                    ScreenManager.setDynamicLabels(TotemMidlet.steeringSeconds);
                    TotemMidlet.screenManager.showMenu("Ile sekund sterowania chcesz zakupi\u0107?", ScreenManager.dynamicLabels);
                    break;
                }
                case 0: {
                    TotemMidlet.instance.showAction(4097);
                    ScreenManager.setDynamicLabels(TotemMidlet.lifesCounts);
                    TotemMidlet.screenManager.showMenu("Ile dodatkowych \u017cy\u0107 chcesz zakupi\u0107?", ScreenManager.dynamicLabels);
                    break;
                }
            }
        }
        else {
            switch (itemIndex) {
                case 4: {
                    TotemMidlet.instance.showAction(4098);
                    TotemMidlet.screenManager.showMenu("Czy chcesz pozby\u0107 si\u0119 limit\u00f3w czasowych?", ScreenManager.yesNoLabels);
                    break;
                }
                case 3: {
                    if (GameScreen.immortal) {
                        TotemMidlet.screenManager.showMessageMenu("Masz ju\u017c nie\u015bmiertelno\u015b\u0107. Kupisz nie\u015bmiertelno\u015b\u0107 w kolejnej planszy.");
                        return;
                    }
                    TotemMidlet.instance.showAction(4102);
                    TotemMidlet.screenManager.showMenu("Czy chcesz zyska\u0107 nie\u015bmiertelno\u015b\u0107 na tej planszy?", ScreenManager.yesNoLabels);
                    return;
                }
                case 2: {
                    TotemMidlet.instance.showAction(4100);
                    ScreenManager.setDynamicLabels(TotemMidlet.parachuteCounts);
                    TotemMidlet.screenManager.showMenu("Ile spadochron\u00f3w chcesz zakupi\u0107?", ScreenManager.dynamicLabels);
                    break;
                }
                case 1: {
                    TotemMidlet.instance.showAction(4099);
                    ScreenManager.setDynamicLabels(TotemMidlet.steeringSeconds);
                    TotemMidlet.screenManager.showMenu("Ile sekund sterowania chcesz zakupi\u0107?", ScreenManager.dynamicLabels);
                    break;
                }
                case 0: {
                    TotemMidlet.instance.showAction(4097);
                    ScreenManager.setDynamicLabels(TotemMidlet.lifesCounts);
                    TotemMidlet.screenManager.showMenu("Ile dodatkowych \u017cy\u0107 chcesz zakupi\u0107?", ScreenManager.dynamicLabels);
                    break;
                }
            }
        }
    }

    /**
     * Menu mode: -2 and -1 move the row with wraparound, -4 and -3 start a forward or backward
     * carousel scroll on row 2, -5 acts on the row, -6 goes back and -7 confirms. Game mode: -4
     * and -3 switch items, and -5 applies the selected one.
     */
    public final void processKey(final int keyCode, final int mappedKey) {
        if (!inGame) {
            switch (mappedKey) {
                case -5: {
                    switch (selection) {
                        case 2: {
                            openPurchase();
                            return;
                        }
                        // Row 0 closes without resetting selection, so phase 5 runs enterGame.
                        case 0: {
                            stateIndex = 3;
                            setAnimation(false);
                            ScreenManager.inputBlocked = true;
                            return;
                        }
                        case 1: {
                            // Toggles vibration, rewrites row 1's label and vibrates for 500 ms
                            // when it is turned on.
                            TotemMidlet.vibrationEnabled = !TotemMidlet.vibrationEnabled;
                            setItemLabel("Wibracje " + (TotemMidlet.vibrationEnabled ? "w\u0142." : "wy\u0142."));
                            if (TotemMidlet.vibrationEnabled) {
                                TotemMidlet.display.vibrate(500);
                                return;
                            }
                            break;
                        }
                        case 3: {
                            gameScreen.showIntro();
                            return;
                        }
                        case 4: {
                            // Leaving while immortal asks for confirmation first; otherwise the
                            // menu closes with selection still 4, so phase 5 calls continueGame.
                            if (GameScreen.immortal) {
                                TotemMidlet.instance.showAction(4110);
                                TotemMidlet.screenManager.showMenu("Je\u015bli wyjdziesz, stracisz nie\u015bmiertelno\u015b\u0107. Czy na pewno chcesz wyj\u015b\u0107?", ScreenManager.yesNoLabels);
                                return;
                            }
                            stateIndex = 3;
                            setAnimation(false);
                            ScreenManager.inputBlocked = true;
                            break;
                        }
                    }
                    break;
                }
                case -6: {
                    goBack();
                    break;
                }
                case -4: {
                    switch (selection) {
                        case 2: {
                            // A new scroll is refused while one runs; input stays blocked until
                            // paintContent finishes the scroll.
                            if (!scrollingNext && !scrollingPrev) {
                                scrollingNext = true;
                                ScreenManager.inputBlocked = true;
                                return;
                            }
                            break;
                        }
                        case 1: {
                            break;
                        }
                    }
                    break;
                }
                case -3: {
                    switch (selection) {
                        case 2: {
                            if (!scrollingNext && !scrollingPrev) {
                                scrollingPrev = true;
                                ScreenManager.inputBlocked = true;
                                return;
                            }
                            break;
                        }
                        case 1: {
                            break;
                        }
                    }
                    break;
                }
                case -7: {
                    confirm();
                    return;
                }
                case -2: {
                    // The old row is kept so refreshMenu can restore row 1's plain label after
                    // leaving it.
                    previousItem = selection;
                    if (selection == menuEntries.length - 1) {
                        selection = 0;
                    }
                    else {
                        ++selection;
                    }
                    refreshMenu();
                    break;
                }
                case -1: {
                    previousItem = selection;
                    if (selection == 0) {
                        selection = menuEntries.length - 1;
                    }
                    else {
                        --selection;
                    }
                    refreshMenu();
                    break;
                }
            }
        }
        else {
            switch (mappedKey) {
                case -5: {
                    switch (itemIndex) {
                        case 1: {
                            // Item 1 follows updateLabel's order: a moving board closes the panel
                            // and calls resetZoom; enabled control resets controls and calls
                            // startMoving; otherwise one block is spent for the same calls; with
                            // none left, the parachute purchase menu opens.
                            if (gameScreen.boardMoving) {
                                stateIndex = 3;
                                setAnimation(false);
                                ScreenManager.inputBlocked = true;
                                gameScreen.resetZoom();

                                return;
                            }
                            if (gameScreen.controlEnabled) {
                                gameScreen.resetControls();
                                stateIndex = 3;
                                setAnimation(false);
                                ScreenManager.inputBlocked = true;
                                gameScreen.startMoving();
                                return;
                            }
                            if (GameScreen.blocksCount > 0) {
                                GameScreen.blocksCount--;
                                gameScreen.resetControls();

                                stateIndex = 3;
                                setAnimation(false);
                                ScreenManager.inputBlocked = true;
                                gameScreen.startMoving();

                                return;
                            }
                            TotemMidlet.instance.showAction(4100);
                            ScreenManager.setDynamicLabels(TotemMidlet.parachuteCounts);
                            TotemMidlet.screenManager.showMenu("Ile spadochron\u00f3w chcesz zakupi\u0107?", ScreenManager.dynamicLabels);
                            break;
                        }
                        case 0: {
                            // Item 0: while the timer runs, the panel closes and controls reset,
                            // and startMoving is called only if control is enabled and the game is
                            // paused. With time left, paused records whether the board was moving
                            // before startTimer. With none, the steering-seconds purchase menu
                            // opens.
                            if (gameScreen.timerRunning) {
                                stateIndex = 3;
                                setAnimation(false);
                                ScreenManager.inputBlocked = true;
                                gameScreen.resetControls();
                                if (gameScreen.controlEnabled && gameScreen.paused) {
                                    gameScreen.startMoving();
                                    return;
                                }
                                break;
                            }
                            else {
                                if (GameScreen.timeLeft > 0L) {
                                    stateIndex = 3;
                                    setAnimation(false);
                                    ScreenManager.inputBlocked = true;
                                    gameScreen.paused = gameScreen.boardMoving;
                                    gameScreen.resetZoom();
                                    gameScreen.startTimer();
                                    return;
                                }
                                TotemMidlet.instance.showAction(4099);
                                ScreenManager.setDynamicLabels(TotemMidlet.steeringSeconds);
                                TotemMidlet.screenManager.showMenu("Ile sekund sterowania chcesz zakupi\u0107?", ScreenManager.dynamicLabels);
                                break;
                            }
                        }
                    }
                    break;
                }
                case -6: {
                    goBack();
                    break;
                }
                case -4: {
                    // Only two items exist, so -4 and -3 both just flip itemIndex between 0 and 1;
                    // GameScreen's label and this one are then refreshed to match.
                    if (itemIndex == 1) {
                        itemIndex = 0;
                    }
                    else {
                        ++itemIndex;
                    }
                    gameScreen.updateLabel(itemIndex);
                    this.updateLabel();
                    break;
                }
                case -3: {
                    if (itemIndex == 0) {
                        itemIndex = 1;
                    }
                    else {
                        --itemIndex;
                    }
                    gameScreen.updateLabel(itemIndex);
                    this.updateLabel();
                    break;
                }
            }
        }
    }

    /**
     * Starts the closing animation from outside, with the same three steps every closing path here
     * uses.
     */
    public final void startClose() {
        stateIndex = 3;
        setAnimation(false);
        ScreenManager.inputBlocked = true;
    }

    /**
     * Row 1 shows its vibration state only while selected and gets its plain text back once the
     * selection leaves it; the soft-key captions then follow the new row.
     */
    private void refreshMenu() {
        switch (selection) {
            case 1:{
                this.setItemLabel("Wibracje " + (TotemMidlet.vibrationEnabled ? "w\u0142." : "wy\u0142."));
                break;
                    }
        }
        if (previousItem == 1) {
            setItemLabel("Wibracje");
        }
        updateSoftKeys(selection);
    }

    /**
     * Recentres the new text; entryX must already exist, which holds only after open() in menu
     * mode.
     */
    private void setItemLabel(final String label) {
        menuEntries[1] = label;
        entryX[1] = (ScreenManager.screenWidth - BitmapFont.standardFont.stringWidth(menuEntries[1])) / 2;
    }

    /**
     * Shortens itemIcons by one, dropping the last icon, by copying through a temporary array and
     * clearing references along the way. itemIndex goes back to 0 so it stays inside the shorter
     * list.
     */
    public final void removeLastImage() {
        itemIcons[itemIcons.length - 1] = null;
        final Image[] array = new Image[itemIcons.length - 1];
        for (int i = 0; i < array.length; ++i) {
            array[i] = itemIcons[i];
            itemIcons[i] = null;
        }
        itemIcons = null; itemIcons = new Image[array.length];
        for (int j = 0; j < array.length; ++j) {
            itemIcons[j] = array[j];
            array[j] = null;
        }
        itemIndex = 0;
    }

    /**
     * Lays out the caption panel, then sets captions: in the menu the bottom caption is Kup on
     * carousel row 2 and Powrót on the other rows.
     */
    private void updateSoftKeys(final int item) {
        CaptionPanel.measureLayout();
        if (!inGame) {
            switch (item) {
                case 2: {
                    TotemMidlet.captionPanel.setTopText("Info");
                    TotemMidlet.captionPanel.setBottomText("Kup");
                    break;
                }
                case 0:
                case 1:
                case 3:
                case 4: {
                    TotemMidlet.captionPanel.setTopText("Info");
                    TotemMidlet.captionPanel.setBottomText("Powr\u00f3t");
                    break;
                }
            }
        }
        else {
            TotemMidlet.captionPanel.setTopText("Powr\u00f3t");
            TotemMidlet.captionPanel.setBottomText("Info");
            TotemMidlet.captionPanel.setBottomText(null);
        }
    }

    /**
     * Drops image and array references so they can be collected. open() must run again before the
     * next paint, since paintContent reads entryOffsets.
     */
    public final void release() {
        entryOffsets = null;
        if (itemIcons != null) {
            for (int i = 0; i < itemIcons.length; ++i) {
                itemIcons[i] = null;
            }
        }
        itemIcons = null;
        if (smallIcons != null) {
            for (int j = 0; j < smallIcons.length; ++j) {
                smallIcons[j] = null;
            }
        }
        smallIcons = null;
        menuImage = null;
        backgroundImage = null;
        entryX = null;
        entryY = null;
    }
}
