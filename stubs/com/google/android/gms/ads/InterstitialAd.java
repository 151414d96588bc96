// Stand-in for Google Mobile Ads' interstitial (the ads SDK is not served by any registry). No ad
// can be loaded: each load reports a no-fill failure to the listener on the main thread, and
// nothing is ever shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    static final int ERROR_CODE_NO_FILL = 3;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    /** Whether an ad is loaded: never, as no ad can be fetched. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded ad; since none is ever loaded, there is nothing to show. */
    public void show() {
    }
}
