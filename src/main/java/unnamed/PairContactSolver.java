/*
 * Builds one contact between two round Actors, and only when at least one of them has physics;
 * otherwise the contact is left untouched. A moved body starts a fresh distance test, while
 * unmoved bodies let the last solved flag decide activity.
 */
package unnamed;

public final class PairContactSolver extends Projector {

	private Actor bodyA;
	private Actor bodyB;

	private Vector2[] edgeVecsA = new Vector2[2];
	private Vector2[] edgeVecsB = new Vector2[2];

	public PairContactSolver() {
		for (int i = 0; i < this.edgeVecsA.length; i++) {
			this.edgeVecsA[i] = new Vector2();
			this.edgeVecsB[i] = new Vector2();
		}
	}

	@Override
	public final void solve (final PhysicsObject ball1, final PhysicsObject ball2, Object contactSet) {
		ContactManifold contact;

		if (ball1.hasPhysics || ball2.hasPhysics) {
			this.bodyA = (Actor) ball1;
			this.bodyB = (Actor) ball2;
			contact = (ContactManifold) contactSet;

			boolean solveContacts;
			solveContacts = (ball1.hasPhysics && ball1.moved)
					|| (ball2.hasPhysics && ball2.moved);
			if (!solveContacts) {
				overlapCount++;
			}

			if (solveContacts) {
				contact.solved = false;
				contact.active = false;

				if (overlapsBounds(ball1, ball2)) {
					Actor a = this.bodyA;
					Actor b = this.bodyB;

					// edgeVecsA holds the arms from each centre, edgeVecsB the surface points
					// built from them.
					Vector2[] cornerA = this.edgeVecsA;
					Vector2[] cornerB = this.edgeVecsB;

					// The unit offset points from B to A, so A's surface point lies at -radius
					// along it and B's at +radius.
					this.offset.setDifference(a.pos, b.pos);

					this.distance = this.offset.length();

					// Coincident centres have no direction between them: A is pushed straight up.
					if (this.distance == 0.0F) {
						this.offset.set(0.0F, -1.0F);
					} else {
						this.offset.scale(1.0F / this.distance);
					}

					cornerA[0].setScaled(-a.radius, this.offset);
					cornerB[0].setSum(a.pos, cornerA[0]);

					cornerA[1].setScaled(b.radius, this.offset);
					cornerB[1].setSum(b.pos, cornerA[1]);

					// Gap between surfaces: centres 3 apart with radii 2 and 2 give -1, a contact.
					this.distance -= a.radius + b.radius;

					if (this.distance <= 0.0F) {
						contact.setup(a, b, cornerB[0], cornerB[1], cornerA[0],
								cornerA[1], this.offset, this.distance);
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
}
