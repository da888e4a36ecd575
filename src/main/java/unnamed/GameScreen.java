/*
 * Draws a level's board with a row of hearts for lives, a countdown or elapsed time and a
 * block-count hint. Keys go to the board first, and then two soft keys are handled here. Game
 * status lives in static fields (lives, timeLeft, immortal, blocksCount) shared with other
 * classes, and every change of screen goes through TotemMidlet.state, showAction and the screen
 * manager. Opening an overlay paints the scene into an off-screen image and then drops this
 * screen's images, so enterGame and nextLevel must reload them with loadImages(true). destroy
 * waits for the tick and paint flags to clear before it frees the board.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import pl.ctsms.totem.TotemMidlet;

/**
 * Game HUD screen: paints the board with hearts, timer and hint on top, and moves between play,
 * overlay and message states through TotemMidlet.state and TotemMidlet.instance.showAction.
 */
public final class GameScreen extends SizedComponent {

	/**
	 * The constructor turns a count of 0 into 3, and updateHearts paints one heart per life.
	 */
	public static int lives = 10;
	private Image heartImage;
	private Image heartsImage;
	/**
	 * Horizontal step between hearts: half a heart's width, shrunk so the strip fits in the left
	 * half of the screen.
	 */
	private int heartSpacing;

	public static boolean timerEnabled = true;

	private Image sandglassImage;
	private final int sandglassWidth;
	private String hint = "";
	protected Image backgroundImage;
	private GameView board;
	private Image softKeyImage;
	private Image menuImage;
	public boolean boardMoving;
	public boolean timerRunning;

	protected static BitmapFont font;

	public boolean controlEnabled;

	private final int countdownTextX;
	private final int elapsedTextX;

	private int heartWidth;

	private int heartHeight;

	private OverlayScreen overlayScreen;

	public static int level;
	private long timeLimit;

	/**
	 * Remaining steering time in milliseconds. startTimer copies it into timeLimit, onTick counts
	 * it down, and updateLabel case 0 shows it in whole seconds.
	 */
	public static long timeLeft;
	private long timerStart;
	private long elapsed;
	private final int shortTimeWidth;
	private final int longTimeWidth;

	public boolean paused;

	private final int halfWidth;

	public static boolean immortal = false;

	public static int blocksCount = 0;

	private int textWidth;

	private String unit = "";

	private void loadImages(boolean force) {
		if (timerEnabled) {
			sandglassImage = Util.loadImage("sandglass");
		}
		// One background per block of ten levels, capped at 5: levels 1 to 10 give 1, levels 11 to
		// 20 give 2, and level 41 or above gives 5.
		int bgNumber = Math.min(5, (TotemMidlet.currentLevel - 1) / 10 + 1);
		if (TotemMidlet.currentLevel == 21 || TotemMidlet.currentLevel == 29) {
			backgroundImage = Util.loadImage("bg_" + bgNumber + "_big");
		} else {
			backgroundImage = Util.loadImage("bg_" + bgNumber);
		}
		heartImage = Util.loadImage("heart");
		menuImage = Util.loadImage("cmenu");
		softKeyImage = Util.loadImage("A");
		if (TotemMidlet.currentLevel == 37) {
			softKeyImage.getWidth();
			softKeyImage.getHeight();
		} else {
			softKeyImage.getWidth();
			softKeyImage.getHeight();
		}
		BitmapFont.smallFont.tint(0xFF000000);
		// The constructor passes false and calls updateHearts itself only after halfWidth and
		// heartHeight are set, because updateHearts reads both.
		if (force) {
			updateHearts();
		}
	}

	/**
	 * Drops the images of this screen, the board and TrailEffect, and clears the font tints while
	 * an overlay is shown; enterGame and nextLevel load them again.
	 */
	private void releaseResources() {
		BitmapFont.smallFont.clearTint();
		font.clearTint();
		backgroundImage = null;
		heartImage = null;
		heartsImage = null;
		menuImage = null;
		softKeyImage = null;
		sandglassImage = null;
		BitmapFont.largeFont.clearTint();
		board.ballImage = null;
		board.bgImage = null;
		board.bubblesImage = null;
		board.emptyBarImage = null;
		board.fullBarImage = null;
		board.resultImage = null;
		board.selectedMarkImage = null;
		TrailEffect.backgroundImage = null;
	}

	public final void resetGame() {
		controlEnabled = false;
		paused = false;
		resetZoom();
		resetControls();
	}

	/**
	 * Clears boardMoving and passes 1.0, 1.0 to board.onPointerMove, where startMoving passes 0.8,
	 * 0.5.
	 */
	public final void resetZoom() {
		boardMoving = false;
		board.onPointerMove(1.0F, 1.0F);
	}

	/**
	 * Stops the timer, clears the four direction flags and the trail, and zeroes the goal's
	 * velocity; onTick calls it when time runs out.
	 */
	public final void resetControls() {
		timerRunning = false;
		board.trail.movingUp = false;
		board.trail.movingDown = false;
		board.trail.movingRight = false;
		board.trail.movingLeft = false;
		board.trail.reset();
		board.trail.trailActive = false;
		board.goal.velocity.set(0.0F, 0.0F);
	}

	/**
	 * The new limit is whatever timeLeft holds, so a resumed steering session gets only the time
	 * that was left; onTick measures from timerStart.
	 */
	public final void startTimer() {
		board.ready = true;
		timerRunning = true;
		timerStart = Util.currentTime();
		timeLimit = timeLeft;
		elapsed = 0;
	}

	public final void startMoving() {
		board.ready = true;
		boardMoving = true;
		controlEnabled = true;
		board.onPointerMove(0.8F, 0.5F);
	}

	public GameScreen() {
		super();
		font = BitmapFont.standardFont;
		if (lives == 0) {
			lives = 3;
		}
		// The images are loaded before their widths are read below, and the board is built before
		// updateHint, which asks the board for its score.
		this.loadImages(false);
		this.menuImage.getWidth();
		this.board = new GameView(this, TotemMidlet.currentLevel);
		overlayScreen = new OverlayScreen(this);
		this.updateHint();
		timerRunning = false;
		boardMoving = false;
		controlEnabled = false;
		paused = false;
		if (GameScreen.timerEnabled) {
			sandglassWidth = sandglassImage.getWidth();
			sandglassImage.getHeight();
		} else {
			sandglassWidth = 0;
		}
		immortal = false;
		heartWidth = heartImage.getWidth();
		heartHeight = heartImage.getHeight();
		// The time text is right-aligned by measuring a template string; countdownTextX is the
		// screen width minus the width of "00:00 ".
		shortTimeWidth = font.stringWidth("00:00 ");
		halfWidth = ScreenManager.screenWidth / 2;
		longTimeWidth = BitmapFont.smallFont.stringWidth("00:00  ");
		countdownTextX = ScreenManager.screenWidth - shortTimeWidth;
		elapsedTextX = ScreenManager.screenWidth - longTimeWidth;
		updateHearts();
	}

	/**
	 * Caches the unit suffix and its text width for drawLabel. Call it again after timeLeft or
	 * blocksCount changes, or the centring will use a stale width. For blocks the word form
	 * follows the count: 1 uses the first form, 2 to 4 the second, and 0 or 5 and up the third. A
	 * negative count keeps the previous unit.
	 */
	public final void updateLabel(int type){
		switch (type) {
		case 0:
			unit = " sek.";
			textWidth = BitmapFont.smallFont.stringWidth(timeLeft/1000 + unit);
			break;
		case 1:
			if(blocksCount==1){
				unit = " sztuka";
			} else if(blocksCount>1 && blocksCount<5){
				unit = " sztuki";
			} else if(blocksCount>=5 || blocksCount==0){
				unit = " sztuk";
			}
			textWidth = BitmapFont.smallFont.stringWidth(blocksCount + unit);
			break;
		default:
			break;
		}
	}

	/**
	 * Centres the text on x using the cached textWidth, with its top at 70 minus the small font's
	 * height.
	 */
	public final void drawLabel(Graphics g, int type, int x){
		switch (type) {
		case 0:
			BitmapFont.smallFont.drawString(g, timeLeft/1000 + unit, x - textWidth / 2, 70 - BitmapFont.smallFont.height);
			break;
		case 1:
			BitmapFont.smallFont.drawString(g, blocksCount + unit, x - textWidth / 2, 70 - BitmapFont.smallFont.height);
			break;
		default:
			break;
		}
	}

	/**
	 * Example with a 16-pixel heart and halfWidth 120: spacing starts at 8; with 10 lives, 10 + 80
	 * fits; with 20 lives, 10 + 160 > 120, so spacing becomes 110 / 20 = 5 and the strip is 16 + 5
	 * * 19 = 111 wide. Spacing reaches 0 once lives exceeds halfWidth - 10, and then a single
	 * heart is shown.
	 */
	public final void updateHearts() {
		if (lives > 0) {
			if (heartImage==null) {
				heartImage = Util.loadImage("heart");
			}
			heartWidth = heartImage.getWidth();
			heartSpacing = heartWidth / 2;
			if (10 + lives * heartSpacing > halfWidth) {
				heartSpacing = (halfWidth - 10) / lives;
			}
			if (heartSpacing == 0) {
				heartsImage = heartImage;
				return;
			}
			int fullWidth = heartWidth + heartSpacing * (lives - 1);
			heartsImage = Image.createImage(fullWidth, heartHeight);
			Graphics g = heartsImage.getGraphics();
			g.setColor(0x000000);
			g.fillRect(0, 0, fullWidth, heartHeight);
			for (int i = 0; i < lives; i++) {
				g.drawImage(heartImage, i * heartSpacing, 0, 0);
			}
			// make the black background transparent
			int[] pixels = new int[fullWidth * heartHeight];
			heartsImage.getRGB(pixels, 0, fullWidth, 0, 0, fullWidth, heartHeight);
			// Any pure opaque black inside the heart art also becomes transparent, not only the
			// fill behind it.
			for (int i = 0; i < pixels.length; i++) {
				if (pixels[i] == 0xFF000000) {
					pixels[i] = 0x00000000;
				}
			}
			heartsImage = Image.createRGBImage(pixels, fullWidth, heartHeight, true);
		} else {
			// At zero or fewer lives, the strip is replaced by one heartBlack image and
			// heartSpacing keeps its previous value.
			heartsImage = Util.loadImage("heartBlack");
		}
	}

	/**
	 * Set false while onTick runs; destroy polls it together with paintDone.
	 */
	private volatile boolean tickDone = true;

	public final void onTick(int frames) {
		tickDone = false;
		board.update();
		if (timerRunning) {
			elapsed = Util.currentTime() - timerStart;
			// Example: with timeLimit 30000 and 12000 ms elapsed, timeLeft becomes 18000. Once the
			// limit is passed, resetControls clears timerRunning, so this branch runs once before
			// the yes/no menu with action 4104 is shown.
			if (elapsed > timeLimit) {
				timeLeft = 0;
				resetControls();
				this.board.paused = false;
				this.board.pauseTime = Util.currentTime();
				TotemMidlet.state = 4;
				TotemMidlet.instance.showAction(4104);
				TotemMidlet.screenManager.showMenu("Wyczerpał Ci się limit czasu przewidziany na sterowanie. Chcesz jeszcze posterować?", ScreenManager.yesNoLabels);
			} else {
				timeLeft = timeLimit - elapsed;
			}
		}
		tickDone = true;
	}

	/**
	 * Picks the noun form from the score: 1 takes the first form, below 5 and 22 to 24 the second,
	 * and everything else the third. Zero and negative scores also fall into the second branch.
	 */
	protected final void updateHint() {
		int score = board.getScore();
		if (score == 1) {
			hint = "usuń " + score + " klocek";
		} else if (score < 5 || (score > 21 && score < 25)) {
			hint = "usuń " + score + " klocki";
		} else {
			hint = "usuń " + score + " klocków";
		}
	}

	/**
	 * Draws both the live frame and the snapshot that becomes the overlay background. The lives
	 * number sits 5 pixels right of the strip's last heart: x = 15 + spacing * (lives - 1) +
	 * heartWidth.
	 */
	private final void drawScene(Graphics g) {
		board.paintLevel(g, backgroundImage);
		g.drawImage(heartsImage, 10, 5, 0);
		BitmapFont.standardFont.drawString(g, lives + "", 15 + heartSpacing * (lives - 1) + heartWidth, 4);
		if (timerEnabled) {
			g.drawImage(sandglassImage, countdownTextX - sandglassWidth * 3 / 2, 5, 0);
			// The countdown is computed from the board's own timeLimit and elapsedTime, not from
			// the static timeLeft.
			font.drawStringOn(
				font.getTintedImage()
				, g
				, Util.formatTime(board.timeLimit - board.elapsedTime) + ""
				, countdownTextX
				, 4
			);
		} else {
			int yTextTime = timerEnabled ? BitmapFont.largeFont.height + 8 : 4;
			// With the countdown off, the board's elapsed time is drawn in the small font at
			// elapsedTextX.
			BitmapFont.smallFont.drawString(g, Util.formatTime(board.elapsedTime), elapsedTextX, yTextTime);
		}
	}

	private volatile boolean paintDone = true;

	public final void paintContent(Graphics g) {
		paintDone = false;
		drawScene(g);
		// The soft-key images are drawn only while the board's phase is below 3, and the hint only
		// while it is below 2.
		if (GameView.phase < 3) {
			g.drawImage(menuImage, ScreenManager.screenWidth, ScreenManager.screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
			g.drawImage(softKeyImage, 0, ScreenManager.screenHeight, Graphics.LEFT | Graphics.BOTTOM);
			if (GameView.phase < 2) {
				BitmapFont.standardFont.drawString(g, hint, 10, 20);
			}
		}
		paintDone = true;
	}

	public final void onKeyPressed(int keyCode, int mappedKey) {
		board.onKeyPressed(keyCode, mappedKey);
		// Key codes -6 and -7 are taken here as the soft keys: -7 opens the pause overlay and -6
		// the in-game item overlay. The board sees every key first.
		switch (mappedKey) {
			case -7: onHide(); break;
			case -6: openOverlay(); break;
			default:
		}
	}

	public final void onKeyReleased(int keyCode, int mappedKey) {
		board.onKeyReleased(keyCode, mappedKey);
	}

	public final void onKeyRepeated(int keyCode, int mappedKey) {
		// A held key is treated as repeated presses, so it reaches both the board and the soft-key
		// switch again.
		onKeyPressed(keyCode, mappedKey);
	}

	public final void destroy() {
		// wait until the current tick and paint have finished
		while (!tickDone || !paintDone) {
		}
		releaseResources();
		font = null;
		overlayScreen.release();
		board.releaseResources();
		Actor.litImage = null;
		Actor.dimImage = null;
		board.world.dispose();
		board.game = null;
		board = null;
		BitmapFont.smallFont.clearTint();
		System.gc();
	}

	public final void continueGame() {
		immortal = false;
		board.paused = false;
		ScreenManager.inputBlocked = true;
		// Blocks input before the state change to 2 with action 2061.
		TotemMidlet.instance.changeState(2, 2061);
	}

	public final void enterGame() {
		ScreenManager.inputBlocked = true;
		TotemMidlet.state = 3;
		overlayScreen.release();
		loadImages(true);
		// Reloads what releaseResources dropped when the overlay opened; the board's first flag is
		// true only above level 40.
		board.loadResources(TotemMidlet.currentLevel > 40, true);
		board.onResume();
		TotemMidlet.screenManager.setComponent(this);
		ScreenManager.inputBlocked = false;
	}

	protected final void openOverlay() {
		if (GameView.phase < 3) {
			ScreenManager.inputBlocked = true;
			boolean badImage = false;
			TotemMidlet.state = 4;
			TotemMidlet.instance.showAction(0);
			try {
				// The scene is painted into the snapshot before releaseResources, because
				// drawScene needs the images that call discards. If memory runs out, a stored
				// menu_bg image is used instead.
				overlayScreen.backgroundImage = Image.createImage(ScreenManager.screenWidth, ScreenManager.screenHeight);

				drawScene(overlayScreen.backgroundImage.getGraphics());
			} catch (OutOfMemoryError err) {
				System.gc();
				badImage = true;
			}
			releaseResources();
			if (badImage) {
				overlayScreen.backgroundImage = Util.loadImage("menu_bg");
			}
			overlayScreen.open(true);
			// The moment of pausing is recorded on the board when the overlay takes over.
			board.pauseTime = Util.currentTime();
			TotemMidlet.screenManager.setComponent(overlayScreen);
		}
	}

	public final void onShow() {
		openOverlay();
	}

	/**
	 * Works like openOverlay but only while the phase is below 2, also loads the overlay's menu
	 * image, and opens with false. If memory runs out, one menu_bg image serves both as background
	 * and menu.
	 */
	public final void onHide() {
		if (GameView.phase < 2) {
			ScreenManager.inputBlocked = true;
			boolean badImage = false;
			TotemMidlet.state = 4;
			TotemMidlet.instance.showAction(0);
			try {
				overlayScreen.backgroundImage = Image.createImage(ScreenManager.screenWidth, ScreenManager.screenHeight);
				drawScene(overlayScreen.backgroundImage.getGraphics());
				overlayScreen.menuImage = Util.loadImage("menu_bg");
			} catch (OutOfMemoryError err) {
				System.gc();
				badImage = true;
			}
			releaseResources();
			if (badImage) {
				overlayScreen.backgroundImage = Util.loadImage("menu_bg");
				overlayScreen.menuImage = overlayScreen.backgroundImage;
			}
			overlayScreen.open(false);
			board.pauseTime = Util.currentTime();
			TotemMidlet.screenManager.setComponent(overlayScreen);
		}
	}

	public final void nextLevel() {
		updateHearts();
		TotemMidlet.state = 3;
		overlayScreen.release();
		// The level advances only when the player is on the highest unlocked level and below 50.
		// For example, level 12 with maxLevel 12 moves both to 13, while level 12 with maxLevel 15
		// replays 12. loadImages then picks the background for the new number before the board
		// starts it.
		if (TotemMidlet.currentLevel == TotemMidlet.maxLevel && TotemMidlet.currentLevel < 50) {
			TotemMidlet.currentLevel++;
			TotemMidlet.maxLevel++;
		}
		loadImages(true);
		board.startLevel(TotemMidlet.currentLevel);

		TotemMidlet.screenManager.setComponent(this);
	}

	public final void hideOverlay() {
		overlayScreen.startClose();
	}

	public final void restartFromCheckpoint() {
		TotemMidlet.instance.showAction(0);
		TotemMidlet.state = 3;
		// Drops back to the last multiple of ten, at least 1: 27 gives 20, 20 stays 20, and 7
		// gives 1. maxLevel is lowered to match, and lives are reset to 3.
		TotemMidlet.currentLevel = Math.max(1, TotemMidlet.currentLevel - (TotemMidlet.currentLevel % 10));
		TotemMidlet.maxLevel = TotemMidlet.currentLevel;
		lives = 3;
		continueGame();
	}

	public final void offerExtraLife() {
		// The plain offer is shown when replaying below maxLevel, on a multiple of ten, or at
		// level 1 or below. Otherwise the text names the level the player would fall back to,
		// computed as in restartFromCheckpoint: 1 below level 10, else 27 gives 20. Both branches
		// zero lives and save the session first.
		if (TotemMidlet.currentLevel < TotemMidlet.maxLevel || TotemMidlet.currentLevel % 10 == 0 || TotemMidlet.currentLevel <=1) {
			lives = 0;
			TotemMidlet.instance.saveSession();
			updateHearts();
			board.paused = false;
			TotemMidlet.state = 4;
			TotemMidlet.instance.showAction(4105);
			TotemMidlet.screenManager.showMenu(
					"Czy chcesz dokupić życia? A może wolisz nieśmiertelność?"
					, ScreenManager.itemLabels
			);

		} else {
			lives = 0;
			TotemMidlet.instance.saveSession();
			updateHearts();
			board.paused = false;
			TotemMidlet.state = 4;
			TotemMidlet.instance.showAction(4105);
			TotemMidlet.screenManager.showMenu(
					"Czy chcesz uniknąć cofnięcia do " + ((TotemMidlet.currentLevel < 10) ? 1 : (TotemMidlet.currentLevel - (TotemMidlet.currentLevel % 10))) + ". planszy i dokupić życia? A może"
					+ " wolisz nieśmiertelność?"
					, ScreenManager.itemLabels
		);
		}

	}

	protected final void showLandingHint() {
		// A life is taken only when not immortal, and the text's closing sentence is added only in
		// that case.
		if (!immortal) {
			lives--;
			updateHearts();
		}
		board.paused = false;
		TotemMidlet.state = 4;
		TotemMidlet.instance.showAction(4107);
		TotemMidlet.screenManager.showMenu(
				"Jeśli na planszy jest klocek(lub klocki) będący lądowiskiem, to Totem musi go dotykać. Lądowisko"
				+ " ma zawsze kolor różowy (chyba różowy, kolor wybierał daltonista). "
				+ (immortal ? "" : " Tracisz życie")
				, ScreenManager.okLabels
		);

	}

	protected final void offerTimeLimitOff() {
		// When immortal, the level restarts at once; otherwise a life is taken and a yes/no menu
		// with action 4103 is shown.
		if (immortal) {
			restartLevel();
		} else {
			lives--;
			updateHearts();
			board.paused = false;
			TotemMidlet.state = 4;
			TotemMidlet.instance.showAction(4103);
			TotemMidlet.screenManager.showMenu(
						"Wyłącz ten głupi limit czasu i odzyskaj stracone życie, chcesz?"
						, ScreenManager.yesNoLabels
			);
		}

	}

	public final void resumeFromPause() {
		TotemMidlet.state = 3;
		TotemMidlet.instance.showAction(0);
		TotemMidlet.screenManager.showNotify();
		board.start();
	}

	public final void restartLevel() {
		TotemMidlet.state = 3;
		TotemMidlet.instance.showAction(0);
		board.restartLevel();
	}

	public final void resumeBoard() {
		TotemMidlet.state = 3;
		TotemMidlet.instance.showAction(0);
		board.onResume();
		// The board is left paused after it resumes.
		board.paused = true;
	}

	public final void continueOrLose() {
		TotemMidlet.state = 3;
		TotemMidlet.instance.showAction(0);
		board.elapsedTime = 0;
		// Clears the board's elapsed time, then either offers extra lives through board.game when
		// none are left and not immortal, or restarts the level.
		if (lives <= 0 && !immortal) {
			board.game.offerExtraLife();
		} else {
			board.restartLevel();
		}
	}

	protected final void addLife() {
		board.paused = false;
		lives++;
		updateHearts();
		TotemMidlet.state = 4;
		TotemMidlet.instance.showAction(4106);
		TotemMidlet.screenManager.showMessageMenu(
				"Gratulacje! Zarabiasz życie!"
		);
	}

	public static void showBonusLife() {
		TotemMidlet.state = 3;
		TotemMidlet.instance.showAction(0);
		ScreenManager.inputBlocked = true;
		// Static, so it can run without an instance; it blocks input and changes to state 2 with
		// action 2062.
		TotemMidlet.instance.changeState(2, 2062);
	}

	public final void reloadOverlayImages() {
		overlayScreen.reloadImages();
	}

	public final void showIntro() {
		GameView.showHint(TotemMidlet.currentLevel);
		// GameView.showHint may already have opened a menu; in that case the intro message is
		// skipped.
		if (TotemMidlet.screenManager.isMenuActive()) {
			return;
		}
		TotemMidlet.screenManager.showMessageMenu(
				"Twoje zadanie polega na usuwaniu klocków tak, aby Totem nie dotknął podłoża. "
				+ "Zadanie to możesz ułatwić sobie sterując Totemem lub otwierając spadochron. "
				+ "Wystarczy że naciśniesz lewy przycisk SOFT i klikniesz odpowiednią ikonkę."
			);
	}

	public final void updateOverlay() {
		overlayScreen.reloadImages();
	}

}
