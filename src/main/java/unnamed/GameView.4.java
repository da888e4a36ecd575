package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import pl.ctsms.totem.TotemMidlet;

public final class GameView extends SizedComponent {
	GameScreen game;
	private boolean active;

	//--- Entities
	private SoftBody[] blocks;
	private Actor[] balls;
	private Stick[] joints;
	private Gauge[] boxes;
	private Pendulum[] ropes;
	Gauge goal;
	private ChainTrack chain;
	private int blockCount;
	private int bonusCount = 0;
	private int itemCount;
	private Overlay overlay;
	private Hud hud;

	//--- Rendering / Background ---
	Image ballImage;
	Image bgImage;
	Image bubblesImage;
	Image emptyBarImage;
	Image fullBarImage;
	Image resultImage;
	Image selectedMarkImage;
	private final int initialCount;
	private final int gridWidth;
	private final int gridHeight;
	private final int scissorsFrameWidth;
	private final int scissorsFrameHeight;
	private int animFrame;

	//--- Bubbles ---
	private final int itemWidth;
	private final int itemHeight;
	private final int[] waveSteps = {0, 2, 4, 5, 6, 6};
	private int spawnDelay;
	private long bonusTime;
	private IntPoint[] itemPositions;
	private IntPoint[] spawnPoints;
	private int[] frameCounts;
	private int[] phaseOffsets;
	private int[] scales;
	private boolean[] itemDone;
	private int doneCount = 0;

	//--- Progress bar / Result ---
	private final int progressX;
	private final int progressY;
	private final int progressWidth;
	private final int progressHeight;
	private boolean resultShown;
	private final int stripeHeight;
	private int[] shakeOffsets;
	private final int labelX;
	private final int labelY;

	//--- World / Physics ---
	PhysicsWorld world;
	private final float worldScale;

	TrailEffect sound;

	//--- Game State ---
	private int level;
	private boolean levelFlag;
	long elapsedTime;
	private long startTime;
	long lastUpdate;
	private int moves;
	protected boolean ready;
	private int loadingTicks;	

	//--- Camera & Display ---
	private float zoom;
	private int cameraX, cameraY;
	private final int titleOffsetX;
	private final int headerHeight;

	protected static int phase;
	private int resultWidth;

	protected boolean paused = false;

	public final void paintContent(final Graphics g) {
	}

	public final void paintLevel(final Graphics graphics, final Image bgImage) {
		if(level == 21 || level == 29) { 
			// Only these two levels scroll the background. cameraY is multiplied by zero, so it is
			// always 0, and the background moves at half the camera offset.
			cameraX = (int) (zoom * (goal.pos.x - PhysicsObject.gravity.x));
			cameraY = (int) (0.0F * (goal.pos.y - PhysicsObject.gravity.y));
			graphics.drawImage(bgImage, Screen.offsetX + titleOffsetX + MathUtil.clamp(-cameraX / 2,
					(Screen.screenWidth - headerHeight) / 2, -(Screen.screenWidth - headerHeight) / 2), Screen.offsetY - cameraY / 2, 0);
		}
		else graphics.drawImage(bgImage, Screen.offsetX , Screen.offsetY, 0);
		if (phase == 0) {
			graphics.translate(-cameraX, -cameraY);
			for (int i = 0; i < world.bodies.length; i++) {
				if (world.bodies[i].enabled) {
					world.bodies[i].paint(graphics);
				}
			}
			graphics.translate(cameraX, cameraY);
		} else {
			graphics.translate(-cameraX, -cameraY);
			// The parameter bgImage shadows the field, so the qualified name is needed to draw the
			// field image here.
			if(game.boardMoving && goal.vel.y > 1) graphics.drawImage(GameView.this.bgImage, (int)(goal.screenX) - gridWidth, (int)(goal.screenY) - gridHeight, 0);
			if (level > 40) {
				// Bubbles stay frozen until spawnDelay ms have passed since the wave was rolled.
				if(System.currentTimeMillis() > bonusTime + spawnDelay) {
					for(int i = 0; i < itemCount; i++) {
						// A bubble is done once it has risen half its height past the top.
						// itemDone makes sure doneCount counts it only once.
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
						int segment = currentStep / (waveSteps.length - 1);
						int index = currentStep % (waveSteps.length - 1);
						int targetIndex = (segment % 2 == 0) ? index : (waveSteps.length - 1) - index;
						int xOffset = ((segment % 2) == 0) ? (1 - segment) : (2 - segment);
						// The frame column starts at 4 on a bubble's first frame and drops by one
						// every two frames until it reaches scales[i], so each bubble first shows
						// the frame at column 4 before settling on its own one.
						graphics.drawRegion(bubblesImage, Math.max(scales[i], 4 - frameCounts[i] / 2) * itemWidth, 0, itemWidth, itemHeight, 0,
								itemPositions[i].x - (itemWidth/2) + (xOffset * waveSteps[targetIndex]), 
								itemPositions[i].y - (itemHeight/2), 0);
					}
				} 
				// A new wave is rolled only after every bubble is done. If itemCount comes out as
				// 0, this holds again on the next paint, so a fresh delay and count are drawn
				// straight away.
				if(doneCount == itemCount) {
					doneCount = 0;
					spawnDelay = Util.randomInt(5000);
					bonusTime = System.currentTimeMillis();
					itemCount =  Util.randomInt(7);
					for(int i = 0; i < itemCount; i++) {
						int index = Util.randomInt(6);
						// itemPositions and its parallel arrays must have as many entries as
						// itemCount can reach.
						itemPositions[i].set(spawnPoints[index].x, spawnPoints[index].y);
						frameCounts[i] = 0;
						phaseOffsets[i] = Util.randomInt(4 * waveSteps.length);
						scales[i] = Util.randomInt(5);
						itemDone[i] = false;
					}
				}
			}
			boolean isGrabbing = world.grabIndex >= 0;
			Image markHighlight_img = GameView.this.selectedMarkImage;

			int initialCount = GameView.this.initialCount;
			// The selected body is skipped by both loops so it can be drawn last, on top of the
			// others.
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
					world.bodies[world.selectedIndex].paintWith(graphics, markHighlight_img, initialCount); 
				} else world.bodies[world.selectedIndex].paint(graphics);
				world.bodies[world.selectedIndex].init();
			}

			for (int i = 0; i < world.jointSet.sticks.length; i++)
				if (world.jointSet.sticks[i].active) {
					world.jointSet.sticks[i].draw(graphics);
				}
			graphics.setColor(0);
			switch (level) {
			case 13: {
				ChainTrack track = chain;
				graphics.setColor(0);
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
					graphics.fillRect((int)(r.tip.x - 2), (int)(r.tip.y - 2), 4, 4);
					graphics.drawLine((int)r.tip.x, (int)r.tip.y, (int)r.body.screenX, (int)r.body.screenY);
				}
			}
			break;
			case 35: case 7:
				graphics.setColor(0x000000);
				graphics.drawRect(1, 1, Screen.screenWidth - 3, Screen.screenHeight - 3);
				graphics.drawRect(0, 0, Screen.screenWidth - 1, Screen.screenHeight - 1);
			break;
			}
			if (game.timerRunning) {
				TrailEffect sec = this.sound;
				graphics.setColor(0);
				if (sec.trailActive) {
					// The loop covers pointCount + 1 points. While the trail is filling, the frame
					// follows each point's distance from the newest one; for example, pointCount 2
					// and i 0 give frame 2. Once it is full, the frame follows the ring position k
					// counted from ringIndex.
					for (int i = 0; i < sec.pointCount + 1; i++) {

						int k = (9 - (i - sec.ringIndex)) % 10;
						int t = sec.pointCount < sec.trailPoints.length - 1 ? 4 - Math.min(4, sec.pointCount - i) : 4 - Math.min(4, k);
						graphics.drawRegion(TrailEffect.backgroundImage, t * sec.segmentWidth, 0, sec.segmentWidth, sec.imageHeight, 0, 
								(int)(sec.trailPoints[i].x) - (sec.segmentWidth / 2), (int)(sec.trailPoints[i].y) - (sec.imageHeight / 2), 0);
					}
				}
				// Text is positioned in screen space by adding the camera back, because graphics
				// is still translated by -camera here.
				BitmapFont.standardFont.drawString(graphics, Util.formatTime(GameScreen.timeLeft),  cameraX + labelX, cameraY + labelY);
			} else if (world.grabbing) {
				graphics.drawRegion(ballImage, animFrame * scissorsFrameWidth, 0, scissorsFrameWidth, scissorsFrameHeight, 
					0,  (int)(world.chain[world.chainIndex].anchor.x) - scissorsFrameWidth/2, 
						(int)(world.chain[world.chainIndex].anchor.y) - scissorsFrameHeight/2, 0);
			} else if (world.grabIndex >= 0) {
				graphics.drawRegion(ballImage, animFrame * scissorsFrameWidth, 0, scissorsFrameWidth, scissorsFrameHeight, 
					0, (int)(world.springs[world.grabIndex].anchor.x) - scissorsFrameWidth/2,
							(int)(world.springs[world.grabIndex].anchor.y) - scissorsFrameHeight/2, 0);
			}
			graphics.translate(cameraX, cameraY);
			switch (phase) {
			case 4:
				graphics.drawImage(resultImage, (Screen.screenWidth - resultWidth)/2, 0, 0);
				graphics.setClip(0, 0, Screen.screenWidth, Screen.screenHeight);
				if(!resultShown && PhysicsWorld.isRunning()) {
					graphics.drawImage(emptyBarImage, progressX, progressY, 0);
					graphics.drawImage(fullBarImage, progressX, progressY, 0);
					BitmapFont.standardFont.drawString(graphics, "Gratulacje! Naci\u015bnij Fire", progressX + 10, progressY - 1);
				}
				break;
			case 3:
				if(PhysicsWorld.isRunning()) {
					graphics.drawImage(emptyBarImage, progressX, progressY, 0);
					graphics.drawImage(fullBarImage, progressX, progressY, 0);
				}
				graphics.translate(Screen.screenWidth/2, 0);
				// result image split in two halves, each stripe shifted by its own offset
				for(int i = 0; i < 9; i++) {
					// With offset 0, the two halves meet at the screen centre. A positive offset
					// pushes them toward each other. shakeOffsets needs at least 9 entries, and
					// resultImage must be 9 stripes tall, or drawRegion throws.
					int x = -resultWidth/2 + shakeOffsets[i];
					int z = -shakeOffsets[i];
					// The clip limits each pair of draws to its own stripe.
					graphics.setClip(-Screen.screenWidth/2, i * stripeHeight, Screen.screenWidth,  stripeHeight);
					graphics.drawRegion(resultImage, 0, i * stripeHeight, resultWidth/2, stripeHeight, 0, x, i * stripeHeight, 0);
					graphics.drawRegion(resultImage, resultWidth/2, i * stripeHeight, resultWidth/2, stripeHeight, 0, z, i * stripeHeight, 0); 
				}
				graphics.translate(-Screen.screenWidth/2, 0);
				// The full-screen clip is restored so later painting is not cut to the last
				// stripe.
				graphics.setClip(0, 0, Screen.screenWidth,  Screen.screenHeight);
				break;
			case 2:
				graphics.drawImage(emptyBarImage, progressX, progressY, 0);
				// The clip width is progressWidth * loadingTicks / 3000, so 1500 ticks show half
				// the bar. Multiplying before dividing keeps the integer precision.
				graphics.setClip(progressX, progressY, progressWidth * loadingTicks/ (2 * 1500), progressHeight);
				graphics.drawImage(fullBarImage, progressX, progressY, 0);
				// The label blinks and is shown only while loadingTicks % 1000 is between 501 and
				// 999.
				if((loadingTicks%1000) > 500)BitmapFont.standardFont.drawString(graphics, "Sprawdzanie...", progressX + 5, progressY - 1);
				graphics.setClip(0, 0, Screen.screenWidth, Screen.screenHeight);
				break;
			}
		}
	}
	
	public final void onKeyPressed(final int device, int key) {
		switch (phase) {
		case 4:
			switch (key) {
			case -5:
				if(PhysicsWorld.isRunning()) {
					// Fire acts only while the world reports running. The state code depends on
					// whether this was the last level.
					if(TotemMidlet.currentLevel == TotemMidlet.maxLevel || (TotemMidlet.currentLevel == 50 && TotemMidlet.maxLevel == 51 && !TotemMidlet.hasSession)) {
						Screen.inputBlocked = true;
						TotemMidlet.instance.changeState(2, 2062);
					} else {
						Screen.inputBlocked = true;
						TotemMidlet.instance.changeState(2, 2061);
					}
				}
				break;
			}
			break;
		case 2:
			if(game.timerRunning) {  
				TrailEffect sec = this.sound;
				sec.setDirection(key);
				if (world.getSelected() == goal && key == -5) {
					game.showDeathScreen();
					return;
				}
			}
			break;
		case 1:
		if (game.timerRunning) {
			TrailEffect sec = this.sound;
			sec.setDirection(key);
			if (key == -5) {
				if (world.getSelected() == goal) {
					game.showDeathScreen();
				} else if (world.grabbing) {
					world.releaseGrab();
					if (TotemMidlet.acceptedAds) TotemMidlet.display.vibrate(200);
				}
				else if (world.removeSelected() != -1) {
					game.updateHint();
					if (TotemMidlet.acceptedAds) TotemMidlet.display.vibrate(200);
				}
			}
			break;
		}	
		// This second switch is reached only in phase 1 when the timer is stopped, because phase 1
		// with the timer running breaks inside the if. Phases 0 and 3 ignore keys.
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
				if (TotemMidlet.acceptedAds) TotemMidlet.display.vibrate(200);
			} else if (world.grabIndex >= 0) {
				PhysicsWorld w = world;
				// Start and end are read while grabIndex still points at the spring. The spring is
				// detached from both bodies before the index is cleared, which also stops the
				// scissors from being drawn there.
				w.springs[w.grabIndex].active = false;
	            PhysicsObject a = w.springs[w.grabIndex].getStart();
	            PhysicsObject b = w.springs[w.grabIndex].getEnd();
	            a.removeJoint(w.springs[w.grabIndex]);
	            b.removeJoint(w.springs[w.grabIndex]);
	            w.grabIndex = -1;
				if (TotemMidlet.acceptedAds) TotemMidlet.display.vibrate(200);
			} else if (world.getSelected().isLocked()) {
				game.showDeathScreen();
			} else if (world.removeSelected() != -1) {
				game.updateHint();
				if (TotemMidlet.acceptedAds) TotemMidlet.display.vibrate(200);
			}
		}
		}
	}

	public final void onKeyReleased(final int device, int key) {
		if(game.timerRunning) {	
			TrailEffect sec = this.sound;
			switch (key) {
			case -4: 
				sec.movingLeft = false; 
				TrailEffect.retracting = 1;
				break;							  
			case -3:  
				sec.movingRight = false;
				TrailEffect.retracting = 1;
				return;
			case -1:    
				sec.movingDown = false;
				TrailEffect.retracting = 1;
				return;
			case -2:  
				sec.movingUp = false;
				TrailEffect.retracting = 1;
				return;
			}
		}
	}

	public final void loadResources(final boolean loadAll, final boolean resetMark) {
			GameScreen.font.clearTint();
			if(resetMark) {
				// Levels 1 to 10 map to case 0 and levels 41 to 50 to case 4. Level 51 matches no
				// case and keeps the previous highlight colour.
				switch((TotemMidlet.currentLevel - 1) / 10) {
				case 0: if(GameScreen.timerEnabled)GameScreen.font.tint(0xFFFFFFFF); PhysicsObject.highlightColor = 0xFFFF0000 ; break;
				case 1: if(GameScreen.timerEnabled)GameScreen.font.tint(0xFFFFFFFF); PhysicsObject.highlightColor = 0xFFFFFF00 ; break;
				case 2: if(GameScreen.timerEnabled)GameScreen.font.tint(0xFFFFFFFF); PhysicsObject.highlightColor = 0xFFFF0000 ; break;
				case 3: if(GameScreen.timerEnabled)GameScreen.font.tint(0xFF000000); PhysicsObject.highlightColor = 0xFFFF0000 ; break;
				case 4: if(GameScreen.timerEnabled)GameScreen.font.tint(0xFFFFFFFF); PhysicsObject.highlightColor = 0xFFFFFFFF ; break;
				}
			}
			// The mark image is loaded once but masked again with the current highlight colour on
			// every call.
			if(selectedMarkImage == null)selectedMarkImage = Util.loadImage("selectedMark");
			selectedMarkImage = Util.maskImage(selectedMarkImage , PhysicsObject.highlightColor);
			// The result image is picked only after phase 2 and only once a world exists.
			if(world != null && phase > 2) {
				if(!PhysicsWorld.isRunning())resultImage = Util.loadImage("fail");
				else resultImage = Util.loadImage("ok");
			}
			if(phase >= 2) {
				emptyBarImage = Util.loadImage("pBarEmpty");
				fullBarImage = Util.loadImage("pBarFull");
			}
			bgImage = Util.loadImage("parachute");
			ballImage =  Util.loadImage("scissors");
			TrailEffect.backgroundImage  = Util.loadImage("sparkles");
			if(loadAll) bubblesImage = Util.loadImage("bubbles");
	}

	public final void onShow() {
		paused = false;
	}

	public final void onHide() {
		// This toggles instead of setting, so two hides in a row leave paused false.
		paused = !paused;
	}

	/**
	 * sound, overlay and hud are used without null checks, so they must be set when this runs.
	 * itemPositions must have at least 6 entries.
	 */
	final void releaseResources() {
		TrailEffect.backgroundImage = null;
		sound.body = null;
		if(sound.trailPoints != null) {
			for(int i = 0; i < sound.trailPoints.length; i++) {
				sound.trailPoints[i] = null;
			}
		}			
		sound.trailPoints = null;
		sound.trailVelocities = null;
		sound = null;
		shakeOffsets = null;
		if(itemPositions != null) {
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
		boxes = null;
		if(ropes != null) {
			for(int i = 0; i < ropes.length; i++) {
				Pendulum r = ropes[i];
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
			ChainTrack slideGuide = chain;
			int i;

			for (i = 0; i < slideGuide.positions.length; i++) slideGuide.positions[i] = null;

			for (i = 0; i < slideGuide.segments.length; i++) {
				slideGuide.segments[i].release();
				slideGuide.segments[i] = null;
			}
			slideGuide.segments = null;
			for (i = 0; i < slideGuide.directions.length; i++) slideGuide.directions[i] = null;
			slideGuide.directions = null;
			slideGuide.offsets = null;
			slideGuide.bottomLeft = null;
			slideGuide.topLeft = null;
			slideGuide.bottomRight = null;
			slideGuide.topRight = null;
			slideGuide.types = null;				
		}
		chain = null;
		overlay.release();
		overlay = null;
		hud.release();
		hud = null;
	}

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
		// Resources are released before the world is disposed and reloaded before initLevel builds
		// the level. Bubbles are loaded only for levels above 40, which is the same test
		// paintLevel uses.
		loadResources(this.level > 40, true);
		if(this.level > 40) initLandmarks();
		initLevel(game, this.level);
		game.updateHint();
	}

	/**
	 * Resources are kept on restart; only the world is rebuilt and moves is incremented.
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
	
	public final int getScore() {
		// For example, bodyCount 5 and bonusCount 0 give a score of 4.
		return PhysicsWorld.bodyCount -1 + bonusCount;
	}
	
	private static Class loadClass(final String cls) {
		try {
			return Class.forName(cls);
		}
		catch (final ClassNotFoundException ex) {
			// The checked exception is rethrown as an Error, so callers need no catch.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
