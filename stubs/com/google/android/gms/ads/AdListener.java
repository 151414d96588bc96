// Stand-in for Google Mobile Ads' ad listener (the ads SDK is not served by any registry).
// a() loaded, a(int) failed to load, b() opened, c() closed, d() left the app; all no-ops.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
