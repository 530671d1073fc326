/*
 * Mutable holder of the left and right LaneInfo and an integer warning state. Both lanes stay null
 * until they are set.
 */
package com.drarilio.data;

/**
 * Lane departure result: the two lanes and the warning state.
 */
public class LdwInfo {
    private LaneInfo left;
    private LaneInfo right;
    private int state;

    public LaneInfo getLeft() {
        return left;
    }

    public void setLeft(LaneInfo left) {
        this.left = left;
    }

    public LaneInfo getRight() {
        return right;
    }

    public void setRight(LaneInfo right) {
        this.right = right;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
