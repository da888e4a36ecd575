package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Distance constraint between particles
 */
public abstract class Stick {

	//============================
	// Public Fields
	//============================
	
	public boolean rigid;  // Rigid vs dynamic behavior
	/**
	 * StickList skips sticks whose flag is false, so clearing it stops their update calls.
	 */
	public boolean active;  // Active state
    public Vector2 anchor = new Vector2();  // Midpoint drawn when anchored
	
	//============================
	// Protected Fields
	//============================
	
    protected int mode;  // Current runtime mode
    
    protected float restLength;
    protected float currentLength;
    protected boolean hasAnchor = false;  // Whether anchor is active
    
    /**
     * Set only by subclasses; the base constructor leaves both null, and draw and the sync methods
     * need them.
     */
    protected PhysicsObject startParticle;  // Processed start particle
    protected PhysicsObject endParticle;  // Processed end particle
    
    //----------------------------
    // Force Accumulation
    //----------------------------
    
    protected Vector2 startPosition = new Vector2();// Combined particle positions for correction 
    protected Vector2 endPosition = new Vector2(); // Combined particle positions for correction 
	protected Vector2 startArm = new Vector2();
    protected Vector2 endArm = new Vector2();
    
    protected Vector2 startVelocity = new Vector2();
    protected Vector2 endVelocity = new Vector2();
    /**
     * Weight buffers hold two entries, so particles with more than two points overflow them in
     * computeWeights.
     */
    private float[] startWeights = new float[2];
    private float[] endWeights = new float[2];
    
    /**
     * Shared by every stick type and never reset, so ids stay unique for the lifetime of the
     * class.
     */
    protected static int instanceCount = 0;  // Used to generate unique ID for hash lookup
    
    protected Matrix2 pose = new Matrix2();
    public Vector2 velocity = new Vector2();
    
    //============================
    // Construction
    //============================
    
    /**
     * Construct stick between two particles
     * @param start First particle
     * @param end Second particle
     * @param optimize Simplified vs full constraint
     * @param connect Rigid flag, always binds the particles to each other
     */
    public Stick( final PhysicsObject start, final PhysicsObject end, final boolean optimize, final boolean connect ) {
    	        
    	active = true;
        mode = 0;

        rigid = connect;
        
        // A rigid stick always binds both particles, even when optimize is requested.
        if( optimize && !rigid ) {
        	
        	// No particle binding
        	start.addJoint( this );
        	end.addJoint( this );        	
        	
        } else {
        	        		
        	// Binding for full simulation
        	start.bind( end, this );        	
        	// Binding runs in both directions so each particle holds the other and this stick.
        	end.bind( start, this );
        	        	
        }
    }
    
    /**
     * Default constructor for subclasses
     */
    public Stick() {
    	
    	// Leaves both particles and the binding unset; subclasses using this must assign them
    	// before draw or sync.
    	active = true;
        mode = 0;
    }
    
    //============================
    // Public Methods
    //============================

	/**
	 * Set simulation mode
	 * @param val New mode value
	 */
    public final void setMode( final int val ) { mode = val; }
    
    /**
     * Needs the start and end positions filled by one of the sync methods first, or it averages
     * stale values.
     */
    public final void interpolateAnchor() {
    	
    	if( hasAnchor ) {
    		
    		anchor.setSum( startPosition, endPosition );
    		// Midpoint, for example positions 10 and 30 on x give an anchor x of 20.
    		anchor.scale( 0.5f );
    	}
    }
    
    //============================
    // Protected Methods
    //============================    
    
    /**
     * Update both positions from the stored weights
     */
    protected final void syncPositions() {
    
    	// Reuses weights from the last syncStart or syncStartEnd call, so one of those must run
    	// first.
    	Projector.applyWeightedOffset( startParticle, startWeights, startArm, startPosition );
    	Projector.applyWeightedOffset( endParticle, endWeights, endArm, endPosition );
    	
	}
	
    /**
     * Sync both particle's position and rotation
     * @param center Reference point for correction
     */
    protected final void syncStart( final Vector2 center ) {
        	               
		// Start particle correction
    	
    	Projector.computeWeights( startWeights, startParticle, center );
    	// Weights are computed and used at once, so the shared buffers hold the end values after
    	// this method.
    	Projector.applyWeightedOffset( startParticle, startWeights, startArm, startPosition );
		
		// End particle correction
    									
    	Projector.computeWeights( endWeights, endParticle, center );
    	Projector.applyWeightedOffset( endParticle, endWeights, endArm, endPosition );		
	}
    
    /**
     * Sync both particle's position and rotation
     * @param startPoint Start impact reference point
     * @param endPoint End impact reference point
     */
    protected final void syncStartEnd( final Vector2 startPoint, final Vector2 endPoint ) {
        	               
		// Start particle correction
    	    	
    	Projector.computeWeights( startWeights, startParticle, startPoint );
    	Projector.applyWeightedOffset( startParticle, startWeights, startArm, startPosition );
		
		// End particle correction
    									
    	Projector.computeWeights( endWeights, endParticle, endPoint );
    	Projector.applyWeightedOffset( endParticle, endWeights, endArm, endPosition );		
	}
    
    /**
	 * Render stick
	 * @param g Graphics context
	 */
	public void draw( Graphics g ) {
			        						
		// One grey color for every stick, whether anchored or not.
		g.setColor( 0x999999 );
    	
    	// Anchored particles
		if( hasAnchor ) {
			    		
	    	g.drawLine( (int)anchor.x, (int)anchor.y, (int)startParticle.screenX, (int)startParticle.screenY );
	    	g.drawLine( (int)anchor.x, (int)anchor.y, (int)endParticle.screenX, (int)endParticle.screenY );
	    	
	    	// A 4 by 4 box centered on the anchor, from 2 pixels left and above it.
	    	g.fillRect( (int)anchor.x-2, (int)anchor.y-2, 4, 4 );
	    	
		} else {
			
	    	// Standard particles
	    	    	
	    	g.drawLine( (int)startParticle.screenX, (int)startParticle.screenY, 
	    			(int)endParticle.screenX, (int)endParticle.screenY );
		}        	
    	
	}
	
	public PhysicsObject getStart() { return startParticle; }
	public PhysicsObject getEnd() { return endParticle; }
	
	/**
	 * Apply constraint forces
	 * @param dt Time step size
	 */
	public void solve( final float dt ) {}
	
	public void update() {}
	
	// Add impulse to the velocity and the cross product of arm and impulse to the spin
	protected static void applyCorrection( final PhysicsObject p, final Vector2 impulse, final Vector2 arm ) {
		
		// The linear change is scaled by the particle's friction, and the angular change needs the
		// dynamic flag.
		if( p.hasPhysics ) {
			p.vel.x += impulse.x * p.friction;
			p.vel.y += impulse.y * p.friction;
		}
		if( p.dynamic ) {
			// The angular change is the 2D cross product of arm and impulse times the inverse inertia.
			p.speed += p.invInertia * arm.cross( impulse );
		}
	}
	
	public static void reset() {}
}
