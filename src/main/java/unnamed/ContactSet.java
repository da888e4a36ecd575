package unnamed;

public abstract class ContactSet {

	//============================
	// Public Fields
	//============================		
	
	public static int activeCount;
	
	//============================
	// Protected Fields
	//============================
	
	protected ContactManifold[] contacts;
	
	//============================
	// Public Methods
	//============================		
			
	/**
	 * Fetch an array of contact manifolds
	 * @return Collection of all valid manifolds
	 */
	public final ContactManifold[] getContacts() {
	
		return contacts;
	}
	
	/**
	 * Fetch contact manifold from collection
	 * @param index Element to retrieve
	 * @return Contact manifold reference
	 */
	public final ContactManifold getContact( int index ) {
	
		// Index must be within the array bounds; there is no range check.
		return contacts[index];
	}
	
	/**
	 * Setup contacts for solving
	 */
	public final void resetContactFlags() {
						
		// Reset contact flags
	    for( int i = 0; i < contacts.length; i++ ){
	    	
	    	// Clears both flags so partitionActive sees every contact as unsolved until setup runs
	    	// again.
	    	contacts[i].solved = false;
	    	contacts[i].active = false;
        }
	}
	
}
