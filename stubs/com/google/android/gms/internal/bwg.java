// Stand-in for Google Mobile Ads: no ad service here, so no ad ever loads.
package com.google.android.gms.internal;

import android.os.RemoteException;

/** Delegate of the native ad view holder. */
public interface bwg {
    void a(com.google.android.gms.a.a nativeAd) throws RemoteException;
}
