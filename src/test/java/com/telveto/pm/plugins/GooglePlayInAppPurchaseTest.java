/*
 * Drives the GooglePlayInAppPurchase plugin through exec calls and checks each answer, which is a
 * "success " or "error " prefix followed by JSON, against what the PlayStore class was told to
 * hold. The helper ready adds a product, runs init and loads the product's details; paidPurchase
 * then marks the next purchase as paid and parses the answer. PlayStore's catalogue and purchases
 * are static lists that nothing here clears, so each test buys its own product id. Logged Facebook
 * events are read from g_2.getLog(), starting at a size taken before the call under test.
 */
package com.telveto.pm.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.PlayStore;
import com.facebook.appevents.g_2;
import com.telveto.EngineCase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class GooglePlayInAppPurchaseTest extends EngineCase {

    private static final String IAP = "GooglePlayInAppPurchase";

    /** Adds the product to the store, runs init and getProducts for it, and returns its id's JSON. */
    private static String ready(String productId) throws Exception {
        // 1_990_000 micros is 1.99 USD, the amount the purchase test expects in its logged
        // purchase event.
        PlayStore.addProduct(productId, "Gems " + productId, "A pile of gems", 1_990_000, "USD");
        assertEquals("success {}", exec(IAP, "init", "{}"));
        // The answer is not checked, since the call only has to happen before the product is
        // bought.
        exec(IAP, "getProducts", "{\"productIds\":[\"" + productId + "\"]}");
        return "{\"productId\":\"" + productId + "\"}";
    }

    private static JSONObject paidPurchase(String productId) throws Exception {
        // The paid mark lasts for one purchase only, so it is set right before each paid purchase;
        // without it the flow ends with the user-canceled error.
        PlayStore.payNextPurchase();
        String answer = exec(IAP, "purchase", "{\"productId\":\"" + productId + "\"}");
        assertTrue(answer, answer.startsWith("success "));
        // substring(8) drops the 8 characters of "success ", which leaves the purchase JSON.
        return new JSONObject(answer.substring(8));
    }

    @Test
    public void initConnectsAndCreatesTheFacebookLogger() {
        assertEquals("success {}", exec(IAP, "init", "{}"));
        // The logger exists now: logging the initiated checkout does not fail.
        int logged = g_2.getLog().size();
        // With no paid purchase armed, buy answers the user-canceled error with code 0, even for
        // the id "none", which was never added.
        assertEquals("error {\"msg\":\"The user canceled the purchase.\",\"code\":0}", exec(IAP, "buy", "{\"productId\":\"none\"}"));
        assertEquals("fb_mobile_initiated_checkout", g_2.getLog().get(logged));
    }

    @Test
    public void getProductsAnswersTheKnownAmongTheAskedIds() throws Exception {
        // Asked before this test's init and before its product exists, getProducts answers error
        // {}.
        assertEquals("error {}", exec(IAP, "getProducts", "{\"productIds\":[\"gems1\"]}"));
        PlayStore.addProduct("gems1", "Gems", "A pile of gems", 990_000, "USD");
        exec(IAP, "init", "{}");
        // The id "unknown" is not in the catalogue and is left out of the answer, so one product
        // remains.
        JSONArray products = new JSONArray(exec(IAP, "getProducts", "{\"productIds\":[\"gems1\",\"unknown\"]}").substring(8));
        assertEquals(1, products.length());
        // The price string is 990000 micros formatted as currency, and the title is answered under
        // both title and name.
        assertEquals("{\"productId\":\"gems1\",\"title\":\"Gems\",\"name\":\"Gems\",\"description\":\"A pile of gems\","
                + "\"currencyCode\":\"USD\",\"price\":\"$0.99\",\"priceMicros\":990000}", products.get(0).toString());
    }

    @Test
    public void purchaseAnswersThePaidPurchaseAndLogsIt() throws Exception {
        controller.recreate();
        String gems = ready("gems2");
        // Without payNextPurchase the flow ends canceled.
        assertEquals("error {\"msg\":\"The user canceled the purchase.\",\"code\":0}", exec(IAP, "purchase", gems));
        int logged = g_2.getLog().size();
        JSONObject purchase = paidPurchase("gems2");
        assertEquals("gems2", purchase.getString("productId"));
        // The receipt is the store's JSON receipt, and its token must equal the answer's own
        // purchaseToken.
        assertEquals(purchase.getString("purchaseToken"), new JSONObject(purchase.getString("receipt")).getString("purchaseToken"));
        assertTrue(purchase.has("transactionId") && purchase.has("signature"));
        // Only the two events from the paid purchase follow the saved size: the checkout, then the
        // purchase of 1.99 USD.
        assertEquals("[fb_mobile_initiated_checkout, fb_mobile_purchase 1.99 USD]", g_2.getLog().subList(logged, g_2.getLog().size()).toString());
    }

    @Test
    public void aSecondPurchaseEndsTheWaitingOneWithAnError() throws Exception {
        String gems = ready("gems3");
        int first = nextId();
        // The first purchase gets its own id, so its answers can be read later with
        // answers(first).
        com.telveto.pm.PluginManager.exec(IAP, "purchase", gems, first);
        int second = call(IAP, "purchase", gems);
        // The waiting purchase ends with a single error {} answer, and the second purchase still
        // gets exactly one answer.
        assertEquals("[error {}]", answers(first).toString());
        assertEquals(1, answers(second).size());
    }

    @Test
    public void getPurchasesAndConsume() throws Exception {
        ready("gems4");
        JSONObject purchase = paidPurchase("gems4");
        // A paid purchase stays held, so getPurchases lists its token until the purchase is
        // consumed.
        assertTrue(exec(IAP, "getPurchases", "{}").contains(purchase.getString("purchaseToken")));
        // Consuming answers with the consumed purchase itself and removes it from the held
        // purchases.
        assertEquals("success " + purchase, exec(IAP, "consume", "{\"productId\":\"gems4\"}"));
        assertFalse(exec(IAP, "getPurchases", "{}").contains(purchase.getString("purchaseToken")));
        // With nothing held for gems4, a second consume answers error {}.
        assertEquals("error {}", exec(IAP, "consume", "{\"productId\":\"gems4\"}"));
    }
}
