// Stand-in for the ads consent library's update listener (the consent library is not served by any
// registry): a(ConsentStatus) on success, a(String) on failure.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {

    void a(ConsentStatus consentStatus);

    void a(String errorDescription);
}
