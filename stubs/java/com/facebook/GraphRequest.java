package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for a Graph request (the Graph API is not here): path "me" answers the token's user
 * node {"id": ...}, any other path an error, on the main Looper.
 */
public class GraphRequest {

    private final AccessToken accessToken;
    private final String path;
    private final b_2 callback;

    private GraphRequest(AccessToken accessToken, String path, b_2 callback) {
        this.accessToken = accessToken;
        this.path = path;
        this.callback = callback;
    }

    public static GraphRequest A(AccessToken accessToken, String path, b_2 callback) {
        return new GraphRequest(accessToken, path, callback);
    }

    /**
     * The parameters are dropped here, so the fields asked for never change the "me" answer,
     * unlike a real Graph request.
     */
    public void G(Bundle parameters) {
    }

    public void j() {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                if ("me".equals(path) || "/me".equals(path)) {
                    callback.b(new q_2(new JSONObject().put("id", accessToken.n()), null));
                } else {
                    callback.b(new q_2(null, new JSONObject()
                            .put("message", "Unknown path components: " + path)
                            .put("type", "GraphMethodException")
                            .put("code", 100)));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public interface b_2 {

        void b(q_2 response);
    }
}
