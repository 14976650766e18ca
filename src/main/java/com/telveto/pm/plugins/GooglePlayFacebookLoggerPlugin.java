/*
 * Listens for three local broadcasts sent under GooglePlayInAppPurchasePlugin's event names and
 * forwards them to a Facebook app-events logger. The init event creates the logger, the
 * purchase-initiated event logs a fixed event name, and the purchase-complete event parses the
 * price and currency and logs them. The two logging receivers use _logger, which is set only by
 * the init receiver, so that broadcast has to arrive first.
 */
package com.telveto.pm.plugins;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.appevents.g_2;
import com.telveto.pm.Plugin;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Currency;
import java.util.Locale;

public class GooglePlayFacebookLoggerPlugin extends Plugin {

  private g_2 _logger;

  public GooglePlayFacebookLoggerPlugin() {
  }

  @Override
  public void onActivityCreate(Activity activity) {
    // The receivers are app-wide and use the current activity, so a recreated activity registers
    // no second set.
    boolean registered = getActivity() != null;
    super.onActivityCreate(activity);
    if (registered) {
      return;
    }

    LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // Built from the activity current at broadcast time; a repeated init replaces the logger.
        _logger = g_2.e(getActivity());
      }
    }, new IntentFilter(GooglePlayInAppPurchasePlugin.EVENT_INIT));

    LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        _logger.b("fb_mobile_initiated_checkout");
      }
    }, new IntentFilter(GooglePlayInAppPurchasePlugin.EVENT_PURCHASE_INITIATED));

    LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // Fallbacks: price 0 and the default locale's currency.
        Number price = 0;
        Currency currency = Currency.getInstance(Locale.getDefault());

        try {
          // currency is assigned before parsing, so when parsing fails the logged currency is the
          // one from the extra.
          currency = Currency.getInstance(intent.getStringExtra("currency"));
          NumberFormat numberFormat = NumberFormat.getCurrencyInstance();
          numberFormat.setCurrency(currency);
          // The price must match the default locale's currency format with this currency, e.g.
          // with an en_US locale and "USD", "$4.99" parses to 4.99; unparseable text leaves the
          // price at 0.
          price = numberFormat.parse(intent.getStringExtra("price"));
        } catch (ParseException error) {
          error.printStackTrace();
        }

        // new BigDecimal(double) keeps the binary expansion, so 4.99 becomes
        // 4.99000000000000021316...
        _logger.d(new BigDecimal(price.doubleValue()), currency);
      }
    }, new IntentFilter(GooglePlayInAppPurchasePlugin.EVENT_PURCHASE_COMPLETE));
  }
}
