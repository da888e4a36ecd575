package unnamed;

/**
 * Compound stick made from two opposing springs
 */
public final class StickPair extends Stick {
	
	//============================
	// Private Fields
	//============================
	
    private int hashId;  // Hash value for equality check
    /**
     * Each spring is anchored at a copy of its own start position, so moving the particle later
     * does not move the anchor.
     */
    private Spring forward;  // From a to b
    private Spring backward;  // From b to a
    
    //============================
    // Construction
    //============================
    
	/**
	 * Create a stick pair between two particles
	 * @param start First endpoint
	 * @param end Second endpoint  
	 * @param optimize Register as joint instead of binding the endpoints
	 */
	public StickPair(final PhysicsObject start, final PhysicsObject end, final boolean optimize ){
		
		// Binding mode is never forced here, so with optimize true the endpoints only register
		// this as a joint.
		super( start, end, optimize, false );
		
		// No fixed anchor
		hasAnchor = false;
		
		// Use instance count for unique hash
        hashId = instanceCount++;
		
        // Store endpoints
        startParticle = start;
        // The base constructor does not store the endpoints, so getStart and getEnd would return
        // null without these two lines.
        endParticle = end;
        
        // Create forward spring
        forward = new Spring( start, end, new Vector2(start.pos) );
        
        // Create backward spring
        backward = new Spring( end, start, new Vector2(end.pos) );
	}

	//============================
	// Public Methods
	//============================
	
	public final PhysicsObject getStart() { return startParticle; }
	public final PhysicsObject getEnd() { return endParticle; }
	
	/**
	 * Solve both springs
	 * @param dt Time step size
	 */
	public final void solve( final float dt ) {
    	
    	// Apply forward force
    	forward.solve(dt);
    	
    	// Apply backward force
    	backward.solve(dt);
	}
	
	/**
	 * Both springs update every call; the active flag is checked only by StickList, not here.
	 */
	public final void update() {
		
		forward.update();
		backward.update();
	}
	
	/**
	 * Hash value based on the unique instance id
	 * @return Hash integer for constraint comparison
	 */
	public final int hashCode()	{
	
		// Ids come from a shared counter, so two pairs are equal only when they are the same
		// instance.
		return hashId;
	}
	
	/**
	 * Check if two constraints are identical
	 * @param ref Object reference for comparison
	 * @return True if constraints match
	 */
	public final boolean equals( final Object ref ) {
				
		// Check that the two objects are of the same type
		if( ref.getClass() == this.getClass() ) {
								
			// Compare ids for simple equality case
			if( ( (StickPair)ref ).hashId != hashId ) {
				// The cast is reached only after the exact class check, so a subclass can never
				// equal a StickPair.
				return false;
			}		
		} else {

			// A null argument fails at getClass before reaching this branch.
			return false;	
		}
			
		return true;
		
	}
}
