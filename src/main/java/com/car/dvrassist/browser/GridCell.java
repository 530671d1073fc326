/*
 * Base for grid cells. It carries a fixed width and height, a position index that stays 0 until
 * setPosition is called, and a Paint created for each cell, and it exposes them through GridItem's
 * getters and setter.
 */
package com.car.dvrassist.browser;

import android.graphics.Paint;

public abstract class GridCell implements GridItem {
    public int height;
    public Paint paint;
    public int position;
    public int width;

    public GridCell(int width, int height) {
        this.paint = new Paint();
        this.width = width;
        this.height = height;
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public int getPosition() {
        return this.position;
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }
}
