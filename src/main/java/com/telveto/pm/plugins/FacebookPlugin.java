/*
 * Bridges Facebook login, game requests, link sharing, Graph requests and event logging to the
 * plugin host. init has to run first: it fills _callbackManager and _eventLogger, and gameRequest,
 * login, shareLink and logEvent use them. The dialogs and login register callbacks on
 * _callbackManager, and onActivityResult forwards results to it so those callbacks can complete
 * the captured PluginResult. On success a callback sends JSON or an empty success; on cancel it
 * sends an error with no argument; on failure it sends an error carrying the failure object.
 */
package com.telveto.pm.plugins;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.appevents.g_2;
import com.facebook.e;
import com.facebook.i_2;
import com.facebook.internal.j_2;
import com.facebook.l_2;
import com.facebook.login.h_2;
import com.facebook.q_2;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.telveto.pm.Plugin;
import com.telveto.pm.PluginOption;
import com.telveto.pm.PluginResult;

import d0.a_2;
import d0.b_2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookPlugin extends Plugin {

  /**
   * Assigned only in init; onActivityResult skips forwarding while it is still null.
   */
  private e _callbackManager;
  private g_2 _eventLogger;

  /**
   * Builds {"userId": n(), "permissions": [k()...]} from the token.
   */
  private JSONObject serializeAccessToken(AccessToken accessToken) throws Exception {
    JSONObject response = new JSONObject();
    response.put("userId", accessToken.n());
    response.put("permissions", new JSONArray(accessToken.k()));
    return response;
  }

  public FacebookPlugin() {
  }

  /**
   * The callback is registered on _callbackManager before the dialog opens with content built from
   * the options. "message" is required, "recipients" defaults to an empty list, and "actionType"
   * and "objectId" are applied only when present. actionType goes through valueOf, so a name it
   * rejects throws out of gameRequest before anything is shown.
   */
  public void gameRequest(
      PluginOption option,
      final PluginResult pluginResult
  ) throws Exception {
    j_2<GameRequestContent, a_2.d_2> gameRequestDialog = new a_2(getActivity());
    gameRequestDialog
        .i(_callbackManager, new com.facebook.g_2<a_2.d_2>() {
          @Override
          public void onSuccess(a_2.d_2 result) {
            try {
              JSONObject response = new JSONObject();
              // Success payload example: {"requestId":"123","recipients":["a","b"]}.
              response.put("requestId", result.a());
              response.put("recipients", new JSONArray(result.b()));

              pluginResult.success(response);
            } catch (Exception error) {
              pluginResult.error(error);
            }
          }

          @Override
          public void onCancel() {
            pluginResult.error();
          }

          @Override
          public void a(i_2 error) {
            pluginResult.error(error);
          }
        });

    GameRequestContent.c_2 builder = new GameRequestContent.c_2()
        .l(option.getString("message"))
        .n(option.getArrayString("recipients", new ArrayList<String>()));

    if (option.has("actionType")) {
      builder.k(GameRequestContent.b_2.valueOf(option.getString("actionType", null)));
    }

    if (option.has("objectId")) {
      builder.m(option.getString("objectId"));
    }

    gameRequestDialog.k(builder.j());
  }

  /**
   * Runs only while AccessToken.d() is non-null, otherwise errors with no message. "path" and the
   * "params" bundle configure the request and j() starts it. The callback sends c() as success
   * when b() is null and sends b()'s string as the error otherwise.
   */
  public void graphRequest(
      PluginOption option,
      final PluginResult pluginResult
  ) throws Exception {
    if (AccessToken.d() != null) {
      GraphRequest request = GraphRequest
          .A(AccessToken.d(), option.getString("path"), new GraphRequest.b_2() {
            @Override
            public void b(q_2 response) {
              if (response.b() == null) {
                pluginResult.success(response.c());
              } else {
                pluginResult.error(response.b().toString());
              }
            }
          });
      request.G(option.getBundle("params"));
      request.j();
    } else {
      pluginResult.error();
    }
  }

  public void init(
      PluginOption option,
      PluginResult pluginResult
  ) throws Exception {
    // Each call replaces both fields, so callbacks registered on an earlier manager no longer
    // receive forwarded results.
    _callbackManager = e.a_2.a();
    _eventLogger = g_2.e(getApplication());

    // SDK collection settings
    l_2.G(true);
    l_2.d();

    l_2.H(true);
    l_2.F(true);

    l_2.I(new String[] { "LDU" }, 0, 0);

    pluginResult.success();
  }

  /**
   * Passes "event" and the "params" bundle straight to _eventLogger, which is null until init has
   * run.
   */
  public void logEvent(
      PluginOption option,
      PluginResult pluginResult
  ) throws Exception {
    String event = option.getString("event");
    Bundle parameters = option.getBundle("params");
    _eventLogger.c(event, parameters);
    pluginResult.success();
  }

  public void login(
      PluginOption option,
      final PluginResult pluginResult
  ) throws Exception {

    // A non-null token is answered at once, with no login screen.
    AccessToken accessToken = AccessToken.d();
    if (accessToken != null) {
      // already logged in
      pluginResult.success(serializeAccessToken(accessToken));
    } else {
      // login
      Set<String> permissions = new HashSet<>(option.getArrayString("permissions", new ArrayList<String>()));
      // The callback is registered before the login launch; its result arrives through
      // onActivityResult.
      h_2.e().o(_callbackManager, new com.facebook.g_2<com.facebook.login.i_2>() {
        @Override
        public void onSuccess(com.facebook.login.i_2 result) {
          try {
          pluginResult.success(serializeAccessToken(result.a()));
          } catch(Exception error) {
            pluginResult.error(error);
          }
        }

        @Override
        public void onCancel() {
          pluginResult.error();
        }

        @Override
        public void a(i_2 error) {
          pluginResult.error(error);
        }
      });
      h_2.e().j(getActivity(), permissions);
    }
  }

  public void logout(
      PluginOption option,
      PluginResult pluginResult
  ) throws Exception {
    // Success is reported whether or not a token was present.
    if (AccessToken.d() != null) {
      h_2.e().k();
    }
    pluginResult.success();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (_callbackManager != null) {
      _callbackManager.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Opens the share dialog for a single "url"; if b() rejects the content, the call errors and no
   * dialog opens, while the callback stays registered.
   */
  public void shareLink(
      PluginOption option,
      final PluginResult pluginResult
  ) throws Exception {

    j_2<ShareContent, com.facebook.share.a_2> shareDialog = new b_2(
        getActivity());
    shareDialog
        .i(_callbackManager, new com.facebook.g_2<com.facebook.share.a_2>() {
          @Override
          public void onSuccess(com.facebook.share.a_2 result) {
            pluginResult.success();
          }

          @Override
          public void onCancel() {
            pluginResult.error();
          }

          @Override
          public void a(i_2 error) {
            pluginResult.error(error);
          }
        });

    ShareLinkContent linkContent = new ShareLinkContent.b_2()
        .h(Uri.parse(option.getString("url")))
        .r();

    if (shareDialog.b(linkContent)) {
      shareDialog.k(linkContent);
    } else {
      pluginResult.error();
    }
  }
}
