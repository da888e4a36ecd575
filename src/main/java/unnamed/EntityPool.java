/*
 * Holds a Class tag and a lazily created Vector of registered objects; register appends to it and
 * increments count.
 */
package unnamed;

import java.util.Vector;

public final class EntityPool {

    public Class type;
    public PhysicsObject[] items;
    public Vector list;
    public int index;
    public int count;

    public EntityPool(Class type) {
        this.type = type;
        count = 0;
        list = null;
    }

    public final void register(PhysicsObject p) {
        if (list == null) {
            list = new Vector();
        }
        list.addElement(p);
        count++;
    }
}
