/*
 * Holds a world of physics bodies and runs their simulation and selection. simulate moves data
 * through three stages. First, ContactBuilder segments are reached via engine.collisionSystem and
 * are solved pair by pair into per-slot contact objects. Next, those contacts are warm-started and
 * solved by impulses for at most ten passes, interleaved with stick updates. Last, bodies are
 * integrated and checked against the limits written by setBounds. The selection methods sort the
 * bodies array in place around selectedIndex and can hold a chain of Sticks while grabbing. The
 * bodies array and activeCount are assigned from outside and must be set before any simulate or
 * selection call; static counters and Projector.collided are shared with other code.
 */
package unnamed;

import java.util.Vector;

public final class PhysicsWorld {

   /**
    * Leaves bodies, springs and chain null and sets the remaining defaults.
    */
   public PhysicsWorld() {
      super();
      // Selection starts at slot 1 because the force, integration and selection loops all begin at
      // index 1.
      this.selectedIndex = 1;
      this.chainIndex = 0;
      this.stiffness = 8.0f;
      this.bodyList = new Vector<Object>();
      this.extraList = new Vector<Object>();
      // timeStep is the dt passed to applyForce, dampen, advance and integrate on every simulate
      // call.
      this.timeStep = 0.05f;
      // Despite its name, gravity is a bias factor in simulate and is passed to Stick.solve. The
      // gravity vector itself is SolverSetup.temp.
      this.gravity = 20.0f;
      this.contactGraph = new ContactBuilder();
      this.constraintSolver = new Impulse();
      this.jointSet = new StickList();
      this.engine = new SolverSetup();
      // maxSpeed is static, so constructing another world resets it for every PhysicsObject.
      PhysicsObject.maxSpeed = 100.0f;
      // Sets the shared gravity vector SolverSetup.temp to zero, so the
      // first real simulate call does not start from stale data.
      this.setGravity(0.0f);
      // Clearing the static flag makes isRunning return true until simulate sets it again.
      Projector.collided = false;
   }

   /**
    * Tints every non-dirty body with two colours derived from color and shadeColor. Actors keep the exact
    * colours. Other bodies get an offset of -60, -30 or 0 (or -30, 0, +30) in rotation, chosen by
    * chapter. The colour also goes to blendColors for kind 5 or 6 soft bodies and kind 1 wheels,
    * whether or not the body is dirty.
    */
   public final void recolorBodies(final int color, final int shadeColor, final int chapter) {
      // Counts only non-dirty bodies, Actors included. An Actor therefore advances the offset
      // cycle even though its own offset is 0.
      int recolored = 1;
      for (int i = 0; i < this.bodies.length; ++i) {
         if (!this.bodies[i].isDirty()) {
            int offset;
            if (this.bodies[i] instanceof Actor) {
               offset = 0;
            } else if ((chapter == 0) || (chapter == 4)) {
               // The first recoloured body has recolored = 1, which gives (1 % 3 - 2) * 30 = -30. Then
               // come -60 and 0, and the cycle repeats.
               offset = (recolored % 3 - 2) * 30;
            } else {
               // For other chapters, recolored = 1, 2, 3 gives 0, +30, -30 and then repeats.
               offset = (recolored % 3 - 1) * 30;
            }
            // Both inputs are read as packed RGB, and their top byte is ignored.
            final int r1 = (color & 0xFF0000) >> 16;
            final int g1 = (color & 0xFF00) >> 8;
            final int b1 = color & 0xFF;
            final int r2 = (shadeColor & 0xFF0000) >> 16;
            final int g2 = (shadeColor & 0xFF00) >> 8;
            final int b2 = shadeColor & 0xFF;
            // Scales each channel by offset/255 and clamps it to 0..255. For example, a channel of 200
            // with offset = -30 gives 200 + (-6000 / 255) = 200 - 23 = 177, because integer division
            // truncates toward zero.
            final int red1 = MathUtil.clamp(r1 + r1 * offset / 255, 0, 255);
            final int green1 = MathUtil.clamp(g1 + g1 * offset / 255, 0, 255);
            final int blue1 = MathUtil.clamp(b1 + b1 * offset / 255, 0, 255);
            final int red2 = MathUtil.clamp(r2 + r2 * offset / 255, 0, 255);
            final int green2 = MathUtil.clamp(g2 + g2 * offset / 255, 0, 255);
            final int blue2 = MathUtil.clamp(b2 + b2 * offset / 255, 0, 255);
            // The alpha byte is forced to 0xFF, so both results are fully opaque.
            this.bodies[i].setColors(0xFF000000 | red1 << 16 | green1 << 8 | blue1, 0xFF000000 | red2 << 16 | green2 << 8 | blue2);
            // blendColors is called after setColors, so for these kinds it follows the new
            // colours.
            if ((this.bodies[i] instanceof SoftBody && (this.bodies[i].kind == 5 || this.bodies[i].kind == 6)) || (this.bodies[i] instanceof Wheel && (this.bodies[i].kind == 1 || this.bodies[i].kind == 1))) {
               this.bodies[i].blendColors();
            }
            ++recolored;
         } else if ((this.bodies[i] instanceof SoftBody && (this.bodies[i].kind == 5 || this.bodies[i].kind == 6)) || (this.bodies[i] instanceof Wheel && (this.bodies[i].kind == 1 || this.bodies[i].kind == 1))) {
            this.bodies[i].blendColors();
         }
      }
   }

   /**
    * Only the y component is settable, and x is always written as 0. temp is static, so every
    * world shares it through applyForce.
    */
   public final void setGravity(final float gravityY) {
      SolverSetup.temp.set(0.0f, gravityY);
   }

   /**
    * Resets contacts using the same slot layout that simulate fills, so slot numbers here and
    * there name the same pair. Pairs run i < index, j from i+1 to count, so pairs with both ends
    * at or past index get no slot. For example, index = 2 and count = 4 give slots (0,1), (0,2),
    * (0,3), (1,2), (1,3), which is five slots; (2,3) is left out.
    */
   public final void clearPairs(final Class typeA, final Class typeB) {
      final ContactBuilder contactGraph = this.contactGraph;
      int slot = 0;
      // Two equal classes other than SoftBody or Actor match neither branch and return with
      // nothing reset. The same happens when both classes are Contact.
      if (typeA.equals(typeB)) {
         if (typeA.equals(SoftBody.class)) {
            slot = 0;
            // Each SoftBody pair slot holds a row of segmentCount contacts, and every one of them
            // is reset.
            for (int i = 0; i < contactGraph.segments[0].index; ++i) {
               for (int j = i + 1; j < contactGraph.segments[0].count; ++j) {
                  for (int k = 0; k < contactGraph.segmentCount; ++k) {
                     contactGraph.pairContactGrid[slot][k].enableFriction();
                  }
                  ++slot;
               }
            }
            return;
         }
         if (typeA.equals(Actor.class)) {
            slot = 0;
            for (int i = 0; i < contactGraph.segments[2].index; ++i) {
               for (int j = i + 1; j < contactGraph.segments[2].count; ++j) {
                  // Actor pairs have one contact per slot.
                  contactGraph.pairContacts[slot].enableFriction();
                  ++slot;
               }
            }
            return;
         }
      } else {
         // Classes differ and neither is Contact: only the SoftBody/Actor cross pairs are reset, and
         // any other mix does nothing.
         if (!typeA.equals(Contact.class) && !typeB.equals(Contact.class)) {
            // Segment 0 is treated as the SoftBody side and segment 2 as the Actor side. With
            // index0 = 1, count0 = 3, index2 = 2 and count2 = 2, the first pass uses 1 × 2 slots
            // and the second uses 2 × 2, for six slots in all.
            if ((typeA.equals(Actor.class) && typeB.equals(SoftBody.class)) || (typeA.equals(SoftBody.class) && typeB.equals(Actor.class))) {
               slot = 0;
               for (int i = 0; i < contactGraph.segments[0].index; ++i) {
                  for (int j = 0; j < contactGraph.segments[2].count; ++j) {
                     contactGraph.selfContacts[slot++].enableFriction();
                  }
               }
               for (int i = contactGraph.segments[0].index; i < contactGraph.segments[0].count; ++i) {
                  for (int j = 0; j < contactGraph.segments[2].index; ++j) {
                     contactGraph.selfContacts[slot++].enableFriction();
                  }
               }
            }
         } else {
            // One side is Contact: reset the contacts that pair each body with the single
            // item in segment 1.
            if (typeA.equals(SoftBody.class) || typeB.equals(SoftBody.class)) {
               // Only items below segment 0's index are reset; each has a depth × rowCount block.
               final int selfCount = contactGraph.segments[0].index;
               for (int i = 0; i < selfCount; ++i) {
                  for (int j = 0; j < contactGraph.depth; ++j) {
                     for (int k = 0; k < contactGraph.rowCount; ++k) {
                        contactGraph.volumeContacts[i][j][k].enableFriction();
                     }
                  }
               }
               return;
            }
            if (typeA.equals(Actor.class) || typeB.equals(Actor.class)) {
               final int selfCount2 = contactGraph.segments[2].index;
               for (int i = 0; i < selfCount2; ++i) {
                  for (int j = 0; j < contactGraph.depth; ++j) {
                     contactGraph.selfContactGrid[i][j].enableFriction();
                  }
               }
               return;
            }
         }
      }
   }

   /**
    * Hands this world to the handler, which chooses what to do with it.
    */
   public final void accept(final EventHandler eventHandler) {
      eventHandler.accept(this);
   }

   /**
    * Bodies go into bodyList only. Nothing in this class copies bodyList into the bodies array
    * that simulate and selection use.
    */
   public final void addBodies(final PhysicsObject[] array) {
      for (int i = 0; i < array.length; ++i) {
         this.bodyList.addElement(array[i]);
      }
   }

   public final void addBody(final PhysicsObject physicsObject) {
      this.bodyList.addElement(physicsObject);
   }

   /**
    * One fixed step, in this order: pair collision, forces, contact preparation and warm start,
    * stick solve, iterative impulse passes, integration with bounds checks, and finally relax.
    */
   public final void simulate() {
      final SolverSetup solverSetup = this.engine;
      final PhysicsObject[] bodies = this.bodies;
      final float timeStep = this.timeStep;
      final float gravity = this.gravity;
      // Caps the impulse loop at ten passes per step, and also sets how many times updateAll runs.
      final int depth = 10;
      final ContactBuilder narrowPhase = solverSetup.collisionSystem;
      // These static counters are zeroed here, so they reflect only the current step.
      Projector.overlapCount = 0;
      Projector.collisionCount = 0;
      ContactBuilder.activeCount = 0;
      // At least two items are needed for a pair. slot is advanced even for skipped pairs so it
      // stays tied to the (i, j) position, matching clearPairs.
      if (narrowPhase.segments[0].count > 1) {
         int slot = 0;
         for (int i = 0; i < narrowPhase.segments[0].index; ++i) {
            for (int j = i + 1; j < narrowPhase.segments[0].count; ++j) {
               // Pairs whose bodies are linked to each other are not solved. The Actor loop below
               // has no such check.
               if (narrowPhase.segments[0].items[i].enabled && narrowPhase.segments[0].items[j].enabled && !narrowPhase.segments[0].items[i].isLinkedTo(narrowPhase.segments[0].items[j])) {
                  narrowPhase.boxBoxSolver.solve(narrowPhase.segments[0].items[i], narrowPhase.segments[0].items[j], narrowPhase.pairContactGrid[slot]);
               }
               ++slot;
            }
         }
      }
      if (narrowPhase.segments[2].count > 1) {
         int slot = 0;
         for (int k = 0; k < narrowPhase.segments[2].index; ++k) {
            for (int l = k + 1; l < narrowPhase.segments[2].count; ++l) {
               if (narrowPhase.segments[2].items[k].enabled && narrowPhase.segments[2].items[l].enabled) {
                  narrowPhase.actorActorSolver.solve(narrowPhase.segments[2].items[k], narrowPhase.segments[2].items[l], narrowPhase.pairContacts[slot]);
               }
               ++slot;
            }
         }
      }
      // Cross pairs between segments 0 and 2 use the same two-pass order as clearPairs, and one
      // shared slot index runs across both passes.
      if (narrowPhase.segments[0].count > 0 && narrowPhase.segments[2].count > 0) {
         int slot = 0;
         for (int i = 0; i < narrowPhase.segments[0].index; ++i) {
            for (int j = 0; j < narrowPhase.segments[2].count; ++j) {
               if (narrowPhase.segments[0].items[i].enabled && narrowPhase.segments[2].items[j].enabled && !narrowPhase.segments[0].items[i].isLinkedTo(narrowPhase.segments[2].items[j])) {
                  narrowPhase.boxActorSolver.solve(narrowPhase.segments[0].items[i], narrowPhase.segments[2].items[j], narrowPhase.selfContacts[slot]);
               }
               ++slot;
            }
         }
         for (int i = narrowPhase.segments[0].index; i < narrowPhase.segments[0].count; ++i) {
            for (int j = 0; j < narrowPhase.segments[2].index; ++j) {
               if (narrowPhase.segments[0].items[i].enabled && narrowPhase.segments[2].items[j].enabled && !narrowPhase.segments[0].items[i].isLinkedTo(narrowPhase.segments[2].items[j])) {
                  narrowPhase.boxActorSolver.solve(narrowPhase.segments[0].items[i], narrowPhase.segments[2].items[j], narrowPhase.selfContacts[slot]);
               }
               ++slot;
            }
         }
      }
      // Only items[0] of segment 1 is used, and every body below the index in segments 0 and 2 is
      // tested against it.
      if (narrowPhase.segments[1].count > 0) {
         if (narrowPhase.segments[0].count > 0) {
            for (int i = 0; i < narrowPhase.segments[0].index; ++i) {
               if (narrowPhase.segments[0].items[i].enabled) {
                  narrowPhase.boxContactSolver.solve(narrowPhase.segments[0].items[i], narrowPhase.segments[1].items[0], narrowPhase.volumeContacts[i]);
               }
            }
         }
         if (narrowPhase.segments[2].count > 0) {
            for (int i = 0; i < narrowPhase.segments[2].index; ++i) {
               if (narrowPhase.segments[2].items[i].enabled) {
                  narrowPhase.actorContactSolver.solve(narrowPhase.segments[2].items[i], narrowPhase.segments[1].items[0], narrowPhase.selfContactGrid[i]);
               }
            }
         }
      }
      // Body 0 gets no force or damping. Each step is skipped when the matching coefficient is 0.
      for (int i = 1; i < bodies.length; ++i) {
         if (bodies[i].enabled) {
            if (bodies[i].friction != 0.0f) {
               bodies[i].applyForce(timeStep, SolverSetup.temp);
            }
            if (bodies[i].invInertia != 0.0f) {
               bodies[i].dampen(timeStep);
            }
         }
      }
      // Only the first partitionActive entries of the contact array take part in this step.
      final int partitionActive = solverSetup.collisionSystem.partitionActive();
      final Impulse impulse = solverSetup.impulse;
      final ContactManifold[] collectContacts = solverSetup.collisionSystem.getContacts();
      // prepare each contact and apply the accumulated impulses
      for (int i = 0; i < partitionActive; ++i) {
         collectContacts[i].updateWorld();
         impulse.load(collectContacts[i]);
         // While a contact is active, penetration and effectiveMass from an earlier step are
         // reused instead of being recomputed.
         if (!collectContacts[i].active) {
            // For example, friction values of 1 and 1 with both normalMass components at 0 give
            // penetration = 1 / 2 = 0.5.
            collectContacts[i].penetration = 1.0f / (impulse.first.friction + impulse.second.friction + MathUtil.square(collectContacts[i].normalMass[0]) * impulse.first.invInertia + MathUtil.square(collectContacts[i].normalMass[1]) * impulse.second.invInertia);
            if (collectContacts[i].hasFriction) {
               collectContacts[i].effectiveMass = 1.0f / (impulse.first.friction + impulse.second.friction + MathUtil.square(collectContacts[i].tangentMass[0]) * impulse.first.invInertia + MathUtil.square(collectContacts[i].tangentMass[1]) * impulse.second.invInertia);
            }
         }
         final ContactManifold contact = collectContacts[i];
         if (contact.friction != 0.0f) {
            impulse.relativeVelocity.setDifference(impulse.secondVelocity, impulse.firstVelocity);
            final float dot;
            // A speed term is only kept when the closing speed along the normal exceeds 50.
            // Below that, the target is zero.
            if ((dot = impulse.relativeVelocity.dot(impulse.normal)) > 50.0f) {
               // For example, friction 0.5 with a closing speed of 80 gives 40, while a closing
               // speed of 30 gives 0.
               contact.restDistance = contact.friction * dot;
            } else {
               contact.restDistance = 0.0f;
            }
         } else {
            contact.restDistance = 0.0f;
         }
         contact.restDistance = Math.max(contact.restDistance, 0.0f);
         // Worked case: separation -0.5 with gravity 20 gives correction 10. If restDistance is
         // below 10, velocityBias = -20 × min(0, -0.5 + 0.2) = 6. Separations down to -0.2 give no
         // bias at all.
         final float correction = -contact.separation * gravity;
         if (contact.restDistance >= correction) {
            contact.velocityBias = 0.0f;
         } else {
            contact.velocityBias = -1.0f * gravity * Math.min(0.0f, contact.separation + 0.2f);
         }
         // From here on, restDistance is scaled by penetration, which is the factor computed
         // above.
         contact.restDistance *= contact.penetration;
         // The bias accumulator starts at zero on every step, while frictionLimit carries over and
         // feeds the warm start below.
         contact.relativeSpeed = 0.0f;
         // The carried normal impulse plus the restitution term is applied in equal and opposite
         // amounts to the two bodies before iterating.
         final float warmImpulse = collectContacts[i].frictionLimit + collectContacts[i].restDistance;
         if (!collectContacts[i].hasFriction) {
            Impulse.applyImpulseToStart(impulse.first, -warmImpulse, impulse.normal, collectContacts[i].normalMass[0]);
            Impulse.applyImpulseToStart(impulse.second, warmImpulse, impulse.normal, collectContacts[i].normalMass[1]);
         } else {
            // With friction, the accumulated tangent impulse is warm-started along the tangent as
            // well.
            Impulse.applyFriction(impulse.first, -warmImpulse, -collectContacts[i].accumulatedImpulse, impulse.normal, impulse.tangent, collectContacts[i].normalMass[0], collectContacts[i].tangentMass[0]);
            Impulse.applyFriction(impulse.second, warmImpulse, collectContacts[i].accumulatedImpulse, impulse.normal, impulse.tangent, collectContacts[i].normalMass[1], collectContacts[i].tangentMass[1]);
         }
      }
      final StickList stickList = solverSetup.sticks;
      for (int i = 0; i < stickList.sticks.length; ++i) {
         // Active sticks are solved once before the impulse passes, using the gravity factor.
         if (stickList.sticks[i].active) {
            stickList.sticks[i].solve(gravity);
            stickList.sticks[i].interpolateAnchor();
         }
      }
      // iterate until every contact has converged or the iteration limit is reached
      int iteration = 0;
      while (iteration < depth) {
         final Impulse solver = solverSetup.impulse;
         final ContactManifold[] collectContacts2 = solverSetup.collisionSystem.getContacts();
         int converged = 0;
         for (int i = 0; i < partitionActive; ++i) {
            collectContacts2[i].updateWorld();
            solver.load(collectContacts2[i]);
            // The first scratch vector takes velocity at the contact offset from accel and acc,
            // for the bias pass. The relative value is first minus second.
            solver.scratch[0].setPerpendicular(solver.first.accel, solver.firstOffset);
            solver.scratch[0].add(solver.first.acc);
            solver.scratch[1].setPerpendicular(solver.second.accel, solver.secondOffset);
            solver.scratch[1].add(solver.second.acc);
            solver.relativeVelocity.setDifference(solver.scratch[0], solver.scratch[1]);
            final float biasDelta = collectContacts2[i].penetration * (collectContacts2[i].velocityBias - solver.relativeVelocity.dot(solver.normal));
            final float relativeSpeed = collectContacts2[i].relativeSpeed;
            // Accumulated impulses are clamped at zero, so a contact can push but never pull. Only
            // the change since the last pass (biasChange) is applied below.
            collectContacts2[i].relativeSpeed = Math.max(relativeSpeed + biasDelta, 0.0f);
            final float biasChange = collectContacts2[i].relativeSpeed - relativeSpeed;
            solver.relativeVelocity.setDifference(solver.firstVelocity, solver.secondVelocity);
            final float normalDelta = collectContacts2[i].penetration * -solver.relativeVelocity.dot(solver.normal);
            final float frictionLimit = collectContacts2[i].frictionLimit;
            // Same clamp-and-delta scheme for the normal impulse: normalChange is the change actually
            // applied.
            collectContacts2[i].frictionLimit = Math.max(frictionLimit + normalDelta, 0.0f);
            float normalChange;
            // A contact counts as converged when both changes are below 0.003 in size. For
            // example, 0.002 and -0.001 pass, so only solver.solve runs and no impulse is applied.
            if (Math.abs(normalChange = collectContacts2[i].frictionLimit - frictionLimit) < 0.003f && Math.abs(biasChange) < 0.003f) {
               solver.solve(collectContacts2[i], normalChange);
               ++converged;
            } else {
               // Zero changes are skipped to avoid applying empty impulses.
               if (normalChange != 0.0f) {
                  Impulse.applyImpulseToStart(solver.first, -normalChange, solver.normal, collectContacts2[i].normalMass[0]);
                  Impulse.applyImpulseToStart(solver.second, normalChange, solver.normal, collectContacts2[i].normalMass[1]);
               }
               if (biasChange != 0.0f) {
                  Impulse.applyImpulseToEnd(solver.first, -biasChange, solver.normal, collectContacts2[i].normalMass[0]);
                  Impulse.applyImpulseToEnd(solver.second, biasChange, solver.normal, collectContacts2[i].normalMass[1]);
               }
               solver.solve(collectContacts2[i], normalChange);
            }
         }
         // Sticks are updated once per pass, whether or not contacts moved.
         solverSetup.sticks.updateAll();
         // With partitionActive = 0, converged also equals 0, so the loop exits after one pass and
         // the loop below supplies the remaining updateAll calls.
         if (converged != partitionActive) {
            ++iteration;
            continue;
         }
         // On early exit, the remaining updateAll calls still run. This keeps the stick list
         // stepped exactly depth times per step no matter when the contacts converge.
         for (int k = iteration + 1; k < depth; ++k) {
            solverSetup.sticks.updateAll();
         }
         break;
      }
      // Integration skips body 0, just as the force loop does.
      for (int i = 1; i < bodies.length; ++i) {
         if (bodies[i].enabled) {
            if (bodies[i].invInertia != 0.0f) {
               bodies[i].advance(timeStep);
               bodies[i].checkChanged();
            }
            if (bodies[i].friction != 0.0f) {
               bodies[i].integrate(timeStep);
               bodies[i].checkMoved();
               final PhysicsObject body = bodies[i];
               if (body.isLocked()) {
                  // Locked bodies get a 40-unit margin and end the run when they cross it. With
                  // leftBound = 80, only x < 40 triggers, and any y below -40 triggers as well.
                  if (body.pos.x < solverSetup.leftBound - 40 || body.pos.x > solverSetup.rightBound + 40 || body.pos.y < -40.0f) {
                     Projector.collided = true;
                  }
               } else if (body.pos.x < solverSetup.leftBound || body.pos.x > solverSetup.rightBound || (!body.isPinned() && body.pos.y > solverSetup.floorY && (body.pos.x < solverSetup.innerLeft || body.pos.x > solverSetup.innerRight))) {
                  body.detach();
                  solverSetup.collisionSystem.resetContactFlags();
                  // Each loss of a pinned body costs a life. With lives = 2 the count drops to 1,
                  // and the next loss sets collided instead.
                  if (body.isPinned()) {
                     if (PhysicsWorld.lives > 1) {
                        --PhysicsWorld.lives;
                     } else {
                        Projector.collided = true;
                     }
                  } else if (body.moving) {
                     --PhysicsWorld.bodyCount;
                     if (!body.isFrozen()) {
                        solverSetup.world.removeBody(i);
                     }
                  }
               } else if (body.hidden) {
                  body.detach();
                  --PhysicsWorld.bodyCount;
                  // Contact flags are reset only when the hidden body is the static selectedBody.
                  if (body == PhysicsWorld.selectedBody) {
                     solverSetup.collisionSystem.resetContactFlags();
                  }
               }
            }
            // Velocity is cleared for every enabled body from 1 up, even when neither branch above
            // ran.
            bodies[i].clearVelocity();
         }
      }
      // Unlike the loops above, this one includes body 0. It also relaxes disabled bodies that
      // have forceUpdate set, and skips fixed bodies.
      for (int i = 0; i < bodies.length; ++i) {
         if ((bodies[i].enabled || bodies[i].forceUpdate) && !bodies[i].fixed) {
            bodies[i].relax();
         }
      }
   }

   /**
    * Static, so it reports the last value set by any world: the constructor clears it, and
    * simulate sets it when a locked body leaves the margin or the last life is lost.
    */
   public static boolean isRunning() {
      return !Projector.collided;
   }

   /**
    * For bodies 1..count-1, stores the x and y offsets from the selected body in relX and
    * relY, and the squared distance in distanceSq. The selected body ends with all three
    * at zero.
    */
   private void computeDistances(final int count) {
      // For example, a selected body at (10, 5) and a body at (13, 9) give relX 3 and relY 4. Slot
      // 0 is never computed.
      for (int i = 1; i < count; ++i) {
         this.bodies[i].relX = this.bodies[i].pos.x - this.bodies[this.selectedIndex].pos.x;
         this.bodies[i].relY = this.bodies[i].pos.y - this.bodies[this.selectedIndex].pos.y;
      }
      for (int j = 1; j < count; ++j) {
         this.bodies[j].distanceSq = MathUtil.square(this.bodies[j].relX) + MathUtil.square(this.bodies[j].relY);
      }
      // The explicit zeroing matters when selectedIndex lies outside 1..count-1. findNextBody
      // relies on this after removeBody parks the selection at activeCount.
      this.bodies[this.selectedIndex].distanceSq = 0.0f;
      this.bodies[this.selectedIndex].relX = 0.0f;
      this.bodies[this.selectedIndex].relY = 0.0f;
   }

   /**
    * Moves the selection horizontally to the next body on the side given by positive. It always
    * returns -1; the result is seen only through selectedIndex. While grabbing a chain, positive
    * steps along the rigid links first, and the body selection changes only when the end of the
    * chain is reached.
    */
   public final int cycleSelection(final boolean positive) {
      // With at most one active body there is nothing to move to.
      if (this.activeCount <= 1) {
         return -1;
      }
      // While grabbing, the first stepping direction moves up the chain and the other moves down.
      // Once no rigid link is next, the grab ends and normal selection follows.
      if (this.grabbing && this.chain.length > 1) {
         if (positive) {
            if (this.chainIndex < this.chain.length - 1 && this.chain[this.chainIndex + 1].rigid) {
               ++this.chainIndex;
               return -1;
            }
            this.grabbing = false;
            this.chainIndex = 0;
         } else {
            if (this.chainIndex > 0 && this.chain[this.chainIndex - 1].rigid) {
               --this.chainIndex;
               return -1;
            }
            this.grabbing = false;
            this.chainIndex = 0;
         }
         // grabIndex names a held entry in springs. setMode(0) together with -1 marks it released.
         if (this.grabIndex >= 0) {
            this.springs[this.grabIndex].setMode(0);
            this.grabIndex = -1;
         }
      }
      boolean found = false;
      int start = 1;
      // max is the last active slot, and never below 1. Distances are computed for slots 1..max.
      final int max = Math.max(1, this.activeCount - 1);
      this.computeDistances(max + 1);
      // The current selection is parked at max, so it is left out of the sort and the search,
      // which both stop before max. The body that was at max takes its old slot.
      final PhysicsObject previous = this.bodies[this.selectedIndex];
      this.bodies[this.selectedIndex] = this.bodies[max];
      this.bodies[max] = previous;
      if (positive) {
         // insertion sort by horizontal offset, ascending
         for (int i = 2; i < max; ++i) {
            int slot = i;
            final PhysicsObject current = this.bodies[i];
            final float key = this.bodies[i].relX;
            for (; slot > 1 && this.bodies[slot - 1].relX > key; --slot) {
               this.bodies[slot] = this.bodies[slot - 1];
            }
            this.bodies[slot] = current;
         }
         // Skips the bodies on the wrong side. For positive, that means offset <= 0, so only bodies
         // strictly to the right remain.
         for (; start < max && this.bodies[start].relX <= 0.0f; ++start) {}
      } else {
         // insertion sort by horizontal offset, descending
         for (int j = 2; j < max; ++j) {
            int slot = j;
            final PhysicsObject current = this.bodies[j];
            final float key = this.bodies[j].relX;
            for (; slot > 1 && this.bodies[slot - 1].relX < key; --slot) {
               this.bodies[slot] = this.bodies[slot - 1];
            }
            this.bodies[slot] = current;
         }
         // For the negative direction, bodies with relX exactly 0 remain candidates, whereas the
         // positive direction excludes them.
         for (; start < max && this.bodies[start].relX > 0.0f; ++start) {}
      }
      for (int i = 1; i < this.bodies.length - this.reservedCount; ++i) {}
      // k takes the values 1, 3 and 9, giving limits of 0.65, 1.95 and 5.85. Within each limit,
      // the first active body in sorted order that passes wins.
      for (int k = 1; k < 10 && !found; k *= 3) {
         for (int l = start; l < max; ++l) {
            if (this.bodies[l].active && Math.abs(this.bodies[l].slopeOr(k)) < k * 0.65f) {
               this.selectedIndex = l;
               found = true;
               break;
            }
         }
      }
      // If nothing qualifies, selectedIndex points back to the previous body, which now sits at
      // max.
      if (!found) {
         this.selectedIndex = max;
         return -1;
      }
      if (this.grabIndex >= 0) {
         this.springs[this.grabIndex].setMode(0);
         this.grabIndex = -1;
      }
      // The joints of the body being left are reset, and any grab on it ends.
      if (previous.isLinked()) {
         previous.resetJoints();
         this.grabbing = false;
      }
      if (this.bodies[this.selectedIndex].isLinked() && this.bodies[this.selectedIndex].hasJoints()) {
         this.bodies[this.selectedIndex].activateJoints();
      }
      return -1;
   }

   /**
    * Vertical counterpart of cycleSelection. If the selected body has joints and its first link
    * lies on the side given by positive, it starts grabbing along the chain instead of moving the
    * selection.
    */
   public final int cycleSelectionWithGrab(final boolean positive) {
      if (this.activeCount <= 1) {
         return -1;
      }
      // A grab starts only when the first link is strictly above or below the body in the
      // requested direction. Equal y values fall through to a normal move.
      if (!this.grabbing && this.bodies[this.selectedIndex].hasJoints()) {
         if (this.bodies[this.selectedIndex].firstLink().pos.y - this.bodies[this.selectedIndex].pos.y < 0.0f && !positive
               || this.bodies[this.selectedIndex].firstLink().pos.y - this.bodies[this.selectedIndex].pos.y > 0.0f && positive) {
            this.chainIndex = 0;
            this.chain = this.bodies[this.selectedIndex].getJoints();
            // Advances to the first rigid link but stops at the last link even if that one is not
            // rigid. chain must not be empty.
            while (!this.chain[this.chainIndex].rigid && this.chainIndex < this.chain.length - 1) {
               ++this.chainIndex;
            }
            this.bodies[this.selectedIndex].lockJoints();
            this.grabbing = true;
            if (this.grabIndex >= 0) {
               this.springs[this.grabIndex].setMode(0);
               this.grabIndex = -1;
            }
            return -1;
         }
      } else if (this.grabbing) {
         this.grabbing = false;
         this.chainIndex = 0;
      }
      boolean found = false;
      int start = 1;
      final int max = Math.max(1, this.activeCount - 1);
      this.computeDistances(max + 1);
      final PhysicsObject previous = this.bodies[this.selectedIndex];
      this.bodies[this.selectedIndex] = this.bodies[max];
      this.bodies[max] = previous;
      if (positive) {
         // insertion sort by vertical offset, ascending
         for (int i = 2; i < max; ++i) {
            int slot = i;
            final PhysicsObject current = this.bodies[i];
            final float key = this.bodies[i].relY;
            for (; slot > 1 && this.bodies[slot - 1].relY > key; --slot) {
               this.bodies[slot] = this.bodies[slot - 1];
            }
            this.bodies[slot] = current;
         }
         for (; start < max && this.bodies[start].relY <= 0.0f; ++start) {}
      } else {
         // insertion sort by vertical offset, descending
         for (int j = 2; j < max; ++j) {
            int slot = j;
            final PhysicsObject current = this.bodies[j];
            final float key = this.bodies[j].relY;
            for (; slot > 1 && this.bodies[slot - 1].relY < key; --slot) {
               this.bodies[slot] = this.bodies[slot - 1];
            }
            this.bodies[slot] = current;
         }
         for (; start < max && this.bodies[start].relY > 0.0f; ++start) {}
      }
      // The array has room for every slot from start to max-1. When start reaches max it is empty,
      // and the search finds nothing.
      final int[] candidates = new int[max - start];
      int candidateCount = 0;
      // Windows k = 2, 4, 8. All passing bodies in the first matching window are collected, and
      // the one with the smallest squared distance is chosen. candidates is refilled from zero for each
      // window.
      for (int k = 2; k < 10 && !found; k <<= 1) {
         candidateCount = 0;
         for (int l = start; l < max; ++l) {
            // For k = 2, 4 and 8 the limits are 1.4, 2.8 and 5.6.
            if (this.bodies[l].active && Math.abs(this.bodies[l].inverseSlopeOr(k)) < k * 0.7f) {
               candidates[candidateCount] = l;
               ++candidateCount;
               found = true;
            }
         }
      }
      if (!found) {
         this.selectedIndex = max;
         return -1;
      }
      if (candidateCount > 0) {
         int best = 0;
         float bestDistance = this.bodies[candidates[0]].distanceSq;
         for (int j = 1; j < candidateCount; ++j) {
            // The comparison is strict, so ties keep the earlier candidate. For example, distances
            // 25, 9, 9 select the second candidate.
            if (this.bodies[candidates[j]].distanceSq < bestDistance) {
               bestDistance = this.bodies[candidates[j]].distanceSq;
               best = j;
            }
         }
         this.selectedIndex = candidates[best];
         if (this.grabIndex >= 0) {
            this.springs[this.grabIndex].setMode(0);
            this.grabIndex = -1;
         }
      }
      if (previous.isLinked()) {
         previous.resetJoints();
         this.grabbing = false;
      }
      if (this.bodies[this.selectedIndex].isLinked() && this.bodies[this.selectedIndex].hasJoints()) {
         this.bodies[this.selectedIndex].activateJoints();
      }
      return -1;
   }

   /**
    * chain and chainIndex must refer to a valid link, because the link is deactivated before
    * anything else is checked.
    */
   public final void releaseGrab() {
      this.chain[this.chainIndex].active = false;
      if (this.bodies[this.selectedIndex].isLinked()) {
         final PhysicsObject start = this.chain[this.chainIndex].getStart();
         final PhysicsObject end = this.chain[this.chainIndex].getEnd();
         // The link is detached from both of its end bodies, so the chain is rebuilt from the
         // selected body's remaining joints.
         start.removeJoint(this.chain[this.chainIndex]);
         end.removeJoint(this.chain[this.chainIndex]);
         this.chainIndex = 0;
         if (this.bodies[this.selectedIndex].isLinked() && this.bodies[this.selectedIndex].hasJoints()) {
            this.chain = this.bodies[this.selectedIndex].getJoints();
         } else {
            this.chain = null;
            this.grabbing = false;
            // A fixed or pinned body cannot stay selected once the chain is gone. findNextBody may
            // return 0 when no body qualifies.
            if (this.bodies[this.selectedIndex].fixed || this.bodies[this.selectedIndex].isPinned()) {
               this.selectedIndex = this.findNextBody();
            }
         }
      } else {
         this.chainIndex = 0;
         this.chain = null;
         this.grabbing = false;
         if (this.bodies[this.selectedIndex].fixed || this.bodies[this.selectedIndex].isPinned()) {
            this.selectedIndex = this.findNextBody();
         }
      }
   }

   public final PhysicsObject getSelected() {
      // There is no range check here, so bodies must be set and selectedIndex must be valid.
      return this.bodies[this.selectedIndex];
   }

   /**
    * Returns the selection index after removal, which comes from findNextBody and may be 0. This
    * is not the removed body's former slot. Only moving bodies are removed; otherwise the result
    * is -1.
    */
   public final int removeSelected() {
      if (this.bodies[this.selectedIndex].moving) {
         this.bodies[this.selectedIndex].detach();
         this.contactGraph.resetContactFlags();
         --PhysicsWorld.bodyCount;
         this.removeBody(this.selectedIndex);
         // The flags are set over the whole array, including removed bodies in the tail past
         // activeCount.
         for (int i = 0; i < this.bodies.length; ++i) {
            if (this.bodies[i].hasPhysics) {
               this.bodies[i].moved = true;
            }
            if (this.bodies[i].dynamic) {
               this.bodies[i].changed = true;
            }
         }
         return this.selectedIndex;
      }
      return -1;
   }

   /**
    * Finds the active, unpinned, unlocked body nearest to the current selection, other than the
    * selection itself, and returns 0 when none exists.
    */
   private int findNextBody() {
      this.computeDistances(this.activeCount);
      int i = 1;
      // Starting at 2 when slot 1 is selected avoids picking the selection itself as the first
      // candidate.
      if (this.selectedIndex == 1) {
         i = 2;
      }
      while (i == this.selectedIndex || !this.bodies[i].active || this.bodies[i].isPinned() || this.bodies[i].isLocked()) {
         if (i >= this.activeCount - 1) {
            break;
         }
         ++i;
      }
      if (i == this.selectedIndex || !this.bodies[i].active || this.bodies[i].isPinned() || this.bodies[i].isLocked() || i > this.activeCount - 1) {
         return 0;
      }
      float bestDistance = this.bodies[i].distanceSq;
      // The two scans skip selectedIndex and keep the strictly smaller distanceSq.
      for (int j = i + 1; j < this.selectedIndex; ++j) {
         if (this.bodies[j].active && !this.bodies[j].isLocked() && this.bodies[j].distanceSq < bestDistance && !this.bodies[j].isPinned()) {
            bestDistance = this.bodies[j].distanceSq;
            i = j;
         }
      }
      for (int k = this.selectedIndex + 1; k < this.activeCount; ++k) {
         if (this.bodies[k].active && !this.bodies[k].isLocked() && this.bodies[k].distanceSq < bestDistance && !this.bodies[k].isPinned()) {
            bestDistance = this.bodies[k].distanceSq;
            i = k;
         }
      }
      return i;
   }

   /**
    * Swap-removes the body at index with the last active slot and shrinks activeCount. If the selection was
    * the moved last slot, it follows the body to index.
    */
   private void removeBody(final int index) {
      // Swap-removes the body, so the removed body ends up at the new activeCount, outside the
      // active range 1..activeCount-1.
      --this.activeCount;
      final PhysicsObject removed = this.bodies[index];
      this.bodies[index] = this.bodies[this.activeCount];
      this.bodies[this.activeCount] = removed;
      // Distances are measured from the removed body's final position before a replacement is
      // chosen.
      if (index == this.selectedIndex) {
         this.selectedIndex = this.activeCount;
         this.selectedIndex = this.findNextBody();
      } else if (this.activeCount == this.selectedIndex) {
         this.selectedIndex = index;
      }
      // Joints are activated on whichever body ends up selected, just as in the selection methods.
      if (this.bodies[this.selectedIndex].isLinked() && this.bodies[this.selectedIndex].hasJoints()) {
         this.bodies[this.selectedIndex].activateJoints();
      }
   }

   /**
    * Releases and clears every body and link. Stick.reset runs once per element, not per link.
    */
   public final void dispose() {
      // Every entry must be non-null, because each one is released.
      if (this.bodies != null) {
         for (int i = 0; i < this.bodies.length; ++i) {
            this.bodies[i].release();
            this.bodies[i] = null;
         }
      }
      this.bodies = null;
      if (this.springs != null) {
         for (int j = 0; j < this.springs.length; ++j) {
            // reset is static and is called springs.length times.
            Stick.reset();
            this.springs[j] = null;
         }
      }
      this.springs = null;
      this.contactGraph.releaseContacts();
      this.jointSet.sticks = null;
      // selectedBody is static, so disposing any world clears it for all of them. After dispose,
      // bodies is null, and simulate or getSelected would fail.
      PhysicsWorld.selectedBody = null;
   }

   /**
    * Sets the bounds that simulate checks: horizontal limits left - margin/2 and
    * left + width + margin/2. inset is always 0, because 0.0f divided by any scale is 0 or NaN, and
    * both cast to 0. For example, left = 100, width = 300, margin = 40 gives limits 80 and 420, and
    * floorY = height.
    */
   public final void setBounds(final int left, final int width, final int height, final int margin) {
      final SolverSetup solverSetup = this.engine;
      // margin / 2 is integer division, so margin = 41 gives 20.
      solverSetup.leftBound = left - margin / 2;
      solverSetup.rightBound = left + width + margin / 2;
      final int inset = (int)(0.0f / PhysicsObject.scale);
      solverSetup.floorY = height - inset;
      solverSetup.innerLeft = left + inset;
      // simulate applies the floor test only outside innerLeft..innerRight. For example, left =
      // 100 and width = 300 leave 100..400 exempt.
      solverSetup.innerRight = left + width - inset;
   }

   public float timeStep;
   public float gravity;
   public float elapsedTime;
   /**
    * Filled by addBody and addBodies. simulate never reads it.
    */
   public Vector bodyList;
   /**
    * Slot 0 is skipped by the force, integration and selection loops. Slots 1..activeCount-1 are
    * active, and removed bodies collect from activeCount upward.
    */
   public PhysicsObject[] bodies;
   public Vector extraList;
   /**
    * Used by clearPairs, removeSelected and dispose, while simulate reads engine.collisionSystem
    * instead.
    */
   public ContactBuilder contactGraph;
   public SolverSetup engine;
   public Impulse constraintSolver;
   public StickList jointSet;
   public Stick[] springs;
   /**
    * Static, and decremented by simulate and removeSelected when bodies leave.
    */
   public static int bodyCount;
   /**
    * Static. Once it is down to 1, the next pinned body leaving bounds sets Projector.collided.
    */
   public static int lives;
   public static PhysicsObject selectedBody;
   /**
    * Index into bodies rather than a body reference. It can become 0 when findNextBody finds no
    * eligible body.
    */
   public int selectedIndex;
   public int activeCount;
   public int reservedCount;
   public boolean grabbing;
   public int chainIndex;
   /**
    * Index into springs of the held spring, with -1 written once it is released.
    */
   public int grabIndex;
   /**
    * Joints of the selected body while grabbing, stepped through by chainIndex. It is null after a
    * release leaves no joints.
    */
   public Stick[] chain;
   public float stiffness;
}
