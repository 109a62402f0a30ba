// Stand-in for Google Mobile Ads: no ad service here, so no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

/** Never loaded: a() is always false and b() shows nothing. */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void setAdListener(AdListener adListener) {
    }

    /** Whether an ad is loaded. */
    public boolean a() {
        return false;
    }

    /** Shows the loaded ad. */
    public void b() {
    }
}
