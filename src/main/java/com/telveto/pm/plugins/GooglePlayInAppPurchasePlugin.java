/*
 * Wraps the Google Play Billing client so the host can run one-time (INAPP) product purchases and
 * report each outcome through a PluginResult, either as JSON or as an error. init builds the
 * client with this object as its purchase listener and connects it; the other operations fail with
 * an error while the client is still null. getProducts caches the returned SkuDetails, and
 * purchase and onPurchasesUpdated resolve products from that cache, so getProducts must run before
 * a purchase. purchase stores the pending product id with its result, then launches the flow;
 * onPurchasesUpdated later answers that stored result and clears it.
 */
package com.telveto.pm.plugins;

import android.content.Intent;
import android.util.Pair;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.telveto.pm.PluginOption;
import com.telveto.pm.PluginResult;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GooglePlayInAppPurchasePlugin extends InAppPurchasePlugin implements PurchasesUpdatedListener {
  /**
   * Stays null until init runs; consume, getProducts and getPurchases check it and report an error
   * without a message while it is null.
   */
  BillingClient _billingClient;
  /**
   * Cache of the latest successful product query, replaced as a whole on each call; lookups by id
   * search only this list.
   */
  private List<SkuDetails> _products;
  /**
   * The single in-flight purchase: the requested product id and the result still to be answered.
   * purchase replaces it, failing any earlier one first, and onPurchasesUpdated clears it.
   */
  private Pair<String, PluginResult> _purchasePluginResult;

  /**
   * Event actions broadcast locally and synchronously: after a successful connection, before the
   * billing flow is launched, and when a matching purchase completes (with price, currency and
   * productId extras).
   */
  public static final String EVENT_INIT = "GooglePlayInAppPurchaseEventInit";
  public static final String EVENT_PURCHASE_INITIATED = "GooglePlayInAppPurchaseEventPurchaseInitiated";
  public static final String EVENT_PURCHASE_COMPLETE = "GooglePlayInAppPurchaseEventPurchaseComplete";

  /**
   * Linear search by SKU; returns null when products were never loaded or the id is not among
   * them.
   */
  private SkuDetails getProductById(String productId) {
    if (_products != null) {
      for (SkuDetails product : _products) {
        if (product.getSku().equals(productId)) {
          return product;
        }
      }
    }
    return null;
  }

  /**
   * Returns the first purchase whose SKU list contains the id, or null for a null list or no
   * match.
   */
  final Purchase getPurchaseByProductId(List<Purchase> purchases, String productId) {
    if (purchases != null) {
      for (Purchase p : purchases) {
        if (p.getSkus().contains(productId)) {
          return p;
        }
      }
    }
    return null;
  }

  /**
   * The title is written under both "title" and "name". price is the store's formatted string,
   * while priceMicros is the amount times one million, e.g. 0.99 becomes 990000. If a put throws,
   * the exception is printed and the partly filled object is still returned.
   */
  private JSONObject serializeProduct(SkuDetails product) {
    JSONObject obj = new JSONObject();
    try {
      obj.put("productId", product.getSku());
      obj.put("title", product.getTitle());
      obj.put("name", product.getTitle());
      obj.put("description", product.getDescription());
      obj.put("currencyCode", product.getPriceCurrencyCode());

      obj.put("price", product.getPrice());
      obj.put("priceMicros", product.getPriceAmountMicros());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return obj;
  }

  /**
   * Only the first SKU of the purchase is reported as productId; receipt carries the purchase's
   * original JSON and is paired with its signature.
   */
  final JSONObject serializePurchase(Purchase purchase) {
    JSONObject obj = new JSONObject();
    try {
      obj.put("transactionId", purchase.getOrderId());
      obj.put("productId",purchase.getSkus().get(0));
      obj.put("signature",purchase.getSignature());
      obj.put("receipt",purchase.getOriginalJson());
      obj.put("purchaseToken",purchase.getPurchaseToken());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return obj;
  }

  /**
   * sendBroadcastSync runs the receivers before returning, so listeners see each event before the
   * matching result callback fires.
   */
  private void triggerEvent(Intent intent) {
    LocalBroadcastManager.getInstance(getActivity()).sendBroadcastSync(intent);
  }

  @Override
  public void consume(PluginOption option, PluginResult result) throws Exception {
    if (_billingClient != null) {
      final String productId = option.getString("productId");
      _billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
        @Override
        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
          if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            final Purchase purchase = getPurchaseByProductId(list, productId);
            if (purchase != null) {
              ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
              _billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                  if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    result.success(serializePurchase(purchase));
                  } else {
                   result.error(billingResult.getDebugMessage());
                  }
                }
              });
            } else {
              // The query succeeded but no owned purchase holds this product, so the error has no
              // message.
              result.error();
            }
          } else {
            result.error(billingResult.getDebugMessage());
          }
        }
      });
    } else {
      result.error();
    }
  }

  @Override
  public void getProducts(PluginOption option, final PluginResult result) throws Exception {
    SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder()
            .setSkusList(option.getArrayString("productIds"))
            .setType(BillingClient.SkuType.INAPP);
    if (_billingClient != null) {
      _billingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
        @Override
        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
          if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            // Save products
            _products = list;
            JSONArray productList = new JSONArray();
            for (SkuDetails product : _products) {
              productList.put(serializeProduct(product));
            }
            result.success(productList);
          } else {
            result.error(billingResult.getDebugMessage());
          }
        }
      });
    } else {
      result.error();
    }
  }

  @Override
  public void getPurchases(PluginOption option, final PluginResult result) throws Exception {
    if (_billingClient != null) {
      _billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
        @Override
        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
          if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            JSONArray purchaseList = new JSONArray();
            for (Purchase purchase : list) {
              if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                purchaseList.put(serializePurchase(purchase));
              }
            }
            result.success(purchaseList);
          } else {
            result.error(billingResult.getDebugMessage());
          }
        }
      });
    } else {
      result.error();
    }
  }

  @Override
  public void init(PluginOption option, final PluginResult result) throws Exception {
    BillingClient.Builder builder = BillingClient.newBuilder(getActivity());
    builder.setListener(this);
    builder.enablePendingPurchases();

    _billingClient  = builder.build();
    _billingClient.startConnection(new BillingClientStateListener() {
      @Override
      public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
          // The init event is broadcast before success is reported, so receivers are notified
          // first.
          triggerEvent(new Intent(EVENT_INIT));
          result.success();
        } else {
          result.error(billingResult.getDebugMessage());
        }
      }

      // A dropped connection is ignored here: there is no reconnect, and the client field keeps
      // the old client.
      @Override
      public void onBillingServiceDisconnected() {
      }
    });
  }

  @Override
  public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
    if (_purchasePluginResult != null) {
      String productId = _purchasePluginResult.first;
      PluginResult pluginResult = _purchasePluginResult.second;
      SkuDetails product = getProductById(productId);
      if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
        // Look for matching purchase
        for (Purchase purchase : purchases) {
          if (purchase.getSkus().contains(productId) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            Intent intent = new Intent(EVENT_PURCHASE_COMPLETE);
            intent.putExtra("price", product.getPrice());
            intent.putExtra("currency", product.getPriceCurrencyCode());
            intent.putExtra("productId", productId);
            triggerEvent(intent);
            pluginResult.success(serializePurchase(purchase));
            break;
          }
        }
      } else {
        pluginResult.error(billingResult.getDebugMessage());
      }
      // Clearing here means a later update cannot answer a result that was already used.
      _purchasePluginResult = null;
    }
  }

  @Override
  public void purchase(PluginOption option, PluginResult result) throws Exception {
    String productId = option.getString("productId");
    SkuDetails product = getProductById(productId);
    BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(product).build();
    if (_purchasePluginResult != null) {
      // An earlier unanswered purchase receives an error before it is replaced, so each result
      // gets an answer.
      _purchasePluginResult.second.error();
    }
    _purchasePluginResult = new Pair<>(productId, result);
    Intent intent = new Intent(EVENT_PURCHASE_INITIATED);
    intent.putExtra("productId", productId);
    triggerEvent(intent);
    _billingClient.launchBillingFlow(getActivity(), flowParams);
  }
}
