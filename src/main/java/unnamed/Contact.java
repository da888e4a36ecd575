/*
 * An abstract physics object constructed as neither movable nor rotatable, whose painting and
 * updateState do nothing, holding a public array of anchor vectors.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Contact
    extends PhysicsObject
{
    public Vector2[] anchors;

    public Contact()
    {
        super(false, false);
    }

    // Draws nothing by default.
    public void paintWith(final Graphics g,
                          final Image image,
                          final int clipOffset)
    {}

    public void paint(final Graphics g) {}

    // Kept final to guarantee nothing happens.
    public final void updateState() {}
}
