/*
 * Mutable holder of a warning state, a car count and an array of CarInfo, with plain getters and
 * setters.
 */
package com.drarilio.data;

/**
 * Forward collision result: the warning state and the cars found.
 */
public class FcwInfo {
    private int state;
    /**
     * carNum and the array are set separately. Nothing here keeps carNum equal to car.length, and
     * car is null until it is set.
     */
    private int carNum;
    private CarInfo[] car;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getCarNum() {
        return carNum;
    }

    public void setCarNum(int carNum) {
        this.carNum = carNum;
    }

    public CarInfo[] getCar() {
        return car;
    }

    public void setCar(CarInfo[] car) {
        this.car = car;
    }
}
