package unnamed;

import java.util.Vector;

/**
 * Owns the body array, the selection state used for cycling through bodies, and the per-step
 * solver pass run by simulate.
 */
public final class PhysicsWorld {

   public PhysicsWorld() {
      super();
      this.selectedIndex = 1;
      this.chainIndex = 0;
      this.stiffness = 8.0f;
      new Vector2();
      new Vector2();
      new Vector<Object>();
      this.bodyList = new Vector<Object>();
      this.extraList = new Vector<Object>();
      this.timeStep = 0.05f;
      this.gravity = 20.0f;
      this.contactGraph = new ContactBuilder();
      this.constraintSolver = new Impulse();
      this.jointSet = new StickList();
      this.engine = new SolverSetup();
      PhysicsObject.maxSpeed = 100.0f;
      // Runs one zero-length step on the shared scratch state, so the
      // first real simulate call does not start from stale data.
      this.advance(0.0f);
      // The world starts as running. isRunning reports false once this flag is set, either by a
      // locked body leaving the padded bounds or by losing the last life.
      Projector.collided = false;
   }

   /**
    * Tints every non-dirty body with two colours derived from n and n2. Actors keep the exact
    * colours. Other bodies get an offset of -60, -30 or 0 (or -30, 0, +30) in rotation, chosen by
    * n3. The colour also goes to blendColors for kind 5 or 6 soft bodies and kind 1 wheels,
    * whether or not the body is dirty.
    */
   public final void recolorBodies(final int n, final int n2, final int n3) {
      // Counts only the bodies that are recoloured, so dirty bodies do not shift the rotation of
      // the others.
      int n4 = 1;
      for (int i = 0; i < this.bodies.length; ++i) {
         if (!this.bodies[i].isDirty()) {
            int n5;
            if (this.bodies[i] instanceof Actor) {
               n5 = 0;
            } else if ((n3 == 0) || (n3 == 4)) {
               // The first recoloured body has n4 = 1, which gives (1 % 3 - 2) * 30 = -30. Then
               // come -60 and 0, and the cycle repeats.
               n5 = (n4 % 3 - 2) * 30;
            } else {
               n5 = (n4 % 3 - 1) * 30;
            }
            final int n6 = (n & 0xFF0000) >> 16;
            final int n7 = (n & 0xFF00) >> 8;
            final int n8 = n & 0xFF;
            final int n9 = (n2 & 0xFF0000) >> 16;
            final int n10 = (n2 & 0xFF00) >> 8;
            final int n11 = n2 & 0xFF;
            // Scales each channel by n5/255 and clamps it to 0..255. For example, a channel of 200
            // with n5 = -30 gives 200 + (-6000 / 255) = 200 - 23 = 177, because integer division
            // truncates toward zero.
            final int clamp = MathUtil.clamp(n6 + n6 * n5 / 255, 0, 255);
            final int clamp2 = MathUtil.clamp(n7 + n7 * n5 / 255, 0, 255);
            final int clamp3 = MathUtil.clamp(n8 + n8 * n5 / 255, 0, 255);
            final int clamp4 = MathUtil.clamp(n9 + n9 * n5 / 255, 0, 255);
            final int clamp5 = MathUtil.clamp(n10 + n10 * n5 / 255, 0, 255);
            final int clamp6 = MathUtil.clamp(n11 + n11 * n5 / 255, 0, 255);
            // Forces alpha to 0xFF, so the alpha of the inputs is ignored.
            this.bodies[i].setColors(0xFF000000 | clamp << 16 | clamp2 << 8 | clamp3, 0xFF000000 | clamp4 << 16 | clamp5 << 8 | clamp6);
            if ((this.bodies[i] instanceof SoftBody && (this.bodies[i].kind == 5 || this.bodies[i].kind == 6)) || (this.bodies[i] instanceof Wheel && (this.bodies[i].kind == 1 || this.bodies[i].kind == 1))) {
               this.bodies[i].blendColors();
            }
            ++n4;
         } else if ((this.bodies[i] instanceof SoftBody && (this.bodies[i].kind == 5 || this.bodies[i].kind == 6)) || (this.bodies[i] instanceof Wheel && (this.bodies[i].kind == 1 || this.bodies[i].kind == 1))) {
            this.bodies[i].blendColors();
         }
      }
   }

   public final void advance(final float n) {
      SolverSetup.temp.set(0.0f, n);
   }

   /**
    * Resets the cached contacts for one pair of body classes. Each block walks its array in the
    * same order that simulate uses to fill it, so slot n here is the same pair as slot n there. If
    * the two loops ever change, both places must change together.
    */
   public final void clearPairs(final Class clazz, final Class clazz2) {
      final ContactBuilder contactGraph = this.contactGraph;
      final Class clazz3 = clazz2;
      final Class clazz4 = clazz;
      int n = 0;
      if (clazz4.equals(clazz3)) {
         if (clazz4.equals((ContactBuilder.zClass == null) ? (ContactBuilder.zClass = SoftBody.class) : ContactBuilder.zClass)) {
            n = 0;
            // Same-segment pairs (i, j) with j > i. These are counted across all of totalCount and
            // use one grid row per pair, with segmentCount entries per row.
            for (int i = 0; i < contactGraph.segments[0].index; ++i) {
               for (int j = i + 1; j < contactGraph.segments[0].count; ++j) {
                  for (int k = 0; k < contactGraph.segmentCount; ++k) {
                     contactGraph.pairContactGrid[n][k].enableFriction();
                  }
                  ++n;
               }
            }
            return;
         }
         if (clazz4.equals((ContactBuilder.afClass == null) ? (ContactBuilder.afClass = Actor.class) : ContactBuilder.afClass)) {
            n = 0;
            for (int l = 0; l < contactGraph.segments[2].index; ++l) {
               for (int n2 = l + 1; n2 < contactGraph.segments[2].count; ++n2) {
                  contactGraph.pairContacts[n].enableFriction();
                  ++n;
               }
            }
            return;
         }
      } else {
         // Classes differ and neither is the "ah" class: only the z/af cross pairs are reset, and
         // any other mix does nothing.
         if (!clazz4.equals((ContactBuilder.ahClass == null) ? (ContactBuilder.ahClass = Contact.class) : ContactBuilder.ahClass) && !clazz3.equals((ContactBuilder.ahClass == null) ? (ContactBuilder.ahClass = Contact.class) : ContactBuilder.ahClass)) {
            if ((clazz4.equals((ContactBuilder.afClass == null) ? (ContactBuilder.afClass = Actor.class) : ContactBuilder.afClass) && clazz3.equals((ContactBuilder.zClass == null) ? (ContactBuilder.zClass = SoftBody.class) : ContactBuilder.zClass)) || (clazz4.equals((ContactBuilder.zClass == null) ? (ContactBuilder.zClass = SoftBody.class) : ContactBuilder.zClass) && clazz3.equals((ContactBuilder.afClass == null) ? (ContactBuilder.afClass = Actor.class) : ContactBuilder.afClass))) {
               n = 0;
               // Two passes, matching simulate. First, the self part of segment 0 against all of
               // segment 2. Then the rest of segment 0 against the self part of segment 2. Both
               // passes share one running index.
               for (int n3 = 0; n3 < contactGraph.segments[0].index; ++n3) {
                  for (int n4 = 0; n4 < contactGraph.segments[2].count; ++n4) {
                     contactGraph.selfContacts[n++].enableFriction();
                  }
               }
               for (int n5 = contactGraph.segments[0].index; n5 < contactGraph.segments[0].count; ++n5) {
                  for (int n6 = 0; n6 < contactGraph.segments[2].index; ++n6) {
                     contactGraph.selfContacts[n++].enableFriction();
                  }
               }
            }
         } else {
            // One side is the "ah" class: reset the contacts that pair each body with the single
            // item in segment 1.
            if (clazz4.equals((ContactBuilder.zClass == null) ? (ContactBuilder.zClass = SoftBody.class) : ContactBuilder.zClass) || clazz3.equals((ContactBuilder.zClass == null) ? (ContactBuilder.zClass = SoftBody.class) : ContactBuilder.zClass)) {
               final int selfCount = contactGraph.segments[0].index;
               for (int n7 = 0; n7 < selfCount; ++n7) {
                  for (int n8 = 0; n8 < contactGraph.depth; ++n8) {
                     for (int n9 = 0; n9 < contactGraph.rowCount; ++n9) {
                        contactGraph.volumeContacts[n7][n8][n9].enableFriction();
                     }
                  }
               }
               return;
            }
            if (clazz4.equals((ContactBuilder.afClass == null) ? (ContactBuilder.afClass = Actor.class) : ContactBuilder.afClass) || clazz3.equals((ContactBuilder.afClass == null) ? (ContactBuilder.afClass = Actor.class) : ContactBuilder.afClass)) {
               final int selfCount2 = contactGraph.segments[2].index;
               for (int n10 = 0; n10 < selfCount2; ++n10) {
                  for (int n11 = 0; n11 < contactGraph.depth; ++n11) {
                     contactGraph.selfContactGrid[n10][n11].enableFriction();
                  }
               }
               return;
            }
         }
      }
   }

   public final void accept(final EventHandler eventHandler) {
      eventHandler.accept(this);
   }

   public final void addBodies(final PhysicsObject[] array) {
      for (int i = 0; i < array.length; ++i) {
         this.bodyList.addElement(array[i]);
      }
   }

   public final void addBody(final PhysicsObject physicsObject) {
      this.bodyList.addElement(physicsObject);
   }

   /**
    * Runs one fixed step. It builds constraints, applies forces, warm-starts the contacts, runs up
    * to 10 solver iterations, integrates the bodies, checks them against the bounds, and relaxes
    * them. Index 0 of bodies is never integrated or force-stepped here; it only takes part in the
    * final relax loop.
    */
   public final void simulate() {
      final SolverSetup solverSetup = this.engine;
      final PhysicsObject[] bodies = this.bodies;
      final float timeStep = this.timeStep;
      final float gravity = this.gravity;
      // Iteration cap for the contact loop below. The stick list is also updated exactly this many
      // times per step.
      final int depth = 10;
      final float n = timeStep;
      final int n2 = depth;
      final float n3 = gravity;
      final PhysicsObject[] array = bodies;
      final PhysicsObject[] array2 = bodies;
      final SolverSetup solverSetup2 = solverSetup;
      System.currentTimeMillis();
      System.currentTimeMillis();
      System.currentTimeMillis();
      final ContactBuilder narrowPhase = solverSetup2.collisionSystem;
      // These counters are cleared once per step, so they only reflect the current step.
      Projector.overlapCount = 0;
      Projector.collisionCount = 0;
      ContactBuilder.activeCount = 0;
      if (narrowPhase.segments[0].count > 1) {
         final ContactBuilder contactBuilder = narrowPhase;
         int n4 = 0;
         for (int i = 0; i < contactBuilder.segments[0].index; ++i) {
            for (int j = i + 1; j < contactBuilder.segments[0].count; ++j) {
               if (contactBuilder.segments[0].items[i].enabled && contactBuilder.segments[0].items[j].enabled && !contactBuilder.segments[0].items[i].isLinkedTo(contactBuilder.segments[0].items[j])) {
                  // The slot index advances even when a pair is skipped (disabled or linked). This
                  // keeps each pair at a fixed slot that lines up with clearPairs and with the
                  // warm-start data from earlier steps.
                  contactBuilder.collisionSolver.solve(contactBuilder.segments[0].items[i], contactBuilder.segments[0].items[j], contactBuilder.pairContactGrid[n4]);
               }
               ++n4;
            }
         }
      }
      if (narrowPhase.segments[2].count > 1) {
         final ContactBuilder contactBuilder2 = narrowPhase;
         int n5 = 0;
         for (int k = 0; k < contactBuilder2.segments[2].index; ++k) {
            for (int l = k + 1; l < contactBuilder2.segments[2].count; ++l) {
               if (contactBuilder2.segments[2].items[k].enabled && contactBuilder2.segments[2].items[l].enabled) {
                  contactBuilder2.shearSolver.solve(contactBuilder2.segments[2].items[k], contactBuilder2.segments[2].items[l], contactBuilder2.pairContacts[n5]);
               }
               ++n5;
            }
         }
      }
      // Cross pairs between segments 0 and 2 use the same two-pass order as clearPairs, and one
      // shared index n6 runs across both passes.
      if (narrowPhase.segments[0].count > 0 && narrowPhase.segments[2].count > 0) {
         final ContactBuilder contactBuilder3 = narrowPhase;
         int n6 = 0;
         for (int n7 = 0; n7 < contactBuilder3.segments[0].index; ++n7) {
            for (int n8 = 0; n8 < contactBuilder3.segments[2].count; ++n8) {
               if (contactBuilder3.segments[0].items[n7].enabled && contactBuilder3.segments[2].items[n8].enabled && !contactBuilder3.segments[0].items[n7].isLinkedTo(contactBuilder3.segments[2].items[n8])) {
                  contactBuilder3.bendSolver.solve(contactBuilder3.segments[0].items[n7], contactBuilder3.segments[2].items[n8], contactBuilder3.selfContacts[n6]);
               }
               ++n6;
            }
         }
         for (int n9 = contactBuilder3.segments[0].index; n9 < contactBuilder3.segments[0].count; ++n9) {
            for (int n10 = 0; n10 < contactBuilder3.segments[2].index; ++n10) {
               if (contactBuilder3.segments[0].items[n9].enabled && contactBuilder3.segments[2].items[n10].enabled && !contactBuilder3.segments[0].items[n9].isLinkedTo(contactBuilder3.segments[2].items[n10])) {
                  contactBuilder3.bendSolver.solve(contactBuilder3.segments[0].items[n9], contactBuilder3.segments[2].items[n10], contactBuilder3.selfContacts[n6]);
               }
               ++n6;
            }
         }
      }
      // Segment 1 is only read at item 0. Every body in the self parts of segments 0 and 2 is
      // paired against that single item.
      if (narrowPhase.segments[1].count > 0) {
         if (narrowPhase.segments[0].count > 0) {
            final ContactBuilder contactBuilder4 = narrowPhase;
            for (int n11 = 0; n11 < contactBuilder4.segments[0].index; ++n11) {
               if (contactBuilder4.segments[0].items[n11].enabled) {
                  contactBuilder4.stretchSolver.solve(contactBuilder4.segments[0].items[n11], contactBuilder4.segments[1].items[0], contactBuilder4.volumeContacts[n11]);
               }
            }
         }
         if (narrowPhase.segments[2].count > 0) {
            final ContactBuilder contactBuilder5 = narrowPhase;
            for (int n12 = 0; n12 < contactBuilder5.segments[2].index; ++n12) {
               if (contactBuilder5.segments[2].items[n12].enabled) {
                  contactBuilder5.pinSolver.solve(contactBuilder5.segments[2].items[n12], contactBuilder5.segments[1].items[0], contactBuilder5.selfContactGrid[n12]);
               }
            }
         }
      }
      System.currentTimeMillis();
      System.currentTimeMillis();
      // Starts at 1, so body 0 never receives forces or damping. Bodies with zero friction skip
      // applyForce, and bodies with zero invInertia skip dampen.
      for (int n13 = 1; n13 < array.length; ++n13) {
         if (array[n13].enabled) {
            if (array[n13].friction != 0.0f) {
               array[n13].applyForce(n, SolverSetup.temp);
            }
            if (array[n13].invInertia != 0.0f) {
               array[n13].dampen(n);
            }
         }
      }
      System.currentTimeMillis();
      System.currentTimeMillis();
      final int partitionActive = solverSetup2.collisionSystem.partitionActive();
      final Impulse callbacks = solverSetup2.iterator;
      final ContactManifold[] collectContacts = solverSetup2.collisionSystem.getContacts();
      // prepare each contact and apply the accumulated impulses
      for (int n15 = 0; n15 < partitionActive; ++n15) {
         collectContacts[n15].updateWorld();
         callbacks.load(collectContacts[n15]);
         if (!collectContacts[n15].active) {
            // Stores the inverse of the effective mass along the normal: the sum of both friction
            // terms plus each arm squared times invInertia. If all four terms are zero this
            // divides by zero and gives infinity. It is only recomputed while the contact is
            // inactive.
            collectContacts[n15].penetration = 1.0f / (callbacks.first.friction + callbacks.second.friction + MathUtil.square(collectContacts[n15].normalMass[0]) * callbacks.first.invInertia + MathUtil.square(collectContacts[n15].normalMass[1]) * callbacks.second.invInertia);
            if (collectContacts[n15].hasFriction) {
               collectContacts[n15].effectiveMass = 1.0f / (callbacks.first.friction + callbacks.second.friction + MathUtil.square(collectContacts[n15].tangentMass[0]) * callbacks.first.invInertia + MathUtil.square(collectContacts[n15].tangentMass[1]) * callbacks.second.invInertia);
            }
         }
         final ContactManifold contact2 = collectContacts[n15];
         final Impulse impulse = callbacks;
         if (contact2.friction != 0.0f) {
            impulse.tangent.setDifference(impulse.secondNormal, impulse.firstNormal);
            final float dot;
            // A speed term is only kept when the closing speed along the first tangent exceeds 50.
            // Below that, the target is zero.
            if ((dot = impulse.tangent.dot(impulse.firstTangent)) > 50.0f) {
               contact2.restDistance = contact2.friction * dot;
            } else {
               contact2.restDistance = 0.0f;
            }
         } else {
            contact2.restDistance = 0.0f;
         }
         contact2.restDistance = Math.max(contact2.restDistance, 0.0f);
         // Bias is only applied when the current target cannot cover the separation. A slop of 0.2
         // is allowed before any correction, and min(0, ...) keeps the bias from pulling bodies
         // apart once they are separated by more than that.
         final float n19 = -contact2.separation * n3;
         if (contact2.restDistance >= n19) {
            contact2.velocityBias = 0.0f;
         } else {
            contact2.velocityBias = -1.0f * n3 * Math.min(0.0f, contact2.separation + 0.2f);
         }
         // Turns the target speed into an impulse by scaling with the inverse effective mass
         // computed above.
         contact2.restDistance *= contact2.penetration;
         contact2.relativeSpeed = 0.0f;
         // Warm start: the impulse already accumulated (frictionLimit) plus this step's target is
         // applied up front, with equal and opposite signs on the two bodies.
         final float n20 = collectContacts[n15].frictionLimit + collectContacts[n15].restDistance;
         if (!collectContacts[n15].hasFriction) {
            Impulse.applyImpulseToStart(callbacks.first, -n20, callbacks.firstTangent, collectContacts[n15].normalMass[0]);
            Impulse.applyImpulseToStart(callbacks.second, n20, callbacks.firstTangent, collectContacts[n15].normalMass[1]);
         } else {
            Impulse.applyFriction(callbacks.first, -n20, -collectContacts[n15].accumulatedImpulse, callbacks.firstTangent, callbacks.secondTangent, collectContacts[n15].normalMass[0], collectContacts[n15].tangentMass[0]);
            Impulse.applyFriction(callbacks.second, n20, collectContacts[n15].accumulatedImpulse, callbacks.firstTangent, callbacks.secondTangent, collectContacts[n15].normalMass[1], collectContacts[n15].tangentMass[1]);
         }
      }
      final StickList gravity2 = solverSetup2.gravity;
      // Inactive sticks are skipped, so they keep their previous anchor.
      for (int n21 = 0; n21 < gravity2.sticks.length; ++n21) {
         if (gravity2.sticks[n21].active) {
            gravity2.sticks[n21].solve(n3);
            gravity2.sticks[n21].interpolateAnchor();
         }
      }
      // iterate until every contact has converged or the iteration limit is reached
      int n24 = 0;
      // Sequential impulse iterations. A contact counts as converged when both its normal and its
      // bias impulse changed by less than 0.003 in this pass. The loop ends early only when every
      // active contact has converged in the same pass.
      while (n24 < n2) {
         final Impulse callbacks2 = solverSetup2.iterator;
         final ContactManifold[] collectContacts2 = solverSetup2.collisionSystem.getContacts();
         int n23 = 0;
         for (int n26 = 0; n26 < partitionActive; ++n26) {
            collectContacts2[n26].updateWorld();
            callbacks2.load(collectContacts2[n26]);
            callbacks2.scratch[0].setPerpendicular(callbacks2.first.accel, callbacks2.firstOffset);
            callbacks2.scratch[0].add(callbacks2.first.acc);
            callbacks2.scratch[1].setPerpendicular(callbacks2.second.accel, callbacks2.secondOffset);
            callbacks2.scratch[1].add(callbacks2.second.acc);
            callbacks2.tangent.setDifference(callbacks2.scratch[0], callbacks2.scratch[1]);
            final float n33 = collectContacts2[n26].penetration * (collectContacts2[n26].velocityBias - callbacks2.tangent.dot(callbacks2.firstTangent));
            final float relativeSpeed = collectContacts2[n26].relativeSpeed;
            // Accumulated impulses are clamped at zero, so a contact can push but never pull. Only
            // the change since the last pass (n34) is applied below.
            collectContacts2[n26].relativeSpeed = Math.max(relativeSpeed + n33, 0.0f);
            final float n34 = collectContacts2[n26].relativeSpeed - relativeSpeed;
            callbacks2.tangent.setDifference(callbacks2.firstNormal, callbacks2.secondNormal);
            final float n35 = collectContacts2[n26].penetration * -callbacks2.tangent.dot(callbacks2.firstTangent);
            final float frictionLimit = collectContacts2[n26].frictionLimit;
            // Same clamp-and-delta scheme for the normal impulse: n36 is the change actually
            // applied.
            collectContacts2[n26].frictionLimit = Math.max(frictionLimit + n35, 0.0f);
            float n36;
            if (Math.abs(n36 = collectContacts2[n26].frictionLimit - frictionLimit) < 0.003f && Math.abs(n34) < 0.003f) {
               callbacks2.solve(collectContacts2[n26], n36);
               ++n23;
            } else {
               if (n36 != 0.0f) {
                  Impulse.applyImpulseToStart(callbacks2.first, -n36, callbacks2.firstTangent, collectContacts2[n26].normalMass[0]);
                  Impulse.applyImpulseToStart(callbacks2.second, n36, callbacks2.firstTangent, collectContacts2[n26].normalMass[1]);
               }
               if (n34 != 0.0f) {
                  Impulse.applyImpulseToEnd(callbacks2.first, -n34, callbacks2.firstTangent, collectContacts2[n26].normalMass[0]);
                  Impulse.applyImpulseToEnd(callbacks2.second, n34, callbacks2.firstTangent, collectContacts2[n26].normalMass[1]);
               }
               callbacks2.solve(collectContacts2[n26], n36);
            }
         }
         solverSetup2.gravity.updateAll();
         if (n23 != partitionActive) {
            ++n24;
            continue;
         }
         // On early exit, the remaining updateAll calls still run. This keeps the stick list
         // stepped exactly n2 times per step no matter when the contacts converge.
         for (int n53 = n24 + 1; n53 < n2; ++n53) {
            solverSetup2.gravity.updateAll();
         }
         break;
      }
      System.currentTimeMillis();
      System.currentTimeMillis();
      // Body 0 is skipped again. Only bodies with nonzero friction are bounds-checked, and
      // velocity is cleared for every enabled body.
      for (int n54 = 1; n54 < array.length; ++n54) {
         if (array[n54].enabled) {
            if (array[n54].invInertia != 0.0f) {
               array[n54].advance(n);
               array[n54].checkChanged();
            }
            if (array[n54].friction != 0.0f) {
               array[n54].integrate(n);
               array[n54].checkMoved();
               final PhysicsObject physicsObject = array[n54];
               final int n55 = n54;
               final PhysicsObject physicsObject2 = physicsObject;
               final SolverSetup solverSetup3 = solverSetup2;
               if (physicsObject2.isLocked()) {
                  // Locked bodies get a 40-unit margin outside the horizontal bounds, or fall 40
                  // units below zero, before the run is marked as ended. They are not removed.
                  if (physicsObject2.pos.x < solverSetup3.stepCount - 40 || physicsObject2.pos.x > solverSetup3.velocityIterations + 40 || physicsObject2.pos.y < -40.0f) {
                     Projector.collided = true;
                  }
               } else if (physicsObject2.pos.x < solverSetup3.stepCount || physicsObject2.pos.x > solverSetup3.velocityIterations || (!physicsObject2.isPinned() && physicsObject2.pos.y > solverSetup3.positionIterations && (physicsObject2.pos.x < solverSetup3.contactEntryCount || physicsObject2.pos.x > solverSetup3.sleepIterationsRequired))) {
                  physicsObject2.detach();
                  solverSetup3.collisionSystem.resetContactFlags();
                  if (physicsObject2.isPinned()) {
                     // Pinned bodies cost a life. Losing the last one ends the run instead of
                     // decrementing to zero.
                     if (PhysicsWorld.lives > 1) {
                        --PhysicsWorld.lives;
                     } else {
                        Projector.collided = true;
                     }
                  } else if (physicsObject2.moving) {
                     --PhysicsWorld.bodyCount;
                     if (!physicsObject2.isFrozen()) {
                        solverSetup3.integrator.removeBody(n55);
                     }
                  }
               } else if (physicsObject2.hidden) {
                  physicsObject2.detach();
                  --PhysicsWorld.bodyCount;
                  if (physicsObject2 == PhysicsWorld.selectedBody) {
                     solverSetup3.collisionSystem.resetContactFlags();
                  }
               }
            }
            array[n54].clearVelocity();
         }
      }
      System.currentTimeMillis();
      System.currentTimeMillis();
      // Relax runs for every body, including index 0, unless it is fixed. Disabled bodies are
      // included when forceUpdate is set.
      for (int n58 = 0; n58 < array2.length; ++n58) {
         if ((array2[n58].enabled || array2[n58].forceUpdate) && !array2[n58].fixed) {
            array2[n58].relax();
         }
      }
      System.currentTimeMillis();
   }

   public static boolean isRunning() {
      return !Projector.collided;
   }

   /**
    * For bodies 1..n-1, stores the x and y offsets from the selected body in lengthRatio and
    * lengthRatioInv, and the squared distance in makeHeavy. The selected body ends with all three
    * at zero.
    */
   private void computeDistances(final int n) {
      for (int i = 1; i < n; ++i) {
         (this.bodies[i]).lengthRatio = this.bodies[i].pos.x - this.bodies[this.selectedIndex].pos.x;
         (this.bodies[i]).lengthRatioInv = this.bodies[i].pos.y - this.bodies[this.selectedIndex].pos.y;
      }
      for (int j = 1; j < n; ++j) {
         (this.bodies[j]).makeHeavy = MathUtil.square((this.bodies[j]).lengthRatio) + MathUtil.square((this.bodies[j]).lengthRatioInv);
      }
      (this.bodies[this.selectedIndex]).makeHeavy = 0.0f;
      (this.bodies[this.selectedIndex]).lengthRatio = 0.0f;
      (this.bodies[this.selectedIndex]).lengthRatioInv = 0.0f;
   }

   /**
    * Moves the selection horizontally to the next body in direction b. It always returns -1; the
    * result is seen only through selectedIndex. While grabbing a chain, b steps along the rigid
    * links first, and the body selection changes only when the end of the chain is reached.
    */
   public final int cycleSelection(final boolean b) {
      if (this.activeCount <= 1) {
         return -1;
      }
      if (this.grabbing && this.chain.length > 1) {
         if (b) {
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
         if (this.grabIndex >= 0) {
            this.springs[this.grabIndex].setMode(0);
            this.grabIndex = -1;
         }
      }
      boolean found = false;
      int n2 = 1;
      // max is at least 1. The selected body is swapped to slot max, so the sort and the search
      // over [1, max) never include it.
      final int max = Math.max(1, this.activeCount - 1);
      this.computeDistances(max + 1);
      final PhysicsObject physicsObject = this.bodies[this.selectedIndex];
      this.bodies[this.selectedIndex] = this.bodies[max];
      this.bodies[max] = physicsObject;
      if (b) {
         final PhysicsObject[] bodies = this.bodies;
         // insertion sort by horizontal offset, ascending
         for (int i = 2; i < max; ++i) {
            int n4 = i;
            final PhysicsObject current = bodies[i];
            final float key = bodies[i].lengthRatio;
            for (; n4 > 1 && bodies[n4 - 1].lengthRatio > key; --n4) {
               bodies[n4] = bodies[n4 - 1];
            }
            bodies[n4] = current;
         }
         // Skips the bodies on the wrong side. For b, that means offset <= 0, so only bodies
         // strictly to the right remain.
         for (; n2 < max && this.bodies[n2].lengthRatio <= 0.0f; ++n2) {}
      } else {
         final PhysicsObject[] bodies2 = this.bodies;
         // insertion sort by horizontal offset, descending
         for (int j = 2; j < max; ++j) {
            int n4 = j;
            final PhysicsObject current = bodies2[j];
            final float key = bodies2[j].lengthRatio;
            for (; n4 > 1 && bodies2[n4 - 1].lengthRatio < key; --n4) {
               bodies2[n4] = bodies2[n4 - 1];
            }
            bodies2[n4] = current;
         }
         for (; n2 < max && this.bodies[n2].lengthRatio > 0.0f; ++n2) {}
      }
      // This loop has an empty body and changes nothing.
      for (int n7 = 1; n7 < this.bodies.length - this.reservedCount; ++n7) {}
      // Widens the hit window through k = 1, 3, 9, taking the first active body in sorted order
      // that passes. The nearest in the chosen direction wins at the smallest window that matches.
      for (int k = 1; k < 10 && !found; k *= 3) {
         for (int l = n2; l < max; ++l) {
            if (this.bodies[l].active && Math.abs(this.bodies[l].scaleByRatio(k)) < k * 0.65f) {
               this.selectedIndex = l;
               found = true;
               break;
            }
         }
      }
      if (!found) {
         // No match leaves the old selection in place, which now sits at slot max after the swap.
         this.selectedIndex = max;
         return -1;
      }
      if (this.grabIndex >= 0) {
         this.springs[this.grabIndex].setMode(0);
         this.grabIndex = -1;
      }
      // Joints on the previously selected body are reset before joints on the new one are
      // activated.
      if (physicsObject.isLinked()) {
         physicsObject.resetJoints();
         this.grabbing = false;
      }
      if (this.bodies[this.selectedIndex].isLinked() && this.bodies[this.selectedIndex].hasJoints()) {
         this.bodies[this.selectedIndex].activateJoints();
      }
      return -1;
   }

   /**
    * Vertical counterpart of cycleSelection. If the selected body has joints and its first link
    * lies in direction b, it starts grabbing along the chain instead of moving the selection.
    */
   public final int cycleSelectionWithGrab(final boolean b) {
      if (this.activeCount <= 1) {
         return -1;
      }
      if (!this.grabbing && this.bodies[this.selectedIndex].hasJoints()) {
         if (this.bodies[this.selectedIndex].firstLink().pos.y - this.bodies[this.selectedIndex].pos.y < 0.0f && !b
               || this.bodies[this.selectedIndex].firstLink().pos.y - this.bodies[this.selectedIndex].pos.y > 0.0f && b) {
            this.chainIndex = 0;
            this.chain = this.bodies[this.selectedIndex].getJoints();
            // Stops at the first rigid link, or at the last link if none is rigid.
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
      int n = 1;
      final int max = Math.max(1, this.activeCount - 1);
      this.computeDistances(max + 1);
      final PhysicsObject physicsObject = this.bodies[this.selectedIndex];
      this.bodies[this.selectedIndex] = this.bodies[max];
      this.bodies[max] = physicsObject;
      if (b) {
         final PhysicsObject[] bodies = this.bodies;
         // insertion sort by vertical offset, ascending
         for (int i = 2; i < max; ++i) {
            int n2 = i;
            final PhysicsObject current = bodies[i];
            final float key = bodies[i].lengthRatioInv;
            for (; n2 > 1 && bodies[n2 - 1].lengthRatioInv > key; --n2) {
               bodies[n2] = bodies[n2 - 1];
            }
            bodies[n2] = current;
         }
         for (; n < max && this.bodies[n].lengthRatioInv <= 0.0f; ++n) {}
      } else {
         final PhysicsObject[] bodies2 = this.bodies;
         // insertion sort by vertical offset, descending
         for (int j = 2; j < max; ++j) {
            int n4 = j;
            final PhysicsObject current = bodies2[j];
            final float key = bodies2[j].lengthRatioInv;
            for (; n4 > 1 && bodies2[n4 - 1].lengthRatioInv < key; --n4) {
               bodies2[n4] = bodies2[n4 - 1];
            }
            bodies2[n4] = current;
         }
         for (; n < max && this.bodies[n].lengthRatioInv > 0.0f; ++n) {}
      }
      final int[] array = new int[max - n];
      int n6 = 0;
      // Windows k = 2, 4, 8. All passing bodies in the first matching window are collected, and
      // the one with the smallest squared distance is chosen. array is refilled from zero for each
      // window.
      for (int k = 2; k < 10 && !found; k <<= 1) {
         n6 = 0;
         for (int l = n; l < max; ++l) {
            if (this.bodies[l].active && Math.abs(this.bodies[l].scaleByInverseRatio(k)) < k * 0.7f) {
               array[n6] = l;
               ++n6;
               found = true;
            }
         }
      }
      if (!found) {
         this.selectedIndex = max;
         return -1;
      }
      if (n6 > 0) {
         int n7 = 0;
         float n8 = this.bodies[array[0]].makeHeavy;
         for (int n9 = 1; n9 < n6; ++n9) {
            if (this.bodies[array[n9]].makeHeavy < n8) {
               n8 = this.bodies[array[n9]].makeHeavy;
               n7 = n9;
            }
         }
         this.selectedIndex = array[n7];
         if (this.grabIndex >= 0) {
            this.springs[this.grabIndex].setMode(0);
            this.grabIndex = -1;
         }
      }
      if (physicsObject.isLinked()) {
         physicsObject.resetJoints();
         this.grabbing = false;
      }
      if (this.bodies[this.selectedIndex].isLinked() && this.bodies[this.selectedIndex].hasJoints()) {
         this.bodies[this.selectedIndex].activateJoints();
      }
      return -1;
   }

   /**
    * Needs a current chain, and chainIndex must be valid. It disables the grabbed link and
    * detaches it from both ends. If the selected body has no joints left, or is not linked,
    * grabbing stops, and a fixed or pinned selection moves to the nearest free body.
    */
   public final void releaseGrab() {
      this.chain[this.chainIndex].active = false;
      if (this.bodies[this.selectedIndex].isLinked()) {
         final PhysicsObject start = this.chain[this.chainIndex].getStart();
         final PhysicsObject end = this.chain[this.chainIndex].getEnd();
         start.removeJoint(this.chain[this.chainIndex]);
         end.removeJoint(this.chain[this.chainIndex]);
         this.chainIndex = 0;
         if (this.bodies[this.selectedIndex].isLinked() && this.bodies[this.selectedIndex].hasJoints()) {
            this.chain = this.bodies[this.selectedIndex].getJoints();
         } else {
            this.chain = null;
            this.grabbing = false;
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
      return this.bodies[this.selectedIndex];
   }

   /**
    * Only moving bodies can be removed. The return value is the new selectedIndex, or -1 when
    * nothing was removed. Every body is then flagged so its cached state is rebuilt.
    */
   public final int removeSelected() {
      if (this.bodies[this.selectedIndex].moving) {
         this.bodies[this.selectedIndex].detach();
         this.contactGraph.resetContactFlags();
         --PhysicsWorld.bodyCount;
         this.removeBody(this.selectedIndex);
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
    * Returns the nearest active body that is not pinned and not locked, by squared distance from
    * the current selection, searching slots 1..activeCount-1. It returns 0 when none qualifies.
    */
   private int findNextBody() {
      this.computeDistances(this.activeCount);
      int i = 1;
      // When slot 1 is selected, the scan starts at 2 so it does not pick the selection itself.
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
      float n = this.bodies[i].makeHeavy;
      for (int j = i + 1; j < this.selectedIndex; ++j) {
         if (this.bodies[j].active && !this.bodies[j].isLocked() && this.bodies[j].makeHeavy < n && !this.bodies[j].isPinned()) {
            n = this.bodies[j].makeHeavy;
            i = j;
         }
      }
      for (int k = this.selectedIndex + 1; k < this.activeCount; ++k) {
         if (this.bodies[k].active && !this.bodies[k].isLocked() && this.bodies[k].makeHeavy < n && !this.bodies[k].isPinned()) {
            n = this.bodies[k].makeHeavy;
            i = k;
         }
      }
      return i;
   }

   /**
    * Swap-removes slot n with the last active slot and shrinks activeCount. If the selection was
    * the moved last slot, it follows the body to n.
    */
   private void removeBody(final int n) {
      --this.activeCount;
      final PhysicsObject physicsObject = this.bodies[n];
      this.bodies[n] = this.bodies[this.activeCount];
      this.bodies[this.activeCount] = physicsObject;
      if (n == this.selectedIndex) {
         // The selection is first pointed at the removed body's new slot, which is also the
         // current selection's distance origin, before the nearest remaining body is found.
         this.selectedIndex = this.activeCount;
         this.selectedIndex = this.findNextBody();
      } else if (this.activeCount == this.selectedIndex) {
         this.selectedIndex = n;
      }
      if (this.bodies[this.selectedIndex].isLinked() && this.bodies[this.selectedIndex].hasJoints()) {
         this.bodies[this.selectedIndex].activateJoints();
      }
   }

   /**
    * Releases and clears every body and link. Stick.reset runs once per element, not per link.
    */
   public final void dispose() {
      if (this.bodies != null) {
         for (int i = 0; i < this.bodies.length; ++i) {
            this.bodies[i].release();
            this.bodies[i] = null;
         }
      }
      this.bodies = null;
      if (this.springs != null) {
         for (int j = 0; j < this.springs.length; ++j) {
            Stick.reset();
            this.springs[j] = null;
         }
      }
      this.springs = null;
      this.contactGraph.releaseContacts();
      this.jointSet.sticks = null;
      PhysicsWorld.selectedBody = null;
   }

   /**
    * Sets the bounds that simulate checks: horizontal limits n +/- half of n4, with n2 as width.
    * n9 is always 0, because 0.0f divided by any scale is 0 or NaN, and both cast to 0. For
    * example, n = 100, n2 = 300, n4 = 40 gives limits 80 and 420, and positionIterations = n3.
    */
   public final void setBounds(final int n, final int n2, final int n3, final int n4) {
      final SolverSetup solverSetup = this.engine;
      final int n5 = n4;
      final int n6 = n3;
      final int n7 = n2;
      final int n8 = n;
      final SolverSetup solverSetup2 = solverSetup;
      solverSetup2.stepCount = n8 - n5 / 2;
      solverSetup2.velocityIterations = n8 + n7 + n5 / 2;
      final int n9 = (int)(0.0f / PhysicsObject.scale);
      solverSetup2.positionIterations = n6 - n9;
      solverSetup2.contactEntryCount = n8 + n9;
      solverSetup2.sleepIterationsRequired = n8 + n7 - n9;
   }

   public float timeStep;
   public float gravity;
   public float elapsedTime;
   public Vector bodyList;
   public PhysicsObject[] bodies;
   public Vector extraList;
   public ContactBuilder contactGraph;
   public SolverSetup engine;
   public Impulse constraintSolver;
   public StickList jointSet;
   public Stick[] springs;
   public static int bodyCount;
   public static int lives;
   public static PhysicsObject selectedBody;
   public int selectedIndex;
   public int activeCount;
   public int reservedCount;
   public boolean grabbing;
   public int chainIndex;
   public int grabIndex;
   public Stick[] chain;
   public float stiffness;
}
