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
    this.temp = new Vector2();
  }

  public final void setup(PhysicsObject[] entries, PhysicsWorld solver, StickList gravity, ContactBuilder collisionSystem, Impulse registrar)
  {
    this.integrator = solver;
    this.gravity = gravity;
    this.collisionSystem = collisionSystem;
    this.iterator = registrar;
    final PhysicsObject[] entriesCopy = entries;
    // Contact entries are left out; every other entry gets its per-frame update here.
    for (int i = 0; i < entriesCopy.length; ++i) if (!(entriesCopy[i] instanceof Contact)){
      entriesCopy[i].updateWithFrame();
    }
  }
}
