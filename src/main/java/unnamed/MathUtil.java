package unnamed;

/**
 * Small math helpers.
 */
public final class MathUtil {

    /** _FIELDS **/
    
    public static final float SQRT2;
    
    static {
        SQRT2 = (float)Math.sqrt(2);
    }
    
    /**
     * Restrict an float to min and max values.
     * @param var
     * @param min
     * @param max
     * @return 
     */
    public static float clamp(float var, float min, float max) {

        // If min exceeds max, the result is min.
        return Math.max(min, Math.min(var, max));
    }
    
    /**
     * Restrict an int to min and max values.
     * @param var
     * @param min
     * @param max
     * @return 
     */
    public static int clamp(int var, int min, int max) {

        // If min exceeds max, the result is min.
        return Math.max(min, Math.min(var, max));
    }
    
    /**
     * Gets the sign of an float.
     * @param var
     * @return 
     */
    public static int sign(float var) {
      
        if (var > 0f) return 1;
        if (var < 0f) return -1;

        // NaN fails both comparisons and gives 0.
        return 0;
    }
    
    /**
     * Gets the sign of an float. Zero counts as positive.
     * @param var
     */
    public static int signOrPositive(float var) {
      
        // NaN and -0f are not less than zero, so both give 1.
        if (var < 0f) return -1;

        return 1;
    }
    
    /**
     * sqrt helper.
     * @param val
     * @return 
     */
    public static float sqrt(float val) {
        return (float)Math.sqrt(val);
    }
    
    /**
     * Square shortcut.
     * @param value
     * @return 
     */
    public static float square(float value) {
        return value * value;
    }
    
    /**
     * Square shortcut.
     * @param i
     * @return 
     */
    public static int square(int i) {
        // Overflows silently when the absolute value of i is above 46340.
        return i * i;
    }
    
    /**
     * cos shortcut.
     * @param angle
     * @return 
     */
    public static float cos(float angle) {
        return (float)Math.cos(angle);
    }
    
    /**
     * sin shortcut.
     * @param angle
     * @return 
     */
    public static float sin(float angle) {
        return (float)Math.sin(angle);
    }
}
