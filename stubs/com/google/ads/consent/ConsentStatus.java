// Stand-in for the ads consent library's consent status (the consent library is not served by any
// registry).
package com.google.ads.consent;

public enum ConsentStatus { PERSONALIZED, NON_PERSONALIZED, UNKNOWN }
