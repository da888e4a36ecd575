/*
 * Base body for a simple 2D simulation. It holds a position, a velocity and acceleration, a scalar
 * rotation value with its rate, a matrix bounds whose columns feed points[0] and points[1], and
 * flags for movement, activity and pinning. integrate and advance save prevPos and lastPosition
 * before moving. This lets checkMoved, checkChanged, settle and relax see what changed, refresh
 * points and call the subclass's updateState. Links record related bodies and joints record Stick
 * constraints; detach and removeJoint keep both ends of each Stick in step. State changes such as
 * pinning, locking, freezing and deactivating set dirty and pick a colour pair.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class PhysicsObject {

    public int kind = 0;
    private float radius;
    private float mass;
    public float distanceSq;
    /**
     * relX and relY are read only as a ratio by slopeOr and inverseSlopeOr.
     */
    public float relX, relY;
    /**
     * Static and shared by every instance: scale turns world coordinates into screenX and screenY,
     * and origin is the base for moveBy.
     */
    public static float scale = 1;
    public static Vector2 origin = new Vector2();
    /**
     * Passed as the onTick argument by updateWithFrame and updatePointsFrame.
     */
    public static float maxSpeed = 100;
    public static float drag = 20;
    /**
     * At 1 the velocity carries over unchanged between steps; used by applyForce and dampen.
     */
    public static float damping = 1.0F;
    /**
     * blendColor is an opaque packed RGB value built by blendColors.
     */
    protected int colorA, colorB, blendColor;
    public float angle;
    public boolean visible;
    /**
     * Minimum change, per axis or in rotation, counted as movement; comparisons are strict, so
     * with 0 any nonzero change counts.
     */
    protected float threshold;
    /**
     * Grown by exactly one slot for each new entry.
     */
    private PhysicsObject[] links;
    private Stick[] joints;
    protected PhysicsObject parent;

    private boolean linked = false;
    protected boolean attached = false;
    private boolean locked = false;
    private boolean pinned = false, jointActive = false, frozen = false;
    private boolean dirty = false;
    public boolean active, moving, enabled = true;
    public boolean forceUpdate, dynamic, hasPhysics, fixed, moved, changed;
    public boolean hidden = false;

    /**
     * inverseMass weights the composite centre in CompositeObject; setActive zeroes it along with
     * friction and inertia.
     */
    public float inverseMass, friction;
    protected float inertia;
    public float invInertia;

    /**
     * Must hold at least two vectors before syncPoints or updatePoints run; they receive the two
     * columns of bounds.
     */
    public Vector2[] points;
    public float[] lengths;
    protected float[] pixelSizes;

    public float screenX, screenY;

    protected Matrix2 bounds;
    /**
     * Multiplied by friction and added to the force in applyForce.
     */
    public Vector2 velocity;

    private Vector2 savedPos;
    /**
     * position is the scalar passed to bounds.setRotation; speed and accel are its rate terms in
     * advance.
     */
    public float position;
    public Vector2 pos, prevPos, vel, acc;
    public float speed, accel;
    private float rotation;

    protected IntPoint[] springs, contacts;
    public float lastPosition;

    public static int highlightColor = 0xFFFF00;
    
    public final float getMass() {
        return mass;
    }

    /**
     * mass is only read back by getMass here; the colour pair depends on whether the body is
     * pinned.
     */
    public final void makeHeavy() {
        mass = 1.5F;
        dirty = true;
        if (pinned) {
            setColors(0xFE80EE, 0xFEBFEE);
        } else {
            setColors(0xE60066, 0xA10048);
        }
        dirty = true;
    }

    public final float getRadius() {
        return radius;
    }

    /**
     * Only a radius below 0.5 recolours; 0.5 or above just stores the value.
     */
    public void setRadius(float r) {
        radius = r;
        if (radius < 0.5f) {
            dirty = true;
            if (fixed) {
                setColors(0xBFE3FE, 0x80C8FE);
            } else {
                setColors(0xBFFFFE, 0x80FFFE);
            }
            dirty = true;
        }
    }

    public final float slopeOr(float value) {
        if (relX == 0) {
            return value;
        } else {
            // When relX is nonzero the argument is ignored and only the ratio is returned;
            // e.g. relX 2, relY 1 gives 0.5 for any value.
            return relY / relX;
        }
    }

    public final float inverseSlopeOr(float value) {
        if (relY == 0) {
            return value;
        } else {
            // Same shape as slopeOr: the argument is only returned when relY is
            // zero.
            return relX / relY;
        }
    }

    /**
     * Both flags false makes the object fixed and inactive from the start. physics false zeroes
     * friction; rotational false zeroes invInertia.
     */
    public PhysicsObject(boolean physics, boolean rotational) {
        hasPhysics = physics;
        dynamic = rotational;
        active = true;
        moving = true;
        bounds = new Matrix2();
        pos = new Vector2();
        prevPos = new Vector2();
        vel = new Vector2();
        acc = new Vector2();
        velocity = new Vector2();
        savedPos = new Vector2();
        if (!physics && !rotational) {
            fixed = true;
            active = false;
            moving = false;
            dirty = true;
        }
        if (!physics) {
            friction = 0.0F;
        } else {
            moved = true;
        }
        // dynamic alone already makes update call syncPoints; changed is set too for code that
        // checks it.
        if (!rotational) {
            invInertia = 0.0F;
        } else {
            changed = true;
        }
    }

    public final void highlight() {
        active = true;
        moving = true;
        dirty = true;
        dirty = true;
        setColors(0xFEE6BF, 0xFECC80);
    }

    public void deactivate() {
        dirty = true;
        active = false;
        moving = false;
        resetColor();
    }

    /**
     * Integer mean per channel with alpha forced opaque. 0xE60066 and 0xA10048 give red
     * (230+161)/2 = 195, green 0 and blue (102+72)/2 = 87, so the result is 0xFFC30057.
     */
    public final void blendColors() {
        int r1 = (colorA & 0xFF0000) >> 16;
        int g1 = (colorA & 0x00FF00) >> 8;
        int b1 = (colorA & 0x0000FF);
        int r2 = (colorB & 0xFF0000) >> 16;
        int g2 = (colorB & 0x00FF00) >> 8;
        int b2 = (colorB & 0x0000FF);
        blendColor = 0xFF000000 | (((r1 + r2) / 2) << 16) | (((g1 + g2) / 2) << 8) | ((b1 + b2) / 2);
    }

    /**
     * Not final; CompositeObject overrides it to forward to its parts.
     */
    public void setColors(int colorOne, int colorTwo) {
        colorA = colorOne;
        colorB = colorTwo;
    }

    public final void resetColor() {
        dirty = true;
        setColors(0x999999, 0xAAAAAA);
    }

    /**
     * Either axis over threshold is enough. With threshold 0.1, dx 0.05 and dy 0.2, moved becomes
     * true.
     */
    public final void checkMoved() {
        if (Math.abs(pos.x - prevPos.x) > threshold) {
            moved = true;
        } else {
            if (Math.abs(pos.y - prevPos.y) > threshold) {
                moved = true;
            } else {
                moved = false;
            }
        }
    }

    public final void checkChanged() {
        if (Math.abs(position - lastPosition) > threshold) {
            changed = true;
        } else {
            changed = false;
        }
    }

    /**
     * vel = damping*vel + (velocity*friction + force)*dt. With damping 1, vel.x 2, velocity.x 4,
     * friction 0.5, force.x 1 and dt 0.1: 2 + 3*0.1 = 2.3.
     */
    public void applyForce(float dt, Vector2 force) {
        vel.x = damping * vel.x + (velocity.x * friction + force.x) * dt;
        vel.y = damping * vel.y + (velocity.y * friction + force.y) * dt;
    }

    /**
     * acc adds to this step's displacement only and is never folded into vel.
     */
    public void integrate(float dt) {
        prevPos.set(pos);
        pos.x += (vel.x + acc.x) * dt;
        pos.y += (vel.y + acc.y) * dt;
        screenX = scale * pos.x;
        screenY = scale * pos.y;
    }

    /**
     * speed is scaled by the static damping.
     */
    public void dampen(float dt) {
        speed = speed * damping + dt * 0.0F * invInertia;
    }

    /**
     * lastPosition is saved first so checkChanged and settle can compare against it.
     */
    public void advance(float dt) {
        lastPosition = position;
        position += (speed + accel) * dt;
    }

    /**
     * Recomputes bounds and points at once instead of waiting for the next update.
     */
    public void setPosition(float newPosition) {
        position = newPosition;
        changed = true;
        syncPoints();
    }

    /**
     * Sets pos to origin plus (x, y); the current pos plays no part.
     */
    public void moveBy(float x, float y) {
        pos.set(x + origin.x, y + origin.y);
        screenX = scale * pos.x;
        screenY = scale * pos.y;
        moved = true;
    }

    public void moveTo(Vector2 p) {
        pos.set(p);
        screenX = scale * p.x;
        screenY = scale * p.y;
        moved = true;
    }

    public void placeAt(float x, float y) {
        pos.set(x, y);
        screenX = scale * pos.x;
        screenY = scale * pos.y;
        moved = true;
    }

    /**
     * Writes vel directly, replacing any value built up by applyForce.
     */
    public final void setTarget(float x, float y) {
        vel.set(x, y);
    }

    /**
     * Clears only the extra terms accel and acc; vel and speed keep their values.
     */
    public final void clearVelocity() {
        accel = 0.0F;
        acc.set(0, 0);
    }

    public void init() {
    }

    /**
     * Copies the columns of bounds without recomputing it. This suits bodies whose matrix was
     * already rotated elsewhere, such as parts sharing a parent's matrix.
     */
    protected final void updatePoints() {
        points[0].set(bounds.m00, bounds.m10);
        points[1].set(bounds.m01, bounds.m11);
    }

    /**
     * Rotates bounds from position first, so points always match the current rotation value.
     */
    protected void syncPoints() {
        bounds.setRotation(position);
        points[0].set(bounds.m00, bounds.m10);
        points[1].set(bounds.m01, bounds.m11);
    }

    public void onTick(float rateDiv) {
    }

    public abstract void updateState();

    public abstract void paint(Graphics g);

    public abstract void paintWith(Graphics g, Image img, int options);

    /**
     * Duplicates are found with equals and skipped. Each new link copies the whole array into one
     * a slot longer.
     */
    public void addLink(PhysicsObject p) {
        linked = true;
        if (links == null) {
            links = new PhysicsObject[1];
            links[0] = p;
        } else { // if not null
            for (int i = 0; i < links.length; i++) {
                if (links[i].equals(p)) {
                    return;
                }
            }
            PhysicsObject[] oldLinks = new PhysicsObject[links.length];
            for (int i = 0; i < oldLinks.length; i++) {
                oldLinks[i] = links[i];
                links[i] = null;
            }
            links = null;
            links = new PhysicsObject[oldLinks.length + 1]; // expand
            for (int i = 0; i < oldLinks.length; i++) {
                links[i] = oldLinks[i];
                oldLinks[i] = null;
            }
            links[links.length - 1] = p;
        }
    }

    /**
     * Unlike addLink there is no duplicate check. jointActive is set once any rigid joint is
     * added.
     */
    public final void addJoint(Stick s) {
        linked = true;
        if (s.rigid) {
            jointActive = true;
        }
        if (joints == null) {
            joints = new Stick[1];
            joints[0] = s;
        } else { // if not null
            Stick[] oldJoints = new Stick[joints.length];
            for (int i = 0; i < oldJoints.length; i++) {
                oldJoints[i] = joints[i];
                joints[i] = null;
            }
            joints = null;
            joints = new Stick[oldJoints.length + 1]; // expand
            for (int i = 0; i < oldJoints.length; i++) {
                joints[i] = oldJoints[i];
                oldJoints[i] = null;
            }
            joints[joints.length - 1] = s;
        }
    }

    /**
     * The joint is recorded before the link, and both calls set linked.
     */
    public final void bind(PhysicsObject p, Stick s) {
        linked = true;
        addJoint(s);
        addLink(p);
    }

    /**
     * After this, pos and the other vectors are null, so most methods throw. Objects shared
     * through attachTo stay reachable from the parent, because only this body's references are
     * cleared.
     */
    public void release() {
        if (links != null) {
            for (int i = 0; i < links.length; i++) {
                links[i] = null;
            }
        }
        links = null;
        if (joints != null) {
            for (int i = 0; i < joints.length; i++) {
                joints[i] = null;
            }
            joints = null;
        }
        if (points != null) {
            for (int i = 0; i < points.length; i++) {
                points[i] = null;
            }
        }
        points = null;
        if (contacts != null) {
            for (int i = 0; i < contacts.length; i++) {
                contacts[i] = null;
            }
        }
        contacts = null;
        if (springs != null) {
            for (int i = 0; i < springs.length; i++) {
                springs[i] = null;
            }
        }
        springs = null;
        lengths = null;
        bounds = null;
        pos = null;
        prevPos = null;
        vel = null;
        acc = null;
        velocity = null;
        savedPos = null;
    }

    public final boolean isPinned() {
        return pinned;
    }

    public final boolean isLocked() {
        return locked;
    }

    public final boolean isMovable() {
        return moving;
    }

    public final void lock() {
        dirty = true;
        locked = true;
        active = true;
        moving = false;
    }

    public final boolean hasJoints() {
        return jointActive;
    }

    public final boolean isLinked() {
        return linked;
    }

    /**
     * joints must be non-null. With a single joint it is dropped whatever s is.
     */
    public final void removeJoint(Stick s) {
        if (joints.length == 1) {
            joints[0].active = false;
            joints[0].rigid = false;
            joints[0] = null;
            joints = null;
            linked = false;
            jointActive = false;
            // A body left with no joints goes inactive if it is fixed and unmovable, or if it is
            // pinned.
            if (fixed && !moving) {
                active = false;
            } else if (pinned) {
                active = false;
            }
        } else if (joints.length > 1) {
            jointActive = false;
            int index = 0;
            // Removes s, or the first inactive joint found before s. If neither is found index
            // stays 0 and the first joint is dropped.
            for (int j = 0; j < joints.length; j++) {
                if (joints[j] == s) {
                    index = j;
                    joints[j].active = false;
                    joints[j].rigid = false;
                    break;
                } else if (!joints[j].active) {
                    index = j;
                    joints[j].active = false;
                    joints[j].rigid = false;
                    break;
                }
            }
            // Later joints shift left, then the array is copied one shorter. Removing index 1 from
            // [a, b, c] gives [a, c, c], then [a, c, null], and finally [a, c].
            for (int k = index; k < joints.length - 1; k++) {
                joints[k] = joints[k + 1];
            }
            joints[joints.length - 1] = null;
            Stick[] cpy = new Stick[joints.length - 1];
            for (int l = 0; l < cpy.length; l++) {
                cpy[l] = joints[l];
                joints[l] = null;
            }
            joints = null;
            joints = new Stick[cpy.length];
            for (int m = 0; m < cpy.length; m++) {
                joints[m] = cpy[m];
                cpy[m] = null;
                // jointActive is rebuilt from the joints that remain, so it stays true only if a
                // rigid one survives.
                if (joints[m].rigid) {
                    jointActive = true;
                }
            }
            if (!jointActive) {
                if (fixed || pinned) {
                    active = false;
                }
            }

        }
    }

    /**
     * Uses other.equals, so other must be non-null.
     */
    public final boolean isLinkedTo(PhysicsObject other) {
        if (links == null) {
            return false;
        } else {
            for (int i = 0; i < links.length; i++) {
                if (other.equals(links[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * update ends in updateState, while updateWithFrame instead ends in onTick(maxSpeed).
     */
    public final void update() {
        screenX = pos.x * scale;
        screenY = pos.y * scale;
        if (dynamic || changed) {
            syncPoints();
        }
        updateState();
    }

    public void updateWithFrame() {
        screenX = pos.x * scale;
        screenY = pos.y * scale;
        if (dynamic || changed) {
            syncPoints();
        }
        onTick(maxSpeed);
    }

    /**
     * Like updateWithFrame but copies bounds without rotating it; CompositeObject calls this on
     * parts that share its matrix.
     */
    protected final void updatePointsFrame() {
        screenX = pos.x * scale;
        screenY = pos.y * scale;
        if (dynamic || changed) {
            updatePoints();
        }
        onTick(maxSpeed);
    }

    /**
     * A change in rotation refreshes points before updateState. Otherwise updateState runs only
     * when a physics body's pos differs from prevPos, or when forceUpdate is set.
     */
    protected void settle() {
        if (dynamic && (position != lastPosition)) {
            updatePoints();
            updateState();
        } else if ((hasPhysics && (!pos.isEqualTo(prevPos))) || forceUpdate) {
            updateState();
        }
    }

    /**
     * Same choice as settle, but recomputes bounds through syncPoints.
     */
    public void relax() {
        if (dynamic && (position != lastPosition)) {
            syncPoints();
            updateState();
        } else if ((hasPhysics && (!pos.isEqualTo(prevPos))) || forceUpdate) {
            updateState();
        }
    }

    /**
     * A frozen body is inactive yet still reports movable.
     */
    public final void freeze() {
        dirty = true;
        frozen = true;
        active = false;
        moving = true;
        dirty = true;
        setColors(0x999999, 0xDDDDDD);
    }

    /**
     * Each joint is removed from whichever end is not this body, then all joints here are cleared.
     * fixed is already false by the final check, so only pinned can deactivate it there.
     */
    public void detach() {
        hidden = false;
        forceUpdate = true;
        enabled = false;
        active = false;
        fixed = false;
        if (linked && (joints != null)) {
            for (int j = 0; j < joints.length; j++) {
                PhysicsObject start = joints[j].getStart();
                PhysicsObject end = joints[j].getEnd();
                if (this == start) {
                    end.removeJoint(joints[j]);
                } else {
                    start.removeJoint(joints[j]);
                }
            }
            for (int m = 0; m < joints.length; m++) {
                joints[m].active = false;
                joints[m].rigid = false;
                joints[m] = null;
            }
            joints = null;
            linked = false;
            jointActive = false;
            if (fixed || pinned) {
                active = false;
            }
        }
    }

    /**
     * Mass, inertia and friction are zeroed for either state; only false also stops movement and
     * recolours.
     */
    public void setActive(boolean state) {
        invInertia = 0.0F;
        inertia = 0.0F;
        friction = 0.0F;
        inverseMass = 0.0F;
        active = state;
        if (!state) {
            dirty = true;
            moving = false;
            setColors(0x009999, 0x006B6B);
        }
    }

    /**
     * pinned becomes true for either argument; state only decides active.
     */
    public final void setPinned(boolean state) {
        dirty = true;
        pinned = true;
        active = state;
        moving = false;
        dirty = true;
        setColors(0xFE80B9, 0xFEBFDC);
    }

    /**
     * bounds, vel, acc, velocity and savedPos become the parent's own objects, so the parent's
     * later rotations and velocity changes show through. rotation, speed and accel are copied
     * once, and pos stays separate.
     */
    public final void attachTo(PhysicsObject p) {
        attached = true;
        parent = p;
        bounds = null;
        bounds = parent.bounds;
        vel = null;
        vel = parent.vel;
        acc = null;
        acc = parent.acc;
        velocity = null;
        velocity = parent.velocity;
        savedPos = null;
        savedPos = parent.savedPos;
        rotation = parent.rotation;
        speed = parent.speed;
        accel = parent.accel;
    }

    public final boolean isFrozen() {
        return frozen;
    }

    public final boolean isAttached() {
        return attached;
    }

    public final PhysicsObject getParent() {
        return parent;
    }

    /**
     * This and the next two methods set a mode only on rigid joints, and they need joints to be
     * non-null.
     */
    public final void resetJoints() {
        for (int s = 0; s < joints.length; s++) {
            if (joints[s].rigid) {
                joints[s].setMode(0);
            }
        }
    }

    public final void activateJoints() {
        for (int k = 0; k < joints.length; k++) {
            if (joints[k].rigid) {
                joints[k].setMode(1);
            }
        }
    }

    public final void lockJoints() {
        for (int l = 0; l < joints.length; l++) {
            if (joints[l].rigid) {
                joints[l].setMode(2);
            }
        }
    }

    /**
     * Returns the live array, which is null until the first link; firstLink throws in that case.
     */
    public final PhysicsObject[] getLinks() {
        return links;
    }

    public final PhysicsObject firstLink() {
        return links[0];
    }

    public final Stick[] getJoints() {
        return joints;
    }

    public final Matrix2 getBounds() {
        return bounds;
    }

    /**
     * dirty is only ever assigned true in this class.
     */
    public final boolean isDirty() {
        return dirty;
    }
}
