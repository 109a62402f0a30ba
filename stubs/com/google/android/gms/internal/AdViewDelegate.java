// Stand-in for Google Mobile Ads: no ad service here, so no ad ever loads.
package com.google.android.gms.internal;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/** Holds an ad view's listener, size and unit id. */
public interface AdViewDelegate {
    void setAdListener(AdListener adListener);

    AdListener getAdListener();

    AdSize getAdSize();

    String getAdUnitId();

    void setAdSizes(AdSize[] adSizes);

    void setAdUnitId(String adUnitId);
}
