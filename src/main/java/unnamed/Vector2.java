package unnamed;

/**
 * 2D vector of floats.
 */
public final class Vector2 {
    
    /** _FIELDS **/
    
    public float x, y;
    private float magnitude;
    
    /** _CONSTRUCTORS **/
    
    public Vector2() {
        
    }
    
    /**
     * 
     * @param vec
     */
    public Vector2(Vector2 vec) {
        
        x = vec.x;
        y = vec.y;
    }
    
    /**
     * Standard.
     * @param x
     * @param y
     */
    public Vector2(float x, float y) {
        
        this.x = x;
        this.y = y;
    }
    
    /**
     * Set the fields.
     * @param x
     * @param y
     */
    public final void set(float x, float y) {
        
        this.x = x;
        this.y = y;
    }
    
    /**
     * 
     * @param vec
     */
    public final void set(Vector2 vec) {
        
        this.x = vec.x;
        this.y = vec.y;
    }
    
    /**
     * Dot product.
     * @param vec other vector
     * @return dot product
     */
    public final float dot(Vector2 vec) {
        
        return x * vec.x + y * vec.y;
    }
    
    public final float cross(Vector2 vec) {
        
        // The z component of the 3D cross product. It is positive when vec lies counterclockwise
        // from this vector.
        return x * vec.y - y * vec.x;
    }
    
    /**
     * Sets this to v rotated 90 degrees and scaled by s.
     * @param s
     * @param v
     */
    public final void setPerpendicular(float s, Vector2 v) {
        
        set( -s * v.y, s * v.x);
    }
    
    /**
     * 
     * @param value
     * @return 
     */
    public static float square(float value) {
        return value * value;
    }
    
    /**
     * Get length
     * @return 
     */
    public final float length() {
        
        return MathUtil.sqrt(square(x) + square(y));
    }
    
    /**
     * 
     * @param vec
     * @return 
     */
    public final Vector2 minus(Vector2 vec) {
        
        // minus, plus and scaled allocate a new vector, while add, scale and the set methods
        // change this one.
        return new Vector2(this.x - vec.x, this.y - vec.y);
    }
    
    /**
     * Minus to self
     * @param a
     * @param b
     */
    public final void setDifference(Vector2 a, Vector2 b) {
        
        this.set(a.x - b.x, a.y - b.y);
    }

    public final void add(Vector2 vec) {
        
        x += vec.x;
        y += vec.y;
    }
    
    /**
     * 
     * @param x
     * @param y 
     */
    public final void add(float x, float y) {
        
        this.x += x;
        this.y += y;
    }

    /**
     * Add
     * @param vec
     * @return new Vector2
     */
    public final Vector2 plus(Vector2 vec) {
        
        return new Vector2(this.x + vec.x, this.y + vec.y);
    }
    
    /**
     * 
     * @param x
     * @param y 
     */
    public final Vector2 plus(float x, float y) {
        
        return new Vector2(this.x + x, this.y + y);
    }
    
    /**
     * Plus to self
     * @param a
     * @param b
     */
    public final void setSum(Vector2 a, Vector2 b) {
        
        this.set(a.x + b.x, a.y + b.y);
    }
    
    /**
     * Normalize to length 1.
     */
    public final void normalize() {

        // A zero-length vector divides by zero and gets NaN components, so callers need a nonzero
        // length.
        magnitude = this.length();
        
        this.set(x / magnitude, y / magnitude);
    }
    
    /**
     * 
     * @param s
     * @param vec 
     */
    public final void setScaled(float s, Vector2 vec) {
        
        set(vec.x * s, vec.y * s);
    }
    
    /**
     * Mult to self.
     * @param n scale value
     */
    public final void scale(float n) {
        
        this.set(x * n, y * n);
    }

    /**
     * Mult again
     * @param n
     * @return 
     */
    public final Vector2 scaled(float n) {
        
        return new Vector2(this.x * n, this.y * n);
    }

    /**
     * Sets this to vec multiplied by mat.
     * @param mat
     * @param vec
     */
    public final void transform(Matrix2 mat, Vector2 vec) {

        set(mat.m00 * vec.x + mat.m01 * vec.y, mat.m10 * vec.x + mat.m11 * vec.y);
    }
    
    /**
     * Compares both components with a zero tolerance.
     * @param vec
     * @return 
     */
    public final boolean isEqualTo(Vector2 vec) {
        
        if (Math.abs(x - vec.x) <= 0.0f && Math.abs(y - vec.y) <= 0.0f) return true;
        
        return false;
    }
}
