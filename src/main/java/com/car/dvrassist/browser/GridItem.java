package com.car.dvrassist.browser;

/**
 * An item laid out in a grid: its size and its position in the grid.
 */
public interface GridItem {
    int getHeight();

    int getWidth();

    int getPosition();

    void setPosition(int position);
}
