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
     * @param _x starting point x
     * @param _y starting point y
     */
    public IntPoint(float _x, float _y) {
        
        // The cast truncates toward zero, so -1.7 becomes -1, not -2.
        x = (int)_x;
        y = (int)_y;
    }
    
    /**
     * 
     * @param _x
     * @param _y
     */
    public IntPoint(int _x, int _y) {
        
        x = _x;
        y = _y;
    }
    
    /**
     * 
     * @param _x
     * @param _y
     */
    public final void set(float _x, float _y) {
        
        x = (int)_x;
        y = (int)_y;
    }
}
