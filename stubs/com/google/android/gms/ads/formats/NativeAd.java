// Stand-in for Google Mobile Ads: no ad service here, so no ad ever loads.
package com.google.android.gms.ads.formats;

/** A native ad. */
public abstract class NativeAd {
    /** The ad wrapped for the ad service. */
    public abstract Object a();
}
