package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.e;
import com.facebook.g_2;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Facebook login manager (obfuscated name h_2; Facebook's sign-in and app are
 * not here). o registers the login callback with a callback manager; j plays the login screen,
 * which returns RESULT_OK through that manager: one local user is signed in with the asked
 * permissions. Any other result cancels. k signs out.
 */
public class h_2 {

    static final int REQUEST_CODE = 64206;
    static final String LOCAL_USER_ID = "100000000000001";

    private static final h_2 instance = new h_2();

    private e callbackManager;
    private Set<String> askedPermissions = new HashSet<>();

    public static h_2 e() {
        return instance;
    }

    public void o(e callbackManager, g_2<i_2> callback) {
        this.callbackManager = callbackManager;
        e.a_2.register(callbackManager, REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                AccessToken.setCurrentAccessToken(new AccessToken(LOCAL_USER_ID, askedPermissions));
                callback.onSuccess(new i_2(AccessToken.d()));
            } else {
                callback.onCancel();
            }
        });
    }

    public void j(Activity activity, Collection<String> permissions) {
        askedPermissions = new HashSet<>(permissions);
        e manager = callbackManager;
        new Handler(Looper.getMainLooper()).post(() -> manager.onActivityResult(REQUEST_CODE, Activity.RESULT_OK, null));
    }

    public void k() {
        AccessToken.setCurrentAccessToken(null);
    }
}
