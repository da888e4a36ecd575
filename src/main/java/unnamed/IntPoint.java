package unnamed;

/**
 * Point with int coordinates.
 */
public final class IntPoint {
    
    public int x, y;


    public IntPoint() {         
        
    }
    
    /**
     * Coordinates are truncated to int.
     * @param x starting point x
     * @param y starting point y
     */
    public IntPoint(float x, float y) {
        
        // The cast truncates toward zero, so -1.7 becomes -1, not -2.
        this.x = (int)x;
        this.y = (int)y;
    }
    
    /**
     * 
     * @param x
     * @param y
     */
    public IntPoint(int x, int y) {
        
        this.x = x;
        this.y = y;
    }
    
    /**
     * 
     * @param x
     * @param y
     */
    public final void set(float x, float y) {
        
        this.x = (int)x;
        this.y = (int)y;
    }
}
