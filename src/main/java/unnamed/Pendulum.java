/*
 * Drives a body along a vertical line with a slider-crank: a Wheel frame at (x, y) turns a crank
 * of radius crankRadius, and a rod of fixed length links the crank tip to the body. Each update
 * advances one step, turning the crank by angularStep, placing the body, giving it the matching
 * vertical velocity and storing the tip in screen units. The constructor runs one update, so step
 * is 1 afterwards.
 */
package unnamed;

public final class Pendulum extends EventHandler
{
    public SoftBody body;
    public Actor frame;
    private float angularStep;
    private float angle;
    private final float radius;
    private final float radiusSquared;
    private final float rodLengthSquared;
    private final float baseAngle;
    public Vector2 tip;
    private int step;
    
    public Pendulum(final float angularStep, final int x, final int y, final int frameSize, final int crankRadius, final int bodyWidth, final int bodyHeight, final float baseAngle) {
        this.baseAngle = baseAngle;
        this.body = new SoftBody(1.0f, bodyWidth, bodyHeight, true, false, 3);
        this.frame = new Wheel(1.0f, frameSize, false, true, 2);
        this.frame.moveBy((float)x, (float)y);
        this.tip = new Vector2();
        this.radius = crankRadius;
        this.radiusSquared = MathUtil.square(crankRadius);
        this.frame.setActive(false);
        this.body.setActive(false);
        this.step = 0;
        this.angularStep = angularStep;
        // The rod length is at least 40, stored squared so update can take sqrt(L² − r² sin²θ),
        // the tip-to-body height.
        this.rodLengthSquared = MathUtil.square(Math.max(crankRadius + frameSize + bodyHeight / 2, 40));
        this.update();
    }
    
    public final void update() {
        this.angle = this.step * this.angularStep + this.baseAngle;
        final float cos = MathUtil.cos(this.angle);
        final float sin = MathUtil.sin(this.angle);
        // Slider-crank: rod length projection and the body's velocity from it
        final float rodProjection = MathUtil.sqrt(this.rodLengthSquared - this.radiusSquared * MathUtil.square(sin));
        this.frame.setPosition(this.angle + 1.5707964f);
        this.tip.set(this.frame.pos.x + this.radius * sin, this.frame.pos.y - this.radius * cos);
        this.body.placeAt(this.frame.pos.x, this.frame.pos.y - this.radius * cos - rodProjection);
        // The velocity is the derivative of the body's y over one step; at angle 0, sin is 0, so
        // the body sits r + L above the frame centre with zero speed.
        this.body.setTarget(0.0f, this.angularStep * this.radius * sin + this.angularStep * this.radiusSquared * sin * cos / rodProjection);
        this.body.screenX = this.body.pos.x * PhysicsObject.scale;
        this.body.screenY = this.body.pos.y * PhysicsObject.scale;
        // Only tip is converted to screen units in place; body.pos stays in world units and its
        // screen copy goes to screenX and screenY.
        this.tip.scale(PhysicsObject.scale);
        ++this.step;
    }
    
    public final void accept(final PhysicsWorld physicsWorld) {
        physicsWorld.addBody(this.body);
        physicsWorld.addBody(this.frame);
    }
    
    public final Vector2 getBodyPosition() {
        return this.body.pos;
    }
}
