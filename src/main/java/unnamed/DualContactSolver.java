/*
 * Finds up to two contacts between two SoftBody boxes. The boxes are first ordered so bodyA's
 * sides both fit within one side of bodyB. If A's centre lies within B's extent on an axis, a face
 * of B is chosen and A answers with its most aligned face or one corner; otherwise B's nearest
 * corner is used and the roles are mirrored. Each candidate point inside the other box on both
 * axes then becomes a contact, A's points first. Helpers pass the chosen axis through the shared
 * deepestIndex field, so their call order matters.
 */
package unnamed;

public final class DualContactSolver extends Projector {

	private SoftBody bodyA;
	private SoftBody bodyB;

	/**
	 * Per body (0 for bodyA, 1 for bodyB), true when a face of that body was chosen, false when
	 * only a corner was.
	 */
	private boolean[] axisFlags = new boolean[2];
	/**
	 * cornerPosA receives bodyA's candidate points and cornerPosB the arm vectors filled alongside
	 * them; clipPointsB and edgeVecsA play the same roles for bodyB.
	 */
	private Vector2[] cornerPosA = new Vector2[2];
	private Vector2[] cornerPosB = new Vector2[2];
	private Vector2[] clipPointsA = new Vector2[2];

	private Vector2 normalVecA = new Vector2();
	/**
	 * Number of candidate points per body, 0 to 2, read by the contact loops: cornerPosA for index
	 * 0, clipPointsB for index 1.
	 */
	private int[] clipCounts = new int[2];

	private Vector2[] clipPointsB = new Vector2[2];
	private Vector2[] edgeVecsA = new Vector2[2];
	private Vector2[] edgeVecsB = new Vector2[2];
	private Vector2 edgeVec = new Vector2();
	/**
	 * Written as a side effect by clipInsideCount, projectOntoAxes and pickDeepestAxis and read by
	 * clipEdgeSide, so each axis choice must come before the clipEdgeSide call that uses it.
	 */
	private int deepestIndex;

	/**
	 * Face axis chosen per body, kept so the contact loops can reuse it after deepestIndex has
	 * been overwritten.
	 */
	private int[] deepestIndexes = new int[2];
	/**
	 * Incremented each time a face fails the band test and the body falls back to its other axis.
	 */
	private int iterationCount;

	private int contactCount = 0;

	private float separationBias;

	public DualContactSolver() {
		this.normalVecA = new Vector2();
		this.edgeVec = new Vector2();
		for (int i = 0; i < this.cornerPosA.length; i++) {
			this.cornerPosA[i] = new Vector2();
			this.cornerPosB[i] = new Vector2();
			this.clipPointsA[i] = new Vector2();
			this.clipPointsB[i] = new Vector2();
			this.edgeVecsA[i] = new Vector2();
			this.edgeVecsB[i] = new Vector2();
		}
	}

	/**
	 * Tests whether segment clipPointsA reaches the band between the two lines parallel to edgeVec
	 * through clipPointsB's ends; it fails only when both points lie beyond the same line. Two
	 * square boxes always pass. For a vertical edgeVec the lines are x = const, and clipPointsB's
	 * two entries are swapped in place when out of order, so the caller sees the new order.
	 */
	private boolean overlapsBand(Vector2[] clipPointsA, Vector2[] clipPointsB, Vector2 edgeVec) {
		if (this.bodyA.square && this.bodyB.square) {
			return true;
		}
		if (edgeVec.x != 0.0F) {
			// Lines are compared by their y-intercept: slope 1 through (1, 3) gives 2.
			float slope = edgeVec.y / edgeVec.x;
			float minY = clipPointsB[0].y - slope * clipPointsB[0].x;
			float maxY = clipPointsB[1].y - slope * clipPointsB[1].x;
			if (minY > maxY) {
				float tmp = minY;
				minY = maxY;
				maxY = tmp;
			}
			if (clipPointsA[0].y < slope * clipPointsA[0].x + minY && clipPointsA[1].y < slope * clipPointsA[1].x + minY) {
				return false;
			}
			if (clipPointsA[0].y > slope * clipPointsA[0].x + maxY && clipPointsA[1].y > slope * clipPointsA[1].x + maxY) {
				return false;
			}
			return true;
		}
		if (clipPointsB[0].x > clipPointsB[1].x) {
			Vector2 tmp = clipPointsB[0];
			clipPointsB[0] = clipPointsB[1];
			clipPointsB[1] = tmp;
		}
		if (clipPointsA[0].x < clipPointsB[0].x && clipPointsA[1].x < clipPointsB[0].x) {
			return false;
		}
		if (clipPointsA[0].x > clipPointsB[1].x && clipPointsA[1].x > clipPointsB[1].x) {
			return false;
		}
		return true;
	}

	@Override
	public final void solve(final PhysicsObject first, final PhysicsObject second, Object contactSet) {
		this.bodyA = (SoftBody) first;
		this.bodyB = (SoftBody) second;

		ContactManifold[] contacts = (ContactManifold[]) contactSet;

		boolean solveContacts = (first.hasPhysics && first.moved)
				|| (first.dynamic && first.changed) || (second.hasPhysics && second.moved)
				|| (second.dynamic && second.changed);

		if (!solveContacts) {
			overlapCount++;
		}

		if (solveContacts) {
			for (int i = 0; i < contacts.length; i++) {
				contacts[i].solved = false;
				contacts[i].active = false;
			}

			if (overlapsBounds(this.bodyA, this.bodyB)) {
				// The empty branch keeps the order when both of A's sides are at most one side of
				// B; A (3, 1) against B (1, 2) fails both tests and swaps.
				if (this.bodyA.lengths[0] <= this.bodyB.lengths[0]
						&& this.bodyA.lengths[1] <= this.bodyB.lengths[0]
						|| this.bodyA.lengths[0] <= this.bodyB.lengths[1]
						&& this.bodyA.lengths[1] <= this.bodyB.lengths[1]) { }
				else {
					SoftBody tmp = this.bodyA;
					this.bodyA = this.bodyB;
					this.bodyB = tmp;
				}

				this.contactCount = 0;

				SoftBody bodyA = this.bodyA;
				SoftBody bodyB = this.bodyB;

				this.clipCounts[0] = this.clipCounts[1] = 0;

				// A's centre in B's frame; clipInsideCount clamps it to B's half-lengths in
				// weightsB and counts the axes on which it was already inside.
				computeWeights(this.weightsA, bodyB, bodyA.pos);

				this.stepIndex = clipInsideCount(bodyB, this.weightsA, this.weightsB);

				if (this.stepIndex > 0) {
					this.axisFlags[1] = true;
					// Inside B on both axes, the axis with the least penetration room is taken.
					if (this.stepIndex == 2) {
						this.deepestIndex = pickDeepestAxis(bodyB, this.weightsB);
					}
					// With one axis inside, deepestIndex still holds the outside axis set by
					// clipInsideCount, so B's face toward A's centre is taken.
					this.deepestIndexes[1] = this.deepestIndex;
					// B's face normal on A's side; clipEdgeSide then writes that face's two ends
					// into clipPointsB.
					this.edgeVec.set(bodyB.points[this.deepestIndex].x *
							MathUtil.signOrPositive(this.weightsB[this.deepestIndex]),
							bodyB.points[this.deepestIndex].y *
							MathUtil.signOrPositive(this.weightsB[this.deepestIndex]));
					this.clipCounts[1] = 2;
					clipEdgeSide(bodyB, this.weightsA, this.edgeVecsA,
							this.clipPointsB, this.weightsB, 1);

					// weightsA now holds edgeVec's dots with A's axes; a tie in magnitude gives no
					// face, so A contributes only the corner pointing furthest against edgeVec.
					if (!projectOntoAxes(this.weightsA, this.edgeVec, bodyA.points)) {
						this.axisFlags[0] = false;
						this.clipCounts[0] = 1;
						computeEdgeClip(bodyA, this.weightsA, this.cornerPosB[0],
								this.cornerPosA[0], this.weightsB);
					}
					else {
						this.axisFlags[0] = true;
						this.deepestIndexes[0] = this.deepestIndex;
						// A's face normal pointing against edgeVec, toward B; clipEdgeSide with -1
						// takes the face on that side.
						this.normalVecA.set(-bodyA.points[this.deepestIndex].x *
								MathUtil.signOrPositive(this.weightsA[this.deepestIndex]),
								-bodyA.points[this.deepestIndex].y *
								MathUtil.signOrPositive(this.weightsA[this.deepestIndex]));
						this.clipCounts[0] = 2;
						clipEdgeSide(bodyA, this.weightsA, this.cornerPosB,
								this.cornerPosA, this.weightsB, -1);

						// If A's face misses B's face band, A's other axis is taken and its points
						// are dropped, leaving only B's face points as candidates.
						if (!overlapsBand(this.cornerPosA,
								this.clipPointsB, this.edgeVec)) {

							this.deepestIndex = 1 - this.deepestIndex;
							this.deepestIndexes[0] = this.deepestIndex;
							this.normalVecA.set(-bodyA.points[this.deepestIndex].x *
									MathUtil.signOrPositive(this.weightsA[this.deepestIndex]),
									-bodyA.points[this.deepestIndex].y *
									MathUtil.signOrPositive(this.weightsA[this.deepestIndex]));
							this.clipCounts[0] = 0;
							this.iterationCount++;
						}
					}
				}
				else {
					this.axisFlags[1] = false;
					// A's centre is outside B on both axes, so weightsB is B's corner nearest it;
					// that corner is B's only point and is next placed in A's frame.
					applyWeightedOffset(bodyB, this.weightsB, this.edgeVecsA[0], this.clipPointsB[0]);
					this.clipCounts[1] = 1;

					computeWeights(this.weightsA, bodyA, this.clipPointsB[0]);

					this.stepIndex = clipInsideCount(bodyA, this.weightsA,
							this.weightsB);

					if (this.stepIndex > 0) {
						this.axisFlags[0] = true;
						this.clipCounts[0] = 2;
						if (this.stepIndex == 2) {
							this.deepestIndex = pickDeepestAxis(bodyA, this.weightsB);
						}
						this.deepestIndexes[0] = this.deepestIndex;
						this.normalVecA.set(bodyA.points[this.deepestIndex].x *
								MathUtil.signOrPositive(this.weightsB[this.deepestIndex]),
								bodyA.points[this.deepestIndex].y *
								MathUtil.signOrPositive(this.weightsB[this.deepestIndex]));
						// The chosen axis goes to A's face on the corner's side and the other axis
						// spans both ends, giving A's face as two points.
						this.weightsB[this.deepestIndex] = MathUtil.sign(this.weightsB[this.deepestIndex]) *
								bodyA.lengths[this.deepestIndex] / 2.0F;
						int otherIndex = 1 - this.deepestIndex;
						this.weightsB[otherIndex] = bodyA.lengths[otherIndex] /
								2.0F;
						applyWeightedOffset(bodyA, this.weightsB, this.cornerPosB[0], this.cornerPosA[0]);
						this.weightsB[otherIndex] = -bodyA.lengths[otherIndex] /
								2.0F;
						applyWeightedOffset(bodyA, this.weightsB, this.cornerPosB[1], this.cornerPosA[1]);

						// Mirror of the face search above with the bodies swapped; edgeVec becomes
						// B's face normal pointing against normalVecA.
						if (projectOntoAxes(this.weightsA, this.normalVecA, bodyB.points)) {
							this.axisFlags[1] = true;
							this.deepestIndexes[1] = this.deepestIndex;
							this.edgeVec.set(-bodyB.points[this.deepestIndex].x *
									MathUtil.signOrPositive(this.weightsA[this.deepestIndex]),
									-bodyB.points[this.deepestIndex].y *
									MathUtil.signOrPositive(this.weightsA[this.deepestIndex]));
							this.clipCounts[1] = 2;
							clipEdgeSide(bodyB, this.weightsA, this.edgeVecsA,
									this.clipPointsB, this.weightsB, -1);

							if (!overlapsBand(this.clipPointsB, this.cornerPosA,
									this.normalVecA)) {

								this.deepestIndex = 1 - this.deepestIndex;
								this.deepestIndexes[1] = this.deepestIndex;
								this.edgeVec.set(-bodyB.points[this.deepestIndex].x *
										MathUtil.signOrPositive(this.weightsA[this.deepestIndex]),
										-bodyB.points[this.deepestIndex].y *
										MathUtil.signOrPositive(this.weightsA[this.deepestIndex]));
								this.clipCounts[1] = 0;
								this.iterationCount++;
							}
						}
						else {
							this.clipCounts[1] = 1;
							computeEdgeClip(bodyB, this.weightsA, this.edgeVecsA[0],
									this.clipPointsB[0], this.weightsB);
						}
					}
					else {
						this.axisFlags[0] = false;
						this.clipCounts[0] = 1;
						// clipInsideCount found the corner outside A on both axes, so weightsB is
						// A's corner nearest it.
						applyWeightedOffset(bodyA, this.weightsB, this.cornerPosB[0],
								this.cornerPosA[0]);
					}
				}

				// Contacts Setup

				this.separationBias = 0.0F;

				// Each of A's points inside B on both axes becomes a contact; a point outside on
				// either axis is skipped.
				for (int i = 0; i < this.clipCounts[0]; i++) {
					computeWeights(this.weightsA, bodyB, this.cornerPosA[i]);

					this.stepIndex = this.clipInsideCount(bodyB, this.weightsA,
							this.weightsB);

					if (this.stepIndex == 2) {
						// Two frozen boxes that overlap are hidden, bodyA is stored as the
						// selected body and no further contacts are set this pass.
						if (bodyA.isFrozen() && bodyB.isFrozen()) {
							contacts[this.contactCount].solved = false;
							bodyA.hidden = true;
							bodyB.hidden = true;
							PhysicsWorld.selectedBody = bodyA;
							return;
						}

						// Without a chosen face of B, the face nearest the point is picked, its
						// normal signed toward the point.
						if (!this.axisFlags[1]) {
							this.deepestIndex = pickDeepestAxis(bodyB,
									this.weightsB);
							int sign = MathUtil.sign(this.weightsB[this.deepestIndex]);
							this.edgeVec.set(bodyB.points[this.deepestIndex].x *
									sign, bodyB.points[this.deepestIndex].y *
									sign);
						}
						else {
							this.deepestIndex = this.deepestIndexes[1];
						}
						// Negative depth of the point below the face: half-length 2 and offset 1.5
						// give -0.5.
						this.separationBias = -bodyB.lengths[this.deepestIndex] / 2.0F +
								Math.abs(this.weightsB[this.deepestIndex]);

						applyOffset(bodyB, this.cornerPosA[i], this.edgeVecsB[i]);

						contacts[this.contactCount].setup(bodyA, bodyB,
								this.cornerPosA[i], this.cornerPosA[i], this.cornerPosB[i],
								this.edgeVecsB[i], this.edgeVec, this.separationBias);
						ContactSet.activeCount++;
						this.contactCount++;
					}
				}
				for (int i = 0; i < this.clipCounts[1]; i++) {
					// At most two contacts are set, and A's points take the slots first.
					if (this.contactCount < 2) {
						computeWeights(this.weightsA, bodyA, this.clipPointsB[i]);

						this.stepIndex = clipInsideCount(bodyA, this.weightsA,
								this.weightsB);

						if (this.stepIndex == 2) {
							if (bodyA.isFrozen() && bodyB.isFrozen()) {
								contacts[this.contactCount].solved = false;
								bodyA.hidden = true;
								bodyB.hidden = true;
								PhysicsWorld.selectedBody = bodyA;
								return;
							}

							if (!this.axisFlags[0]) {
								this.deepestIndex = pickDeepestAxis(bodyA,
										this.weightsB);
								int sign = MathUtil.sign(this.weightsB[this.deepestIndex]);
								this.normalVecA.set(bodyA.points[this.deepestIndex].x *
										sign, bodyA.points[this.deepestIndex].y *
										sign);
							}
							else {
								this.deepestIndex = this.deepestIndexes[0];
							}
							this.separationBias = -bodyA.lengths[this.deepestIndex] / 2.0F +
									Math.abs(this.weightsB[this.deepestIndex]);

							applyOffset(bodyA, this.clipPointsB[i], this.clipPointsA[i]);

							// B is passed first here and A's face normal is used, mirroring the
							// loop above.
							contacts[this.contactCount].setup(bodyB, bodyA,
									this.clipPointsB[i], this.clipPointsB[i],
									this.edgeVecsA[i], this.clipPointsA[i], this.normalVecA,
									this.separationBias);
							ContactSet.activeCount++;
							this.contactCount++;
						}
					}
				}
			}
		}
		else {
			for (int i = 0; i < contacts.length; i++) {
				if (contacts[i].solved) {
					ContactSet.activeCount++;
					contacts[i].active = true;
					collisionCount++;
				}
				else {
					contacts[i].active = false;
				}
			}
		}
	}

	/**
	 * Clamps each weight to box's half-lengths into offsetsB and returns how many axes were
	 * already inside. deepestIndex is set to an outside axis, the later one when both are; e.g.
	 * weights (3, 0.5) with lengths (4, 2) give (2, 0.5), count 1 and deepestIndex 0.
	 */
	private int clipInsideCount(final SoftBody box, final float[] weights,
			final float[] offsetsB) {

		int insideCount = 0;
		for (int i = 0; i < weights.length; i++) {
			if (weights[i] > box.lengths[i] / 2.0F) {
				offsetsB[i] = box.lengths[i] / 2.0F;
				this.deepestIndex = i;
			}
			else if (weights[i] < -box.lengths[i] / 2.0F + 0.0F) {
				offsetsB[i] = -box.lengths[i] / 2.0F;
				this.deepestIndex = i;
			}
			else if (Math.abs(weights[i]) <= box.lengths[i] / 2.0F) {
				offsetsB[i] = weights[i];
				insideCount++;
			}
		}
		return insideCount;
	}

	/**
	 * Dots axis with each of axes into offsetsA and sets deepestIndex to the larger magnitude,
	 * e.g. dots (0.6, -0.8) give 1. Equal magnitudes return false with deepestIndex 0, which
	 * callers treat as no clear face.
	 */
	private boolean projectOntoAxes(final float[] offsetsA, final Vector2 axis,
			final Vector2[] axes) {
		for (int i = 0; i < axes.length; i++) {
			offsetsA[i] = axis.dot(axes[i]);
		}

		this.deepestIndex = 0;

		if (Math.abs(offsetsA[0]) > Math.abs(offsetsA[1])) {
			this.deepestIndex = 0;
			return true;
		}

		if (Math.abs(offsetsA[0]) < Math.abs(offsetsA[1])) {
			this.deepestIndex = 1;
			return true;
		}

		return false;
	}

	/**
	 * Returns the axis with less room between the offset and its face: lengths (4, 2) and offsets
	 * (1.5, 0.2) leave 0.5 against 0.8, giving axis 0; a tie also gives 0.
	 */
	private int pickDeepestAxis(final SoftBody box, final float[] offsets) {
		this.deepestIndex = 0;
		if (box.lengths[0] / 2.0F - Math.abs(offsets[0]) > box.lengths[1] / 2.0F -
				Math.abs(offsets[1])) {
			this.deepestIndex = 1;
		}
		return this.deepestIndex;
	}

	/**
	 * Corner of box opposite in sign to offsetsA on each axis, e.g. offsets (3, -1) with lengths
	 * (2, 4) give (-1, 2).
	 */
	private static void computeEdgeClip(final SoftBody box, final float[] offsetsA,
			final Vector2 arm, final Vector2 corner, final float[] offsetsB) {

		for (int i = 0; i < 2; i++) {
			offsetsB[i] = -MathUtil.sign(offsetsA[i]) * box.lengths[i] / 2.0F;
		}
		applyWeightedOffset(box, offsetsB, arm, corner);
	}

	/**
	 * Writes the two ends of box's face on axis deepestIndex into ends, with arms alongside.
	 * offsetMod 1 takes the face on offsetsA's sign and -1 the opposite one, e.g. -1 with a dot of
	 * 0.7 gives the face at minus half-length.
	 */
	private void clipEdgeSide(final SoftBody box, final float[] offsetsA,
			final Vector2[] arms, final Vector2[] ends,
			final float[] offsetsB, final int offsetMod) {

		int mod = offsetMod * MathUtil.sign(offsetsA[this.deepestIndex]);
		offsetsB[this.deepestIndex] = mod * box.lengths[this.deepestIndex] / 2.0F;
		int otherIndex = 1 - this.deepestIndex;
		offsetsB[otherIndex] = box.lengths[otherIndex] / 2.0F;
		applyWeightedOffset(box, offsetsB, arms[0], ends[0]);
		offsetsB[otherIndex] = -box.lengths[otherIndex] / 2.0F;
		applyWeightedOffset(box, offsetsB, arms[1], ends[1]);
	}
}
