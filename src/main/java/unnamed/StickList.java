package unnamed;

/**
 * Simple container for objects
 */
public final class StickList {

	// Array of sticks in collection
	public Stick[] sticks;
	
	// Update every active stick in the list
	public final void updateAll() {
		
		// Every slot must hold a stick; a null entry throws here.
		for( int i = 0; i < sticks.length; i++ ) {
			
			// Check if stick is active
			if( sticks[i].active ) {
		
				sticks[i].update();
			}
		}
	}
}
