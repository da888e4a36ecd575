/*
 * A round body shaped as a wheel whose look depends on kind: either a two-colour fill rotated by
 * position, or, for a wheel built by the colour constructor, a precomputed coloured ring.
 * updateState replaces Actor's version to put the contacts on the rim instead of at half radius,
 * and Actor.onTick calls this version. For kind 5 it spreads three contacts evenly round the rim
 * so paint can draw a triangle. paint uses the ring image only when unitInnerRadius is set and
 * forceUpdate is off; otherwise it draws the fill for kind and a black outline.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Wheel
    extends Actor
{
    /**
     * Fixed sine and cosine of sixty degrees, used for kind 5's contact layout.
     */
    private final float sin60 = MathUtil.sin(1.0471976f);
    private final float cos60 = MathUtil.cos(1.0471976f);

    private int unitInnerDiameter; // in units

    private int unitInnerRadius; // in units

    private int innerDiameter; // in pixels
    private int innerRadius; // in pixels

    /**
     * Ring of the colour wheel, transparent outside the band and in its hole. Only the colour
     * constructor sets it.
     */
    private Image ringImage;

    /**
     * Runs the four-argument constructor, then sets kind, which selects both the contact layout
     * and the fill.
     */
    public Wheel(final float invMass,
                 final float radius,
                 final boolean movable,
                 final boolean rotatable,
                 final int type)
    {
        this(invMass, radius, movable, rotatable);
        this.kind = type;
    }

    /**
     * Builds a fixed, rotatable wheel of radius 70 units with a 50-unit hole and bakes a ring
     * image in the given colour.
     */
    public Wheel(final int color)
    {
        super(15f, 70f, false, true);

        this.unitInnerRadius = 50;
        this.innerRadius = (int)(50 * PhysicsObject.scale);

        this.unitInnerDiameter = 2 * unitInnerRadius;
        innerDiameter = (int)(this.unitInnerDiameter * PhysicsObject.scale);

        kind = 1;

        int pixelRadius = this.pixelRadius;

        // (2·pixelRadius << 1)·pixelRadius equals the square of 2·pixelRadius, so the pixels form
        // a square as wide as the wheel, stored row by row.
        int[] image = new int[(2 * pixelRadius << 1) * pixelRadius];

        System.out.println(innerRadius);

        for (int i = 0;
             i < image.length;
             i++)
        {
            int x = i % (pixelRadius << 1);
            int y = i / (pixelRadius << 1);

            // Only pixels strictly between the two radii are coloured: at scale 1, with both radii
            // of 70 and 50 pixels, point (70, 5) lies 65 from the centre and is coloured, while
            // (70, 30) lies 40 away and stays empty.
            if (MathUtil.square(x - pixelRadius) + MathUtil.square(y - pixelRadius) >
                innerRadius * innerRadius &&
                MathUtil.square(x - pixelRadius) + MathUtil.square(y - pixelRadius) <
                pixelRadius * pixelRadius)
            {
                // Adds full alpha to the colour. Uncoloured entries stay 0, which is fully
                // transparent.
                image[i] = 0xff000000 | color;
            }
        }

        ringImage = Image.createRGBImage(
                        image, 2 * pixelRadius, 2 * pixelRadius, true);
    }

    public Wheel(final float invMass,
                 final float radius,
                 final boolean movable,
                 final boolean rotatable)
    {
        super(invMass, radius, movable, rotatable);

        // Fixed wheels are recoloured grey, replacing the colours Actor picked.
        if (fixed)
        {
            setColors(0x999999, 0xaaaaaa);
        }
        else
        {
            setColors(0xff0000, 0x00ff00);
        }
    }

    /**
     * Full-radius contacts: 0 and 1 lie along points[1], and by default 3 and 4 lie along
     * points[0], forming a cross.
     */
    public final void updateState()
    {
        final float x =
            pixelRadius * points[1].x;
        final float y =
            pixelRadius * points[1].y;

        contacts[0].set(x + screenX,
                        y + screenY);
        contacts[1].set(-x + screenX,
                        -y + screenY);
        contacts[2].set(screenX, screenY);

        switch (kind)
        {
            case 5:
                // Contacts 3 and 4 sit at minus cos 60 along points[1] and plus or minus sin 60
                // along points[0]. With the starting axes and radius 10, contacts 0, 3 and 4 are
                // (0, 10), (8.66, -5) and (-8.66, -5) from the centre, 120 degrees apart.
                contacts[3].set(
                    -points[1].x * pixelRadius * cos60 +
                    points[0].x * pixelRadius * sin60 + screenX,
                    -points[1].y * pixelRadius * cos60 +
                    points[0].y * pixelRadius * sin60 + screenY);
                contacts[4].set(
                    -points[1].x * pixelRadius * cos60 -
                    points[0].x * pixelRadius * sin60 + screenX,
                    -points[1].y * pixelRadius * cos60 -
                    points[0].y * pixelRadius * sin60 + screenY);
                break;

            default:
                final float x2 =
                    pixelRadius * points[0].x;
                final float y2 =
                    pixelRadius * points[0].y;
                contacts[3].set(x2 + screenX,
                                y2 + screenY);
                contacts[4].set(-x2 + screenX,
                                -y2 + screenY);
        }
    }

    /**
     * Same as Actor's paintWith, without the frame counter.
     */
    public final void paintWith(final Graphics g,
                                final Image image,
                                final int boundsOffset)
    {
        paint(g);
        g.setColor(highlightColor);
        g.drawArc(contacts[2].x - pixelRadius,
                  contacts[2].y - pixelRadius,
                  diameter,
                  diameter,
                  0, 360);
        g.drawImage(image,
                    contacts[2].x - boundsOffset,
                    contacts[2].y - boundsOffset,
                    Graphics.TOP | Graphics.LEFT);
    }

    public final void paint(Graphics g)
    {
        // unitInnerRadius is set only by the colour constructor. Every other wheel keeps 0 and always
        // takes the arc path.
        if (unitInnerRadius != 0 && !forceUpdate)
        {
            g.drawImage(ringImage,
                        contacts[2].x - pixelRadius,
                        contacts[2].y - pixelRadius,
                        Graphics.TOP | Graphics.LEFT);

            g.setColor(0x000000);
            g.drawArc(contacts[2].x - pixelRadius,
                      contacts[2].y - pixelRadius,
                      diameter,
                      diameter,
                      0, 360);
            g.drawArc(contacts[2].x - innerRadius,
                      contacts[2].y - innerRadius,
                      innerDiameter,
                      innerDiameter,
                      0, 360);
        }
        else
        {
            // Rotation in whole degrees, negated: position 7.0 reduces to about 0.717 radians, or
            // 41 degrees, so fills start at -41. The remainder keeps a negative position negative.
            final int startAngle =
                (int)-((position % 6.2831855f) *
                       180.0f / 3.1415927f);

            switch (this.kind)
            {
                // Semicircle.
                case 0:
                    // Kind 0 splits the disc into two halves at startAngle.
                    g.setColor(colorA);
                    g.fillArc(contacts[2].x - pixelRadius,
                              contacts[2].y - pixelRadius,
                              diameter,
                              diameter,
                              startAngle,
                              180);
                    g.setColor(colorB);
                    g.fillArc(contacts[2].x - pixelRadius,
                              contacts[2].y - pixelRadius,
                              diameter,
                              diameter,
                              startAngle,
                              -180);
                    break;

                // Half-moon... basically a semi-circle with
                // a second layer.
                case 1:
                    g.setColor(colorA);
                    g.fillArc(contacts[2].x - pixelRadius,
                              contacts[2].y - pixelRadius,
                              diameter,
                              diameter,
                              startAngle,
                              180);
                    g.setColor(colorB);
                    g.fillArc(contacts[2].x - pixelRadius,
                              contacts[2].y - pixelRadius,
                              diameter,
                              diameter,
                              startAngle,
                              -180);
                    // A centred blendColor disc of half the diameter: pixelRadius 20 gives a
                    // 20-pixel disc offset by 10.
                    g.setColor(blendColor);
                    g.fillArc(contacts[2].x - (pixelRadius / 2),
                              contacts[2].y - (pixelRadius / 2),
                              diameter / 2,
                              diameter / 2,
                              0, 360);
                    break;

                case 2:
                    // Kind 2 alternates colorA and colorB quarters, starting from startAngle.
                    g.setColor(colorA);
                    g.fillArc(contacts[2].x - pixelRadius,
                              contacts[2].y - pixelRadius,
                              diameter,
                              diameter,
                              startAngle,
                              90);
                    g.fillArc(contacts[2].x - pixelRadius,
                              contacts[2].y - pixelRadius,
                              diameter,
                              diameter,
                              startAngle + 180,
                              90);
                    g.setColor(colorB);
                    g.fillArc(contacts[2].x - pixelRadius,
                              contacts[2].y - pixelRadius,
                              diameter,
                              diameter,
                              startAngle + 90,
                              90);
                    g.fillArc(contacts[2].x - pixelRadius,
                              contacts[2].y - pixelRadius,
                              diameter,
                              diameter,
                              startAngle + 270,
                              90);
                    break;

                // A complete circle.
                case 3:
                    // Kind 3 fills the disc, then paints the four-sided shape through the rim
                    // contacts.
                    g.setColor(colorA);
                    g.fillArc(contacts[2].x - pixelRadius,
                              contacts[2].y - pixelRadius,
                              diameter,
                              diameter,
                              0, 360);
                    g.setColor(colorB);
                    g.fillTriangle(contacts[0].x,
                                   contacts[0].y,
                                   contacts[1].x,
                                   contacts[1].y,
                                   contacts[4].x,
                                   contacts[4].y);
                    g.fillTriangle(contacts[0].x,
                                   contacts[0].y,
                                   contacts[1].x,
                                   contacts[1].y,
                                   contacts[3].x,
                                   contacts[3].y);
                    break;

                case 4:
                    g.setColor(colorA);
                    g.fillArc(contacts[2].x - pixelRadius,
                              contacts[2].y - pixelRadius,
                              diameter,
                              diameter,
                              startAngle,
                              180);
                    g.setColor(colorB);
                    g.fillArc(contacts[2].x - pixelRadius,
                              contacts[2].y - pixelRadius,
                              diameter,
                              diameter,
                              startAngle,
                              -180);
                    // Two triangles share the edge from contacts[3] to contacts[4]: colorB reaches
                    // toward contacts[1] and colorA toward contacts[0].
                    g.fillTriangle(contacts[1].x,
                                   contacts[1].y,
                                   contacts[3].x,
                                   contacts[3].y,
                                   contacts[4].x,
                                   contacts[4].y);
                    g.setColor(colorA);
                    g.fillTriangle(contacts[0].x,
                                   contacts[0].y,
                                   contacts[3].x,
                                   contacts[3].y,
                                   contacts[4].x,
                                   contacts[4].y);
                    break;

                case 5:                
                    // Kind 5 is a disc with the triangle through the three evenly spaced contacts.
                    // Kinds without a case fill nothing and get only the outline.
                    g.setColor(colorA);
                    g.fillArc(contacts[2].x - pixelRadius,
                              contacts[2].y - pixelRadius,
                              diameter,
                              diameter,
                              0, 360);
                    g.setColor(colorB);
                    g.fillTriangle(contacts[0].x,
                                   contacts[0].y,
                                   contacts[3].x,
                                   contacts[3].y,
                                   contacts[4].x,
                                   contacts[4].y);
            }

            // The black rim is drawn for every kind in this branch.
            g.setColor(0x000000);
            g.drawArc(contacts[2].x - pixelRadius,
                      contacts[2].y - pixelRadius,
                      diameter,
                      diameter,
                      0, 360);
        }
    }

    public final void release()
    {
        super.release();
    }
}
