/*
 * Sets up an invisible four-sided contact frame centred at x 120 around a given y, pairing each
 * anchor point with a unit direction pointing into the frame; draw paints nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Boundary extends Contact
{
    public Boundary(final int y, final int height) {
        this.anchors = new Vector2[4];
        this.points = new Vector2[4];
        for (int i = 0; i < 4; ++i) {
            this.anchors[i] = new Vector2();
            this.points[i] = new Vector2();
        }
        this.pos.set(120.0f, (float)y);
        // The floor sits half the height below y and faces negative y, and the ceiling sits half
        // above and faces down; the side walls at x 2 and 238 face inward.
        this.anchors[0].set(120.0f, (float)(y + height / 2));
        this.points[0].set(0.0f, -1.0f);
        this.anchors[1].set(120.0f, (float)(-height / 2 + y));
        this.points[1].set(0.0f, 1.0f);
        this.anchors[2].set(2.0f, (float)y);
        this.points[2].set(1.0f, 0.0f);
        this.anchors[3].set(238.0f, (float)y);
        this.points[3].set(-1.0f, 0.0f);
    }
    
    public final void draw(final Graphics graphics) {
    }
}
