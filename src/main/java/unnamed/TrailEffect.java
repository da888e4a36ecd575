/*
 * Steers a body from mapped keys and keeps a short trail behind it. setDirection raises at most
 * one vertical and one horizontal movement flag. update then pushes the body's velocity along
 * those flags and, while the trail is active, records the body's screen position into a ten-slot
 * array with a randomized drift velocity, moving every live point each step. Construction reads
 * the static backgroundImage, so it must be assigned first, and setDirection and reset need a
 * non-null body.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class TrailEffect {
    public static Image backgroundImage;
    CompositeObject body;
    boolean movingUp;
    boolean movingDown;
    boolean movingRight;
    boolean movingLeft;
    float speed = 200.0F;
    boolean trailActive;
    /**
     * Static, so shared by every instance; a nonzero value makes update shrink the trail instead
     * of growing it.
     */
    static int retracting = 0;
    Vector2[] trailPoints;
    Vector2[] trailVelocities;
    int ringIndex;
    int pointCount;
    final int segmentWidth = backgroundImage.getWidth() / 5;
    final int imageHeight = backgroundImage.getHeight();


    public static final int mapKeyCode(int keyCode)
    {
        // Maps key codes 50, 52, 53, 54 and 56 (digits 2, 4, 5, 6, 8), plus -8 and -11, to the
        // negative codes setDirection tests; other codes pass through unchanged. For example, 54
        // becomes -4.
        return keyCode == -11 ? -6:(keyCode == -8 ? -7:(keyCode == 54 ? -4:(keyCode == 56 ? -2:(keyCode == 50 ? -1:(keyCode == 52 ? -3:(keyCode == 53 ? -5:keyCode))))));
    }

    public TrailEffect() {
        trailPoints = new Vector2[10];
        trailVelocities = new Vector2[10];

        for (int i = 0; i < 10; ++i) {
            trailPoints[i] = new Vector2();
            trailVelocities[i] = new Vector2();
        }

        ringIndex = 0;
        pointCount = 0;
    }

    public final void setDirection(int direction) {
        switch(direction) {
            case -4:
                // The trail restarts from the body only when the direction is newly chosen;
                // repeated calls just keep the flags set.
                if(!movingLeft) {
                    this.startTrail(-100.0F, 0.0F);
                }

                // Setting one side clears its opposite; codes other than -1 to -4 change nothing.
                movingLeft = true;
                movingRight = false;
                this.trailActive = true;
                retracting = 0;
                break;
            case -3:
                if(!movingRight) {
                    this.startTrail(100.0F, 0.0F);
                }

                movingRight = true;
                movingLeft = false;
                this.trailActive = true;
                retracting = 0;
                return;
            case -2:
                if(!movingDown) {
                    this.startTrail(0.0F, -100.0F);
                }

                movingDown = true;
                movingUp = false;
                this.trailActive = true;
                retracting = 0;
                return;
            case -1:
                if(!movingUp) {
                    this.startTrail(0.0F, 100.0F);
                }

                movingUp = true;
                movingDown = false;
                this.trailActive = true;
                retracting = 0;
        }

    }

    public final void update(float delta) {
        if(body != null) {
            if(movingUp) {
                // Each update adds speed * delta, e.g. 200 * 0.03 = 6, to the matching velocity
                // component.
                body.velocity.add(0.0F, -this.speed * delta);
            } else if(movingDown) {
                body.velocity.add(0.0F, this.speed * delta);
            }

            if(movingRight) {
                body.velocity.add(-this.speed * delta, 0.0F);
            } else if(movingLeft) {
                body.velocity.add(this.speed * delta, 0.0F);
            }

            if(trailActive) {
                if(retracting == 0) {
                    // Points fill slots 1 to 9 first. Once pointCount reaches 9, new positions
                    // overwrite slots in ring order from ringIndex 0, slot 0 included.
                    if(pointCount < trailPoints.length - 1) {
                        ++pointCount;
                        trailPoints[pointCount].set(body.screenX, body.screenY);
                        setRandomVelocity(pointCount);
                    } else {
                        if(ringIndex == trailPoints.length) {
                            ringIndex = 0;
                        }

                        trailPoints[ringIndex].set(body.screenX, body.screenY);
                        setRandomVelocity(ringIndex);
                        ++ringIndex;
                    }
                } else if(pointCount > 0) {
                    --pointCount;
                } else {
                    trailActive = false;
                    reset();
                }

                for(int i = 0; i < pointCount + 1; ++i) {
                    trailPoints[i].x += trailVelocities[i].x * delta;
                    trailPoints[i].y += trailVelocities[i].y * delta;
                }
            }

            if(body.dynamic) {
            }
        }

    }

    private void setRandomVelocity(int i) {
        // nextFloat is in [0, 1), so the angle falls in [-pi/16, pi/16), about 11.25 degrees
        // either side of the axis, at speed 100.
        float angle = (Util.random.nextFloat() - 0.5F) * 3.1415927F / 8.0F;
        float sin = MathUtil.sin(angle);
        float cos = MathUtil.cos(angle);
        if(movingUp) {
            trailVelocities[i].set(100.0F * sin, 100.0F * cos);
        } else if(movingDown) {
            trailVelocities[i].set(100.0F * sin, -100.0F * cos);
        }

        // Horizontal flags are checked after vertical ones, so with both set the horizontal
        // direction wins.
        if(movingRight) {
            trailVelocities[i].set(100.0F * cos, 100.0F * sin);
        } else if(movingLeft) {
            trailVelocities[i].set(-100.0F * cos, 100.0F * sin);
        }

    }

    private void startTrail(float velocityX, float velocityY) {
        // Slot 0 starts at the body with the fixed 100-unit velocity given by the caller.
        trailPoints[0].set(body.screenX, body.screenY);
        trailVelocities[0].set(velocityX, velocityY);
    }

    final void reset() {
        for(int i = 0; i < trailPoints.length; ++i) {
            trailPoints[i].set(body.screenX, body.screenY);
            trailVelocities[i].set(0.0F, 0.0F);
        }

        ringIndex = 0;
        pointCount = 0;
        retracting = 0;
    }
}
