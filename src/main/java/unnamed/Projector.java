package unnamed;

/**
 * Geometric collision calculator for rigid bodies
 */
public abstract class Projector {

	//============================
	// Protected Fields
	//============================	
	
    protected float distance;  // Stored overlap distance
    /**
     * Instance buffers, while scratchA and scratchB are static and shared by every caller, so the
     * static helpers cannot run in parallel.
     */
    protected Vector2 offset = new Vector2();  // Position difference vector
    protected float[] weightsB = new float[2];
    protected float[] weightsA = new float[2];
    
    //============================
    // Private Fields
    //============================	    
    
    private static Vector2 scratchA = new Vector2();  // Reusable vector for calculations
    private static Vector2 scratchB = new Vector2();  // Reusable vector for calculations
    
    //============================
    // Public Fields
    //============================	
    
    public int stepIndex;  // Current calculation step
    
    public static int collisionCount = 0;  // Number of detected collisions
    public static int overlapCount = 0;  // Number of overlapping particles
    public static boolean collided = false;  // Whether any collision occurred
    
    /**
     * Velocity of a point from the particle's linear and angular speed
     * @param p Particle reference
     * @param arm Point offset
     * @param output Storage for result
     */
    public static void applyVelocityOffset( final PhysicsObject p, final Vector2 arm, final Vector2 output ) {
    
        scratchA.setPerpendicular( p.speed, arm );
        output.setSum( p.vel, scratchA );
    }
    
    /**
     * Offset of a point relative to the particle position
     * @param p Particle reference
     * @param point Point in world space
     * @param output Storage for result
     */
	protected static void applyOffset( final PhysicsObject p, final Vector2 point, final Vector2 output ) {
        		
        output.setDifference( point, p.pos );
    }
    
    /**
     * Apply offset based on point weights
     * @param p Particle reference
     * @param weights Precalculated weight values
     * @param output Storage for the weighted offset
     * @param center Storage for the offset added to the particle position
     */
	public static void applyWeightedOffset( final PhysicsObject p, final float[] weights, final Vector2 output, final Vector2 center ) {
    
        // Weights must hold at least one entry per point of the particle.
        final Vector2[] pCoords = p.points;
        float sum1 = 0.0f;
        float sum2 = 0.0f;
        
        // Calculate weighted position sum
        
        for ( int t = 0; t < pCoords.length; t++ ) {
        	
            sum1 += weights[t] * pCoords[t].x;
            sum2 += weights[t] * pCoords[t].y;
        }
        
        // Fill storage vector
        
        output.set( sum1, sum2 );
        // center is the particle position moved by the weighted offset.
        center.setSum( p.pos, output );
    } 
    
    /**
     * Calculates offset components based on world compensation
     * @param weights Storage for coefficients
     * @param p Particle reference
     * @param point World position vector
     */
	public static void computeWeights( final float[] weights, final PhysicsObject p, final Vector2 point ) {
    
    	// Calculate world offset
        scratchB.setDifference( point, p.pos );
        
        // Calculate component weights for reference point
        for ( int index = 0; index < p.points.length; index++ ) {
            
            // Each weight is the projection of the world offset onto one particle point.
            weights[index] = scratchB.dot( p.points[index] );
        }
    }
    
    /**
     * Project a point onto a line
     * @param point Point to project
     * @param normal Line normal
     * @param anchor Point on the line
     * @param center Reset to zero
     * @param output Storage for the projected point
     * @return Signed distance along the direction
     */
    protected final float projectOnto( final Vector2 point, final Vector2 normal, final Vector2 anchor, final Vector2 center, final Vector2 output ) {
        
    	scratchB.setDifference( point, anchor );
        // Also stored in the distance field, so the last projection stays readable.
        distance = scratchB.dot( normal );
        
        scratchB.setScaled( distance, normal );        
        center.set( 0, 0 );
        // The output is the point with its component along normal removed, so it lies on the line.
        output.setDifference( point, scratchB );
        
        return distance;
    }
    
    protected static boolean checkPointHit( PhysicsObject cur, Contact contact, int idx ) {
 
        // Project along separation axis
    	Vector2 normal = contact.points[idx];
    	Vector2 anchor = contact.anchors[idx];
    	    	
    	// The angle field is used as the threshold here and as the half extent in overlapsBounds.
    	scratchB.setDifference( cur.pos, anchor );
        float pen = scratchB.dot( normal );

        if( pen < cur.angle ) {
        
        	// Flag vertex collision
        	if( idx == 0 ) {
            	
        		// Only index 0 sets the visible flag; a hit on any other index just returns true.
        		cur.visible = true;
        	}
        	        	
        	return true;
        }
        
        return false;
    }
    
    protected static boolean overlapsBounds( PhysicsObject obj1, PhysicsObject obj2 ) {
    	    	
    	// Box test: the gap on each axis must not exceed the sum of both angle values.
    	if( Math.abs( obj1.pos.x - obj2.pos.x ) <= obj1.angle + obj2.angle
    			&& Math.abs( obj1.pos.y - obj2.pos.y ) <= obj1.angle + obj2.angle ) {
    		
    		return true;
    		
    	}
    				    	    	
    	return false;
    }
    
    protected static void markCollision( final PhysicsObject cur, final int id ) {
	    	
    	if( cur.isLocked() ) {
		    		
    		// Flag fixed collision
    		if( id == 0 ) {
        		        	    
        		// The flag is only ever set here, never cleared, so it stays true until the caller
        		// resets it.
        		collided = true;
    		}
    	}
    }
    
    public abstract void solve( PhysicsObject bodyA, PhysicsObject bodyB, Object contactSet );
}
