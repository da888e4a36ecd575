package unnamed;

/**
 * Parameters for solving collision velocities
 */
public final class Impulse {

	//============================
	// Public Fields
	//============================			
	
	// Contact objects
	public PhysicsObject first, second;
		
	// World positions (relative to center)
	public Vector2 firstOffset, secondOffset;

	public Vector2 firstVelocity, secondVelocity;
	public Vector2 normal, tangent;
	
	// Temporary velocity difference
	public Vector2 relativeVelocity = new Vector2();
	
	// Velocity calculation points
	public Vector2[] scratch = new Vector2[2];

	//============================
	// Construction
	//============================
	
	public Impulse() {
		
		for( int i = 0; i < scratch.length; i++ ) {
			scratch[i] = new Vector2();
		}
	}
	
	//============================
	// Public Methods
	//============================
	                                 
    // Apply linear and angular velocity changes from two impulses
    public static void applyFriction(  PhysicsObject a, float normalImpulse, float tangentImpulse,
    		Vector2 normal, Vector2 tangent, float normalMass, float tangentMass ) {
                                      
    	if ( a.hasPhysics ) {
    		
            // Both impulses are subtracted together, scaled by the object's friction.
            a.vel.x += (-normalImpulse * normal.x - tangentImpulse * tangent.x) * a.friction;
            a.vel.y += (-normalImpulse * normal.y - tangentImpulse * tangent.y) * a.friction;
    		
    	}
        
    	if ( a.dynamic ) {
    		
            // The angular terms use the mass arguments as lever arms for each impulse.
            a.speed += (-normalMass * normalImpulse - tangentMass * tangentImpulse) * a.invInertia;
    	}
    }
    
    
    /**
     * Subtract an impulse from the acceleration terms
     * @param a Object to change
     * @param force Impulse magnitude
     * @param direction Impulse direction
     * @param mass Angular mass term
     */
    public static void applyImpulseToEnd( PhysicsObject a, float force, Vector2 direction, float mass ) {
                                     
    	// Changes acceleration rather than velocity, unlike applyImpulseToStart.
    	if ( a.hasPhysics ) {
    		
            a.acc.x -= force * direction.x * a.friction;
            a.acc.y -= force * direction.y * a.friction;
    		
    	}
        
    	if ( a.dynamic ) {
    		
            a.accel -= force * mass * a.invInertia;
    	}
    }
    
    /**
     * Subtract an impulse from the velocity terms
     * @param a Object to change
     * @param force Impulse magnitude
     * @param direction Impulse direction
     * @param mass Angular mass term
     */
    public static void applyImpulseToStart( PhysicsObject a, float force, Vector2 direction, float mass ) {
                                     
    	if ( a.hasPhysics ) {
    		
            a.vel.x -= force * direction.x * a.friction;
            a.vel.y -= force * direction.y * a.friction;
    		
    	}
        
    	if ( a.dynamic ) {
    		
            a.speed -= force * mass * a.invInertia;
    	}
    }

    //Load collision properties into impulse solution
    
    public final void load( final ContactManifold contact ) {

        // Object reference
        first = contact.bodyA;
        second = contact.bodyB;
        
        // Temporary vectors
        firstOffset = contact.offsets[0];
        // Both offsets come from the contact's offsets array, index 0 for A and 1 for B.
        secondOffset = contact.offsets[1];
        
        // Linear velocity on contact points
        firstVelocity = contact.pointVelocities[0];
        // References are shared with the contact, so updateWorld refreshes these values without
        // another load.
        secondVelocity = contact.pointVelocities[1];

        // Contact vectors
        normal = contact.normal;
        // The solve step projects only along the tangent.
        tangent = contact.tangent;
        
    }
    
    /**
     * Apply friction impulse along the contact tangent
     * @param contact Collision contact data
     * @param dt Time step size, zero skips the velocity refresh
     */
    public final void solve( final ContactManifold contact, final float dt ) {
        
        // Skip contacts without friction
        if ( contact.hasFriction ) {

        	// With a zero step the velocity difference from the last call is reused unchanged.
        	if (dt != 0.0f) {
        		
        		// Update cached world contact points
        		contact.updateWorld();
                             
        		// Compute velocity difference
                relativeVelocity.setDifference( firstVelocity, secondVelocity );
        	}
        	
            //---------------------
            // SOLVE TANGENT IMPULSE
            //---------------------
            
            float maxFriction = contact.inverseMass * contact.frictionLimit;
            // Needs load first so the cached references point at this contact.
            float impulse = contact.effectiveMass * -relativeVelocity.dot( tangent );
                        
            // Clamp accumulated impulse
            float oldImpulse = contact.accumulatedImpulse;
            
            // The running total stays inside plus or minus maxFriction; for example a total of 0.4
            // plus 0.3 against a limit of 0.5 clamps to 0.5, so only 0.1 is applied.
            contact.accumulatedImpulse = MathUtil.clamp( oldImpulse + impulse, -maxFriction, maxFriction );
            impulse = contact.accumulatedImpulse - oldImpulse;
                       
            // Apply impulse to velocity vectors
            applyImpulseToStart( first, -impulse, tangent, contact.tangentMass[0] );
            // Equal and opposite impulses go to the two bodies, each with its own tangent lever
            // arm.
            applyImpulseToStart( second, impulse, tangent, contact.tangentMass[1] );
                        
        }
                                
	}
}
