package com.adjust.sdk;

/** Stand-in for Adjust's ad revenue: source, amount, currency, ad unit and network. */
public class AdjustAdRevenue {

    private final String source;
    private Double revenue;
    private String currency;
    private String adRevenueUnit;
    private String adRevenueNetwork;

    public AdjustAdRevenue(String source) {
        this.source = source;
    }

    public void setRevenue(Double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setAdRevenueUnit(String adRevenueUnit) {
        this.adRevenueUnit = adRevenueUnit;
    }

    public void setAdRevenueNetwork(String adRevenueNetwork) {
        this.adRevenueNetwork = adRevenueNetwork;
    }

    @Override
    public String toString() {
        return "ad_revenue " + source + " revenue=" + revenue + " " + currency
                + " unit=" + adRevenueUnit + " network=" + adRevenueNetwork;
    }
}
