/*
 * Uses Google's User Messaging Platform to handle privacy consent: init requests a consent info
 * update and keeps the ConsentInformation instance, which getPrivacyStatus reads, so init must
 * come first. requestPrivacyConsent shows a form only when the platform says one is required.
 * showPrivacyConsent loads a form and shows it whatever the consent state. Each path ends in one
 * success or error on its PluginResult.
 */
package com.telveto.pm.plugins;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.telveto.pm.PluginOption;
import com.telveto.pm.PluginResult;

import org.json.JSONObject;

public class GooglePrivacyManagerPlugin extends PrivacyManagerPlugin {
  private ConsentInformation _consentInformation;

  @Override
  public void getPrivacyStatus(PluginOption option, PluginResult pluginResult) throws Exception {
    JSONObject obj = new JSONObject();
    // The status is sent as the enum's ordinal, so the number depends on the order of the SDK's
    // enum constants.
    obj.put("status", _consentInformation.getPrivacyOptionsRequirementStatus().ordinal());
    pluginResult.success(obj);
  }

  @Override
  public void init(PluginOption option, PluginResult result) throws Exception {
    // Built with no extra settings, so the request uses default consent parameters.
    ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder();
    _consentInformation = UserMessagingPlatform.getConsentInformation(getActivity());
    _consentInformation.requestConsentInfoUpdate(getActivity(), builder.build(),
      new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
          @Override
          public void onConsentInfoUpdateSuccess() {
              result.success();
          }
      },
      new ConsentInformation.OnConsentInfoUpdateFailureListener() {
        @Override
        public void onConsentInfoUpdateFailure(@NonNull FormError formError) {
          result.error(formError.getMessage());
        }
      });
  }

  @Override
  public void requestPrivacyConsent(PluginOption option, PluginResult pluginResult) throws Exception {
    // The dismiss callback also fires when no form was needed, so success covers both that case
    // and a form closed without error.
    UserMessagingPlatform.loadAndShowConsentFormIfRequired(getActivity(), new ConsentForm.OnConsentFormDismissedListener() {
      @Override
      public void onConsentFormDismissed(@Nullable FormError formError) {
        if (formError != null) {
          pluginResult.error(formError.getMessage());
        } else {
          pluginResult.success();
        }
      }
    });
  }

  @Override
  public void showPrivacyConsent(PluginOption option, PluginResult pluginResult) throws Exception {
    // Loading and showing are two stages; a failure in either one is reported as an error carrying
    // the form error's message.
    UserMessagingPlatform.loadConsentForm(getActivity(), new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
      @Override
      public void onConsentFormLoadSuccess(@NonNull ConsentForm consentForm) {
        consentForm.show(getActivity(), new ConsentForm.OnConsentFormDismissedListener() {
          @Override
          public void onConsentFormDismissed(@Nullable FormError formError) {
            if (formError != null) {
              pluginResult.error(formError.getMessage());
            } else {
              pluginResult.success();
            }
          }
        });
      }
    }, new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
      @Override
      public void onConsentFormLoadFailure(@NonNull FormError formError) {
        pluginResult.error(formError.getMessage());
      }
    });
  }
}
