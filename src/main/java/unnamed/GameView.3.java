package unnamed;
import javax.microedition.lcdui.Image;

import pl.ctsms.totem.TotemMidlet;

public final class GameView extends SizedComponent {
	GameScreen game;
	private int ticks;
	protected static int phase;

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
	private int level;
	private boolean active;

	PhysicsWorld world;

	private final float baseAngle;
	private SoftBody[] blocks;
	private Actor[] balls;
	private Stick[] joints;
	Gauge goal;
	private ChainTrack chain;
	private Pendulum[] ropes;

	private int blockCount;
	private int extraCount;
	protected boolean paused = false;
	TrailEffect sound;

	private int bobPos;
	private int bobStep;
	private int animFrame;
	private boolean blinkOn;
	private int blockIndex = 0;
	private int spriteIndex = 0;
	private int jointCount = 0;

	private long bonusTime;
	private long stageStartTime;
	private long elapsedTime3;
	long timeLimit;
	private long maxTime;
	long elapsedTime;
	long pauseTime;

	private int maxMoves;
	private int moves;
	private int loadingTicks;
	private int dropOffset;
	protected boolean ready;
	private boolean resultShown;
	private int resultWidth;
	private int[] shakeOffsets;
	private int shakeCount = 0;
	private int lastPlayerState;

	private void setSpriteState(PhysicsObject a, boolean p) {
		a.setPinned(p);
		this.active = true;
	}

	/**
	 * Each add helper fills the next free slot, shifts the object by the given offset, and then
	 * lowers it by dropOffset.
	 */
	private void addSpriteWithType(float x, float y, boolean b, boolean b1,
			float f2, float f3, int scale) {
		this.balls[this.spriteIndex++] = new Wheel(x, y, b, b1, scale);
		this.balls[this.spriteIndex - 1].moveBy(f2, f3);
		this.balls[this.spriteIndex - 1].pos.y += this.dropOffset;
	}

	private void addSpriteSimple(float x, float y, boolean flag, float f1,
			float f2) {
		this.balls[this.spriteIndex++] = new Wheel(x, y, true, flag);
		this.balls[this.spriteIndex - 1].moveBy(f1, f2);
		this.balls[this.spriteIndex - 1].pos.y += this.dropOffset;
	}

	private void addFlatSprite(int type) {
		this.balls[this.spriteIndex++] = new Wheel(type);
		this.balls[this.spriteIndex - 1].moveBy(0.0F, -180F);
		this.balls[this.spriteIndex - 1].pos.y += this.dropOffset;
	}

	private void addPiece(float f, boolean flag, boolean flag1, float f1,
			float f2) {
		this.balls[this.spriteIndex++] = new Actor(1.0F, f, flag, flag1);
		this.balls[this.spriteIndex - 1].moveBy(f1, f2);
		this.balls[this.spriteIndex - 1].pos.y += this.dropOffset;
	}

	/**
	 * An unknown type leaves the slot null but still advances jointCount.
	 */
	private void addJoint(PhysicsObject a, PhysicsObject b, boolean flag,
			boolean flag1, int type) {
		switch (type) {
		case 0:
			this.joints[this.jointCount] = new Spring(a, b, flag);
			break;

		case 1:
			this.joints[this.jointCount] = new StickPair(a, b, flag);
			break;

		case 2:
			this.joints[this.jointCount] = new Hinge(a, b, flag, flag1);
			break;
		}
		this.jointCount++;
	}

	private void addBlock(float f, float f1, float f2, boolean flag,
			boolean flag1, float f3, float f4) {
		this.blocks[this.blockIndex++] = new SoftBody(f, f1, f2, flag, flag1);
		this.blocks[this.blockIndex - 1].moveBy(f3, f4);
		this.blocks[this.blockIndex - 1].pos.y += dropOffset;
	}

	private void addBlockWithType(float x, float y, float size, boolean a1,
			boolean a2, float f1, float f2, int type) {
		this.blocks[this.blockIndex++] = new SoftBody(x, y, size, a1, a2, type);
		this.blocks[this.blockIndex - 1].moveBy(f1, f2);
		this.blocks[this.blockIndex - 1].pos.y += dropOffset;
	}

	/**
	 * A count of zero or less leaves that array unallocated. The add helpers index past its length
	 * only at the cost of an ArrayIndexOutOfBoundsException.
	 */
	private void allocateArrays(int i, int j, int k) {
		this.blockCount = i;
		this.extraCount = j;
		if (this.blockCount > 0)
			this.blocks = new SoftBody[this.blockCount];
		if (j > 0)
			this.balls = new Actor[j];
		if (k > 0)
			this.joints = new Stick[k];
	}

	/* shows the next promo message once its time has come */
	private static boolean advanceIfReady() {
		// At the last promo text with the timer disabled, the index wraps to 0. An index past the
		// end also wraps to 0.
		if (TotemMidlet.promoIndex == TotemMidlet.promoTexts.length - 1
				&& !GameScreen.timerEnabled)
			TotemMidlet.promoIndex = 0;
		else if (TotemMidlet.promoIndex > TotemMidlet.promoTexts.length - 1)
			TotemMidlet.promoIndex = 0;
		if (Util.currentTime() > TotemMidlet.nextCheckTime) {
			TotemMidlet.state = 4;
			TotemMidlet.instance.showAction(4109);
			TotemMidlet.screenManager.showMenu(
					TotemMidlet.promoTexts[TotemMidlet.promoIndex],
					GameScreen2.yesNoLabels);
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

	protected final void start() {
		phase = 1;
		paused = true;
		elapsedTime3 = System.currentTimeMillis();
	}

	public final void update() {
		lastPlayerState = PhysicsWorld.bodyCount;

		switch (phase) {
		// bodies drop in at the start of the level
		case 0: {
			boolean introDone;
			if (PhysicsObject.introDrop > 1.0F) {
				// The speed shrinks by 6% every tick, so all further progress is bounded by about
				// 15.7 times the current speed. The intro ends only if that is enough to bring
				// introDrop down to 1 or less.
				this.world.introSpeed *= 0.94F;
				this.world.introProgress += this.world.introSpeed;
				PhysicsObject.introDrop = 100.0F - this.world.introProgress;
				for (int i = 0; i < this.world.bodies.length; i++) {
					// The stagger i * 40 / bodies.length is integer arithmetic, and bodies are
					// walked from the end of the array. With 3 bodies and introDrop at 100, the
					// offsets are 100, 87 and 74. A body whose share has fallen to -6 or below is
					// snapped to 0.
					if (PhysicsObject.introDrop - i * 40 / this.world.bodies.length > -6.0F) {
						this.world.bodies[this.world.bodies.length - 1 - i]
								.setIntroDrop(PhysicsObject.introDrop - i * 40
										/ this.world.bodies.length);
					} else {
						this.world.bodies[this.world.bodies.length - 1 - i]
								.setIntroDrop(0.0F);
					}
				}
				introDone = false;
			} else {
				PhysicsObject[] bodies = this.world.bodies;
				for (int i = 0; i < bodies.length; i++) {
					if (!(bodies[i] instanceof FixedBody)) {
						bodies[i].release();
					}
				}
				// introDrop is static, so it is reset here so that the next level's intro starts
				// from the top again.
				PhysicsObject.introDrop = 100.0F;
				if (this.world.bodies[this.world.selectedIndex].isSelectable()
						&& this.world.bodies[this.world.selectedIndex].getMarker() != null) {
					this.world.bodies[this.world.selectedIndex].select();
				}
				introDone = true;
			}
			if (introDone) {
				int currentLevel = TotemMidlet.currentLevel;
				boolean shown;
				// levelFlags is indexed from currentLevel - 1, so levels start at 1. Setting the
				// flag to 5 means the hint is offered only the first time a level is played.
				if (TotemMidlet.instance.levelFlags[currentLevel - 1] >= 5) {
					shown = advanceIfReady();
				} else {
					TotemMidlet.instance.levelFlags[currentLevel - 1] = 5;
					TotemMidlet.state = 4;
					TotemMidlet.instance.showAction(4108);
					showHint(currentLevel);
					// When a message is showing, start() is skipped, so neither the simulation nor
					// the level clock starts yet.
					if (TotemMidlet.screenManager.hasMessage()) {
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
					GameScreen2.introRunning = false;
					return;
				}
				start();
				GameScreen2.introRunning = false;
			}
			break;
		}

		case 1:
			if (this.bobPos >= 9 || this.bobPos <= 0) {
				this.bobStep = -this.bobStep;
			}
			this.bobPos += this.bobStep;
			// paused set to true by start() is what lets phases 1 and 2 run the simulation.
			if (this.paused) {
				this.ticks++;
				if (this.game.timerRunning) {
					this.sound.update(this.world.timeStep);
				}
				updateWorld();
				this.world.simulate();
				// Failure is checked before the timeout and score checks, so a lost totem wins
				// over a timeout in the same tick.
				if (!PhysicsWorld.isTotemSafe()) {
					this.resultImage = Util.loadImage("fail");
					this.resultWidth = this.resultImage.getWidth();
					phase = 3;
					break;
				}
				// elapsedTime3 is moved forward by onResume, so time spent paused is not counted.
				this.elapsedTime = System.currentTimeMillis() - this.elapsedTime3;
				if (GameScreen.timerEnabled && this.elapsedTime > this.timeLimit) {
					this.game.resetGame();
					this.game.showTimeOut();
					return;
				}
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
			if (this.bobPos >= 9 || this.bobPos <= 0) {
				this.bobStep = -this.bobStep;
			}
			this.bobPos += this.bobStep;
			if (this.paused) {
				this.ticks++;
				if (this.game.timerRunning) {
					this.sound.update(this.world.timeStep);
				}
				updateWorld();
				this.world.simulate();
				if (!PhysicsWorld.isTotemSafe()) {
					this.resultImage = Util.loadImage("fail");
					this.resultWidth = this.resultImage.getWidth();
					phase = 3;
					break;
				}
				// Despite its name, this holds milliseconds since phase 2 began. The level is
				// judged after 3 seconds of settling.
				this.loadingTicks = (int) (System.currentTimeMillis() - this.stageStartTime);
				if (this.loadingTicks > 3000) {
					// active is set by setSpriteState and marks levels that need a landing.
					// Success then requires a solved contact between a locked body and a pinned
					// body. Without one, the game resets and shows the landing hint.
					if (this.active) {
						int contactCount = this.world.contactGraph.contactCount();
						boolean landed = false;
						for (int i = 0; i < contactCount; i++) {
							Contact contact = this.world.contactGraph.contactAt(i);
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
					phase = 3;
					this.resultImage = Util.loadImage("ok");
					this.resultWidth = this.resultImage.getWidth();
					return;
				}
			}
			break;

		// result shown: finish the level or lose a life
		case 3:
			if (this.shakeCount == 0) {
				phase = 4;
				if (PhysicsWorld.isTotemSafe()) {
					GameScreen.immortal = false;
					this.game.resetGame();
					TotemMidlet.instance.recordTime(this.elapsedTime);
					// Progress advances only when the highest unlocked level is beaten. maxLevel
					// may reach 51 while currentLevel is capped at 50.
					if (TotemMidlet.currentLevel == TotemMidlet.maxLevel) {
						TotemMidlet.maxLevel++;
						TotemMidlet.currentLevel = Math.min(50, TotemMidlet.maxLevel);
						// A bonus needs the timer on, under maxTime (20 s from setMaxTime), fewer
						// than maxMoves moves, ready unset, and a level below 50.
						if (GameScreen.timerEnabled && this.elapsedTime < this.maxTime
								&& this.moves < this.maxMoves && !this.ready
								&& TotemMidlet.currentLevel < 50) {
							this.resultShown = true;
							this.game.showBonus();
						}
						TotemMidlet.instance.saveProgress();
					}
					return;
				}
				// Clearing this means a failed attempt records no time.
				this.elapsedTime = 0L;
				this.game.resetGame();
				if (GameScreen.immortal) {
					restartLevel();
					return;
				}
				// The last life is never spent here. Extra lives are offered instead.
				if (GameScreen.lives > 1) {
					GameScreen.lives--;
					restartLevel();
					return;
				}
				this.game.offerExtraLife();
				return;
			}
			// Shake offsets are mirrored around index 8, so the array needs at least 9 entries.
			// Each pass takes 3/4 with integer truncation, for example -10, -7, -5, -3, -2, -1, 0.
			// An entry is retired once it is no longer negative.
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

		// Returns inside the switch skip this check, so the hint is refreshed only on ticks that
		// reach the end.
		if (PhysicsWorld.bodyCount != lastPlayerState)
			game.updateHint();
	}

	protected final void onResume() {
		// The pause length is added to both start clocks. bonusTime is shifted only on levels
		// above 40.
		long elapsed = System.currentTimeMillis() - this.pauseTime;
		this.elapsedTime3 += elapsed;
		this.stageStartTime += elapsed;
		if (this.game.timerRunning) {
			this.game.startTimer();
		}
		if (TotemMidlet.currentLevel > 40) {
			this.bonusTime += elapsed;
		}
	}

	private void setBallCount(int count) {
		// count is in seconds and timeLimit in milliseconds, for example 45 gives 45000.
		this.timeLimit = count * 1000;
	}

	private void resetMoves() {
		this.maxMoves = 2;
	}

	private void setMaxTime() {
		this.maxTime = 20000L;
	}

	/* level specific animation of blocks, ropes and chains */
	private void updateWorld() {
		switch (level) {
		/* revolving chain */
		case 13: {
			ChainTrack track = this.chain;
			track.cursor++;
			for (int i = 0; i < track.segments.length; i++) {
				SoftBody block = track.segments[i];
				switch (track.types[i]) {
				case 0:
					// A segment cycles through four stages: 0 moves forward along the straight, 1
					// turns around the left end, 2 moves back, and 3 turns around the right end.
					// Each switch resets offsets[i] so the local distance restarts at 1.
					if (track.cursor + i * track.spacing + track.offsets[i] > 2.0F
							* track.arcLength) {
						track.types[i] = 1;
						track.offsets[i] = -(track.cursor + i * track.spacing) + 1;
					}
					break;
				case 1:
					if (track.angle
							- (track.cursor + i * track.spacing + track.offsets[i] - 1)
							* 0.05F < -(3.1415927F - track.angle)) {
						track.types[i] = 2;
						track.offsets[i] = -(track.cursor + i * track.spacing) + 1;
						track.positions[i].set(track.center.x + track.arcLength
								* track.directions[0].x - 20.0F * track.directions[1].x,
								track.center.y + track.arcLength * track.directions[0].y
										- 20.0F * track.directions[1].y);
						block.setAngle(track.angle + 3.1415927F);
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
					if (-(3.1415927F - track.angle)
							- (track.cursor + i * track.spacing + track.offsets[i] - 1)
							* 0.05F < -(6.2831855F - track.angle)) {
						track.types[i] = 0;
						track.offsets[i] = -(track.cursor + i * track.spacing) + 1;
						track.positions[i].set(track.center.x - track.arcLength
								* track.directions[0].x + 20.0F * track.directions[1].x,
								track.center.y - track.arcLength * track.directions[0].y
										+ 20.0F * track.directions[1].y);
						block.setAngle(-4.712389F);
					}
					break;
				default:
					break;
				}
				switch (track.types[i]) {
				case 0:
					track.segments[i].pos.set(track.positions[i].x + (track.cursor + i
							* track.spacing + track.offsets[i])
							* track.directions[0].x, track.positions[i].y + (track.cursor
							+ i * track.spacing + track.offsets[i])
							* track.directions[0].y);
					break;
				case 1: {
					// Arcs use radius 20 and turn 0.05 rad per unit of distance. Since 0.05 =
					// 1/20, segments keep the same speed on the arcs as on the straights, and a
					// half turn takes about 63 units.
					float f6 = track.angle
							- (track.cursor + i * track.spacing + track.offsets[i]) * 0.05F;
					track.segments[i].pos.set(
							track.left.x + 20.0F * MathUtil.sin(f6),
							track.left.y - 20.0F * MathUtil.cos(f6));
					if (f6 < 0.0F) {
						track.segments[i].setAngle(f6);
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
					float f11 = -(3.1415927F - track.angle) - (track.cursor + i
							* track.spacing + track.offsets[i])
							* 0.05F;
					track.segments[i].pos.set(track.right.x + 20.0F
							* MathUtil.sin(f11), track.right.y - 20.0F
							* MathUtil.cos(f11));
					if (f11 > -4.712389F) {
						track.segments[i].setAngle(f11);
						break;
					} else {
						track.segments[i].setAngle(-4.712389F);
					}
					break;
				}
				default:
					break;
				}
				// Chain segments are positioned directly, not by the solver, so their screen
				// coordinates must be refreshed here.
				track.segments[i].screenX = track.segments[i].pos.x
						* PhysicsObject.scale;
				track.segments[i].screenY = track.segments[i].pos.y
						* PhysicsObject.scale;
			}

			return;
		}

		/* block hanging between two pendulums */
		case 15:
			for (int i = 0; i < this.ropes.length; i++) {
				this.ropes[i].update();
			}
			// The block sits at the midpoint of the first two pendulum bodies, so ropes needs at
			// least two entries. points[0] becomes the unit direction between them and points[1]
			// its perpendicular.
			this.blocks[0].pos.setSum(this.ropes[0].body.pos,
					this.ropes[1].body.pos);
			this.blocks[0].pos.scale(0.5F);
			this.blocks[0].pos.add(0.0F, 0.0F);
			this.blocks[0].screenX = this.blocks[0].pos.x
					* PhysicsObject.scale;
			this.blocks[0].screenY = this.blocks[0].pos.y
					* PhysicsObject.scale;
			this.blocks[0].points[0].setDifference(this.ropes[0].body.pos,
					this.ropes[1].body.pos);
			this.blocks[0].points[0].normalize();
			this.blocks[0].points[1].set(-this.blocks[0].points[0].y,
					this.blocks[0].points[0].x);
			return;

		/* scissors animation */
		case 16:
		case 49:
			if (this.world.grabIndex < 0 && !this.world.grabbing) {
				break;
			}

			// The frame advances once per 120 ms period, on entering its second half. blinkOn
			// stops it from advancing again until the first half returns. Frames cycle 0 to 3.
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
			// 16 balls are spaced pi/8 apart on radius 90 around (gravity.x, gravity.y - 20). The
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
				this.balls[i].placeAt(PhysicsObject.gravity.x + ax,
						PhysicsObject.gravity.y + ay + -20.0F);
				this.balls[i].screenX = this.balls[i].pos.x
						* PhysicsObject.scale;
				this.balls[i].screenY = this.balls[i].pos.y
						* PhysicsObject.scale;
				this.balls[i].updateState();
			}

			// This is pi/200 per tick, so a full turn takes 400 ticks.
			this.balls[0].angle += 0.015707964F;
			break;

		case 48:
			for (int i = 0; i < this.ropes.length; i++) {
				this.ropes[i].update();
			}

			return;

		default:
			break;
		}
	}

}
