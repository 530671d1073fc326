/*
 * Holds one user name from the DVR's users array, unchanged.
 */
package com.car.dvrassist.dvr;

/**
 * One user of the DVR, as the device reports it.
 */
public class UserItem {
    public String name;

    public UserItem(String name) {
        this.name = name;
    }
}
