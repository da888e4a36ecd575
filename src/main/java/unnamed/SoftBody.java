/*
 * Models a rectangle that is drawn as four outer corners plus an optional set of inner points,
 * with the fill pattern chosen by kind. The constructors set the size in world units and in
 * pixels, derive the mass, friction and inertia values, and for the kind variant allocate exactly
 * as many inner points as that pattern uses. On each onTick, updateState rebuilds every point from
 * pixelSizes, the two axis vectors and the screen position, and then each point is pulled part of
 * the way toward origin scaled to pixels. paint fills triangles between those points, and
 * paintWith draws a highlight outline and markers on top. While the body is disabled with
 * forceUpdate set, relax and settle shrink the drawn size step by step.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SoftBody extends PhysicsObject {
    /**
     * Set only when the two constructor sizes are exactly equal. The pixel constructor compares
     * them as ints and the metre constructor as floats, so 2.0f against 2.000001f counts as not
     * square.
     */
    public boolean square = false;
    
    /**
     * Construct a new Box
     *
     *  Height and width of a box is in pixels
     */
    public SoftBody(float mass, int width, int height) {
        // The pixel constructor always enables both motions, so unlike the metre constructor it
        // never zeroes friction or invInertia.
        super(true, true);
        threshold = 0.001f;
        setColors(0xff0000, 0x00ff00);
        
        // lengths holds the size in world units and pixelSizes holds the same size in pixels. Index 0
        // is the width axis and index 1 is the height axis.
        lengths = new float[2];
        pixelSizes = new float[2];
        
        if (width == height) square = true;
        
        // store actual measurement
        lengths[0] = width / scale;
        pixelSizes[0] = width;
        
        lengths[1] = height / scale;
        pixelSizes[1] = height;

        
        // x is width axis and y is height
        if(mass > 0) {
            inverseMass = mass;
        } else {
            // default mass scales with the area
            inverseMass = (1 / 900f) * lengths[0] * lengths[1];
        }
        // friction is the reciprocal of inverseMass, which holds the given mass itself. A mass of
        // zero or below falls back to the area default, so a 30 by 30 box gets (1/900)*900 = 1 and
        // friction 1, while an explicit mass of 2 gives friction 0.5.
        friction = 1 / inverseMass;

        if(mass > 0) {
            // Inertia is one third of the mass times the sum of the squared sides. For the default
            // 30 by 30 box this is (1/3)*1*(900+900) = 600, so invInertia = 1/600.
            inertia = (1 / 3.0f) * mass * (MathUtil.square(lengths[0]) + MathUtil.square(lengths[1]));
        } else {
            inertia = (1 / 3.0f) * ((1 / 900f) * lengths[0] * lengths[1]) * (MathUtil.square(lengths[0]) + MathUtil.square(lengths[1]));
        }

        invInertia = 1 / inertia;


        // locations of each corner
        contacts = new IntPoint[4];
        // These corner values only hold until the first updateState call, which overwrites every
        // corner from pixelSizes, points and the screen position.
        contacts[0] = new IntPoint(lengths[0] / 2, lengths[1] / 2);
        contacts[1] = new IntPoint(lengths[0] / 2, -lengths[1] / 2);
        contacts[2] = new IntPoint(-lengths[0] / 2, -lengths[1] / 2);
        contacts[3] = new IntPoint(-lengths[0] / 2, lengths[1] / 2);
        
        // angle is 1.2 times the half-diagonal. For a 3 by 4 box that is sqrt(2.25 + 4) = 2.5,
        // times 1.2, which gives 3.0.
        angle = MathUtil.sqrt(MathUtil.square(lengths[0] / 2) + MathUtil.square(lengths[1] / 2));
        angle *= 1.2f;

        // updateState lays half the pixel width along points[0] and half the height along
        // points[1]. These start as the x and y unit vectors, so a new box is unrotated.
        points = new Vector2[2];

        points[0] = new Vector2(1f, 0f);
        points[1] = new Vector2(0f, 1f);
    }
    
    
    
    /**
     * Construct a new Box
     *
     *  Height and width of a box is in meters
     */
    public SoftBody(float mass, float width, float height, boolean linear, boolean rotational) {
        // Each flag decides whether its quantity is derived from the mass or zeroed below.
        super(linear, rotational);
        threshold = 0.001f;
        
        if(linear || rotational) {
            setColors(0xff0000, 0x00ff00);
        } else {
            // With both motions off, the body takes resetColor instead of the fixed colour pair.
            resetColor();
        }
        
        lengths = new float[2];
        pixelSizes = new float[2];
                
        if (width == height) square = true;
        
        // store actual measurement
        lengths[0] = width;
        pixelSizes[0] = width * scale;
        
        lengths[1] = height;
        pixelSizes[1] = height * scale;

        if(linear) {
            // x is width axis and y is height
            if(mass > 0) {
                inverseMass = mass;
            } else {
                // default mass scales with the area
                inverseMass = (1 / 900f) * width * height;
            }
            friction = 1 / inverseMass;
        } else {
            // Without linear motion, friction is 0 and this constructor never writes inverseMass.
            friction = 0;
        }

        if(rotational) {
            if(mass > 0) {
                inertia = (1 / 3.0f) * mass * (MathUtil.square(lengths[0]) + MathUtil.square(lengths[1]));
            } else {
                inertia = (1 / 3.0f) * ((1 / 900f) * width * height) * (MathUtil.square(lengths[0]) + MathUtil.square(lengths[1]));
            }

            invInertia = 1 / inertia;
        } else {
            // Without rotation, invInertia is 0 and inertia is left unassigned by this
            // constructor.
            invInertia = 0;
        }


                // locations of each corner
        contacts = new IntPoint[4];
        // These corners are in metres rather than pixels and last only until updateState replaces
        // them.
        contacts[0] = new IntPoint(width / 2, height / 2);
        contacts[1] = new IntPoint(width / 2, -height / 2);
        contacts[2] = new IntPoint(-width / 2, -height / 2);
        contacts[3] = new IntPoint(-width / 2, height / 2);
        
        angle = MathUtil.sqrt(MathUtil.square(lengths[0] / 2) + MathUtil.square(lengths[1] / 2));
        angle *= 1.2f;

        points = new Vector2[2];

        points[0] = new Vector2(1f, 0f);
        points[1] = new Vector2(0f, 1f);
    }
    
    /**
     * Construct a new Box with inner points for the given pattern kind
     *
     *  Height and width of a box is in meters
     */
    public SoftBody(float mass, float width, float height, boolean linear, boolean rotational, int kind) {
        // The metre constructor runs first, so sizes, mass values and corners are in place before
        // the inner points are added.
        this(mass, width, height, linear, rotational);
        
        this.kind = kind;
        
        // The length of springs must match how many points updateState writes and paint reads for
        // the kind: 4 for kinds 1, 3, 4 and 6, 1 for kind 2, and 5 for kinds 5, 7 and 8. Kind 0
        // and any value outside 0 to 8 allocate nothing here, and neither updateState nor paint
        // reads springs for those kinds.
        switch (kind) {
            case 0:
                break;
            case 1:
                springs = new IntPoint[4];
                for (int i = 0; i < springs.length; i++) {
                    springs[i] = new IntPoint();
                }
                break;
            case 2:
                springs = new IntPoint[1];
                for (int i = 0; i < springs.length; i++) {
                    springs[i] = new IntPoint();
                }
                break;
            case 3:
            case 4:
                springs = new IntPoint[4];
                for (int i = 0; i < springs.length; i++) {
                    springs[i] = new IntPoint();
                }
                break;
            case 6:
                springs = new IntPoint[4];
                for (int i = 0; i < springs.length; i++) {
                    springs[i] = new IntPoint();
                }
                break;
            case 5:
            case 7:
            case 8:
                springs = new IntPoint[5];
                for (int i = 0; i < springs.length; i++) {
                    springs[i] = new IntPoint();
                }
                break;
                
            default:
        }
    }
    
    /**
     * Move the corners and inner points toward the scaled gravity point
     * by the given percentage
     */
    @Override
    public final void onTick(float deltaCoef) {
        // updateState runs first, so each tick starts from a freshly placed layout and the pull
        // below does not build up across ticks. A steady deltaCoef gives the same squash every
        // frame.
        updateState();
        
        for (int i = 0; i < contacts.length; i++) {
            // Each point moves deltaCoef percent of the way toward gravity scaled to pixels. For
            // example, with x = 120, origin.x * scale = 100 and deltaCoef = 10, x moves by -2 to
            // 118. A deltaCoef of 100 puts the point exactly on the target.
            float springVy = -(contacts[i].y - origin.y * scale) * (deltaCoef) / 100;
            float springVx = -(contacts[i].x - origin.x * scale) * (deltaCoef) / 100;
            // Both offsets are computed from the point's old coordinates before set is called, so
            // the point moves along the straight line to the target.
            contacts[i].set(contacts[i].x + springVx, contacts[i].y + springVy);
        }
        // springs stays null for kinds that allocate no inner points. The corner loop needs no
        // such check because every constructor creates four corners.
        if (springs != null) {
            for (int i = 0; i < springs.length; i++) {
                float springVy = -(springs[i].y - origin.y * scale) * (deltaCoef) / 100;
                float springVx = -(springs[i].x - origin.x * scale) * (deltaCoef) / 100;
                springs[i].set(springs[i].x + springVx, springs[i].y + springVy);
            }
        }
    }
    
    /**
     * This places the corners and springs from the pixel sizes in pixelSizes, the axes in points and
     * the screen position. For example, with pixelSizes = (40, 20), the unit axes and a screen
     * position of (100, 50), the values are x1 = 20, y1 = 0, x2 = 0 and y2 = 10. That gives
     * contacts (120,60), (120,40), (80,40) and (80,60).
     */
    public final void updateState() {
        // With rotated axes points[0] = (0,1) and points[1] = (-1,0), the same 40 by 20 box gives
        // x1 = 0, y1 = 20, x2 = -10 and y2 = 0, so the width runs vertically.
        float x1 = pixelSizes[0] * points[0].x / 2;
        float x2 = pixelSizes[1] * points[1].x / 2;
        float y1 = pixelSizes[0] * points[0].y / 2;
        float y2 = pixelSizes[1] * points[1].y / 2;
        // Corners go around the rectangle in order, so consecutive indices share an edge and 0 to
        // 2 is a diagonal. The outline loops and the fill triangles in paint rely on this order.
        contacts[0].set(x1 + x2 + screenX, y1 + y2 + screenY);
        contacts[1].set(x1 - x2 + screenX, y1 - y2 + screenY);
        contacts[2].set(-x1 - x2 + screenX, -y1 - y2 + screenY);
        contacts[3].set(-x1 + x2 + screenX, -y1 + y2 + screenY);
        
        switch (kind) {
            case 0:
                break;
            case 1:
                // edge midpoints
                springs[0].set(-x1 + screenX, -y1 + screenY);
                springs[1].set(-x2 + screenX, -y2 + screenY);
                springs[2].set( x1 + screenX,  y1 + screenY);
                springs[3].set( x2 + screenX,  y2 + screenY);
                break;
            case 2:
                // A single point at the midpoint of the edge between corners 1 and 2. With the
                // example above it lands at (100,40), halfway between (120,40) and (80,40).
                springs[0].set(-x2 + screenX, -y2 + screenY);
                break;
            case 3:
            case 4:
                {
                    // Halving the offsets gives the corners of a half-size box with the same
                    // centre, in the same order as contacts, so springs[i] is the inner corner
                    // nearest contacts[i]. The example gives (110,55), (110,45), (90,45) and
                    // (90,55).
                    x1 /= 2;
                    y1 /= 2;
                    x2 /= 2;
                    y2 /= 2;
                    springs[0].set( x1 + x2 + screenX, y1 + y2 + screenY);
                    springs[1].set( x1 - x2 + screenX, y1 - y2 + screenY);
                    springs[2].set(-x1 - x2 + screenX, -y1 - y2 + screenY);
                    springs[3].set(-x1 + x2 + screenX, -y1 + y2 + screenY);
                }
                break;
            case 5:
                x1 /= 2;
                y1 /= 2;
                x2 /= 2;
                y2 /= 2;
                springs[0].set( x1 + x2 + screenX, y1 + y2 + screenY);
                springs[1].set( x1 - x2 + screenX, y1 - y2 + screenY);
                springs[2].set(-x1 - x2 + screenX, -y1 - y2 + screenY);
                springs[3].set(-x1 + x2 + screenX, -y1 + y2 + screenY);
                // springs[4] is the centre, at (100,50) in the example.
                springs[4].set(screenX, screenY);
                break;
            case 6:
                // The halved offsets go into the edge-midpoint formulas, which puts each point
                // halfway from the centre toward an edge midpoint: (90,50), (100,45), (110,50) and
                // (100,55) in the example.
                x1 /= 2;
                y1 /= 2;
                x2 /= 2;
                y2 /= 2;
                springs[0].set(-x1 + screenX, -y1 + screenY);
                springs[1].set(-x2 + screenX, -y2 + screenY);
                springs[2].set( x1 + screenX,  y1 + screenY);
                springs[3].set( x2 + screenX,  y2 + screenY);
                break;
            case 7:
            case 8:
                // Full edge midpoints, as in kind 1, at (80,50), (100,40), (120,50) and (100,60),
                // plus the centre (100,50) as springs[4].
                springs[0].set(-x1 + screenX, -y1 + screenY);
                springs[1].set(-x2 + screenX, -y2 + screenY);
                springs[2].set( x1 + screenX,  y1 + screenY);
                springs[3].set( x2 + screenX,  y2 + screenY);
                springs[4].set(screenX, screenY);
        }
    }

    @Override
    public final void paintWith(Graphics g, Image marker, int markerOffset) {
        // The fill goes first so that the highlight outline and the markers drawn after it stay
        // visible on top.
        paint(g);

        g.setColor(highlightColor);
        // Draws edges 0-1, 1-2 and 2-3, and the line after the loop closes the shape with edge
        // 3-0.
        for (int i = 1; i < contacts.length; i++) {
           g.drawLine(contacts[i-1].x, contacts[i-1].y, contacts[i].x, contacts[i].y);
        }
        g.drawLine(contacts[contacts.length-1].x, contacts[contacts.length-1].y, contacts[0].x, contacts[0].y);
        // The marker is drawn markerOffset pixels up and to the left of each point. This centres it on the
        // point when the marker image is 2*markerOffset pixels wide.
        g.drawImage(marker, (int) screenX - markerOffset, (int) screenY - markerOffset, 0);
        for (int i = 0; i < contacts.length; i++) {
            g.drawImage(marker, contacts[i].x - markerOffset, contacts[i].y - markerOffset, 0);            
        }
    }

    @Override
    public final void paint(Graphics g) {
        // the fill pattern depends on the kind
        switch (kind) {
            // Later triangles paint over earlier ones, so the order of setColor and fills decides
            // what shows. Kind 0 splits the rectangle along the diagonal from corner 0 to corner
            // 2, one colour per half.
            case 0:
                g.setColor(colorA);
                g.fillTriangle(contacts[0].x, contacts[0].y, contacts[1].x, contacts[1].y, contacts[2].x, contacts[2].y);
                g.setColor(colorB);
                g.fillTriangle(contacts[0].x, contacts[0].y, contacts[3].x, contacts[3].y, contacts[2].x, contacts[2].y);
                break;
            case 1:
                // The whole rectangle is filled in colorA, then the diamond through the four edge
                // midpoints is filled in colorB.
                g.setColor(colorA);
                g.fillTriangle(contacts[0].x, contacts[0].y, contacts[1].x, contacts[1].y, contacts[2].x, contacts[2].y);
                g.fillTriangle(contacts[0].x, contacts[0].y, contacts[3].x, contacts[3].y, contacts[2].x, contacts[2].y);
                g.setColor(colorB);
                g.fillTriangle(springs[0].x, springs[0].y, springs[1].x, springs[1].y, springs[2].x, springs[2].y);
                g.fillTriangle(springs[0].x, springs[0].y, springs[3].x, springs[3].y, springs[2].x, springs[2].y);
                break;
            case 2:
                // springs[0] lies on edge 1-2. Two colorA triangles flank a colorB triangle whose
                // apex is that midpoint and whose base is the opposite edge 3-0.
                g.setColor(colorA);
                g.fillTriangle(contacts[0].x, contacts[0].y,
                               springs[0].x, springs[0].y,
                               contacts[1].x, contacts[1].y);
                g.fillTriangle(springs[0].x, springs[0].y,
                               contacts[3].x, contacts[3].y,
                                contacts[2].x, contacts[2].y);
                g.setColor(colorB);
                g.fillTriangle(springs[0].x, springs[0].y,
                               contacts[3].x, contacts[3].y,
                               contacts[0].x, contacts[0].y);
                break;
            case 3:
                // Whole rectangle in colorA with the half-size inner box in colorB.
                g.setColor(colorA);
                g.fillTriangle(contacts[0].x, contacts[0].y, contacts[1].x, contacts[1].y, contacts[2].x, contacts[2].y);
                g.fillTriangle(contacts[0].x, contacts[0].y, contacts[3].x, contacts[3].y, contacts[2].x, contacts[2].y);
                g.setColor(colorB);
                g.fillTriangle(springs[0].x, springs[0].y, springs[1].x, springs[1].y, springs[2].x, springs[2].y);
                g.fillTriangle(springs[0].x, springs[0].y, springs[3].x, springs[3].y, springs[2].x, springs[2].y);
                break;
            case 4:
                // The rectangle starts as colorB. Each pair of colorA triangles spans one outer
                // edge and reaches toward the two inner corners at its ends, giving colorA bands
                // along all four edges, while spots no triangle covers stay colorB.
                g.setColor(colorB);
                g.fillTriangle(contacts[0].x, contacts[0].y, contacts[1].x, contacts[1].y, contacts[2].x, contacts[2].y);
                g.fillTriangle(contacts[0].x, contacts[0].y, contacts[3].x, contacts[3].y, contacts[2].x, contacts[2].y);
                g.setColor(colorA);
                g.fillTriangle(contacts[1].x, contacts[1].y, springs[1].x, springs[1].y, contacts[2].x, contacts[2].y);
                g.fillTriangle(contacts[2].x, contacts[2].y, springs[2].x, springs[2].y, contacts[1].x, contacts[1].y);
                g.fillTriangle(contacts[0].x, contacts[0].y, springs[0].x, springs[0].y, contacts[3].x, contacts[3].y);
                g.fillTriangle(contacts[3].x, contacts[3].y, springs[3].x, springs[3].y, contacts[0].x, contacts[0].y);
                g.fillTriangle(contacts[1].x, contacts[1].y, springs[1].x, springs[1].y, contacts[0].x, contacts[0].y);
                g.fillTriangle(contacts[0].x, contacts[0].y, springs[0].x, springs[0].y, contacts[1].x, contacts[1].y);
                g.fillTriangle(contacts[2].x, contacts[2].y, springs[2].x, springs[2].y, contacts[3].x, contacts[3].y);
                g.fillTriangle(contacts[3].x, contacts[3].y, springs[3].x, springs[3].y, contacts[2].x, contacts[2].y);
                break;
            case 5:
                // Each pair of triangles forms the quad between one outer edge and the matching
                // inner edge. Edges 1-2 and 0-3 get colorA, edges 0-1 and 2-3 get colorB, and the
                // inner box is filled with blendColor.
                g.setColor(colorA);
                g.fillTriangle(contacts[1].x, contacts[1].y, springs[1].x, springs[1].y, springs[2].x, springs[2].y);
                g.fillTriangle(contacts[2].x, contacts[2].y, springs[2].x, springs[2].y, contacts[1].x, contacts[1].y);
                
                g.fillTriangle(contacts[0].x, contacts[0].y, springs[0].x, springs[0].y, springs[3].x, springs[3].y);
                g.fillTriangle(contacts[3].x, contacts[3].y, springs[3].x, springs[3].y, contacts[0].x, contacts[0].y);
                g.setColor(colorB);
                g.fillTriangle(contacts[1].x, contacts[1].y, springs[1].x, springs[1].y, springs[0].x, springs[0].y);
                g.fillTriangle(contacts[0].x, contacts[0].y, springs[0].x, springs[0].y, contacts[1].x, contacts[1].y);
                
                g.fillTriangle(contacts[2].x, contacts[2].y, springs[2].x, springs[2].y, springs[3].x, springs[3].y);
                g.fillTriangle(contacts[3].x, contacts[3].y, springs[3].x, springs[3].y, contacts[2].x, contacts[2].y);
                
                g.setColor(blendColor);
                g.fillTriangle(springs[0].x, springs[0].y, springs[1].x, springs[1].y, springs[2].x, springs[2].y);
                g.fillTriangle(springs[0].x, springs[0].y, springs[3].x, springs[3].y, springs[2].x, springs[2].y);
                break;
            case 6:
                // Over a colorB base, each colorA triangle has its base on an outer edge and its
                // apex at the inner point toward that edge. The diamond of inner points is then
                // filled with blendColor.
                g.setColor(colorB);
                g.fillTriangle(contacts[0].x, contacts[0].y, contacts[1].x, contacts[1].y, contacts[2].x, contacts[2].y);
                g.fillTriangle(contacts[0].x, contacts[0].y, contacts[3].x, contacts[3].y, contacts[2].x, contacts[2].y);
                
                g.setColor(colorA);
                g.fillTriangle(contacts[3].x, contacts[3].y, contacts[2].x, contacts[2].y, springs[0].x, springs[0].y);
                g.fillTriangle(contacts[1].x, contacts[1].y, contacts[2].x, contacts[2].y, springs[1].x, springs[1].y);
                
                g.fillTriangle(contacts[1].x, contacts[1].y, contacts[0].x, contacts[0].y, springs[2].x, springs[2].y);
                g.fillTriangle(contacts[3].x, contacts[3].y, contacts[0].x, contacts[0].y, springs[3].x, springs[3].y);
                
                g.setColor(blendColor);
                g.fillTriangle(springs[0].x, springs[0].y, springs[1].x, springs[1].y, springs[2].x, springs[2].y);
                g.fillTriangle(springs[0].x, springs[0].y, springs[3].x, springs[3].y, springs[2].x, springs[2].y);
                break;
            case 7:
                // Each colorA triangle joins a corner, the midpoint of one adjacent edge and the
                // centre, making a four-blade pinwheel over colorB.
                g.setColor(colorB);
                g.fillTriangle(contacts[0].x, contacts[0].y, contacts[1].x, contacts[1].y, contacts[2].x, contacts[2].y);
                g.fillTriangle(contacts[0].x, contacts[0].y, contacts[3].x, contacts[3].y, contacts[2].x, contacts[2].y);

                g.setColor(colorA);
                g.fillTriangle(contacts[2].x, contacts[2].y, springs[0].x, springs[0].y, springs[4].x, springs[4].y);
                g.fillTriangle(contacts[1].x, contacts[1].y, springs[1].x, springs[1].y, springs[4].x, springs[4].y);
                g.fillTriangle(contacts[0].x, contacts[0].y, springs[2].x, springs[2].y, springs[4].x, springs[4].y);
                g.fillTriangle(contacts[3].x, contacts[3].y, springs[3].x, springs[3].y, springs[4].x, springs[4].y);
                break;
            case 8:
                // Corner 2 pairs with both of its adjacent edge midpoints, and so does corner 0.
                // This fills the two diagonally opposite quarters at corners 2 and 0 in colorA
                // over colorB.
                g.setColor(colorB);
                g.fillTriangle(contacts[0].x, contacts[0].y, contacts[1].x, contacts[1].y, contacts[2].x, contacts[2].y);
                g.fillTriangle(contacts[0].x, contacts[0].y, contacts[3].x, contacts[3].y, contacts[2].x, contacts[2].y);

                g.setColor(colorA);
                g.fillTriangle(contacts[2].x, contacts[2].y, springs[0].x, springs[0].y, springs[4].x, springs[4].y);
                g.fillTriangle(contacts[2].x, contacts[2].y, springs[1].x, springs[1].y, springs[4].x, springs[4].y);
                g.fillTriangle(contacts[0].x, contacts[0].y, springs[2].x, springs[2].y, springs[4].x, springs[4].y);
                g.fillTriangle(contacts[0].x, contacts[0].y, springs[3].x, springs[3].y, springs[4].x, springs[4].y);
                break;
            default:
        }
        // The black outline is drawn last so it sits over every fill pattern.
        g.setColor(0x00000000);
        for (int i = 1; i < contacts.length; i++) {
           g.drawLine(contacts[i-1].x, contacts[i-1].y, contacts[i].x, contacts[i].y);
        }
        g.drawLine(contacts[contacts.length-1].x, contacts[contacts.length-1].y, contacts[0].x, contacts[0].y);
    }
    
    // while disabled, keep shrinking until a side gets too small
    private void shrink() {
        // Each qualifying call scales drag and the pixel sizes by 0.8. With scale = 1 and
        // pixelSizes (40,20), the height goes 16, 12.8, 10.24 and then 8.192, which is below 10,
        // so the fourth call clears forceUpdate. Only pixelSizes changes, so lengths and the mass
        // values stay as built.
        if(!enabled && forceUpdate) {
            drag *= 0.8f;
            for (int i = 0; i < lengths.length; i++) {
                pixelSizes[i] *= 0.8f;
                // The break stops the loop on the first side that falls below the limit. When side
                // 0 trips, side 1 is not scaled on that call.
                if(pixelSizes[i] < 10 * scale) {
                    forceUpdate = false;
                    // Once shrinking ends, drag is set to a fixed 20 rather than left at its
                    // shrunken value.
                    drag = 20;
                    // The parent's flag is cleared only when getParent returns a non-null value.
                    if(getParent() != null) {
                        parent.forceUpdate = false;
                    }
                    break;
                }
            }
        }
    }
    
    @Override
    public final void relax() {
        // shrink runs before the parent step, so the drag and forceUpdate values it changes are
        // already updated when super.relax() runs.
        shrink();
        super.relax();
    }
    
    @Override
    public final void settle() {
        // As in relax, the shrink step comes first so super.settle() runs after drag and
        // forceUpdate have been updated.
        shrink();
        super.settle();
    }
}
