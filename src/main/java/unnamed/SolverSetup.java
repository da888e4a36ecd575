/*
 * Hands a solver pass its world, stick list, contact builder and impulse, then calls
 * updateWithFrame on each entry that is not a Contact.
 */
package unnamed;

public final class SolverSetup
{
  StickList sticks;
  ContactBuilder collisionSystem;
  Impulse impulse;
   int leftBound = 0;
  PhysicsWorld world;
  int rightBound;
  int floorY;
  int innerLeft;
  int innerRight;
  /**
   * Static, so each new instance replaces the vector shared by all of them.
   */
  static Vector2 temp;

  public SolverSetup()
  {
    temp = new Vector2();
  }

  public final void setup(PhysicsObject[] entries, PhysicsWorld world, StickList sticks, ContactBuilder collisionSystem, Impulse impulse)
  {
    this.world = world;
    this.sticks = sticks;
    this.collisionSystem = collisionSystem;
    this.impulse = impulse;
    for (int i = 0; i < entries.length; ++i) if (!(entries[i] instanceof Contact)){
      entries[i].updateWithFrame();
    }
  }
}
