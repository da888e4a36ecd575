package unnamed;

public final class ContactBuilder extends ContactSet {
	
	//============================
	// Public Fields
	//============================
	
	public EntityPool[] 	segments;
	
	/**
	 * The segment classes SoftBody, Contact and Actor.
	 */
	public final Class[] lookupClasses = { SoftBody.class,
			                          Contact.class,
			                          Actor.class };
	
	public ContactSolver actorContactSolver;
	public ArrayContactSolver boxContactSolver;
	public DualContactSolver boxBoxSolver;
	public PairContactSolver actorActorSolver;
	public SingleContactSolver boxActorSolver;

	public ContactManifold[] 		pairContacts;
	public ContactManifold[] 		selfContacts;
	public ContactManifold[][]	pairContactGrid;
	public ContactManifold[][]	selfContactGrid;
	public ContactManifold[][][] volumeContacts;
	
	public int segmentCount;
	public int rowCount;
	public int depth;
	
	public int extraCount;
	public int baseCount;
	public int stride;
	
	//============================
	// Public Methods
	//============================
	
    /**
     * Assemble the flat contact array from all contact groups
     */
	public final void buildContactList() {
        
		// Get dynamic block size
		int size = segments[1].count;
		
        // Allocate array space
    	contacts = new ContactManifold[baseCount + 
    	                      stride * segmentCount +
    	                      size * segments[0].index * depth * rowCount + 
    	                      size * segments[2].index * depth + extraCount];
    	    	    	
    	// cur runs through the flat array in a fixed group order; the counts in the allocation
    	// must match the loops, or cur overruns it.
    	int cur = 0;
    	int ind = 0;

    	// Pairs within the first segment
    	
    	for( int i = 0; i < segments[0].index; i++ ) {
    		
    		// Each i and j pair with j after i uses one pairContactGrid row, so ind walks the rows
    		// in the same order.
    		for( int j = i+1; j < segments[0].count; j++ ) {
    			
    	        for( int k = 0; k < segmentCount; k++ ) {
    	        		
    	        	contacts[cur++] = pairContactGrid[ind][k];
    	        }
    	        
    	        ind++;
    		}
    	}
    	
    	// Pairs within the third segment
    	
    	ind = 0;
    	
    	for( int j = 0; j < segments[2].index; j++ ) {
    	
    		for( int i = j+1; i < segments[2].count; i++ ) {
    		
    			// pairContacts is read in sequence, so it must be laid out in this same i and j
    			// order.
    			contacts[cur++] = pairContacts[ind++];
    		}
    	}
    	
    	// Pairs between the first and third segment
    	
    	ind = 0;    	
    	
    	for( int i = 0; i < segments[0].index; i++ ) {
    		
        	for( int j = 0; j < segments[2].count; j++ ) {
        		
        		// selfContacts is shared by both cross-segment loops, and ind carries over from
        		// the first loop to the second.
        		contacts[cur++] = selfContacts[ind++];
        	}
    	}
    	
    	for( int i = segments[0].index; i < segments[0].count; i++ ) {
    		
        	for( int j = 0; j < segments[2].index; j++ ) {
        		
            	contacts[cur++] = selfContacts[ind++];
            }
    	}
    	
    	// Volume and grid contacts are added only when the second segment has entries.
    	if( size > 0 ) {
    		
            // Volume contacts of the first segment
            
    		for( int i = 0; i < segments[0].index; i++ ) {
    	    	
            	for( int j = 0; j < depth; j++ ) {
            		
                	for( int k = 0; k < rowCount; k++ ) {

                		contacts[cur++] = volumeContacts[i][j][k];
                	}
                }
            }
            
            // Grid contacts of the third segment
            
    		for( int i = 0; i < segments[2].index; i++ ) {
    	    	
            	for( int j = 0; j < depth; j++ ) {
            		
            		contacts[cur++] = selfContactGrid[i][j];            		
            	}
            }
    	}    			
    }
    
	/**
	 * Release existing contact objects
	 */
	public final void releaseContacts() {
		
		// Release all constraints for GC
		if( contacts != null ) {
			
			for( int i = 0; i < contacts.length; i++ ) {
				
				ContactManifold con;
							
				// Every slot must be non-null; releasing the same array twice throws on the second
				// pass.
				con = contacts[i];
				con.worldPoints[0] = null;
				con.worldPoints[1] = null;
				con.offsets[0] = null;
				con.offsets[1] = null;
				con.pointVelocities[0] = null;
				con.pointVelocities[1] = null;
				con.normal = null;
				con.tangent = null;
				
				// Clear array references
				con.worldPoints = null;
				con.offsets = null;
				con.pointVelocities = null;
				
				con.bodyA = null;
				con.bodyB = null;
				
				// The array itself stays at its old length, filled with nulls.
				contacts[i] = null;
			}
		}
	}
    
	/**
	 * Reorganize contacts for next pass
	 * @return Active contact count
	 */
	public final int partitionActive() {
	
		// activeCount is static, so all contact sets share the same pivot.
		int pivot = activeCount;
		int readIndex = 0, readLimit = 0;
		
	    for( int r = 0; r < contacts.length; r++ ) {
	    
	    	if( contacts[r].solved == false ) {
	    	
	        	// If every contact is solved, readIndex stays at 0 and the swap pass starts from
	        	// the front.
	        	readIndex = r;
	    	
	        	break;
	        }
	    }

	    // First unsolved contact already sits at the active count
	    if ( readIndex == pivot ) {
	    	
	        // Nothing moves when the first unsolved contact already sits at the pivot.
	        return pivot;
	    }
	    
	    ContactManifold tmp;
	    
	    // Move solved contacts to the front

	    for ( int r = readIndex; r < contacts.length; r++ ) {

	    	if ( contacts[r].solved == true ) {
	    		
	            tmp = contacts[readIndex];
	            contacts[readIndex] = contacts[r];
	            contacts[r] = tmp;
	            // Solved contacts are swapped forward, and the order among unsolved ones is not
	            // kept.
	            readIndex++;

	            // Check for completed processing
	            if ( readIndex == pivot ){
	            	
	                // Stops once the front holds pivot entries; the same pivot is returned on
	                // every path.
	                return pivot;
	            }
	        }
	    }
	    
	    return pivot;
	}
}
