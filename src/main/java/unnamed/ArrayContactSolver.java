/*
 * Builds up to two contacts per polygon entry, using Projector's shared weight and offset fields
 * as scratch. When bodyA has moved or changed, each entry is reset. If checkPointHit accepts the
 * entry, the box face on the side opposite its normal gives two corners, and each corner at or
 * behind the entry's line becomes a contact. Otherwise the solved flags left by the last full pass
 * decide which slots become active.
 */
package unnamed;

/**
 * Narrow phase for a SoftBody box against a Contact's normals and anchors; each polygon entry owns
 * two contact slots.
 */
public final class ArrayContactSolver extends Projector {

	private SoftBody bodyA;
	private Contact polygon;

	/**
	 * Only element 0 is used: the axis along which the two corners are spread, always the one
	 * pivotIndex does not name.
	 */
	private int[] axisIndex = new int[2];
	private int pivotIndex = 0;

	private Vector2[] clipPosB = new Vector2[2];
	private Vector2[] clipPosA = new Vector2[2];

	private Vector2[] clipVecsA = new Vector2[2];
	private Vector2[] clipVecsB = new Vector2[2];

	private int pointCount;

	public ArrayContactSolver() {
		for (int i = 0; i < this.clipVecsA.length; i++) {
			this.clipPosB[i] = new Vector2();
			this.clipPosA[i] = new Vector2();
			this.clipVecsA[i] = new Vector2();
			this.clipVecsB[i] = new Vector2();
		}
	}

	@Override
	public final void solve(final PhysicsObject bodyA, final PhysicsObject bodyB, Object contactSet) {
		this.bodyA = (SoftBody) bodyA;
		this.polygon = (Contact) bodyB;
		ContactManifold[][] contacts = (ContactManifold[][]) contactSet;

		// Only bodyA's flags are checked, so a change in the polygon alone does not start a new
		// pass.
		boolean solveContacts = (bodyA.hasPhysics && bodyA.moved)
				|| (bodyA.dynamic && bodyA.changed);
		if (!solveContacts) {
			overlapCount++;
		}

		if (solveContacts) {
			Vector2 normal;
			Vector2 anchor;
			for (int i = 0; i < this.polygon.points.length; i++) {
				for (int j = 0; j < 2; j++) {
					// Both slots are cleared before the hit test, so an entry that misses stays
					// inactive and unsolved.
					contacts[i][j].solved = false;
					contacts[i][j].active = false;
				}

				if (checkPointHit(this.bodyA, this.polygon, i)) {
					normal = this.polygon.points[i];
					anchor = this.polygon.anchors[i];

					SoftBody box = (SoftBody) bodyA;
					float[] offsetsA = this.weightsA;

					for (int j = 0; j < 2; j++) {
						offsetsA[j] = normal.dot(box.points[j]);
					}

					this.pivotIndex = 0;
					this.axisIndex[0] = 1;

					// The pivot is the box axis most parallel to the normal; e.g. dots (0.2, -0.9)
					// make pivotIndex 1 and spread the corners along axis 0.
					if (Math.abs(offsetsA[1]) > Math.abs(offsetsA[0])) {
						this.axisIndex[0] = 0;
						this.pivotIndex = 1;
					}

					// Half-length against the sign of the dot picks the face opposite the normal:
					// dot -0.9 with length 4 gives +2.
					this.weightsB[this.pivotIndex] = -MathUtil.sign(this.weightsA[this.pivotIndex]) *
							box.lengths[this.pivotIndex] / 2.0F;
					this.weightsB[this.axisIndex[0]] = box.lengths[this.axisIndex[0]] / 2.0F;

					applyWeightedOffset(box, this.weightsB, this.clipPosA[0], this.clipPosB[0]);
					this.projectOnto(this.clipPosB[0], normal, anchor, this.clipVecsA[0],
							this.clipVecsB[0]);
					this.weightsB[this.axisIndex[0]] = -box.lengths[this.axisIndex[0]] / 2.0F;
					applyWeightedOffset(box, this.weightsB, this.clipPosA[1], this.clipPosB[1]);
					this.projectOnto(this.clipPosB[1], normal, anchor, this.clipVecsA[1],
							this.clipVecsB[1]);

					ContactManifold[] contactPairs = contacts[i];

					this.pointCount = 2;
					for (int j = 0; j < this.pointCount; j++) {
						this.offset.setDifference(this.clipPosB[j], this.clipVecsB[j]);
						// Offset from the point projectOnto produced, measured along the normal;
						// zero or negative means on or behind the line.
						float distance = this.offset.dot(normal);
						if (distance <= 0.0F) {
							contactPairs[j].setup(box, this.polygon, this.clipPosB[j],
									this.clipVecsB[j], this.clipPosA[j], this.clipVecsA[j],
									normal, distance);
							ContactSet.activeCount++;
							markCollision(box, i);
						}
						else {
							contactPairs[j].solved = false;
						}
					}
				}
			}
		}
		else {
			for (int i = 0; i < this.polygon.points.length; i++) {
				for (int j = 0; j < 2; j++) {
					if (contacts[i][j].solved) {
						ContactSet.activeCount++;
						contacts[i][j].active = true;
						collisionCount++;
					}
					else {
						contacts[i][j].active = false;
					}
				}
			}
		}
	}
}
