package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

/**
 * Stand-in for the Facebook app-events logger (obfuscated name g_2; its back end is not here):
 * e(context) makes a logger; b logs an event, c an event with parameters, d a purchase. Every
 * logger keeps what it logs in one app-wide log.
 */
public class g_2 {

    private static final List<String> log = new ArrayList<>();

    public static g_2 e(Context context) {
        return new g_2();
    }

    private void record(String entry) {
        Log.i("AppEvents", entry);
        log.add(entry);
    }

    public void b(String eventName) {
        record(eventName);
    }

    public void c(String eventName, Bundle parameters) {
        record(eventName + " " + parameters);
    }

    public void d(BigDecimal purchaseAmount, Currency currency) {
        record("fb_mobile_purchase " + purchaseAmount.doubleValue() + " " + currency.getCurrencyCode());
    }

    /** Read-back for tests: what was logged, oldest first. */
    public static List<String> getLog() {
        return log;
    }
}
