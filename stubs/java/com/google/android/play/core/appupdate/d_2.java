package com.google.android.play.core.appupdate;

/** Stand-in for Play's app update options (obfuscated name d_2): the update type. */
public class d_2 {

    final int updateType;

    private d_2(int updateType) {
        this.updateType = updateType;
    }

    public static d_2 c(int updateType) {
        return new d_2(updateType);
    }
}
