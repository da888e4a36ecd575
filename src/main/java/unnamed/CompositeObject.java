/*
 * Groups several PhysicsObject parts into one rigid body. A subclass fills parts, then
 * recomputeMass finds a weighted centre, stores each part's offset from it, sums an inertia,
 * attaches every part so it shares this body's bounds matrix and motion vectors, and links every
 * pair. After that the body integrates its own position and rotation value. integrate, moveTo,
 * placeAt and setPosition rebuild each part's pos as centre plus its rotated offset, and most
 * other calls forward to each part in array order. parts must be non-null before any call, and
 * recomputeMass must run before any call that reads relOffsets.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class CompositeObject extends PhysicsObject {

    /**
     * relPos is each part's unrotated offset from the centre, fixed by recomputeMass; relOffsets
     * is that offset after the current rotation and is rewritten in place.
     */
    private Vector2[] relPos, relOffsets;
    /**
     * Taken from the static damping when the object is built, so later changes to
     * PhysicsObject.damping do not reach this body; setDamping replaces both.
     */
    private float dampingX = damping, dampingY = damping;
    protected PhysicsObject[] parts;
    public float offsetX, offsetY;
    private float speedCap;

    public CompositeObject() {
        // Physics and rotation both on, so friction is not zeroed and moved and changed start
        // true.
        super(true, true);
    }

    public final void setColors(int colorOne, int colorTwo) {
        for (int i = 0; i < parts.length; i++) {
            parts[i].setColors(colorOne, colorTwo);
        }
    }

    /**
     * The centre is the inverseMass-weighted mean of part positions. For parts at x 0 and x 4 with
     * inverseMass 1 and 3, centre x is (0 + 12) / 4 = 3, giving offsets -3 and 1.
     */
    protected final void recomputeMass() {
        float m = 0.0F;
        pos.set(0, 0);
        inertia = 0.0F;
        for (int i = 0; i < parts.length; i++) {
            pos.x += parts[i].inverseMass * parts[i].pos.x;
            pos.y += parts[i].inverseMass * parts[i].pos.y;
            m += parts[i].inverseMass;
        }
        // The weight sum m must be nonzero; a zero sum divides by zero and leaves pos non-finite.
        pos.scale(1.0f / m);
        relPos = new Vector2[parts.length];
        relOffsets = new Vector2[parts.length];
        for (int j = 0; j < parts.length; j++) {
            relPos[j] = new Vector2(parts[j].pos.x - pos.x, parts[j].pos.y - pos.y);
            relOffsets[j] = new Vector2(relPos[j]);
            // Each part adds its own inertia plus inverseMass times squared offset. With the
            // example above and part inertia 0: 1*9 + 3*1 = 12, so invInertia is 1/12.
            inertia += (parts[j].inertia + parts[j].inverseMass * (Vector2.square(relOffsets[j].x) + Vector2.square(relOffsets[j].y)));
        }
        invInertia = 1.0F / inertia;
        // attachTo must come before any move, because it makes each part read this body's bounds
        // and velocity vectors. Pairs are linked both ways, and addLink skips duplicates, so
        // running this again does not grow the link arrays.
        for (int k = 0; k < parts.length; k++) {
            parts[k].attachTo(this);
            for (int l = k + 1; l < parts.length; l++) {
                parts[k].addLink(parts[l]);
                parts[l].addLink(parts[k]);
            }
        }
        screenX = pos.x * scale;
        screenY = pos.y * scale;
    }

    public final void init() {
    }

    public final void setRadius(float r) {
        for (int i = 0; i < parts.length; i++) {
            parts[i].setRadius(r);
        }
    }

    public final void setSpeedCap(float cap) {
        speedCap = cap;
    }

    /**
     * super.setActive zeroes this body's own mass and inertia values before each part gets the
     * same treatment.
     */
    public final void setActive(boolean state) {
        super.setActive(state);
        for (int i = 0; i < parts.length; i++) {
            parts[i].setActive(state);
        }
    }

    public final void updateWithFrame() {
        for (int i = 0; i < parts.length; i++) {
            parts[i].updatePointsFrame();
        }
    }

    /**
     * Parts settle through updatePoints, so they copy the shared bounds matrix instead of
     * recomputing it from their own position.
     */
    public final void relax() {
        for (int i = 0; i < parts.length; i++) {
            parts[i].settle();
        }
    }

    public final void detach() {
        super.detach();
        for (int i = 0; i < parts.length; i++) {
            parts[i].detach();
        }
    }

    public final void paintWith(Graphics g, Image img, int options) {
        for (int i = 0; i < parts.length; i++) {
            parts[i].paintWith(g, img, options);
        }
    }

    public final void paint(Graphics g) {
        for (int i = 0; i < parts.length; i++) {
            parts[i].paint(g);
        }
    }

    public final void onTick(float rateDiv) {
        for (int i = 0; i < parts.length; i++) {
            parts[i].onTick(rateDiv);
        }
    }

    public final void updateState() {
        for (int i = 0; i < parts.length; i++) {
            parts[i].updateState();
        }
    }

    protected final void syncPoints() {
        for (int i = 0; i < parts.length; i++) {
            parts[i].updatePoints();
        }
    }

    /**
     * Links p with every part in both directions; the composite's own links array is left as it
     * was.
     */
    public final void addLink(PhysicsObject p) {
        for (int i = 0; i < parts.length; i++) {
            parts[i].addLink(p);
            p.addLink(parts[i]);
        }
    }

    /**
     * Same form as the base version but damped per axis. For example, dampingX 0.9, vel.x 10,
     * velocity.x 0, force.x 2 and dt 0.5 give 9 + 1 = 10.
     */
    public final void applyForce(float dt, Vector2 force) {
        vel.x = dampingX * vel.x + (velocity.x * friction + force.x) * dt;
        vel.y = dampingY * vel.y + (velocity.y * friction + force.y) * dt;
    }

    public final void dampen(float dt) {
        speed = speed * damping + dt * 0.0F * invInertia;
    }

    /**
     * bounds must be rotated before the offsets are transformed. Parts share this matrix after
     * attachTo, so it is also what their updatePoints reads.
     */
    public final void integrate(float dt) {
        prevPos.set(pos);
        pos.x += (vel.x + acc.x) * dt;
        pos.y += (vel.y + acc.y) * dt;
        screenX = pos.x * scale;
        screenY = pos.y * scale;
        bounds.setRotation(position);
        for (int i = 0; i < parts.length; i++) {
            relOffsets[i].transform(bounds, relPos[i]);
            // Each part is set to the centre first and then shifted by its rotated offset; moveTo
            // also marks the part moved.
            parts[i].moveTo(pos);
            parts[i].pos.add(relOffsets[i]);
            parts[i].screenX = parts[i].pos.x * scale;
            parts[i].screenY = parts[i].pos.y * scale;
        }
    }

    /**
     * Parts get the same rotation value so their own syncPoints, if called, matches the body.
     */
    public final void advance(float dt) {
        lastPosition = position;
        position += (speed + accel) * dt;
        for (int i = 0; i < parts.length; i++) {
            parts[i].position = position;
        }
    }

    public final void setDamping(float dampX, float dampY) {
        dampingX = dampX;
        dampingY = dampY;
    }

    /**
     * x and y are relative to the static origin and are passed on to placeAt.
     */
    public final void moveBy(float x, float y) {
        placeAt(x + origin.x, y + origin.y);
        screenX = pos.x * scale;
        screenY = pos.y * scale;
    }

    /**
     * Reuses the offsets from the last rotation and does not recompute bounds.
     */
    public final void moveTo(Vector2 p) {
        pos.set(p);
        for (int i = 0; i < parts.length; i++) {
            parts[i].moveTo(pos);
            parts[i].pos.add(relOffsets[i]);
        }
        screenX = pos.x * scale;
        screenY = pos.y * scale;
    }

    public final void placeAt(float x, float y) {
        pos.set(x, y);
        for (int i = 0; i < parts.length; i++) {
            parts[i].moveTo(pos);
            parts[i].pos.add(relOffsets[i]);
        }
        screenX = pos.x * scale;
        screenY = pos.y * scale;
    }

    /**
     * Order matters: each part takes the new value, copies columns from the already rotated shared
     * matrix, and only then is repositioned. screenX and screenY are not refreshed here.
     */
    public final void setPosition(float newPosition) {
        position = newPosition;
        changed = true;
        bounds.setRotation(newPosition);
        for (int i = 0; i < parts.length; i++) {
            parts[i].position = position;
            parts[i].updatePoints();
            relOffsets[i].transform(bounds, relPos[i]);
            parts[i].moveTo(pos);
            parts[i].pos.add(relOffsets[i]);
        }
    }

    /**
     * Returns the live array, so changes made through it affect this body.
     */
    public final PhysicsObject[] getParts() {
        return parts;
    }

    public final PhysicsObject getPart(int index) {
        return parts[index];
    }

    /**
     * Parts are released and nulled before the base fields. After this, any method that loops over
     * parts throws a NullPointerException.
     */
    public final void release() {
        if (parts != null) {
            for (int i = 0; i < parts.length; i++) {
                parts[i].release();
                parts[i] = null;
            }
        }
        parts = null;
        super.release();
    }
}
