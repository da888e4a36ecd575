/*
 * Keeps the distance between anchor points on two objects at its starting length, solved as a
 * one-axis velocity constraint with warm starting. The constructor records the rest length in
 * units, the unit axis and the inverse-mass part of the effective mass, then converts the anchors
 * to pixels and lays out the dashes. In each step solve must run before update: solve rebuilds the
 * effective mass with rotational terms, measures the stretch and reapplies the total impulse so
 * far. update then drives the anchors' relative velocity along the axis toward closing half that
 * stretch. draw renders the link according to mode.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Hinge
    extends Stick
{
    private final int dashLength;
    private final int dashPeriod;
    private final int dashCount;

    /**
     * Impulse vector along the axis for this step. solve sets it to the warm-start value, and each
     * update impulse then adjusts it.
     */
    private Vector2 correction = new Vector2();

    private Matrix2 baseMatrix = new Matrix2();
    private Matrix2 aMatrix = new Matrix2();
    private Matrix2 bMatrix = new Matrix2();

    /**
     * Half of rest length minus current length, fixed during a solve and added to the velocity
     * error in every update.
     */
    private float slackOffset;
    /**
     * Effective mass along the axis, the axis dotted with K times the axis, used as the divisor in
     * update.
     */
    private float jacobianNorm;

    /**
     * Running sum of every lambda applied. Nothing here resets it, and each solve reapplies it as
     * a warm start.
     */
    private float accumulatedLambda;

    private Vector2 impulse = new Vector2();

    /**
     * Scroll offset of the dashes, 0 to 14, advanced on each mode-1 draw.
     */
    private int dashPhase = 0;

    public Hinge(final PhysicsObject start,
                 final PhysicsObject end,
                 final boolean axial,
                 final boolean sturdy)
    { this(start, end, start.pos, end.pos, axial, sturdy); }

    public Hinge(final PhysicsObject start,
                 final PhysicsObject end,
                 final Vector2 startPos,
                 final Vector2 endPos,
                 final boolean axial,
                 final boolean sturdy)
    {
        super(start, end, axial, sturdy);

        hasAnchor = true;

        startParticle = start;
        endParticle = end;

        startPosition.set(startPos);
        endPosition.set(endPos);

        // The rest length, in units, between the two starting points.
        restLength = MathUtil.sqrt(
                        Vector2.square(startPosition.x -
                                       endPosition.x) +
                        Vector2.square(startPosition.y -
                                       endPosition.y));

        // Unit axis from the start anchor to the end anchor. solve refreshes it and update reads
        // it.
        velocity.setDifference(endPosition, startPosition);
        velocity.normalize();

        this.syncStartEnd(startPos, endPos);

        baseMatrix.setIdentity();

        // The friction fields sum to the linear inverse-mass term: values 2 and 0 give a base
        // matrix of twice the identity.
        final float invMassSum =
            startParticle.friction +
            endParticle.friction;
        baseMatrix.scale(invMassSum);

        correction.set(0f, 0f);

        // Re-scaling to pixels.
        startPosition.scale(PhysicsObject.scale);
        endPosition.scale(PhysicsObject.scale);

        // Dash spacing and dash length in pixels, 15 and 10 at scale 1.
        dashPeriod = (int)(15 * PhysicsObject.scale);
        dashLength = (int)(10 * PhysicsObject.scale);

        // Compares the full dash pattern with the link's pixel length plus 5 and drops one dash if
        // it overruns. At scale 1, rest 60 gives 4 slots and a pattern of 14 + 3·15 + 10 = 69,
        // which is more than 65, so 3 dashes; rest 64 keeps 4.
        final float pathLength = 14 * PhysicsObject.scale +
                                 ((int)(restLength / 15f)- 1) * dashPeriod +
                                 dashLength;
        dashCount = (int)(restLength / 15f) +
                    ((pathLength > restLength * PhysicsObject.scale + 5f) ? -1 : 0);
    }

    public final void solve(final float dt)
    {
        syncPositions();

        // Rotational term for each body from its arm: ry·ry, -rx·ry, -rx·ry and rx·rx, all times
        // invInertia. A body that is not dynamic contributes a zero matrix.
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

        pose.setSum(baseMatrix, aMatrix);
        pose.add(bMatrix);

        velocity.setDifference(endPosition, startPosition);

        // slackOffset is half the gap between the current and the rest length: rest
        // 10 and current 12 give -1.
        currentLength = velocity.length();
        slackOffset = 0.5f * (-currentLength + restLength);

        // From here velocity is the current unit axis from the start anchor to the end anchor.
        velocity.scale(1f / currentLength);

        // With K equal to twice the identity and an axis of (1, 0), this gives 2.
        jacobianNorm = new Vector2(pose.m00 * velocity.x + pose.m01 * velocity.y,
                                   pose.m10 * velocity.x + pose.m11 * velocity.y)
                           .dot(velocity);
        // Warm start: the accumulated lambda goes back in at once, negated on the start body and
        // positive on the end body.
        correction.set(velocity);
        correction.scale(accumulatedLambda);
        correction.scale(-1f);
        applyCorrection(startParticle, correction, startArm);

        correction.scale(-1f);
        applyCorrection(endParticle, correction, endArm);

        // Anchors are rescaled to pixels for draw, which pairs them with the bodies' screen
        // coordinates.
        startPosition.scale(PhysicsObject.scale);
        endPosition.scale(PhysicsObject.scale);
    }

    /**
     * Relies on the axis, slackOffset and jacobianNorm from this step's solve.
     */
    public final void update()
    {
        Projector.applyVelocityOffset(startParticle, startArm, startVelocity);
        Projector.applyVelocityOffset(endParticle, endArm, endVelocity);

        impulse.setDifference(startVelocity, endVelocity);

        // Example: zero relative speed along the axis, slackOffset -1 and jacobianNorm 2 give
        // lambda -0.5, so the start body receives +0.5 times the axis and the end body -0.5 times
        // it.
        final float lambda = (impulse.dot(velocity) + slackOffset) / jacobianNorm;
        impulse.set(velocity);
        impulse.scale(lambda);

        // A zero impulse is skipped, so the accumulated values change only when something is
        // applied.
        if (impulse.x != 0f || impulse.y != 0f)
        {
            impulse.scale(-1f);
            applyCorrection(startParticle, impulse, startArm);

            impulse.scale(-1f);
            applyCorrection(endParticle, impulse, endArm);

            correction.x -= impulse.x;
            correction.y -= impulse.y;
            accumulatedLambda += lambda;
        }
    }

    /**
     * Nothing is drawn when inactive or for any mode other than 0, 1 or 2.
     */
    public final void draw(final Graphics g)
    {
        if (active)
        {
            switch (mode)
            {
                // Modes 0 and 2 draw the same three segments, grey or yellow: each body's screen
                // centre to its anchor, then anchor to anchor.
                case 0:
                    g.setColor(0x999999);
                    g.drawLine((int)startParticle.screenX,
                               (int)startParticle.screenY,
                               (int)startPosition.x,
                               (int)startPosition.y);
                    g.drawLine((int)endParticle.screenX,
                               (int)endParticle.screenY,
                               (int)endPosition.x,
                               (int)endPosition.y);

                    g.drawLine((int)startPosition.x,
                               (int)startPosition.y,
                               (int)endPosition.x,
                               (int)endPosition.y);
                    break;

                case 1:
                    g.setColor(0x0000ff);

                    // Dash i starts dashPeriod·i + dashPhase·scale pixels along the axis from the
                    // start anchor. The pattern therefore creeps forward one step per draw and
                    // wraps every 15 frames.
                    dashPhase++;
                    if (dashPhase == 15) { dashPhase = 0; }

                    // Dashes that scroll along the link.
                    for (int i = 0; i < dashCount; i++)
                    {
                        final float currentX =
                            startPosition.x + velocity.x *
                            (dashPeriod * i + dashPhase * PhysicsObject.scale);
                        final float currentY =
                            startPosition.y + velocity.y *
                            (dashPeriod * i + dashPhase * PhysicsObject.scale);

                        g.drawLine((int)currentX,
                                   (int)currentY,
                                   (int)(currentX + velocity.x * dashLength),
                                   (int)(currentY + velocity.y * dashLength));
                    }
                    break;

                case 2:
                    g.setColor(0xffff00);
                    g.drawLine((int)startParticle.screenX,
                               (int)startParticle.screenY,
                               (int)startPosition.x,
                               (int)startPosition.y);
                    g.drawLine((int)endParticle.screenX,
                               (int)endParticle.screenY,
                               (int)endPosition.x,
                               (int)endPosition.y);

                    g.drawLine((int)startPosition.x,
                               (int)startPosition.y,
                               (int)endPosition.x,
                               (int)endPosition.y);
                    break;
            }
        }
    }
}
