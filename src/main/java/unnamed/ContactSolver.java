package unnamed;

public final class ContactSolver extends Projector {

	  private Actor body;
	  private Contact contacts;
	  private Vector2 tempA[] = new Vector2[2];
	  private Vector2 tempB[] = new Vector2[2];
	
	
	public ContactSolver() {
	    for (int i = 0; i < tempA.length; ++i) { tempA[i] = new Vector2(); tempB[i] = new Vector2(); }
	  }

	  /**
	   * Bodies without physics are skipped with all cached contact flags left untouched.
	   */
	  public final void solve(PhysicsObject body, PhysicsObject collidable, Object contactSet) {
	    if (body.hasPhysics == false) {
	      return;
	    }
	    Actor a = (Actor) body;
	    Contact seg = (Contact) collidable;
	    ContactManifold[] contactCache = (ContactManifold[]) contactSet;
	    this.body = a;
	    contacts = seg;
	    // Each cache entry is indexed like contacts.anchors, so contactSet must hold at least
	    // anchors.length entries.
	    if (a.hasPhysics == false || a.moved == false) {
	      ++overlapCount;
	      // Body did not move: contacts solved before stay active.
	      final int count = contacts.points.length;
	      for (int i = 0; i < count; ++i) {
	        if (contactCache[i].solved) {
	          ContactSet.activeCount++;
	          contactCache[i].active = true;
	          ++collisionCount;
	        }
	        else contactCache[i].active = false;
	      }
	      return;
	    }
	    // A moved body clears both flags on every entry first, so anchors that miss or don't
	    // penetrate end up inactive.
	    int count = contacts.points.length;
	    for (int i = 0; i < count; ++i) {
	      contactCache[i].solved = false;
	      contactCache[i].active = false;
	      if (this.checkPointHit(this.body, this.contacts, i)) {
	        final Actor aCopy = this.body;
	        final Vector2 anchorCopy = contacts.points[i];
	        final Vector2 anchorB = contacts.nodes[i];
	        final Actor bCopy = aCopy;
	        final Vector2 anchor = anchorCopy;
	        final ContactSolver solver = this;
	        final Vector2 a1 = solver.tempA[0];
	        final Vector2 aB1 = solver.tempB[0];
	        final Vector2 d1 = a1;
	        final Actor b2 = bCopy;
	        // tempA[0] becomes the anchor scaled by minus the radius; tempB[0] is position plus
	        // that offset. The scratch vectors are overwritten for every anchor.
	        d1.setScaled(
	            -b2.radius,
	            anchor);
	        aB1.setSum(b2.pos, a1);

	        // Subtracting the radius makes dist a surface gap: zero or less means touching or
	        // overlapping.
	        float dist = solver.projectOnto(
	            bCopy.pos, anchorCopy,
	            anchorB,
	            solver.tempA[1], solver.tempB[1])
	            - this.body.radius;

	        if (dist <= 0.0F) {
	          contactCache[i].setup(this.body, this.contacts,
	              tempB[0], tempB[1],
	              tempA[0], tempA[1],
	              contacts.points[i], dist);
	          ContactSet.activeCount++;
	          this.markCollision(this.body, i);
	        }
	      }
	    }
	  }
	 

}
