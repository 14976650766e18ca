package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Play Billing's client, talking to the PlayStore stand-in. Every answer arrives on
 * the main Looper: the connection is set up at once, queries answer from the store, a purchase
 * flow ends in onPurchasesUpdated, and consuming removes the held purchase.
 */
public class BillingClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here; Play Billing's builder throws on build() when it has no context
     * or no listener.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /**
     * Setup always finishes OK here and the disconnect callback is never called, while Play
     * Billing can fail setup or lose its service.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        handler.post(() -> stateListener.onBillingSetupFinished(ok()));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails product : PlayStore.catalogue) {
            if (params.skus.contains(product.getSku())) {
                found.add(product);
            }
        }
        handler.post(() -> responseListener.onSkuDetailsResponse(ok(), found));
    }

    /**
     * The type is ignored here and every held purchase is answered, whereas Play Billing answers
     * only purchases of the asked type.
     */
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        List<Purchase> held = new ArrayList<>(PlayStore.purchases);
        handler.post(() -> responseListener.onQueryPurchasesResponse(ok(), held));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        for (Purchase purchase : PlayStore.purchases) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                PlayStore.purchases.remove(purchase);
                handler.post(() -> responseListener.onConsumeResponse(ok(), params.purchaseToken));
                return;
            }
        }
        BillingResult notOwned = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "The item is not owned by the user.");
        handler.post(() -> responseListener.onConsumeResponse(notOwned, params.purchaseToken));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        try {
            Purchase purchase = PlayStore.buy(params.skuDetails);
            if (purchase != null) {
                handler.post(() -> listener.onPurchasesUpdated(ok(), Collections.singletonList(purchase)));
            } else {
                BillingResult canceled = new BillingResult(BillingResponseCode.USER_CANCELED, "The user canceled the purchase.");
                handler.post(() -> listener.onPurchasesUpdated(canceled, null));
            }
            return ok();
        } catch (Exception e) {
            return new BillingResult(BillingResponseCode.ERROR, e.toString());
        }
    }

    public static class Builder {

        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This does nothing here; Play Billing's build() rejects a client that has not enabled
         * pending purchases.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class SkuType {

        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    public static final class BillingResponseCode {

        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }
}
