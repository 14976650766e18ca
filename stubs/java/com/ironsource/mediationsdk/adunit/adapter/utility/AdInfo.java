package com.ironsource.mediationsdk.adunit.adapter.utility;

/** Stand-in for LevelPlay's ad info: ad unit, network, revenue and its precision. */
public class AdInfo {

    private final String adUnit;
    private final String adNetwork;
    private final Double revenue;
    private final String precision;

    public AdInfo(String adUnit, String adNetwork, Double revenue, String precision) {
        this.adUnit = adUnit;
        this.adNetwork = adNetwork;
        this.revenue = revenue;
        this.precision = precision;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public Double getRevenue() {
        return revenue;
    }

    public String getPrecision() {
        return precision;
    }
}
