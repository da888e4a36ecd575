/*
 * A round physics body that keeps five screen points (its centre and two pairs across it) and
 * draws itself either from a cached shaded image or, while forceUpdate is set, as two filled
 * circles. The static createShadedImages builds the shared lit and dim images, and each
 * constructor copies whichever of them is set at that moment into currentImage; renderShading can
 * then give one instance its own colours. updateState rebuilds the contact points from screenX,
 * screenY and the points axes, and onTick calls it before pulling those points toward origin.
 * relax and settle first run shrinkRadius, which collapses a disabled, force-updated actor step by
 * step.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Actor
    extends PhysicsObject
{
    /**
     * Radius in physics units. The pixel size lives in pixelRadius and diameter, which
     * shrinkRadius changes without touching this field.
     */
    public float radius;
    protected int pixelRadius;
    protected int diameter;

    public static Image litImage;
    public static Image dimImage;
    /**
     * Image that paint draws when forceUpdate is off. It starts as one of the shared statics, can
     * be replaced by renderShading, is set to the dim image by deactivate and is cleared by
     * release.
     */
    private Image currentImage;
    /**
     * Multiplier on scale that sets the border ring widths in both image builders.
     */
    public static float borderScale = 1f;

    /**
     * Cycles through 0 to 4, one step per paintWith call.
     */
    private int frameCounter = 0;

    /**
     * Takes the radius in pixels and builds a movable, rotatable actor, deriving the unit radius
     * from it.
     */
    public Actor(final float invMass,
                 final int radius)
    {
        super(true, true);

        // Pick the colors depending on whether the object
        // is fixed.
        if (fixed)
        {
            resetColor();
        }
        else
        {
            setColors(0xff0000, 0x00ff00);
        }

        threshold = 0.003f;

        // Units are pixels divided by scale: with scale 2, a 20-pixel radius becomes 10 units.
        this.radius = radius / PhysicsObject.scale;
        pixelRadius = radius;

        // No rounding to an even number here, unlike the other constructor.
        diameter = 2 * pixelRadius;

        angle = 1.2f * this.radius;

        this.inverseMass = invMass;
        // friction holds the reciprocal of invMass. A zero invMass makes it infinite under float
        // division.
        friction = 1 / this.inverseMass;

        // Solid-disc inertia from the unit radius: radius 10 and invMass 0.5 give 25, so
        // invInertia is 0.04.
        inertia = MathUtil.square(this.radius) * invMass / 2;
        invInertia = 1 / inertia;

        // Set up the core contacts.
        this.contacts = new IntPoint[5];
        // Five points filled by updateState: indices 0 and 1 lie along points[0], index 2 is the
        // centre, and indices 3 and 4 lie along points[1].
        for (int i = 0; i < contacts.length; i++)
        {
            this.contacts[i] = new IntPoint();
        }

        // Set up the points used to define the object's
        // shape.
        this.points = new Vector2[2];
        // Unit axes that updateState scales to place the contacts. Because they start
        // perpendicular, the four outer contacts start as a diamond.
        this.points[0] = new Vector2(1f, 0f);
        this.points[1] = new Vector2(0f, 1f);

        // Copies the static image as it is now. If createShadedImages has not run yet, this is
        // null.
        currentImage = litImage;
    }

    /**
     * Takes the radius already in units. The pixel diameter is derived from it and forced to be
     * even.
     */
    public Actor(final float invMass,
                 final float radius,
                 final boolean movable,
                 final boolean rotatable)
    {
        super(movable, rotatable);

        // Pick the colors depending on whether the object
        // is fixed.
        if (fixed)
        {
            resetColor();
        }
        else
        {
            setColors(0xff0000, 0x00ff00);
        }

        threshold = 0.003f;

        this.radius = radius;

        this.diameter = (int)(scale * 2 * this.radius);

        // This keeps the diameter an even number, ensuring
        // that the radius will be the proper dimensions.
        if ((diameter % 2) != 0) { diameter--; }

        // With scale 1.5 and radius 7 the diameter is 21, trimmed to 20, so pixelRadius is 10.
        pixelRadius = diameter / 2;

        angle = 1.2f * this.radius;

        // invMass is assigned only for movable objects. A zero friction means an immovable
        // object adds nothing to the inverse-mass sum that Spring and Hinge build.
        if (movable)
        {
            this.inverseMass = invMass;

            friction = 1 / this.inverseMass;
        }
        // Set to 0 instead of infinity for objects that
        // can't move.
        else
        { friction = 0f; }

        // A non-rotatable actor keeps zero inertia and gets zero invInertia, so the arm terms that
        // Spring and Hinge multiply by invInertia vanish for it.
        if (rotatable)
        {
            inertia = MathUtil.square(this.radius) *
                      invMass / 2;

            invInertia = 1 / inertia;
        }
        else
        { invInertia = 0f; }

        // Set up the core contacts.
        this.contacts = new IntPoint[5];
        for (int i = 0; i < contacts.length; i++)
        { this.contacts[i] = new IntPoint(); }

        // Set up the points used to define the object's
        // shape.
        this.points = new Vector2[2];
        this.points[0] = new Vector2(1f, 0f);
        this.points[1] = new Vector2(0f, 1f);

        // Immovable actors start with the dim image instead of the lit one.
        if (movable) { currentImage = litImage; }
        else { currentImage = dimImage; }
    }

    /**
     * Paints concentric marker rings on a white square, reads the pixels back and swaps each
     * marker for a caller colour, giving this instance its own image in currentImage. The square
     * is diameter + 1 pixels wide so that the outline arc, drawn with width diameter, fits inside
     * it.
     */
    protected final void renderShading(final int light,
                                       final int mid,
                                       final int dark)
    {
        int[] image = new int[(diameter + 1) * (diameter + 1)];

        Image carrierImage = Image.createImage(diameter + 1,
                                               diameter + 1);

        Graphics g = carrierImage.getGraphics();
        g.setColor(0xffffff);
        g.fillRect(0, 0, diameter + 1, diameter + 1);

        // Outer border.
        g.setColor(0x111111);
        g.fillArc(0, 0, diameter, diameter, 0, 360);

        // Thickness of the middle border.
        int thickness = (int)(borderScale * scale);
        // The middle ring width rounds up to an even number so the offset halves it exactly:
        // borderScale 1 and scale 3 give 3, raised to 4, with offset 2.
        if ((thickness % 2) != 0) { thickness++; }
        int offset = thickness / 2;
        g.setColor(0x222222);
        g.fillArc(offset, offset,
                  diameter - thickness, diameter - thickness,
                  0, 360);

        // Thickness of the inner border.
        thickness = (int)(2 * borderScale * scale);
        // The inner width rounds down instead: scale 3 gives 6 with offset 3, so the core sits one
        // pixel further in than the middle disc.
        if ((thickness % 2) != 0) { thickness--; }
        offset = thickness / 2;

        // Inner core.
        g.setColor(0x333333);
        g.fillArc(offset, offset,
                  diameter - thickness, diameter - thickness,
                  0, 360);

        g.setColor(0x000000);
        g.drawArc(0, 0, diameter, diameter, 0, 360);

        carrierImage.getRGB(image, 0, diameter + 1,
                            0, 0, diameter + 1, diameter + 1);

        // getRGB returns opaque ARGB, so the markers 0x111111, 0x222222 and 0x333333 read as
        // 0xff111111 and so on and fall into the light, mid and dark bands. White reads as a
        // negative int at or above 0xfff0f0f0 and becomes fully transparent, while the black
        // outline matches no band and stays black.
        for (int i = 0; i < image.length; i++)
        {
            if ((image[i] >= 0xfff0f0f0) &&
                (image[i] < 0))
            {
                image[i] = 0x000000;
            }
            else if ((image[i] >= 0xff100000) &&
                     (image[i] < 0xff200000))
            {
                image[i] = light;
            }
            else if ((image[i] >= 0xff200000) &&
                     (image[i] < 0xff300000))
            {
                image[i] = mid;
            }
            else if ((image[i] >= 0xff300000) &&
                     (image[i] < 0xff400000))
            {
                image[i] = dark;
            }
        }

        // Passing true keeps the alpha, so the cleared corners stay see-through.
        currentImage = Image.createRGBImage(
                           image, diameter + 1, diameter + 1, true);
    }

    /**
     * Builds the two shared images from one marker drawing. litImage maps the rings to the light
     * and dark colours, and dimImage maps the same pixels to fixed greys. The side is pixelRadius
     * + 1, where pixelRadius is radius times scale made even, so the drawn circle spans
     * pixelRadius pixels across.
     */
    public static void createShadedImages(final int radius,
                                          final int light,
                                          final int dark,
                                          final boolean drawDarkLayer)
    {
        // The actual colors used for each pixel.
        int[] litImage;
        int[] dimImage;

        int pixelRadius = (int)(radius * scale);
        if ((pixelRadius % 2) != 0) { pixelRadius--; }

        litImage = new int[(pixelRadius + 1) * (pixelRadius + 1)];
        dimImage = new int[(pixelRadius + 1) * (pixelRadius + 1)];

        Image carrierImage = Image.createImage(
                                 pixelRadius + 1, pixelRadius + 1);

        Graphics g = carrierImage.getGraphics();
        g.setColor(0xffffff);
        g.fillRect(0, 0, pixelRadius + 1, pixelRadius + 1);

        // Outer border.
        g.setColor(0x111111);
        g.fillArc(0, 0, pixelRadius, pixelRadius,
                  0, 360);

        // Thickness of the middle border.
        int borderWidth = (int)(borderScale * scale);
        if ((borderWidth % 2) != 0) { borderWidth++; }
        int borderOffset = borderWidth / 2;

        g.setColor(0x222222);
        g.fillArc(borderOffset, borderOffset,
                  pixelRadius - borderWidth,
                  pixelRadius - borderWidth,
                  0, 360);

        // The optional core reuses the outer-border marker, so after remapping it gets the light
        // colour in litImage and the first grey in dimImage.
        if (drawDarkLayer)
        {
            // Thickness of the inner border.
            borderWidth = (int)(2 * borderScale * scale);
            if ((borderWidth % 2) != 0) { borderWidth--; }
            borderOffset = borderWidth / 2;

            // Inner core.
            g.setColor(0x111111);
            g.fillArc(borderOffset, borderOffset,
                      pixelRadius - borderWidth,
                      pixelRadius - borderWidth,
                      0, 360);
        }

        g.setColor(0x000000);
        g.drawArc(0, 0, pixelRadius, pixelRadius,
                  0, 360);

        carrierImage.getRGB(litImage, 0, pixelRadius + 1,
                            0, 0, pixelRadius + 1, pixelRadius + 1);

        for (int i = 0; i < litImage.length; i++)
        {
            // Each pixel is copied into dimImage before litImage overwrites it, so both arrays
            // classify the original marker.
            dimImage[i] = litImage[i];

            if ((litImage[i] >= 0xfff0f0f0) &&
                (litImage[i] < 0))
            {
                litImage[i] = 0x000000;
                dimImage[i] = 0x000000;
            }
            else if ((litImage[i] >= 0xff100000) &&
                     (litImage[i] < 0xff200000))
            {
                litImage[i] = light;
                dimImage[i] = 0xff999999;
            }
            else if ((litImage[i] >= 0xff200000) &&
                     (litImage[i] < 0xff300000))
            {
                litImage[i] = dark;
                dimImage[i] = 0xffaaaaaa;
            }
        }

        // Replaces the statics. Actors built earlier keep the images they already hold in
        // currentImage.
        Actor.litImage = Image.createRGBImage(
                             litImage, pixelRadius + 1, pixelRadius + 1, true);

        Actor.dimImage = Image.createRGBImage(
                             dimImage, pixelRadius + 1, pixelRadius + 1, true);
    }

    // Deactivated objects switch to the dimmed image.
    public final void deactivate()
    {
        super.deactivate();

        currentImage = dimImage;
    }

    /**
     * Draws the body and rings it in highlightColor. Then it draws the overlay image with its
     * top-left corner boundsOffset pixels up and left of the centre contact.
     */
    public void paintWith(final Graphics g,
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


        frameCounter = (frameCounter == 4) ? 0 : (frameCounter + 1);

        g.drawImage(image,
                    contacts[2].x - boundsOffset,
                    contacts[2].y - boundsOffset,
                    Graphics.TOP | Graphics.LEFT);
    }

    /**
     * While forceUpdate is set, the cached image is skipped in favour of two fills. With
     * pixelRadius 12 the outer disc spans 24 pixels and the inner one 16, at two thirds of the
     * radius.
     */
    public void paint(Graphics g)
    {
        if (forceUpdate)
        {
            g.setColor(colorA);
            g.fillArc(contacts[2].x - pixelRadius,
                      contacts[2].y - pixelRadius,
                      diameter,
                      diameter,
                      0, 360);

            g.setColor(colorB);
            g.fillArc(contacts[2].x - ((pixelRadius * 2) / 3),
                      contacts[2].y - ((pixelRadius * 2) / 3),
                      (pixelRadius * 4) / 3,
                      (pixelRadius * 4) / 3,
                      0, 360);
        }
        else
        {
            g.drawImage(currentImage, 
                        contacts[2].x - pixelRadius,
                        contacts[2].y - pixelRadius,
                        Graphics.TOP | Graphics.LEFT);
        }

        // Unattached actors also get a four-sided mark: both triangles share the edge from
        // contacts[0] to contacts[1] and reach out to contacts[4] and contacts[3].
        if (!attached)
        {
            g.setColor(colorA);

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
        }
    }

    // Intentionally empty.
    public final void init() {}

    /**
     * updateState must run first because it rewrites every contact. Each point then moves by
     * dt/100 of its pixel offset from origin: a contact at x 100, with origin.x times scale at 80
     * and dt 10, moves to 98. Subclasses that override updateState get their own layout here.
     */
    public final void onTick(float dt)
    {
        updateState();

        for (int i = 0; i < contacts.length; i++)
        {
            final float y =
                -(contacts[i].y - origin.y * scale) * dt / 100;
            final float x =
                -(contacts[i].x - origin.x * scale) * dt / 100;

            contacts[i].set(contacts[i].x + x,
                            contacts[i].y + y);
        }
    }

    /**
     * Places the contacts at half the pixel radius along each axis. With pixelRadius 12 and the
     * starting axes, the points sit 6 pixels either side of the centre, horizontally and
     * vertically.
     */
    public void updateState()
    {
        final float x =
            (pixelRadius * points[0].x) / 2;
        final float y =
            (pixelRadius * points[0].y) / 2;
        final float x2 =
            (pixelRadius * points[1].x) / 2;
        final float y2 =
            (pixelRadius * points[1].y) / 2;

        contacts[0].set(x + screenX,
                        y + screenY);
        contacts[1].set(-x + screenX,
                        -y + screenY);
        contacts[2].set(screenX, screenY);
        contacts[3].set(x2 + screenX,
                        y2 + screenY);
        contacts[4].set(-x2 + screenX,
                        -y2 + screenY);
    }

    /**
     * Acts only on a disabled actor still in force-update mode. Each call cuts drag and the pixel
     * size by a fifth, truncating: pixelRadius 20 at scale 1 goes 16, 12, 9, 7, 5, 4, ending on
     * the sixth call.
     */
    private void shrinkRadius()
    {
        if (!enabled && forceUpdate)
        {
            drag *= 0.8f;

            pixelRadius = (int)(0.8f * pixelRadius);

            diameter = 2 * pixelRadius;

            // Once the pixel radius drops below five units' worth of pixels the collapse stops.
            // forceUpdate clears so paint goes back to the image, drag resets to 20, and the
            // parent's flag is cleared too.
            if (pixelRadius < (5 * PhysicsObject.scale))
            {
                forceUpdate = false;
                drag = 20f;
                if (getParent() != null)
                {
                    parent.forceUpdate = false;
                }
            }
        }
    }

    /**
     * Shrinking happens ahead of the inherited step here and in settle.
     */
    public final void relax()
    {
        shrinkRadius();

        super.relax();
    }

    public final void settle()
    {
        shrinkRadius();

        super.settle();
    }

    public void release()
    {
        super.release();

        // After the inherited release, this drops the reference to the per-instance image.
        currentImage = null;
    }
}
