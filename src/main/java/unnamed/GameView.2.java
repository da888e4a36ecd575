package unnamed;
import javax.microedition.lcdui.Image;

public final class GameView extends SizedComponent
{
	GameScreen game;
	protected static int phase;
	Image selectedMarkImage;
	Image bgImage;
	Image resultImage;
	Image ballImage;
	Image emptyBarImage;
	private final int initialCount;
	private final int gridWidth;
	private final int gridHeight;
	private boolean active;
	PhysicsWorld world;
	private final float radius;
	private SoftBody[] blocks;
	private Actor[] balls;
	private Stick[] joints;
	Gauge goal;
	private Gauge[] boxes;
	private ChainTrack chain;
	private Pendulum[] ropes;
	private int extraCount;
	private int dropOffset;
	private int jointCount = 0; //Used to build Joints array during layout as they're added
	private int timeLimit2 = 100;
	private int bonusCount = 0;
	long elapsedTime;
	long elapsedTime2;
	private int bobStep;

	/* Builds the bodies, joints and goal of the given level */
	private void buildLevel(int level, int baseLine, int width, int height, int debugLevel)
	{
		// Every level is laid out with 240 first; levels 21 and 29 call layoutBodies again with
		// 400 before allocating.
		layoutBodies(240, debugLevel);
		resetMoves();
		setMaxTime();
		// GameScreen.level is set several times while building. Level 1 leaves it at 8; every
		// other level leaves it at 3, as far as this method is concerned.
		GameScreen.level = 3;
		// Every fixed index below only holds if allocateArrays gets exactly as many blocks, balls
		// and joints as the case then adds. Its three counts match the number of
		// addBlock/addBlockWithType, addPiece/addSprite* and joint writes that follow, and the
		// indices used afterwards follow call order. Adding or dropping one body without changing
		// the counts shifts every later index, and leaves blocks[blocks.length - 1] pointing at an
		// empty slot.
		switch (level)
		{
			// This level and level 7 build bodies with constructors and moveBy instead of the add*
			// helpers, so each y adds baseLine explicitly.
			case 1:
				GameScreen.level = 4;
				// Levels 2, 3, 6, 9, 10, 20, 23, 26, 32, 33 and the default never assign
				// bonusCount, so it keeps whatever value it held before this call. Level 17 is the
				// only one that sets it negative.
				bonusCount = 1;
				GameScreen.level = 5;
				allocateArrays(5, 0, 0);
				GameScreen.level = 6;
				blocks[0] = new SoftBody(1.0f, 50.0f, 50.0f, true, true, 1);
				blocks[1] = new SoftBody(1.0f, 50.0f, 50.0f, true, true, 2);
				blocks[2] = new SoftBody(1.0f, 50.0f, 50.0f, true, true, 3);
				blocks[3] = new SoftBody(1.0f, 50.0f, 50.0f, true, true, 4);
				// The fifth block has no type and is fixed; at baseLine - 25 with height 50, its
				// bottom rests on baseLine.
				blocks[blocks.length - 1] = new SoftBody(1.0f, 50.0f, 50.0f, false, false);
				GameScreen.level = 7;
				// move things into their initial positions
				blocks[0].moveBy(0.0f, baseLine - 75);
				// ±27 puts the two 50-wide blocks 54 apart, leaving a 4-unit gap between them.
				blocks[1].moveBy(-27.0f, baseLine - 125);
				blocks[2].moveBy(27.0f, baseLine - 125);
				blocks[3].moveBy(0.0f, baseLine - 175);
				blocks[4].moveBy(0.0f, baseLine - 25);
				GameScreen.level = 8;
				// The top block's centre is at -175, so its top is at -200; the goal sits 15
				// above.
				goal = new Gauge(1.0f, 1.0f, 0.0f, baseLine - 215, 0);
				break;
			case 2:
				allocateArrays(6, 0, 0);
				// From here on, the y values given to the add* helpers are offsets from baseLine,
				// with more negative meaning higher. Gauge and moveBy take absolute y, which is
				// why they add baseLine themselves. Example: this 150-tall post centred at -75 has
				// its top at -150, and the 20-tall bar centred at -160 has its bottom exactly
				// there.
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
				// 61.333332 is 184 / 3. Three of these blocks at 0 and ±61.33 span -92 to 92,
				// twice the 92-wide layer below.
				addBlockWithType(1.0f, 61.333332f, 24.0f, true, true, 0.0f, -100.0f, 5);
				addBlockWithType(1.0f, 61.333332f, 24.0f, true, true, 61.333332f, -100.0f, 6);
				addBlockWithType(1.0f, 61.333332f, 24.0f, true, true, -61.333332f, -100.0f, 2);
				addBlockWithType(1.0f, 69.0f, 24.0f, true, true, -34.5f, -124.0f, 7);
				addBlockWithType(1.0f, 69.0f, 24.0f, true, true, 34.5f, -124.0f, 1);
				addBlockWithType(1.0f, 92.0f, 24.0f, true, true, 0.0f, -148.0f, 2);
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, 0.0f, -180.0f, 1);
				blocks[4].makeHeavy();
				blocks[9].makeHeavy();
				// The top 40x40 block is centred at -180, so its top is at -200; the goal sits 15
				// above, at baseLine - 215.
				goal = new Gauge(1.0f, 1.0f, 0.0f, baseLine - 40 - 120 - 55, 0);
				break;
			case 4:
				bonusCount = 0;
				allocateArrays(14, 0, 0);
				addBlockWithType(3.0f, 40.0f, 40.0f, true, true, -60.0f, -20.0f, 6);
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, -60.0f, -80.0f, 6);
				addBlock(1.0f, 40.0f, 40.0f, true, true, -60.0f, -120.0f);
				blocks[2].deactivate();
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, -60.0f, -160.0f, 6);
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, -60.0f, -220.0f, 6);
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, 20.0f, -20.0f, 6);
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, 20.0f, -80.0f, 6);
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, 80.0f, -20.0f, 6);
				addBlockWithType(1.0f, 40.0f, 40.0f, true, true, 80.0f, -80.0f, 6);
				// All nine squares except index 2 are frozen. Index 2 was deactivated instead. The
				// five bars added after this point are neither frozen nor deactivated.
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
				// blocks.length - 1 is index 3, the fixed 60x20 block added just above.
				setSpriteState(blocks[blocks.length - 1], false);
				// The tallest post is 260 high, so its top is at baseLine - 260 and the goal sits
				// 20 above it.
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
				setBallCount(60);
				bonusCount = 1;
				allocateArrays(1, 29, 0);
				// The first four balls (radius 20, 40 apart) fill the bottom row at x = ±40 and
				// ±80. x = 0 is left free for the 40x40 blocks[0] placed at the same height below.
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
				// balls has 29 slots, so extraCount must not exceed 29 or this loop writes past
				// the end. row starts equal to count and rises with it, so row / 5 equals count /
				// 5. Example: count 5 gives x -80, y baseLine - 60; count 9 gives x 80 on the same
				// row; count 10 wraps to x -80, y baseLine - 100.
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
				allocateArrays(4, 9, 0);
				// Positions are multiples of 20√2 ≈ 28.28, half the diagonal of a 40-wide square.
				// Turned 45°, neighbouring squares or balls in a row sit 40√2 ≈ 56.6 apart.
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
				world.addBorder(0, 240, debugLevel, 20);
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
					blocks[index].setPosition(0.7853982f);
				}
				// The top square's centre is at -60√2 and its turned half diagonal is 20√2, so its
				// top is at -80√2. The goal sits 11 above that.
				goal = new Gauge(1.0f, 1.0f, 0.0f, -80.0f * MathUtil.SQRT2 - 10.0f - 1.0f + baseLine, 0);
				break;
			case 11:
				bonusCount = 1;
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
				allocateArrays(6, 1, 3);
				addBlock(1.0f, 60.0f, 10.0f, false, false, 15.0f, -290.0f);
				addBlock(1.0f, 20.0f, 60.0f, false, false, 130.0f, -125.0f);
				addBlock(1.0f, 20.0f, 60.0f, false, false, -135.0f, -115.0f);
				addBlockWithType(1.0f, 60.0f, 20.0f, true, false, 75.0f, -260.0f, 3);
				addBlockWithType(1.0f, 20.0f, 40.0f, true, false, 25.0f, -195.0f, 3);
				addBlock(1.0f, 60.0f, 20.0f, false, false, -95.0f, -85.0f);
				setSpriteState(blocks[blocks.length - 1], false);
				addSpriteSimple(20.0f, 10.0f, false, 115.0f, -260.0f);
				// The three addJoint calls fill all three joint slots, so jointCount ends at 3 for
				// this level.
				addJoint(blocks[0], balls[0], false, false, 2);
				addJoint(blocks[0], blocks[3], false, false, 1);
				addJoint(blocks[0], blocks[4], false, false, 1);
				// The track position works out to baseLine + 40.
				chain = new ChainTrack(baseLine - 5 + 25 + 20);
				world.addBody(chain);
				goal = new Gauge(0.68f, 1.0f, 105.0f, baseLine - 140 + 20, 0);
				break;
			case 14:
			{
				world.addBorder(0, 240, debugLevel, 40);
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
				// The six links lie on a circle of radius 100 around (1, -250), starting at
				// 3.8397245 rad (220°) and stepping 0.34906587 rad (20°) up to 320°. Example: at
				// 270° the link sits at x 1, y -150. At 220° it sits at about x -75.6, y -185.7.
				float angleRadians = 3.8397245f;
				for (int count = 0; count < 6; count++)
				{
					addBlock(1.0f, 26.0f, 10.0f, true, true, 100.0f * MathUtil.cos(angleRadians) + 1.0f, -250.0f - 100.0f * MathUtil.sin(angleRadians));
					// Each link is turned to π/2 minus its position angle. blocks[count + 10] is
					// the one just added, because the ten column blocks fill indices 0 to 9.
					blocks[count + 10].setPosition(1.5707964f - angleRadians);
					angleRadians += 0.34906587f;
				}
				setSpriteState(blocks[13], false);
				// joints holds 7 entries: five link-to-link hinges from this loop plus the two
				// column hinges below.
				for (int count = 1; count < 6; count++)
				{
					// Chains link i - 1 to link i. 13 is half the 26-unit link length, so each
					// hinge joins the end of one link, offset along points[0], to the facing end
					// of the next.
					joints[jointCount] = new Hinge(blocks[count + 10 - 1], blocks[count + 10],
							blocks[count + 10 - 1].pos.minus(blocks[count + 10 - 1].points[0].scaled(13.0f)),
							blocks[count + 10].pos.add(blocks[count + 10].points[0].scaled(13.0f)), true, false);
					jointCount++;
				}
				// blocks[4] and blocks[9] are the top blocks of the left and right columns (index
				// 4 and 9 of the two five-block loops). The chain is hinged between them at its
				// two end links, blocks[10] and blocks[15].
				joints[jointCount] = new Hinge(blocks[4], blocks[10], blocks[4].pos,
						blocks[10].pos.add(blocks[10].points[0].scaled(13.0f)), true, false);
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
				ropes = new Pendulum[2];
				ropes[0] = new Pendulum(0.34906587f, 70, 140, 20, 6, 30, 30, -1.5707964f);
				ropes[1] = new Pendulum(0.34906587f, -70, 140, 20, 6, 30, 30, 1.5707964f);
				for (int count = 0; count < ropes.length; count++)
				{
					world.addBody(ropes[count]);
				}
				// baseY is an absolute height from the rope's body position with baseLine taken
				// off. This lets it be passed as a helper offset; the goal below adds baseLine
				// back for Gauge. The top block's centre is at baseY - 190, its top at baseY -
				// 210, and the goal at baseY - 225.
				int baseY = (int) (ropes[0].getBodyPosition().y - Sprite.gravity.y - baseLine);
				addBlock(4.0f, 100.0f, 20.0f, true, true, 0.0f, baseY);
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
				// -70 from blocks[1] at x -20 puts this anchor at x -90, which is the centre x of
				// blocks[2]. Direct writes to joints[jointCount] must increment it by hand so the
				// addJoint calls below keep appending after them.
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
				bonusCount = -1;
				Actor.createShadedImages(50, width, height, false);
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
				Actor.createShadedImages(30, width, height, true);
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
				// blocks.length - 3 is index 9, the untyped 20x30 block.
				setSpriteState(blocks[blocks.length - 3], false);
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
				layoutBodies(400, debugLevel);
				bonusCount = 1;
				// baseRadius = 70 · √2 / 2 ≈ 49.5. The four hanging blocks are placed at multiples
				// of it from the fixed bar at -310.
				float baseRadius = 70.0f * (MathUtil.SQRT2 / 2.0f);
				allocateArrays(5, 0, 8);
				addBlock(10.0f, 80.0f, 20.0f, false, false, 0.0f, -310.0f);
				addBlockWithType(20.0f, 80.0f, 20.0f, true, false, baseRadius / 2.0f, baseRadius + -310.0f, 5);
				addBlockWithType(20.0f, 80.0f, 20.0f, true, false, -2.0f * baseRadius, -310.0f + baseRadius * 2.0f, 3);
				addBlockWithType(20.0f, 80.0f, 20.0f, true, false, 3.0f * baseRadius, -310.0f + 3.0f * baseRadius, 1);
				addBlock(20.0f, 80.0f, 20.0f, true, false, -4.0f * baseRadius, -310.0f + 4.0f * baseRadius);
				setSpriteState(blocks[4], false);
				// Each hanging block gets two hinges to blocks[0], at -20 and +20, so it cannot
				// spin about a single pin.
				joints[0] = new Hinge(blocks[0], blocks[1], blocks[0].pos.plus(-20.0f, 0.0f), blocks[1].pos.plus(-20.0f, 0.0f), false, false);
				joints[1] = new Hinge(blocks[0], blocks[1], blocks[0].pos.plus(20.0f, 0.0f), blocks[1].pos.plus(20.0f, 0.0f), false, false);
				joints[2] = new Hinge(blocks[0], blocks[2], blocks[0].pos.plus(-20.0f, 0.0f), blocks[2].pos.plus(-20.0f, 0.0f), false, false);
				joints[3] = new Hinge(blocks[0], blocks[2], blocks[0].pos.plus(20.0f, 0.0f), blocks[2].pos.plus(20.0f, 0.0f), false, false);
				joints[4] = new Hinge(blocks[0], blocks[3], blocks[0].pos.plus(-20.0f, 0.0f), blocks[3].pos.plus(-20.0f, 0.0f), false, false);
				joints[5] = new Hinge(blocks[0], blocks[3], blocks[0].pos.plus(20.0f, 0.0f), blocks[3].pos.plus(20.0f, 0.0f), false, false);
				joints[6] = new Hinge(blocks[0], blocks[4], blocks[0].pos.plus(-20.0f, 0.0f), blocks[4].pos.plus(-20.0f, 0.0f), false, false);
				joints[7] = new Hinge(blocks[0], blocks[4], blocks[0].pos.plus(20.0f, 0.0f), blocks[4].pos.plus(20.0f, 0.0f), false, false);
				goal = new Gauge(0.7f, 23.0f, 52.0f, baseLine - 14.0f - 260.0f, 0);
				goal.setPosition(-1.5707964f);
				break;
			}
			case 22:
				bonusCount = 1;
				// PhysicsWorld.lives is assigned only in levels 22, 37 and 46 within this method;
				// every other level keeps its earlier value.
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
				// This level makes no allocateArrays call, so blocks, balls and joints keep
				// whatever this level did not replace.
				boxes = new Gauge[14];
				Actor.createShadedImages(30, width, height, true);
				for (int count = 0; count < boxes.length; count++)
				{
					boxes[count] = new Gauge(1.0f, 4.0f, 0.0f, 0.0f, 1);
					world.addBody(boxes[count]);
				}
				// Angles are ±π/4, -3π/4, -5π/4 and π. Offsets below are all derived from
				// boxes[0]'s radius, mass and bounds, read after these angles are set.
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
				Vector2 corner = new Vector2(boxes[0].radius / 2.0f, boxes[0].mass / 2.0f);
				corner.setDifference(boxes[0].getBounds(), corner);
				float timeY = 2.0f * corner.y - corner.x + baseLine;
				float timeX = -2.0f * corner.y - 6.0f;
				boxes[0].moveBy(corner.y - timeX, corner.y + baseLine + 7.0f);
				boxes[1].moveBy(-corner.y - timeX, corner.y + baseLine + 7.0f);
				boxes[2].moveBy(corner.x - timeX, timeY + 7.0f);
				boxes[3].moveBy(corner.y + timeX, corner.y + baseLine + 7.0f);
				boxes[4].moveBy(-corner.y + timeX, corner.y + baseLine + 7.0f);
				boxes[5].moveBy(-corner.x + timeX, timeY + 7.0f);
				boxes[6].moveBy(0.0f, 2.0f * corner.y - corner.x + baseLine + 9.0f);
				float sideX = -corner.y - 3.0f;
				boxes[7].moveBy(-sideX, timeY + 12.0f - boxes[0].mass);
				boxes[8].moveBy(sideX, timeY + 12.0f - boxes[0].mass);
				float timeX2 = boxes[0].radius;
				boxes[9].moveBy(0.0f, timeY + 12.0f - 2.0f * boxes[0].mass);
				boxes[10].moveBy(timeX2, timeY + 12.0f - 2.0f * boxes[0].mass);
				boxes[11].moveBy(-timeX2, timeY + 12.0f - 2.0f * boxes[0].mass);
				float halfTimeX2 = boxes[0].radius / 2.0f;
				boxes[12].moveBy(-halfTimeX2, timeY + 16.0f - 3.0f * boxes[0].mass);
				boxes[13].moveBy(halfTimeX2, timeY + 16.0f - 3.0f * boxes[0].mass);
				goal = new Gauge(1.0f, 1.0f, 0.0f, baseLine - 215, 0);
				break;
			}
			case 24:
				bonusCount = 1;
				Actor.createShadedImages(30, width, height, true);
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
				// 1.2217305898666382 rad is 70°, so diameter = 65 · tan 70° / 2 ≈ 89.3. This is
				// the row spacing that puts balls 32.5 apart horizontally on a 70° line.
				float diameter = 65.0f * (float) Math.tan(1.2217305898666382) / 2.0f;
				// Distance between the centres of two diagonally adjacent balls is √(32.5² +
				// 89.3²) ≈ 95.0. Minus two radii of 20, that leaves a plank length of about 55.0,
				// filling the gap between their surfaces.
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
				// ±1.2217306 (70°) matches the slope between ball centres computed above, so each
				// plank lies along the line joining its two balls.
				blocks[0].setPosition(-1.2217306f);
				blocks[1].setPosition(-1.2217306f);
				blocks[2].setPosition(1.2217306f);
				blocks[3].setPosition(1.2217306f);
				blocks[4].setPosition(-1.2217306f);
				blocks[5].setPosition(-1.2217306f);
				blocks[6].setPosition(1.2217306f);
				blocks[7].setPosition(1.2217306f);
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
				layoutBodies(400, debugLevel);
				bonusCount = 1;
				allocateArrays(5, 0, 8);
				addBlock(1.0f, 20.0f, 20.0f, false, false, 0.0f, -310.0f);
				// each arm is rotated, then placed along its own axis from the hub
				addBlockWithType(10.0f, 40.0f, 16.0f, true, true, 0.0f, 0.0f, 5);
				blocks[1].setPosition(0.5235988f);
				// The arms sit 70, 140, 210 and 280 from the hub along their own points[1]. Their
				// ±15 offsets along points[0] give each arm two hinges to the hub.
				blocks[1].pos.set(blocks[0].pos.x + 70.0f * blocks[1].points[1].x, blocks[0].pos.y + 70.0f * blocks[1].points[1].y);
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
				goal = new Gauge(0.7f, 5.0f, blocks[1].pos.x - Sprite.gravity.x - blocks[1].points[1].x * 20.0f,
						blocks[1].pos.y - Sprite.gravity.y - blocks[1].points[1].y * 20.0f, 0);
				// The goal takes the same 0.5235988 rad (30°) as blocks[1], whose position it is
				// derived from.
				goal.setPosition(0.5235988f);
				break;
			case 30:
				bonusCount = 1;
				world.addBorder(0, 240, debugLevel, 40);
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
				for (int count = 0; count < 3; count++)
				{
					blocks[count].deactivate();
				}
				setSpriteState(blocks[blocks.length - 1], false);
				// Each anchor offset is chosen to land on the hung body's x. blocks[0] ±58 meets
				// blocks[1] and blocks[2]. From those, ±35 gives 93, 23, -23 and -93, the x of
				// blocks[3] to blocks[6].
				joints[0] = new Hinge(blocks[0], blocks[1], blocks[0].pos.plus(58.0f, 0.0f), blocks[1].pos, false, false);
				joints[1] = new Hinge(blocks[0], blocks[2], blocks[0].pos.plus(-58.0f, 0.0f), blocks[2].pos, false, false);
				joints[2] = new Hinge(blocks[1], blocks[3], blocks[1].pos.plus(35.0f, 0.0f), blocks[3].pos, true, false);
				joints[3] = new Hinge(blocks[1], blocks[4], blocks[1].pos.plus(-35.0f, 0.0f), blocks[4].pos, true, false);
				joints[4] = new Hinge(blocks[2], blocks[5], blocks[2].pos.plus(35.0f, 0.0f), blocks[5].pos, true, false);
				joints[5] = new Hinge(blocks[2], blocks[6], blocks[2].pos.plus(-35.0f, 0.0f), blocks[6].pos, true, false);
				goal = new Gauge(0.7f, 1.0f, -93.0f, baseLine - 250 + 100 - 8 - 15, 0);
				break;
			case 31:
				world.addBorder(0, 240, debugLevel, 40);
				bonusCount = 1;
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
				// The hand-written hinges below use joints[jointCount] and increment it, so they
				// append after the one addJoint above; the total of 13 matches the third
				// allocateArrays count. Anchors land on the child's x: blocks[0] ±65 are blocks[2]
				// and blocks[3], and blocks[2] at 65 ±35 gives 100 and 30, the x of balls[0] and
				// balls[1].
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
				addJoint(balls[0], balls[1], true, false, 2);
				addJoint(balls[1], balls[2], true, false, 2);
				addJoint(balls[2], balls[3], true, false, 2);
				// blocks.length - 2 and - 1 are the two 100-tall posts at ±64; -50 is half their
				// height, so the rope is fixed at each post's top.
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
				for (int count = 0; count < 10; count++)
				{
					blocks[count].setRadius(0.4f);
				}
				// Blocks 0 to 9 take 0.4, and 10 up to the second-to-last take the field radius.
				// The last block (the 60x20 top) is not touched by either loop.
				for (int count = 10; count < blocks.length - 1; count++)
				{
					blocks[count].setRadius(radius);
				}
				for (int index = 0; index < balls.length; index++)
				{
					balls[index].setRadius(radius);
					balls[index].deactivate();
				}
				setSpriteState(blocks[3], false);
				// This must come after the loop above, which already set index 3 to 0.4; the later
				// call wins.
				blocks[3].setRadius(0.6f);
				goal = new Gauge(1.0f, 1.0f, -45.0f, baseLine - 200, 0);
				goal.setRadius(radius);
				break;
			case 34:
			{
				allocateArrays(11, 4, 0);
				bonusCount = 1;
				// The square added at index 9 has side 30√2 and, turned 45°, reaches 30 from its
				// centre on each axis. Balls sit 30 out on the diagonals with radius 30 - 15√2 ≈
				// 8.79. Their inner edge is therefore at 15√2 ≈ 21.2, the square's half side, so
				// each ball touches one face.
				float xLoop = 30.0f - 15.0f * MathUtil.SQRT2;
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
				// blocks.length - 2 is index 9, the square; blocks.length - 1 is the last 80x20
				// bar.
				blocks[blocks.length - 2].setPosition(0.7853982f);
				setSpriteState(blocks[blocks.length - 1], false);
				addSpriteSimple(1.0f, xLoop, true, 0.0f - 15.0f * MathUtil.SQRT2, -190.0f - 15.0f * MathUtil.SQRT2);
				addSpriteSimple(1.0f, xLoop, true, 0.0f - 15.0f * MathUtil.SQRT2, -190.0f + 15.0f * MathUtil.SQRT2);
				addSpriteSimple(1.0f, xLoop, true, 0.0f + 15.0f * MathUtil.SQRT2, -190.0f - 15.0f * MathUtil.SQRT2);
				addSpriteSimple(1.0f, xLoop, true, 0.0f + 15.0f * MathUtil.SQRT2, -190.0f + 15.0f * MathUtil.SQRT2);
				goal = new Gauge(1.0f, 1.0f, 0.0f, baseLine - 255, 0);
				break;
			}
			case 35:
			{
				bonusCount = 1;
				Actor.createShadedImages(30, width, height, false);
				allocateArrays(1, 16, 0);
				// sixteen balls on a circle
				float angle = 0.0f;
				for (int count = 0; count < 16; count++)
				{
					// The step of 0.3926991 rad (π/8) times 16 covers the full circle at radius
					// 90. Neighbouring centres are 2 · 90 · sin 11.25° ≈ 35.1 apart, leaving about
					// 5.1 between radius-15 balls. Subtracting baseLine puts the ring centre at
					// absolute y -20, the same height as the goal.
					addPiece(15.0f, false, true, 90.0f * MathUtil.cos(angle), 90.0f * MathUtil.sin(angle) - baseLine + -20.0f);
					balls[count].setActive(true);
					balls[count].resetColor();
					angle += 0.3926991f;
				}
				addBlock(1.0f, 40.0f, 40.0f, true, true, -30.0f, -baseLine - 20);
				setSpriteState(blocks[0], false);
				goal = new Gauge(1.0f, 1.0f, 20.0f, -20.0f, 0);
				break;
			}
			case 36:
			{
				bonusCount = 1;
				allocateArrays(25, 4, 0);
				// sinVal is √2/2 ≈ 0.7071. Nodes sit on a diamond lattice whose neighbours are 72
				// apart along the 45° diagonals: 72 · sinVal ≈ 50.9 in each of x and y.
				float sinVal = MathUtil.SQRT2 / 2.0f;
				// sideWidth = √2 · 52 / 4 + 2 ≈ 20.38, used as the radius of the four balls
				// resting along the top row.
				float sideWidth = MathUtil.SQRT2 * 52.0f / 4.0f + 2.0f;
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
				addSpriteWithType(1.0f, sideWidth, true, true, -sideWidth - 20.0f * sinVal + 4.0f, -308.0f * sinVal + -5.0f - 12.0f, 1);
				addSpriteWithType(1.0f, sideWidth, true, true, sideWidth + 20.0f * sinVal - 4.0f, -308.0f * sinVal + -5.0f - 12.0f, 1);
				addSpriteWithType(1.0f, sideWidth, true, true, -3.0f * sideWidth - 20.0f * sinVal + 4.0f, -308.0f * sinVal + -5.0f - 12.0f, 3);
				addSpriteWithType(1.0f, sideWidth, true, true, 3.0f * sideWidth + 20.0f * sinVal - 4.0f, -308.0f * sinVal + -5.0f - 12.0f, 3);
				balls[0].deactivate();
				balls[1].deactivate();
				// The thirteen nodes (indices 0 to 12) all take +45°. The slashes from index 13
				// take +45° or -45° according to which diagonal each one joins.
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
				// Blocks 0 to 2 are left out of highlight; every block from 3 up gets it.
				for (int index = 3; index < blocks.length; index++)
				{
					blocks[index].highlight();
				}
				for (int index = 0; index < balls.length; index++)
				{
					balls[index].setRadius(radius);
				}
				goal = new Gauge(0.8f, 1.0f, 0.0f, baseLine - 260, 0);
				goal.setRadius(0.0f);
				break;
			}
			case 37:
			{
				setBallCount(150);
				bonusCount = 1;
				PhysicsWorld.lives = 1;
				allocateArrays(25, 4, 0);
				float sinVal = MathUtil.SQRT2 / 2.0f;
				float sideWidth = MathUtil.SQRT2 * 52.0f / 4.0f + 2.0f;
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
				addSpriteWithType(1.0f, sideWidth, true, true, -sideWidth - 20.0f * sinVal + 4.0f, -308.0f * sinVal + -5.0f - 12.0f, 2);
				addSpriteWithType(1.0f, sideWidth, true, true, -3.0f * sideWidth - 20.0f * sinVal + 4.0f, -308.0f * sinVal + -5.0f - 12.0f, 4);
				addSpriteWithType(1.0f, sideWidth, true, true, sideWidth + 20.0f * sinVal - 4.0f, -308.0f * sinVal + -5.0f - 12.0f, 5);
				addSpriteWithType(1.0f, sideWidth, true, true, 3.0f * sideWidth + 20.0f * sinVal - 4.0f, -308.0f * sinVal + -5.0f - 12.0f, 3);
				// Here the nodes are indices 0 to 12 and the slashes 13 to 24. blocks[11] and
				// blocks[12] are the two outer bottom nodes added last among the nodes.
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
				for (int index = 0; index < blocks.length; index++)
				{
					// Every block in this level is highlighted and set to radius 0.2, including
					// the slashes.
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
				allocateArrays(21, 0, 3);
				float sinVal = MathUtil.SQRT2 / 2.0f;
				float sqrt2 = MathUtil.SQRT2;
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
				// Nodes are indices 0 to 6 and slashes 7 to 18. blocks[19] and blocks[20] are the
				// two movable planks; they keep the field radius and are not highlighted.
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
				// Indices below 19 are the lattice: all get radius 0.2 and highlight.
				for (int index = 0; index < 19; index++)
				{
					blocks[index].setRadius(0.2f);
					blocks[index].highlight();
				}
				for (int index = 19; index < blocks.length; index++)
				{
					blocks[index].setRadius(radius);
				}
				// blocks[7] and blocks[10] are the two top slashes (y -56 · sinVal). The offset of
				// ±26 along points[0] is half their 52 length, so each plank hangs from a slash
				// end. 22 is half the 44-unit plank length.
				joints[0] = new Hinge(blocks[7], blocks[19],
						blocks[7].pos.plus(-26.0f * blocks[7].points[0].x, -26.0f * blocks[7].points[0].y),
						blocks[19].pos.plus(-22.0f, 0.0f), true, false);
				joints[1] = new Hinge(blocks[10], blocks[20],
						blocks[10].pos.plus(26.0f * blocks[10].points[0].x, 26.0f * blocks[10].points[0].y),
						blocks[20].pos.plus(22.0f, 0.0f), true, false);
				joints[2] = new Hinge(blocks[19], blocks[20],
						blocks[19].pos.plus(20.0f, 0.0f),
						blocks[20].pos.plus(-22.0f, 0.0f), true, false);
				goal = new Gauge(0.8f, 1.0f, 0.0f, baseLine - 210 - 70, 0);
				break;
			}
			case 39:
				bonusCount = 1;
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
				// The anchor offsets match the ball x values: ±85, ±65, ±45 and ±25 from each
				// bar's centre at x 0.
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
				world.addBorder(0, 240, debugLevel, 40);
				bonusCount = 1;
				allocateArrays(14, 1, 14);
				configureWidth(width);
				addBlock(1.0f, 40.0f, 16.0f, true, true, 0.0f, -40.0f);
				blocks[0].deactivate();
				// The literal indices 0 and 1 assume jointCount is 0 on entry. The increments keep
				// it in step, so the addJoint calls in the loop continue at index 2 and fill all
				// 14 slots. balls[0] must already be non-null here; no add call in this case fills
				// it before this line.
				joints[0] = new Hinge(balls[0], blocks[0], balls[0].pos.plus(0.0f, 52.5f), blocks[0].pos.plus(-15.0f, 0.0f), true, false);
				jointCount++;
				joints[1] = new Hinge(balls[0], blocks[0], balls[0].pos.plus(0.0f, 52.5f), blocks[0].pos.plus(15.0f, 0.0f), true, false);
				jointCount++;
				// twelve spokes around the wheel, each hinged to the hub
				float angle = 0.2617994f;
				for (int count = 0; count < 12; count++)
				{
					addBlockWithType(1.0f, 20.0f, 20.0f, true, true, 80.0f * MathUtil.sin(angle), -180.0f + 80.0f * MathUtil.cos(angle), 6);
					// The spoke is turned to π/2 minus its angle. Example: at 15° it sits at x ≈
					// 20.7, y ≈ -102.7 and is turned by 75°.
					blocks[count + 1].setPosition(1.5707964f - angle);
					angle += 0.5235988f;
					addJoint(balls[0], blocks[count + 1], false, false, 1);
				}
				// The last block is fixed and added after the spokes, so the spokes keep indices 1
				// to 12.
				addBlock(1.0f, 40.0f, 16.0f, false, false, 0.0f, -180.0f);
				setSpriteState(blocks[blocks.length - 1], false);
				goal = new Gauge(0.7f, 1.0f, 0.0f, baseLine - 40 - 15, 0);
				break;
			}
			case 41:
				bonusCount = 1;
				Actor.createShadedImages(30, width, height, false);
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
				boxes[0].resize(width, height, width);
				boxes[1].resize(width, height, width);
				world.addBody(boxes[0]);
				world.addBody(boxes[1]);
				goal = new Gauge(1.0f, 1.0f, -75.0f, baseLine - 235, 0);
				break;
			case 42:
			{
				bonusCount = 1;
				allocateArrays(14, 3, 0);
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
				world.addBorder(0, 240, debugLevel, 20);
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
				// The balls are deactivated before the joints that tie them to blocks[8],
				// blocks[9] and the top block are built. The offset of -30 is half the 60-unit
				// height of blocks[8] and [9], so the rope ends at their top.
				for (int index = 0; index < 6; index++)
				{
					balls[index].deactivate();
				}
				// joints gets six addJoint entries and then two hand-written ones; jointCount must
				// be incremented after each direct write to reach the allocated 8.
				addJoint(balls[0], balls[1], true, false, 2);
				addJoint(balls[1], balls[2], true, false, 2);
				addJoint(balls[3], balls[4], true, false, 2);
				addJoint(balls[4], balls[5], true, false, 2);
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
				ropes = new Pendulum[3];
				ropes[0] = new Pendulum(-0.17453294f, 54, -45, 12, 10, 40, 20, -1.5707964f);
				ropes[1] = new Pendulum(0.17453294f, -54, 45, 12, 10, 20, 20, 1.5707964f);
				ropes[2] = new Pendulum(-0.17453294f, 54, 135, 12, 10, 20, 20, -1.5707964f);
				for (int count = 0; count < ropes.length; count++)
				{
					world.addBody(ropes[count]);
				}
				// baseLine is subtracted so these y values line up with the pendulum settings
				// above, which are given without baseLine. The x values of ±54 match the
				// pendulums' second argument.
				addBlockWithType(10.0f, 20.0f, 74.0f, true, true, -54.0f, -53 - baseLine - 4, 1);
				addBlockWithType(10.0f, 20.0f, 90.0f, true, true, 54.0f, 45 - baseLine - 4, 1);
				addBlock(10.0f, 138.0f, 16.0f, true, true, 5.0f, -98 - baseLine - 4);
				addBlock(20.0f, 128.0f, 16.0f, true, true, 0.0f, 0 - baseLine - 8 - 4);
				addBlock(1.0f, 20.0f, 20.0f, true, true, 44.0f, -116 - baseLine - 4);
				addBlock(1.0f, 20.0f, 20.0f, true, true, 64.0f, -116 - baseLine - 4);
				addBlock(1.0f, 20.0f, 40.0f, false, false, -115.0f, -35.0f);
				addBlock(1.0f, 20.0f, 54.0f, false, false, -85.0f, -75.0f);
				// blocks.length - 2 is the fixed 20x54 block at -85, turned 45°.
				blocks[blocks.length - 2].setPosition(0.7853982f);
				addBlock(1.0f, 50.0f, 16.0f, false, false, -80.0f, -7.0f);
				setSpriteState(blocks[blocks.length - 1], false);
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
				// Here the state is set to true, unlike the other levels, which pass false.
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
				// blocks.length - 1 is the 20x20 block just added at -300.
				blocks[blocks.length - 1].anchored = true;
				goal = new Gauge(1.0f, 1.0f, 85.0f, baseLine - 215, 0);
				// The anchor block was created last, so blocks.length - 1 refers to it; these
				// joints must come after it is added.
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
			// Any level number outside 1 to 50 gets one block and an inactive goal.
			default:
				allocateArrays(1, 0, 0);
				addBlock(1.0f, 40.0f, 40.0f, true, true, 0.0f, -100.0f);
				goal = new Gauge(1.0f, 1.0f, 0.0f, baseLine - 285, 0);
				goal.setActive(false);
				break;
		}
	}
}
