// Stand-in for the ads consent library's form listener (the consent library is not served by any
// registry): a() loaded, a(ConsentStatus, Boolean) closed, a(String) error, b() opened; all no-ops.
package com.google.ads.consent;

public abstract class ConsentFormListener {

    public void a() {
    }

    public void a(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    public void a(String errorDescription) {
    }

    public void b() {
    }
}
