/*
 * Checks the normals the contact solvers produce on boxes and circles. A small box whose centre
 * lies inside a tall box gets a vertical unit normal, two circles on the same centre still get a
 * unit normal, and Vector2 equality compares components.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The narrow phases' normals, on the bodies the levels are built of. */
public class ContactTest {

    private static SoftBody box(float width, float height, float x, float y) {
        SoftBody box = new SoftBody(1.0f, width, height, true, true);
        box.placeAt(x, y);
        box.update();
        return box;
    }

    @Test
    public void aBoxWhoseCentreIsInsideAnotherIsPushedOutThroughTheNearestFace() {
        // The small box's centre is 45 below the tall box's, 5 inside its bottom face and 20
        // inside its sides.
        SoftBody tall = box(40.0f, 100.0f, 0.0f, 0.0f);
        SoftBody small = box(20.0f, 20.0f, 0.0f, 45.0f);
        // The dual solver fills an array of manifolds; only the first one is checked.
        ContactManifold[] contacts = {new ContactManifold(0, small, tall), new ContactManifold(0, small, tall)};
        new DualContactSolver().solve(small, tall, contacts);
        assertTrue(contacts[0].solved);
        // The bottom face is 5 away and the sides 20, so the normal has to be vertical; only its
        // size is checked, not its sign.
        assertEquals(0.0f, contacts[0].normal.x, 1e-4f);
        assertEquals(1.0f, Math.abs(contacts[0].normal.y), 1e-4f);
    }

    @Test
    public void circlesOnTheSameCentreGetAUnitNormal() {
        Actor a = new Actor(1.0f, 10);
        Actor b = new Actor(1.0f, 10);
        a.placeAt(50.0f, 50.0f);
        b.placeAt(50.0f, 50.0f);
        ContactManifold contact = new ContactManifold(0, a, b);
        new PairContactSolver().solve(a, b, contact);
        assertTrue(contact.solved);
        // Coincident centres give no direction from the positions, yet the normal must still have
        // length 1.
        assertEquals(1.0f, contact.normal.length(), 1e-4f);
    }

    @Test
    public void aVectorEqualsOneWithTheSameComponents() {
        assertTrue(new Vector2(1.5f, -2.0f).isEqualTo(new Vector2(1.5f, -2.0f)));
    }
}
