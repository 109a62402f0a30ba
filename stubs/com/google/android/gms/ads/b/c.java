// Stand-in for Google Mobile Ads: no ad service here, so no ad ever loads.
package com.google.android.gms.ads.b;

/** A native ad. */
public abstract class c {
    /** The ad wrapped for the ad service. */
    public abstract Object a();
}
