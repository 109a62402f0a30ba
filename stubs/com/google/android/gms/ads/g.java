// Stand-in for Google Mobile Ads: no ad service here, so no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

/** Interstitial ad, never loaded: a() is always false and b() shows nothing. */
public class g {

    public g(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    /** Loads an ad. */
    public void a(c_2 adRequest) {
    }

    public void a(a_2 adListener) {
    }

    /** Whether an ad is loaded. */
    public boolean a() {
        return false;
    }

    /** Shows the loaded ad. */
    public void b() {
    }
}
