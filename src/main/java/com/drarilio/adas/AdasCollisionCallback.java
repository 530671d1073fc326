package com.drarilio.adas;

/**
 * Told when the driving-behaviour monitor detects a collision.
 */
public interface AdasCollisionCallback {
    void collision(int motion);
}
