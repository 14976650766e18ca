package com.android.billingclient.api;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Play Store app that the billing client talks to (it is not here). Its
 * catalogue and the purchases it holds start empty, and a purchase is unpaid: only a test's own
 * call adds a product or makes the next purchase paid.
 */
public final class PlayStore {

    static final List<SkuDetails> catalogue = new ArrayList<>();
    static final List<Purchase> purchases = new ArrayList<>();
    private static boolean nextPurchasePaid;
    private static int orders;

    private PlayStore() {
    }

    /** Adds an in-app product, its price written as the store writes it in the device's locale. */
    public static void addProduct(String productId, String title, String description, long priceMicros, String currencyCode) throws JSONException {
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(Currency.getInstance(currencyCode));
        catalogue.add(new SkuDetails(new JSONObject()
                .put("productId", productId)
                .put("type", BillingClient.SkuType.INAPP)
                .put("title", title)
                .put("description", description)
                .put("price", format.format(priceMicros / 1e6))
                .put("price_amount_micros", priceMicros)
                .put("price_currency_code", currencyCode)
                .toString()));
    }

    /** Makes the next purchase flow end paid. */
    public static void payNextPurchase() {
        nextPurchasePaid = true;
    }

    /** Ends a purchase flow: the held purchase when paid, else null. */
    static Purchase buy(SkuDetails product) throws Exception {
        if (!nextPurchasePaid) {
            return null;
        }
        nextPurchasePaid = false;
        String receipt = new JSONObject()
                .put("orderId", "GPA.0000-" + (++orders))
                .put("productId", product.getSku())
                .put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", Purchase.PurchaseState.PURCHASED)
                .put("purchaseToken", UUID.randomUUID().toString())
                .toString();
        // The signature here is the Base64 SHA-256 digest of the receipt, not a signature made
        // with Google Play's key, so it does not verify against the app's public key.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(receipt.getBytes("UTF-8"));
        Purchase purchase = new Purchase(receipt, Base64.encodeToString(digest, Base64.NO_WRAP));
        purchases.add(purchase);
        return purchase;
    }
}
