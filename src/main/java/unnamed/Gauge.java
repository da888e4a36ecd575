/*
 * Builds a two-part composite body. A circle of diameter 2 · barSize sits at (x, y) and a bar
 * Actor sized 15 · factor · scale sits 15 · factor above it; style 0 adds shading. The parts array
 * holds circles first and bars after, its mass is recomputed from them, and dim recolours and
 * locks every part and then the composite itself.
 */
package unnamed;

public final class Gauge extends CompositeObject
{
    private SoftBody[] circles;
    private Actor[] bars;
    private int barCount;
    private int circleCount;
    public float width;
    public float height;
    
    public Gauge(final float factor, final float weight, final float x, final float y, final int style) {
        this.barCount = 1;
        this.circleCount = 1;
        this.bars = new Actor[this.barCount];
        this.circles = new SoftBody[this.circleCount];
        final int barSize = (int)(15.0f * factor * PhysicsObject.scale);
        if (style == 0) {
            this.bars[0] = new Actor(weight / 2.0f, barSize);
            this.bars[0].renderShading(0xFFDDDD00, -1, 0xFFDDDD00);
        }
        else {
            this.bars[0] = new Actor(weight / 2.0f, barSize);
        }
        this.bars[0].moveBy(x, y - 15.0f * factor);
        this.circles[0] = new SoftBody(weight / 2.0f, 2 * barSize, 2 * barSize);
        this.circles[0].moveBy(x, y);
        this.bars[0].setColors(0xFF0000, 0x00FF00);
        this.circles[0].setColors(0xFF0000, 0x00FF00);
        // inverseMass takes the weight directly and friction its reciprocal, so a weight of zero
        // gives an infinite friction.
        this.inverseMass = weight;
        this.friction = 1.0f / this.inverseMass;
        // Width and height come from the bar's radius as the Actor constructor set it, before the
        // final loop resets every part's radius to √0.9 ≈ 0.95.
        this.width = 2.0f * this.bars[0].radius;
        this.height = 3.0f * this.bars[0].radius;
        this.parts = new PhysicsObject[this.barCount + this.circleCount];
        for (int i = 0; i < this.circles.length; ++i) {
            this.parts[i] = this.circles[i];
        }
        for (int j = 0; j < this.bars.length; ++j) {
            this.parts[j + this.circleCount] = this.bars[j];
        }
        this.recomputeMass();
        for (int k = 0; k < this.parts.length; ++k) {
            this.parts[k].setRadius(MathUtil.sqrt(0.9f));
        }
    }
    
    public final void setColors(final int light, final int mid, final int dark) {
        this.bars[0].renderShading(light, mid, dark);
    }
    
    public final void dim() {
        this.bars[0].setColors(0xDDDD00, 0xCCCC00);
        this.circles[0].setColors(0xDDDD00, 0xCCCC00);
        for (int i = 0; i < this.circles.length; ++i) {
            this.circles[i].lock();
        }
        for (int j = 0; j < this.bars.length; ++j) {
            this.bars[j].lock();
        }
        this.lock();
    }
}
