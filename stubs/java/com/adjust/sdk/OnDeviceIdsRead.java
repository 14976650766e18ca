package com.adjust.sdk;

/** Stand-in for Adjust's device id callback. */
public interface OnDeviceIdsRead {

    void onGoogleAdIdRead(String googleAdId);
}
