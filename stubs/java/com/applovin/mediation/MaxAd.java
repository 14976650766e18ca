package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's ad: the ad unit it was loaded for, the network that filled it and
 * the revenue it paid.
 */
public class MaxAd {

    private final String adUnitId;
    private final String networkName;
    private final double revenue;

    public MaxAd(String adUnitId, String networkName, double revenue) {
        this.adUnitId = adUnitId;
        this.networkName = networkName;
        this.revenue = revenue;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getNetworkName() {
        return networkName;
    }

    public double getRevenue() {
        return revenue;
    }

    /**
     * Always "exact" here, while AppLovin MAX reports the precision the network gave, which can
     * also be estimated, publisher defined or undefined.
     */
    public String getRevenuePrecision() {
        return "exact";
    }
}
