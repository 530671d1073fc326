/*
 * Computes a scroll position over time for a bounded fling clamped to a rectangle, an unbounded
 * fling, or an interpolated scroll, chosen by mode. A caller starts a fling with
 * startFlingWithinBounds or startFling, then calls computeScrollOffset once per frame and reads
 * getCurrX and getCurrY. Both flings move along the start velocity's direction at constant
 * deceleration, so the distance travelled is v·t − d·t²/2 since the start time. When motion ends,
 * the optional FlingListener hears onFlingFinished for a bounded fling or onSpringFinished for an
 * unbounded one. boostFling can cut a running bounded fling short.
 */
package com.car.dvrassist.browser;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class FlingScroller {
    private int accelerationFactor;
    private float baseDeceleration;
    private int boostFactor;
    private int currX;
    private int currY;
    /**
     * Starting speed in pixels per second for the current segment of motion.
     */
    private float currentVelocity;
    /**
     * Deceleration in pixels per second squared for the running motion; each start method and
     * boostFling set it as a multiple of baseDeceleration.
     */
    private float deceleration;
    private float deltaX;
    private float deltaY;
    /**
     * Length of the motion in milliseconds; once it passes, computeScrollOffset snaps to the end
     * point.
     */
    private int duration;
    private int finalX;
    private int finalY;
    private boolean finished;
    private Interpolator interpolator;
    private FlingListener listener;
    private int maxX;
    private int maxY;
    private int minX;
    private int minY;
    // 0: interpolated scroll, 1: bounded fling, 2: unbounded fling
    private int mode;
    private float splineAmplitude;
    private float splineScale;
    private long startTime;
    private int startX;
    private int startY;
    private float timeFactor;
    /**
     * Unit direction of the start velocity, so both axes advance by one scalar distance times
     * these. With zero velocity both become 1, which is harmless because the distance is then 0.
     */
    private float xRatio;
    private float yRatio;

    // Viscous-fluid style easing used when no interpolator is set
    private float splinePosition(float percentage) {
        // Below 1 the curve is x − (1 − e^−x). From 1 on, it rises from 1/e toward 1, meeting the
        // first branch at 1/e so the curve has no jump, and the result tends to splineAmplitude.
        float x = this.splineScale * percentage;
        if (x < 1.0f) {
            x -= 1.0f - ((float) Math.exp(-x));
        } else {
            x = ((1.0f - (float) Math.exp(1.0f - x)) * (1.0f - (1.0f / ((float) Math.exp(1.0d))))) + (1.0f / ((float) Math.exp(1.0d)));
        }
        return this.splineAmplitude * x;
    }

    public FlingScroller(Context context) {
        this(context, null, 0.0f);
    }

    public FlingScroller(Context context, float gravity) {
        this(context, null, gravity);
    }

    /**
     * Gravity 0 means standard Earth gravity. Deceleration is inches per meter times gravity times
     * pixels per inch times the platform scroll friction, in pixels per second squared. At density
     * 1 that is 39.37 × 9.80665 × 160 ≈ 61774 before friction.
     */
    public FlingScroller(Context context, Interpolator interpolator, float gravity) {
        this.xRatio = 0.0f;
        this.yRatio = 1.0f;
        this.finished = true;
        this.interpolator = interpolator;
        float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        if (gravity == 0.0f) {
            gravity = 9.80665f;
        }
        this.baseDeceleration = (39.37f * gravity) * ppi;
        this.baseDeceleration *= ViewConfiguration.getScrollFriction();
        this.deceleration = this.baseDeceleration;
        this.boostFactor = 10;
        this.accelerationFactor = 2;
    }

    /**
     * Arguments alternate velocity and start per axis, unlike startFlingWithinBounds. The fling
     * runs at three times the base deceleration and is timed to stop after travelling exactly the
     * velocity's magnitude in pixels: T = sqrt(2v/d), v0 = d·T, and d·T²/2 = v. For example, v =
     * 2000 and d = 4000 give T = 1000 ms, v0 = 4000 px/s and 2000 px of travel.
     */
    public void startFling(float velocityX, int startX, float velocityY, int startY) {
        this.deceleration = this.baseDeceleration + (this.accelerationFactor * this.baseDeceleration);
        this.mode = 2;
        setFinished(false);
        float velocity = (float) Math.hypot(velocityX, velocityY);
        this.duration = (int) (1000.0f * ((float) Math.sqrt((2.0f * velocity) / this.deceleration)));
        this.currentVelocity = (this.duration * this.deceleration) / 1000.0f;
        this.startX = startX;
        this.startY = startY;
        this.xRatio = velocity == 0.0f ? 1.0f : velocityX / velocity;
        this.yRatio = velocity == 0.0f ? 1.0f : velocityY / velocity;
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.finalX = Math.round(startX + (this.xRatio * velocity));
        this.finalY = Math.round(startY + (this.yRatio * velocity));
    }

    public void startFlingWithinBounds(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        this.deceleration = this.baseDeceleration;
        this.mode = 1;
        this.finished = false;
        float velocity = (float) Math.hypot(velocityX, velocityY);
        this.currentVelocity = velocity;
        // Duration is the time to stop, v/d seconds, and travel is v²/2d; 2000 px/s at 4000 px/s²
        // lasts 500 ms and covers 500 px before clamping.
        this.duration = (int) ((1000.0f * velocity) / this.deceleration);
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        this.xRatio = velocity == 0.0f ? 1.0f : velocityX / velocity;
        this.yRatio = velocity == 0.0f ? 1.0f : velocityY / velocity;
        int distance = (int) ((velocity * velocity) / (2.0f * this.deceleration));
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        // The end point is clamped into the bounds, so a fling toward an edge finishes when the
        // clamped position reaches it.
        this.finalX = startX + Math.round(this.xRatio * distance);
        this.finalX = Math.min(this.finalX, this.maxX);
        this.finalX = Math.max(this.finalX, this.minX);
        this.finalY = startY + Math.round(this.yRatio * distance);
        this.finalY = Math.min(this.finalY, this.maxY);
        this.finalY = Math.max(this.finalY, this.minY);
    }

    public void setListener(FlingListener listener) {
        this.listener = listener;
    }

    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    public final int getCurrX() {
        return this.currX;
    }

    public final int getCurrY() {
        return this.currY;
    }

    /**
     * Elapsed ms over 1000 is the elapsed seconds. For example, 2000 px/s, 4000 px/s² and 250 ms
     * give 1000. The result is not clamped, so it can drop below zero after the duration.
     */
    public float getCurrVelocity() {
        return this.currentVelocity - ((this.deceleration * timePassed()) / 1000.0f);
    }

    public boolean computeScrollOffset() {
        // Returns false only if the motion had already finished, so the call that finishes it
        // still returns true and the caller draws the final position.
        if (this.finished) {
            return false;
        }
        // Elapsed time uses the same animation clock as the start methods and boostFling.
        int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - this.startTime);
        if (timePassed < this.duration) {
            float sc;
            float distanceCoef;
            switch (this.mode) {
                case 0:
                    sc = timePassed * this.timeFactor;
                    if (this.interpolator == null) {
                        distanceCoef = splinePosition(sc);
                    } else {
                        distanceCoef = this.interpolator.getInterpolation(sc);
                    }
                    this.currX = this.startX + Math.round(this.deltaX * distanceCoef);
                    this.currY = this.startY + Math.round(distanceCoef * this.deltaY);
                    if (this.currX == this.finalX && this.currY == this.finalY) {
                        this.finished = true;
                    }
                    break;
                case 1:
                    sc = timePassed / 1000.0f;
                    distanceCoef = (this.currentVelocity * sc) - ((sc * (this.deceleration * sc)) / 2.0f);
                    this.currX = this.startX + Math.round(this.xRatio * distanceCoef);
                    // Clamping every frame lets a bounded fling reach its clamped end before the
                    // duration expires; it then finishes early and notifies the listener.
                    this.currX = Math.min(this.currX, this.maxX);
                    this.currX = Math.max(this.currX, this.minX);
                    this.currY = this.startY + Math.round(this.yRatio * distanceCoef);
                    this.currY = Math.min(this.currY, this.maxY);
                    this.currY = Math.max(this.currY, this.minY);
                    if (this.currX == this.finalX && this.currY == this.finalY) {
                        this.finished = true;
                        if (this.listener != null) {
                            this.listener.onFlingFinished();
                            break;
                        }
                    }
                    break;
                case 2:
                    sc = timePassed / 1000.0f;
                    distanceCoef = (this.currentVelocity * sc) - ((sc * (this.deceleration * sc)) / 2.0f);
                    // Unbounded positions are never clamped; only an exact match with the end
                    // point finishes the fling before the duration expires.
                    this.currX = this.startX + Math.round(this.xRatio * distanceCoef);
                    this.currY = this.startY + Math.round(this.yRatio * distanceCoef);
                    if (this.currX == this.finalX && this.currY == this.finalY) {
                        this.finished = true;
                        if (this.listener != null) {
                            this.listener.onSpringFinished();
                            break;
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Past the duration the position snaps to the end point, absorbing any rounding; mode
            // 0 notifies no listener.
            this.currX = this.finalX;
            this.currY = this.finalY;
            this.finished = true;
            if (this.listener != null) {
                if (this.mode == 1) {
                    this.listener.onFlingFinished();
                } else if (this.mode == 2) {
                    this.listener.onSpringFinished();
                }
            }
        }
        return true;
    }

    /**
     * Acts only on a running bounded fling and only once per fling, since a second call sees the
     * boosted deceleration already set.
     */
    public void boostFling() {
        if (this.mode == 1 && !this.finished && this.deceleration != this.baseDeceleration + (this.boostFactor * this.baseDeceleration)) {
            this.mode = 1;
            this.finished = false;
            // Restarts from the position computed by the last computeScrollOffset call, not the
            // position at this instant.
            this.startX = getCurrX();
            this.startY = getCurrY();
            // The velocity must be read before deceleration and startTime are replaced, because
            // getCurrVelocity uses both.
            this.currentVelocity = getCurrVelocity();
            // Deceleration becomes eleven times the base, so the fling stops much sooner: 1100
            // px/s against 11000 px/s² lasts 100 ms and travels 55 px, in the same direction as
            // before.
            this.deceleration = this.baseDeceleration + (this.boostFactor * this.baseDeceleration);
            this.duration = (int) ((1000.0f * this.currentVelocity) / this.deceleration);
            this.startTime = AnimationUtils.currentAnimationTimeMillis();
            int finalPos = (int) ((this.currentVelocity * this.currentVelocity) / (2.0f * this.deceleration));
            this.finalX = this.startX + Math.round(this.xRatio * finalPos);
            this.finalX = Math.min(this.finalX, this.maxX);
            this.finalX = Math.max(this.finalX, this.minX);
            this.finalY = this.startY + Math.round(this.yRatio * finalPos);
            this.finalY = Math.min(this.finalY, this.maxY);
            this.finalY = Math.max(this.finalY, this.minY);
        }
    }

    /**
     * Jumps to the end point and marks the motion finished without calling the listener.
     */
    public void abortAnimation() {
        this.currX = this.finalX;
        this.currY = this.finalY;
        this.finished = true;
    }

    /**
     * Milliseconds since the current fling or its last boost started.
     */
    public int timePassed() {
        return (int) (AnimationUtils.currentAnimationTimeMillis() - this.startTime);
    }
}
