/*
 * Completion callbacks FlingScroller fires when a bounded or unbounded fling ends.
 */
package com.car.dvrassist.browser;

public interface FlingListener {
    void onFlingFinished();

    void onSpringFinished();
}
