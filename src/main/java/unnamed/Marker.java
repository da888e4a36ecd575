/*
 * Defines one invisible contact point at (120, y) whose unit direction points toward negative y,
 * with its screen position precomputed from Contact.scale; both draw methods do nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Marker extends Contact
{
    public Marker(final int y) {
        this.anchors = new Vector2[1];
        this.points = new Vector2[1];
        this.anchors[0] = new Vector2(120.0f, (float)y);
        this.points[0] = new Vector2(0.0f, -1.0f);
        this.pos.set(this.anchors[0]);
        this.screenX = Contact.scale * this.pos.x;
        this.screenY = Contact.scale * this.pos.y;
    }
    
    public final void draw(final Graphics graphics) {
    }
    
    public final void drawImage(final Graphics graphics, final Image image, final int n) {
    }
}
