package unnamed;

/**
 * Contact manifold between two particles
 */
public final class ContactManifold {
	
	//============================
	// Public Fields
	//============================	
	
    // Start and end particle
    public PhysicsObject bodyA, bodyB;
                
	// Contact points in world space and their offsets from each body's position
	public Vector2[] worldPoints = new Vector2[2];
	/**
	 * For an attached object the offset is measured from its parent's position.
	 */
	public Vector2[] offsets = new Vector2[2];
	
	// Contact point velocities in world space
	public Vector2[] pointVelocities = new Vector2[2];
    	
	// Impulse properties
    public float inverseMass;
    /**
     * For example masses 1.0 and 0.8 sum to 1.8 and are capped at 1.5.
     */
    public float friction;  // Mass sum capped at 1.5
    public float frictionLimit;
    public float penetration;
    public float accumulatedImpulse;  // Accumulated friction impulse
    public float effectiveMass;  // Scales the friction impulse
    public float separation;  // Depth passed to setup
    public float velocityBias;
    public float restDistance;
    public float relativeSpeed;
    
	/**
	 * Every setup sets this, and nothing in this class clears it.
	 */
	public boolean solved;  // Set by setup
	public boolean active;  // Active state flag
	
	public boolean hasFriction = false;  // Flag for friction response
	
    // Unit vector on contact
    public Vector2 normal;
	/**
	 * Stays null unless the radius product was positive or enableFriction was called.
	 */
	public Vector2 tangent;
	
	// Cached mass term used in solution
	public float[] normalMass = new float[2];
	/**
	 * Refreshed only when hasBounce is set, so otherwise the values from an earlier setup remain.
	 */
	public float[] tangentMass = new float[2];
	    
	//============================
	// Private Fields
	//============================	
	
    private boolean hasBounce = false;  // Whether setup builds the tangent
    /**
     * Any refine value of zero or below is stored as zero.
     */
    private int iterations;  // Refinement count, never negative
    
    // Temporary vector for calculations
    private Vector2 scratch = new Vector2();

	//============================
	// Construction
	//============================	
	
    /**
     * Setup collision response buffers
     * @param refine Position correction iterations
     * @param objectA First collision object
     * @param objectB Second collision object
     */
    public ContactManifold( final int refine, final PhysicsObject objectA, final PhysicsObject objectB ) {

    	// Assign refinement values
        if( refine > 0 ) {
            iterations = refine;
        } else {
            iterations = 0;
        }

        // Calculate contact properties
        float bounce = objectA.getRadius() * objectB.getRadius();
        // The friction cap never exceeds 1.5, whatever the masses are.
        float limit = Math.min( 1.5f, objectA.getMass() + objectB.getMass() );
        
        // Initialize working vectors
        worldPoints[0] = new Vector2();
        // The working vectors are allocated once, so setup and updateWorld reuse them without
        // allocating.
        worldPoints[1] = new Vector2();
        offsets[0] = new Vector2();
        offsets[1] = new Vector2();
	    pointVelocities[0] = new Vector2();
        pointVelocities[1] = new Vector2();
        normal = new Vector2();
		    	    	    	
    	// Bounce calculation
    	if( bounce > 0 ) {
	    		    		
    		// The tangent is created only for a positive radius product, and setup fills it only
    		// when hasBounce is set.
    		hasBounce = true;
    		
	    	// inverseMass is the radius product only when that product is positive. Otherwise it
	    	// stays 0 unless enableFriction sets it.
	    	inverseMass = bounce;    	    	
	    	tangent = new Vector2();
	    }
    	    	
    	friction = limit;    	
    }

	//============================
	// Public Methods
	//============================	
	
	/**
	 * Enable friction forces in collision
	 */
	public final void enableFriction() {
		
		// After this call, the next setup fills the tangent and tangentMass even if the radius
		// product was not positive.
		hasBounce = true;    		
		// Replaces any inverse mass taken from the radii with a fixed value.
		inverseMass = 0.9f;
		
    	// Creating a new tangent here drops any reference an Impulse got earlier through load.
    	tangent = new Vector2();
	}
    	
	/** 
     * Setup collision response parameters
     * @param objectA First collision object
     * @param objectB Second collision object
     * @param pointA Collision point on object A in world space
     * @param pointB Collision point on object B in world space
     * @param offsetA Contact offset on A when it is not attached
     * @param offsetB Contact offset on B when it is not attached
     * @param unit Collision normal
     * @param depth Penetration depth
     */
	public final void setup( final PhysicsObject objectA, final PhysicsObject objectB, final Vector2 pointA, final Vector2 pointB, 
			final Vector2 offsetA, final Vector2 offsetB, final Vector2 unit, final float depth ) {
                
        // Store initial penetration
		separation = depth;
                
        // Store local collision positions
        
		worldPoints[0].set( pointA );
        // The points are copied, so the caller's vectors can be reused afterwards.
        worldPoints[1].set( pointB );
		
        //----------------------------
        // Calculate rigid body approximation
        //----------------------------
        
        // Configure first particle
        if( objectA.isAttached() ) {
            
        	// Grab root particle
        	bodyA = objectA.getParent();
        		
            // Local space contact vector
        	offsets[0].setDifference( pointA, bodyA.pos );
            
        } else {
        	
        	bodyA = objectA;
        	// For free objects the caller's offset is copied as given; attached ones measure from
        	// the parent position.
        	offsets[0].set( offsetA );
        	
        }
                
        // Configure second particle
        if( objectB.isAttached() ) {

        	// Grab root particle
        	bodyB = objectB.getParent();
        	
			// Local space contact vector
        	offsets[1].setDifference( pointB, bodyB.pos );
        	
        } else {
        	
        	bodyB = objectB;
        	// For a free body B, the caller's offset is copied as given, as on the A side.
        	offsets[1].set( offsetB );
        	
        }

        // Store calculated collision normal
	    normal.set( unit );
        	    
	    //----------------------------
	    // Calculate constraint mass
	    //----------------------------

     	// Configure projected mass on A
	    normalMass[0] = offsets[0].cross( normal );
	    
        // Configure projected mass on B
	    normalMass[1] = offsets[1].cross( normal );
        
	    //----------------------------
        // Set configuration flags
        //----------------------------
	    
	    solved = true;
        
	    // hasBounce and tangent are always set together, so tangent is non-null here. Nothing in
	    // this class clears hasFriction once it is set.
	    if( hasBounce ) {
	    
	    	// Rotate collision normal to get the tangent
            hasFriction = true;
            
    	    // The tangent is the normal turned a quarter turn, for example a normal of (0, 1)
    	    // gives (1, 0).
    	    tangent.set( normal.y, -normal.x );
    	    
    	    //----------------------------
    	    // Calculate tangent constraint mass
    	    //----------------------------
    	    
        	// Configure projected mass on A
    	    tangentMass[0] = offsets[0].cross( tangent );
    	    
            // Configure projected mass on B
    	    tangentMass[1] = offsets[1].cross( tangent );

        }
        
	}
    
    /**
     * Compute the world space velocity of both contact points
     */
    public final void updateWorld() {
    
    	// Cache linear velocity on A in world space
        scratch.setPerpendicular( bodyA.speed, offsets[0] );
        // Point velocity is the linear velocity plus the spin term from the perpendicular offset.
        pointVelocities[0].setSum( bodyA.vel, scratch );
              
        // Cache linear velocity on B in world space
        scratch.setPerpendicular( bodyB.speed, offsets[1] );
        // bodyA and bodyB are null until the first setup, so updateWorld must run after it.
        pointVelocities[1].setSum( bodyB.vel, scratch );            
    }
}
