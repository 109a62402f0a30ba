// Stand-in for Google Mobile Ads: no ad service here, so no ad ever loads.
package com.google.android.gms.internal;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface NativeAdViewHolderDelegate {
    void setNativeAd(IObjectWrapper nativeAd) throws RemoteException;
}
