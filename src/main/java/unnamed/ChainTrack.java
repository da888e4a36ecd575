/*
 * Lays ten inactive soft-body segments evenly around a closed stadium-shaped loop tilted 45
 * degrees about a centre point. The loop runs along a straight run, a half circle of radius 20
 * round the left end, a return run and a half circle round the right end. Each segment records its
 * stretch in types and a distance correction in offsets. The constructor does all the layout, and
 * accept hands the segments to a physics world.
 */
package unnamed;

public final class ChainTrack extends EventHandler
{
    public Vector2[] positions;
    public Vector2 topLeft;
    public Vector2 bottomLeft;
    public Vector2 topRight;
    public Vector2 bottomRight;
    public Vector2[] directions;
    public final int size;
    public int[] types;
    public final int spacing;
    public final Vector2 left;
    public final Vector2 right;
    public final Vector2 center;
    public float angle;
    public float arcLength;
    public SoftBody[] segments;
    public int[] offsets;
    public int cursor;
    
    public ChainTrack(final int y) {
        this.directions = new Vector2[2];
        this.cursor = 0;
        this.positions = new Vector2[10];
        this.types = new int[10];
        this.segments = new SoftBody[10];
        this.offsets = new int[10];
        // All ten bodies start inactive with velocity (-20, 0); the layout below only moves them
        // and sets types and offsets.
        for (int i = 0; i < this.segments.length; ++i) {
            this.segments[i] = new SoftBody(1.0f, 20.0f, 20.0f, true, true, 1);
            this.segments[i].setActive(false);
            this.segments[i].vel.set(-20.0f, 0.0f);
        }
        this.angle = 0.7853982f;
        this.size = (int)(40.0f * PhysicsObject.scale);
        final float sin = MathUtil.sin(this.angle);
        final float cos = MathUtil.cos(this.angle);
        // directions[0] points along the straights from the right end toward the left end, and
        // directions[1] is perpendicular, offsetting the two runs 20 units either side of the
        // centre line.
        this.directions[0] = new Vector2(-cos, -sin);
        this.directions[1] = new Vector2(sin, -cos);
        this.spacing = (int)(MathUtil.SQRT2 * 20.0f);
        this.arcLength = MathUtil.SQRT2 * 50.0f;
        // Sized so the perimeter, two straights of 2 * arcLength plus two half circles of radius
        // 20 (2π·20 ≈ 125.66), equals ten spacings: with spacing (int)(√2·20) = 28 this gives (280
        // − 125.66) / 4 ≈ 38.58, so the ten segments go round the loop once.
        this.arcLength = (this.spacing * 10.0f - 125.66371f) / 4.0f;
        this.center = new Vector2(185.0f, y);
        this.left = new Vector2(this.center.x - cos * this.arcLength, this.center.y - sin * this.arcLength);
        this.right = new Vector2(this.center.x + cos * this.arcLength, this.center.y + sin * this.arcLength);
        this.topLeft = new Vector2(this.left.x + this.directions[1].x * 20.0f, this.left.y + this.directions[1].y * 20.0f);
        this.bottomLeft = new Vector2(this.left.x - this.directions[1].x * 20.0f, this.left.y - this.directions[1].y * 20.0f);
        this.topRight = new Vector2(this.right.x + this.directions[1].x * 20.0f, this.right.y + this.directions[1].y * 20.0f);
        this.bottomRight = new Vector2(this.right.x - this.directions[1].x * 20.0f, this.right.y - this.directions[1].y * 20.0f);
        for (int j = 0; j < this.segments.length; ++j) {
            this.positions[j] = new Vector2();
            // Every entry starts at right + 20 · directions[1], the start of the first straight;
            // only the return-run entries are overwritten later.
            this.positions[j].set(this.center.x - this.arcLength * this.directions[0].x + 20.0f * this.directions[1].x, this.center.y - this.arcLength * this.directions[0].y + 20.0f * this.directions[1].y);
        }
        this.cursor = 0;
        // First straight run
        int index;
        // With the default numbers the straight is 77.17 long, so segments 0, 1 and 2 sit at 0, 28
        // and 56 along it.
        for (index = 0; index * this.spacing < 2.0f * this.arcLength; ++index) {
            this.segments[index].pos.set(this.positions[0].x + index * this.spacing * this.directions[0].x, this.positions[0].y + index * this.spacing * this.directions[0].y);
            this.types[index] = 0;
        }
        // Arc around the left end
        final float firstLineRest = 2.0f * this.arcLength - (index - 1) * this.spacing;
        // The leftover straight (77.17 − 56 = 21.17) counts toward the next gap, so the first arc
        // segment sits 28 − 21.17 = 6.83 along the arc, about 0.34 rad before angle, at ≈ 0.444
        // rad.
        final float firstArcOffset = this.spacing - firstLineRest;
        final float firstStartAngle = this.angle - firstArcOffset / 20.0f;
        int firstArcStep = 0;
        // Each step subtracts spacing / 20 radians, one spacing of arc at radius 20 (1.4 rad for
        // 28), until the angle passes −(π − angle), the far end of the half circle.
        for (float firstArcAngle = firstStartAngle; firstArcAngle > -(3.1415927f - this.angle); firstArcAngle = firstStartAngle - firstArcStep * this.spacing * 0.05f) {
            this.segments[index].pos.set(this.left.x + 20.0f * MathUtil.sin(firstArcAngle), this.left.y - 20.0f * MathUtil.cos(firstArcAngle));
            if (firstArcAngle < 0.0f) {
                this.segments[index].setPosition(firstArcAngle);
            }
            this.types[index] = 1;
            // The angle term equals −firstArcOffset, so this reduces to firstArcOffset − (index −
            // step) · spacing; with the defaults every left-arc segment gets (int)(6.83 − 84) =
            // −77.
            this.offsets[index] = (int)(-((firstStartAngle - this.angle) / 0.05f - firstArcStep * this.spacing + index * this.spacing));
            ++firstArcStep;
            ++index;
        }
        // Return run
        final float overshoot = 20.0f * Math.abs(firstStartAngle - (firstArcStep - 1) * this.spacing * 0.05f - -(3.1415927f - this.angle));
        final float lineStart = this.spacing - overshoot;
        // lineOrigin lies lineStart beyond left − 20 · directions[1], on the other side of the
        // loop, and the run moves along −directions[0] toward the right end.
        final Vector2 lineOrigin = new Vector2(this.center.x + (this.arcLength - lineStart) * this.directions[0].x - 20.0f * this.directions[1].x, this.center.y + (this.arcLength - lineStart) * this.directions[0].y - 20.0f * this.directions[1].y);
        int lineStep;
        for (lineStep = 0; lineStep * this.spacing + lineStart < 2.0f * this.arcLength; ++lineStep) {
            this.segments[index].pos.set(lineOrigin.x - lineStep * this.spacing * this.directions[0].x, lineOrigin.y - lineStep * this.spacing * this.directions[0].y);
            this.segments[index].setPosition((float)Math.PI + this.angle);
            this.types[index] = 2;
            this.positions[index].set(this.center.x + this.arcLength * this.directions[0].x - 20.0f * this.directions[1].x, this.center.y + this.arcLength * this.directions[0].y - 20.0f * this.directions[1].y);
            // Dividing by directions[0].x (−cos 45°) recovers −lineStart, so the offset is
            // lineStart − (index − lineStep) · spacing.
            this.offsets[index] = (int)(-((lineOrigin.x - this.positions[index].x) / (1.0f * this.directions[0].x) - lineStep * this.spacing + index * this.spacing));
            ++index;
        }
        // Arc around the right end
        final float secondLineRest = 2.0f * this.arcLength - lineStart - (lineStep - 1) * this.spacing;
        final float secondArcOffset = this.spacing - secondLineRest;
        final float secondStartAngle = -(3.1415927f - this.angle) - secondArcOffset / 20.0f;
        int secondArcStep = 0;
        float secondArcAngle = secondStartAngle;
        // Fills whatever indices remain, so the length of this last stretch depends on how many
        // segments the earlier three used.
        while (index < this.segments.length) {
            this.segments[index].pos.set(this.right.x + 20.0f * MathUtil.sin(secondArcAngle), this.right.y - 20.0f * MathUtil.cos(secondArcAngle));
            // setPosition gets the angle only while it is above −3π/2 (−4.712 rad), just as the
            // first arc passes it only below zero.
            if (secondArcAngle > -4.712389f) {
                this.segments[index].setPosition(secondArcAngle);
            }
            this.types[index] = 3;
            this.offsets[index] = -(int)((secondStartAngle + (3.1415927f - this.angle)) / 0.05f - secondArcStep * this.spacing + index * this.spacing);
            ++secondArcStep;
            ++index;
            secondArcAngle = secondStartAngle - secondArcStep * this.spacing * 0.05f;
        }
    }
    
    public final void accept(final PhysicsWorld physicsWorld) {
        physicsWorld.addBodies(this.segments);
    }
}
