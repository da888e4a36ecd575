/*
 * Holds a 2x2 float matrix that Vector2.transform multiplies vectors by, row by row. All changes
 * go through set, mostly in place.
 */
package unnamed;

/**
 * 2x2 float matrix.
 */
public final class Matrix2 {
    
    /**
     * Row-major: m00 and m01 are the first row, which gives the new x.
     */
    public float m00, m01, m10, m11;
    
    public Matrix2() {
      
        // Starts as identity, so transform leaves vectors unchanged until changed.
        setIdentity();
    }
    
    /**
     * Set.
     * @param a00
     * @param a01
     * @param a10
     * @param a11
     */
    public final void set(float a00, float a01, float a10, float a11) {
        
        m00 = a00; m01 = a01;
        m10 = a10; m11 = a11;
    }
    
    /**
     * @param rotation Radians.
     */
    public final void setRotation(float rotation) {
        
        // With Vector2.transform, rotation pi/2 turns (1, 0) into (0, 1), counterclockwise when y
        // points up.
        float c = MathUtil.cos(rotation);
        float s = MathUtil.sin(rotation);
        
        set(c, -s, s, c);
    }
    
    /**
     * Scale all values.
     * @param value
     */
    public final void scale(float value) {
        
        set(m00 * value, m01 * value, m10 * value, m11 * value);
    }
    
    /**
     * 
     */
    public final void setZero() {
        
        this.set(0f, 0f, 0f, 0f);
    }
    
    /**
     * 
     */
    public final void setIdentity() {
        
        this.set(1f, 0f, 0f, 1f);
    }
    
    /**
     * 
     * @param mat
     */
    public final void add(Matrix2 mat) {
        
        set(this.m00 + mat.m00, this.m01 + mat.m01, 
            this.m10 + mat.m10, this.m11 + mat.m11);
    }
    
    /**
     * 
     * @param first
     * @param second
     */
    public final void setSum(Matrix2 first, Matrix2 second) {
        
        set(first.m00 + second.m00, first.m01 + second.m01, 
            first.m10 + second.m10, first.m11 + second.m11);
    }
}
