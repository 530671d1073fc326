/*
 * Mutable holder of a calibration point x, y and the integer switches for calibration credibility,
 * Ldw, Fcw and Stopgo. Each field has one plain getter and setter, with no checks.
 */
package com.drarilio.data;

/**
 * Calibration point and switches of the ADAS engine, as the native side keeps them.
 */
public class AdasConfig {
    /**
     * The point's coordinates are floats; this class fixes no unit or range for them.
     */
    private float x;
    private float y;
    /**
     * The switches are ints, not booleans. Nothing here limits their values, so any range check
     * belongs to the code that reads them.
     */
    private int isCalibCredible;
    private int isLdwEnable;
    private int isFcwEnable;
    private int isStopgoEnable;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public int getIsCalibCredible() {
        return isCalibCredible;
    }

    public void setIsCalibCredible(int isCalibCredible) {
        this.isCalibCredible = isCalibCredible;
    }

    public int getIsLdwEnable() {
        return isLdwEnable;
    }

    public void setIsLdwEnable(int isLdwEnable) {
        this.isLdwEnable = isLdwEnable;
    }

    public int getIsFcwEnable() {
        return isFcwEnable;
    }

    public void setIsFcwEnable(int isFcwEnable) {
        this.isFcwEnable = isFcwEnable;
    }

    public int getIsStopgoEnable() {
        return isStopgoEnable;
    }

    public void setIsStopgoEnable(int isStopgoEnable) {
        this.isStopgoEnable = isStopgoEnable;
    }
}
