package com.google.android.play.core.appupdate;

/**
 * Stand-in for Play's app update info (obfuscated name a_2): c() is the update availability
 * (1 none, 2 available), a(type) whether that update type (0 flexible, 1 immediate) is allowed.
 */
public class a_2 {

    private final int availability;
    private final int[] allowedTypes;

    a_2(int availability, int... allowedTypes) {
        this.availability = availability;
        this.allowedTypes = allowedTypes;
    }

    public int c() {
        return availability;
    }

    public boolean a(int updateType) {
        for (int type : allowedTypes) {
            if (type == updateType) {
                return true;
            }
        }
        return false;
    }
}
