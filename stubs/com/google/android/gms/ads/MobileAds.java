// Stand-in for Google Mobile Ads' set-up entry point (the ads SDK is not served by any registry).
// It records the app id; no ad is ever loaded.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    static String appId;

    private MobileAds() {
    }

    public static void initialize(Context context, String id) {
        appId = id;
    }
}
