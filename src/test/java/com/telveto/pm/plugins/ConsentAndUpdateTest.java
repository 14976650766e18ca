/*
 * Checks that the privacy consent plugin builds no form before init fetches the consent
 * information. The app update plugin answers success only when the faked update offer includes the
 * wanted update type, and only then starts an update.
 */
package com.telveto.pm.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.android.play.core.appupdate.c_2;
import com.telveto.EngineCase;

import org.junit.Test;

public class ConsentAndUpdateTest extends EngineCase {

    /**
     * The answer both form calls give before init has run.
     */
    private static final String NO_FORM = "error {\"msg\":\"No available form can be built: request a consent info update first.\",\"code\":0}";

    @Test
    public void privacyConsentAfterTheInformationUpdate() {
        assertEquals(NO_FORM, exec("GooglePrivacyManager", "requestPrivacyConsent", "{}"));
        assertEquals(NO_FORM, exec("GooglePrivacyManager", "showPrivacyConsent", "{}"));
        assertEquals("success {}", exec("GooglePrivacyManager", "init", "{}"));
        // After init the privacy status reads 1.
        assertEquals("success {\"status\":1}", exec("GooglePrivacyManager", "getPrivacyStatus", "{}"));
        assertEquals("success {}", exec("GooglePrivacyManager", "requestPrivacyConsent", "{}"));
        assertEquals("success {}", exec("GooglePrivacyManager", "showPrivacyConsent", "{}"));
    }

    @Test
    public void appUpdateOnlyWhenAnImmediateUpdateIsOffered() {
        // With no update offered, checking and starting both answer a bare error.
        assertEquals("error {}", exec("GooglePlayAppUpdateManager", "hasAppUpdate", "{}"));
        assertEquals("error {}", exec("GooglePlayAppUpdateManager", "startAppUpdate", "{}"));
        c_2.offerUpdate(0);
        // An offer made with 0 alone still fails, and no update is started.
        assertEquals("error {}", exec("GooglePlayAppUpdateManager", "hasAppUpdate", "{}"));
        assertNull(c_2.getStartedUpdate());
        c_2.offerUpdate(0, 1);
        // Offered with 0 and 1, the check succeeds and the start goes through.
        assertEquals("success {}", exec("GooglePlayAppUpdateManager", "hasAppUpdate", "{}"));
        assertEquals("success {}", exec("GooglePlayAppUpdateManager", "startAppUpdate", "{}"));
        assertEquals(2, c_2.getStartedUpdate().c());
    }
}
