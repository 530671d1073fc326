package com.drarilio.data;

import android.graphics.Point;

/**
 * One lane: whether it is credible and its end points.
 */
public class LaneInfo {
    private int isCredible;
    private Point[] points;

    public int getIsCredible() {
        return isCredible;
    }

    public void setIsCredible(int isCredible) {
        this.isCredible = isCredible;
    }

    public Point[] getPoints() {
        return points;
    }

    public void setPoints(Point[] points) {
        this.points = points;
    }
}
