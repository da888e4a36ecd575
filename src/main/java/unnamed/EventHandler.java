/*
 * Callback base whose one method receives a PhysicsWorld.
 */
package unnamed;

public abstract class EventHandler {
    public abstract void accept(PhysicsWorld physicsWorld);
}
