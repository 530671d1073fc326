package com.drarilio.data;

/**
 * One car ahead: its distance in metres and its box.
 */
public class CarInfo {
    private float dis;
    private RectInt carRect;

    public float getDis() {
        return dis;
    }

    public void setDis(float dis) {
        this.dis = dis;
    }

    public RectInt getCarRect() {
        return carRect;
    }

    public void setCarRect(RectInt carRect) {
        this.carRect = carRect;
    }
}
