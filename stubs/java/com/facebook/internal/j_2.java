package com.facebook.internal;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.e;
import com.facebook.g_2;

/**
 * Stand-in for the Facebook dialog base (obfuscated name j_2; the Facebook app is not here). i
 * registers the callback with a callback manager, b tells whether the content can be shown, and
 * k shows it: the dialog returns RESULT_OK through the manager, and the callback gets the
 * result made from the shown content.
 */
public abstract class j_2<CONTENT, RESULT> {

    private final int requestCode;
    private e callbackManager;
    private CONTENT shown;

    protected j_2(Activity activity, int requestCode) {
        this.requestCode = requestCode;
    }

    protected abstract RESULT result(CONTENT content);

    public void i(e callbackManager, g_2<RESULT> callback) {
        this.callbackManager = callbackManager;
        e.a_2.register(callbackManager, requestCode, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(result(shown));
            } else {
                callback.onCancel();
            }
        });
    }

    /**
     * Always true here, while Facebook's dialogs answer false when no mode can show the content.
     */
    public boolean b(CONTENT content) {
        return true;
    }

    public void k(CONTENT content) {
        shown = content;
        e manager = callbackManager;
        new Handler(Looper.getMainLooper()).post(() -> manager.onActivityResult(requestCode, Activity.RESULT_OK, null));
    }
}
