/*
 * Pins two objects at one shared anchor with a two-dimensional velocity constraint, warm started
 * from its stored impulse. solve must precede update in each step: it builds and inverts the 2x2
 * effective mass into pose, derives a bias from the anchors' separation and reapplies the stored
 * impulse. update then turns relative velocity plus bias into an impulse through pose and
 * accumulates it. Equality and hashing use a per-instance id.
 */
package unnamed;

public final class Spring
    extends Stick
{
    private Matrix2 baseMatrix = new Matrix2();
    private Matrix2 aMatrix = new Matrix2();
    private Matrix2 bMatrix = new Matrix2();
    private Matrix2 combinedMatrix = new Matrix2();

    private Vector2 bias = new Vector2();
    private Vector2 impulse = new Vector2();

    // To make sure this thing isn't being
    // duplicated by itself _or_ other springs,
    // we need an id.
    private int hashId;

    // Reused in update to avoid allocating.
    private Vector2 tmpImpulse = new Vector2();

    public Spring(final PhysicsObject start,
                  final PhysicsObject end,
                  final Vector2 anchor)
    { setup(start, end, anchor); }

    public Spring(final PhysicsObject start,
                  final PhysicsObject end,
                  final boolean attached)
    {
        // The anchor defaults to the midpoint of the two positions: (0, 0) and (4, 2) give (2, 1).
        this(start, end,
             start.pos.plus(end.pos).scaled(0.5f),
             attached);
    }

    private Spring(final PhysicsObject start,
                   final PhysicsObject end,
                   final Vector2 anchor,
                   final boolean attached)
    {
        super(start, end, attached, false);
        setup(start, end, anchor);
    }

    private void setup(final PhysicsObject start,
                       final PhysicsObject end,
                       final Vector2 anchor)
    {
        hasAnchor = true;

        // The id comes from the shared counter, so two springs on the same bodies still differ.
        hashId = instanceCount++;

        startParticle = start;
        endParticle = end;

        // Priming.
        startPosition.set(anchor);
        endPosition.set(anchor);

        this.anchor.set(anchor);

        this.syncStart(anchor);

        baseMatrix.setIdentity();
        final float invMassSum =
            startParticle.friction +
            endParticle.friction;
        // Linear part of the effective mass: friction values 2 and 0 give twice the identity.
        baseMatrix.scale(invMassSum);

        // Clears the warm-start impulse that solve reapplies every step.
        impulse.set(0f, 0f);
    }

    public final PhysicsObject getStart()
    { return startParticle; }

    public final PhysicsObject getEnd()
    { return endParticle; }

    public final void solve(final float dt)
    {
        syncPositions();

        if (startParticle.dynamic)
        {
            aMatrix.set(
                startArm.y * startArm.y * startParticle.invInertia,
                -startArm.x * startArm.y * startParticle.invInertia,
                -startArm.x * startArm.y * startParticle.invInertia,
                startArm.x * startArm.x * startParticle.invInertia);
        }
        else
        {
            aMatrix.setZero();
        }

        if (endParticle.dynamic)
        {
            bMatrix.set(
                endArm.y * endArm.y * endParticle.invInertia,
                -endArm.x * endArm.y * endParticle.invInertia,
                -endArm.x * endArm.y * endParticle.invInertia,
                endArm.x * endArm.x * endParticle.invInertia);
        }
        else
        {
            bMatrix.setZero();
        }

        combinedMatrix.setSum(baseMatrix, aMatrix);
        combinedMatrix.add(bMatrix);

        // Invert the combined matrix; a zero determinant
        // is replaced by 1.
        float det = combinedMatrix.m00 * combinedMatrix.m11 -
                    combinedMatrix.m01 * combinedMatrix.m10;
        if (det == 0f) { det = 1f; }
        // The inverse of [a b; c d] is [d -b; -c a] divided by the determinant: twice the identity
        // has determinant 4 and gives half the identity.
        pose.set(combinedMatrix.m11 / det,
                 -combinedMatrix.m01 / det,
                 -combinedMatrix.m10 / det,
                 combinedMatrix.m00 / det);

        // Positional error between the end points,
        // scaled down and by dt.
        bias.setDifference(startPosition, endPosition);
        velocity.setScaled(-1f, bias);
        bias.scale(0.9f);
        // A separation of (2, 0) with dt 0.5 gives a bias of (0.9, 0).
        bias.scale(dt);

        // Warm start: the accumulated impulse is applied negated to the start body and as it is to
        // the end body.
        impulse.scale(-1f);
        applyCorrection(startParticle, impulse, startArm);

        impulse.scale(-1f);
        applyCorrection(endParticle, impulse, endArm);

        startPosition.scale(PhysicsObject.scale);
        endPosition.scale(PhysicsObject.scale);
    }

    public final void update()
    {
        Projector.applyVelocityOffset(startParticle, startArm, startVelocity);
        Projector.applyVelocityOffset(endParticle, endArm, endVelocity);

        // Velocity error is start minus end, plus the bias, so the anchors are also drawn back
        // together.
        tmpImpulse.setDifference(startVelocity, endVelocity);
        tmpImpulse.add(bias);

        if (tmpImpulse.x != 0f || tmpImpulse.y != 0f)
        {
            tmpImpulse.transform(pose, tmpImpulse);

            tmpImpulse.scale(-1f);
            applyCorrection(startParticle, tmpImpulse, startArm);

            tmpImpulse.scale(-1f);
            applyCorrection(endParticle, tmpImpulse, endArm);

            // Adds to the stored total that the next solve reapplies.
            impulse.add(tmpImpulse);
        }
    }

    public final int hashCode()
    { return hashId; }

    public final boolean equals(final Object o)
    {
        // Two springs are equal only when both are Springs with the same id.
        if (o.getClass() == getClass())
        {
            if (((Spring)o).hashId == hashId)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }
}
