// Stand-in for Google Mobile Ads' ad request (the ads SDK is not served by any registry): an
// empty request, since no ad is ever loaded.
package com.google.android.gms.ads;

public final class AdRequest {

    AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
