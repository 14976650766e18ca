package com.applovin.mediation;

/** Stand-in for AppLovin MAX's error. */
public interface MaxError {

    String getMessage();
}
