/*
 * Drives the Facebook plugin through exec: SDK init, event logging, login and logout, Graph
 * requests, link sharing and game requests. Activity results with request code 64206 reach the
 * pending login callback. Each test starts signed out, because the current access token is static
 * and would otherwise carry over from an earlier test.
 */
package com.telveto.pm.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.appevents.g_2;
import com.facebook.l_2;
import com.telveto.EngineCase;

import org.junit.Before;
import org.junit.Test;

public class FacebookPluginTest extends EngineCase {

    /**
     * The answer a login gives for the test user with the email permission.
     */
    private static final String USER = "{\"userId\":\"100000000000001\",\"permissions\":[\"email\"]}";

    @Before
    public void signedOut() {
        // Clears the static current token so that no test starts already logged in.
        AccessToken.setCurrentAccessToken(null);
    }

    @Test
    public void initSetsTheSdkAndActivityResultsReachTheCallbackManager() {
        // A result arriving before init has nothing waiting for it and must not break init
        // afterwards.
        shadowOf(activity).callOnActivityResult(64206, Activity.RESULT_CANCELED, null);
        assertEquals("success {}", exec("Facebook", "init", "{}"));
        assertEquals(true, l_2.get("G"));
        assertEquals(true, l_2.get("d"));
        assertEquals(true, l_2.get("H"));
        assertEquals(true, l_2.get("F"));
        assertEquals("[LDU] 0 0", l_2.get("I"));
        // The login answers success at once, and the later cancelled result adds an error to the
        // same call.
        int login = call("Facebook", "login", "{\"permissions\":[\"email\"]}");
        // The login screen's result, cancelled this time, reaches the login callback.
        shadowOf(activity).callOnActivityResult(64206, Activity.RESULT_CANCELED, null);
        // One call, two answers, in the order they arrived.
        assertEquals("[success " + USER + ", error {}]", answers(login).toString());
    }

    @Test
    public void logEventKeepsTheEventAndItsParams() {
        exec("Facebook", "init", "{}");
        assertEquals("success {}", exec("Facebook", "logEvent", "{\"event\":\"level_up\",\"params\":{\"level\":4}}"));
        // The event name and its params Bundle reach the app events log unchanged.
        assertEquals("level_up Bundle[{level=4}]", g_2.getLog().get(g_2.getLog().size() - 1));
    }

    @Test
    public void loginLogout() {
        exec("Facebook", "init", "{}");
        assertEquals("success {}", exec("Facebook", "logout", "{}"));
        assertEquals("success " + USER, exec("Facebook", "login", "{\"permissions\":[\"email\"]}"));
        // Logging in again with other permissions still answers the same user.
        assertEquals("success " + USER, exec("Facebook", "login", "{\"permissions\":[\"user_friends\"]}"));
        assertEquals("success {}", exec("Facebook", "logout", "{}"));
        // After logout AccessToken.d() returns null.
        assertEquals(null, AccessToken.d());
    }

    @Test
    public void graphRequestAnswersTheNodeOrTheError() {
        exec("Facebook", "init", "{}");
        // Without a login the Graph request answers a bare error.
        assertEquals("error {}", exec("Facebook", "graphRequest", "{\"path\":\"me\",\"params\":{}}"));
        exec("Facebook", "login", "{\"permissions\":[]}");
        assertEquals("success {\"id\":\"100000000000001\"}", exec("Facebook", "graphRequest", "{\"path\":\"me\",\"params\":{\"fields\":\"id\"}}"));
        // The Graph error object is passed on as escaped JSON text inside msg, with code 0.
        assertEquals("error {\"msg\":\"{\\\"message\\\":\\\"Unknown path components: nope\\\",\\\"type\\\":\\\"GraphMethodException\\\",\\\"code\\\":100}\",\"code\":0}",
                exec("Facebook", "graphRequest", "{\"path\":\"nope\",\"params\":{}}"));
    }

    @Test
    public void shareLinkShowsOnlyWebLinks() {
        exec("Facebook", "init", "{}");
        assertEquals("success {}", exec("Facebook", "shareLink", "{\"url\":\"https://example.com/game\"}"));
        // Text that is not a web link is refused with a bare error.
        assertEquals("error {}", exec("Facebook", "shareLink", "{\"url\":\"not a link\"}"));
    }

    @Test
    public void gameRequestAnswersItsIdAndRecipients() {
        exec("Facebook", "init", "{}");
        String answer = exec("Facebook", "gameRequest", "{\"message\":\"Play!\",\"recipients\":[\"11\",\"12\"],\"actionType\":\"SEND\",\"objectId\":\"o1\"}");
        // The request id must be all digits, and the recipients are echoed in their given order.
        assertTrue(answer, answer.matches("success \\{\"requestId\":\"\\d+\",\"recipients\":\\[\"11\",\"12\"\\]\\}"));
        // GIFT is not a constant of the action type enum, so valueOf's message becomes the error
        // msg.
        assertEquals("error {\"msg\":\"No enum constant com.facebook.share.model.GameRequestContent.b_2.GIFT\",\"code\":0}",
                exec("Facebook", "gameRequest", "{\"message\":\"Play!\",\"actionType\":\"GIFT\"}"));
    }
}
