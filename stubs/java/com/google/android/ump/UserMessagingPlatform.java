package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for UMP's entry point. A form loads only once the consent information was updated;
 * before that, loading answers a FormError.
 */
public final class UserMessagingPlatform {

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener successListener,
            OnConsentFormLoadFailureListener failureListener) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (getConsentInformation(context).isUpdated()) {
            handler.post(() -> successListener.onConsentFormLoadSuccess(new ConsentForm()));
        } else {
            handler.post(() -> failureListener.onConsentFormLoadFailure(
                    new FormError("No available form can be built: request a consent info update first.")));
        }
    }

    /**
     * Shows the form whenever the consent information was updated, while UMP shows it only when
     * the user's consent is required.
     */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        loadConsentForm(activity, form -> form.show(activity, listener), listener::onConsentFormDismissed);
    }

    public interface OnConsentFormLoadSuccessListener {

        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {

        void onConsentFormLoadFailure(FormError formError);
    }
}
