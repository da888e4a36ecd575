package unnamed;

public final class SolverSetup
{
  StickList gravity;
  ContactBuilder collisionSystem;
  Impulse iterator;
   int stepCount = 0;
  PhysicsWorld integrator;
  int velocityIterations;
  int positionIterations;
  int contactEntryCount;
  int sleepIterationsRequired;
  static Vector2 temp;

  public SolverSetup()
  {
    // temp is static, so each new instance replaces the vector shared by all instances.
    temp = new Vector2();
  }

  public final void setup(PhysicsObject[] entries, PhysicsWorld world, StickList sticks, ContactBuilder collisionSystem, Impulse impulse)
  {
    this.integrator = world;
    this.gravity = sticks;
    this.collisionSystem = collisionSystem;
    this.iterator = impulse;
    // Contact entries are left out; every other entry gets its per-frame update here.
    for (int i = 0; i < entries.length; ++i) if (!(entries[i] instanceof Contact)){
      entries[i].updateWithFrame();
    }
  }
}
