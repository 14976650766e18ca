package com.applovin.sdk;

/** Stand-in for the configuration that AppLovin's SDK hands over once it is initialized. */
public class AppLovinSdkConfiguration {
}
