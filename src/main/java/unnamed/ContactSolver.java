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
	    // Each cache entry is indexed like contacts.points, so contactSet must hold at least
	    // points.length entries.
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
	        final Vector2 normal = contacts.points[i];
	        final Vector2 anchor = contacts.anchors[i];
	        // tempA[0] becomes the normal scaled by minus the radius; tempB[0] is position plus
	        // that offset. The scratch vectors are overwritten for every anchor.
	        tempA[0].setScaled(
	            -this.body.radius,
	            normal);
	        tempB[0].setSum(this.body.pos, tempA[0]);

	        // Subtracting the radius makes dist a surface gap: zero or less means touching or
	        // overlapping.
	        float dist = this.projectOnto(
	            this.body.pos, normal,
	            anchor,
	            tempA[1], tempB[1])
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
