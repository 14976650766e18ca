package com.ironsource.mediationsdk.model;

/** Stand-in for IronSource's placement, handed to the rewarded listener. */
public class Placement {
}
