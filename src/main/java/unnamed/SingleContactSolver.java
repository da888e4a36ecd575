/*
 * Builds one contact between a SoftBody box and a round Actor. The ball's centre is clamped onto
 * the box to find the box's nearest point, and a contact is set when that point lies inside the
 * ball. When the centre is beside a face, the normal becomes that face's axis. Unchanged bodies
 * reuse the last solved flag.
 */
package unnamed;

public final class SingleContactSolver extends Projector {

	private SoftBody bodyA;
	private Actor bodyB;

	private int deepestIndex;

	private Vector2[] cornerPosA = new Vector2[2];
	private Vector2[] cornerPosB = new Vector2[2];

	public SingleContactSolver() {
		for (int i = 0; i < this.cornerPosA.length; i++) {
			this.cornerPosA[i] = new Vector2();
			this.cornerPosB[i] = new Vector2();
		}
	}

	@Override
	public final void solve(final PhysicsObject rect, final PhysicsObject circle, Object contactSet) {
		this.bodyA = (SoftBody) rect;
		this.bodyB = (Actor) circle;

		ContactManifold contact = (ContactManifold) contactSet;

		boolean solveContacts = (rect.hasPhysics && rect.moved)
				|| (rect.dynamic && rect.changed) || (circle.hasPhysics && circle.moved);

		if (!solveContacts) {
			overlapCount++;
		}

		if (solveContacts) {
			contact.solved = false;
			contact.active = false;

			if (overlapsBounds(rect, circle)) {
				SoftBody box = this.bodyA;
				Actor ball = this.bodyB;
				computeWeights(this.weightsA, box, ball.pos);
				float[] offsetsA = this.weightsA;
				float[] offsetsB = this.weightsB;
				float[] lengthsA = box.lengths;

				this.stepIndex = 0;
				this.deepestIndex = -1;

				// Clamps the centre into the box per axis, counting in stepIndex the axes it was
				// inside; offsets (1, 2.5) with lengths (4, 2) give (1, 1), count 1 and
				// deepestIndex 1.
				for (int i = 0; i < 2; i++) {
					if (offsetsA[i] > lengthsA[i] / 2.0F) {
						offsetsB[i] = lengthsA[i] / 2.0F;
						this.deepestIndex = i;
					}
					else if (offsetsA[i] < -lengthsA[i] / 2.0F) {
						offsetsB[i] = -lengthsA[i] / 2.0F;
						this.deepestIndex = i;
					}
					else if (Math.abs(offsetsA[i]) <= lengthsA[i] / 2.0F) {
						offsetsB[i] = offsetsA[i];
						this.stepIndex++;
					}
				}

				applyWeightedOffset(box, this.weightsB, this.cornerPosA[0],
						this.cornerPosB[0]);

				this.offset.setDifference(this.cornerPosB[0], ball.pos);
				this.distance = this.offset.length();
				// A centre inside the box on both axes clamps to itself, so distance is zero and
				// the check below sets no contact.
				if (this.distance != 0.0F) {
					this.offset.scale(1.0F / this.distance);
					this.cornerPosA[1].setScaled(ball.radius, this.offset);
					this.cornerPosB[1].setSum(ball.pos, this.cornerPosA[1]);
				}

				if (this.deepestIndex == -1) {
					this.deepestIndex = 0;
				}

				float separation = this.distance - ball.radius;
				if (this.distance != 0.0F && separation < 0.0F) {
					// With one axis inside, the ball faces a side rather than a corner, so the box
					// axis outside, signed from ball toward box, replaces the centre-to-point
					// direction.
					if (this.stepIndex != 0) {
						int sign = -MathUtil.signOrPositive(this.weightsA[this.deepestIndex]);
						this.offset.set(box.points[this.deepestIndex].x * sign,
								box.points[this.deepestIndex].y * sign);
					}

					contact.setup(box, ball, this.cornerPosB[0],
							this.cornerPosB[1], this.cornerPosA[0], this.cornerPosA[1],
							this.offset, separation);
					ContactSet.activeCount++;
				}
			}
		}
		else if (contact.solved) {
			ContactSet.activeCount++;
			contact.active = true;
			collisionCount++;
		}
		else {
			contact.active = false;
		}
	}
}
