/*
 * Ties a native ad to the container view that shows it. The holder keeps the view only through a
 * weak reference. setNativeAd reads that reference, records the holder in the shared static map
 * under the view, and passes the result of the ad's a() call, cast to IObjectWrapper, to the
 * delegate when one is present.
 */
package com.google.android.gms.ads.formats;

import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.AdLog;
import com.google.android.gms.internal.NativeAdViewHolderDelegate;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * The static map links each container view to its first registered holder; weak keys let collected
 * views drop out.
 */
public final class NativeAdViewHolder {
    public static WeakHashMap<View, NativeAdViewHolder> holders = new WeakHashMap();
    private NativeAdViewHolderDelegate delegate;
    private WeakReference<View> containerView;

    public NativeAdViewHolder(View containerView) {
        // Held weakly so that the holder does not keep the view alive.
        this.containerView = new WeakReference<View>(containerView);
    }

    public final void setNativeAd(NativeAd nativeAd) {
        View view;
        if (this.containerView != null) {
            view = this.containerView.get();
        } else {
            view = null;
        }
        // Without a live container view, nothing is registered and the ad is not passed on.
        if (view == null) {
            AdLog.e("NativeAdViewHolder.setNativeAd containerView doesn't exist, returning");
        } else {
            // A second holder for the same view is not recorded, but it still forwards its ad
            // below.
            if (!holders.containsKey(view)) {
                holders.put(view, this);
            }

            if (this.delegate != null)
                try {
                    // A RemoteException from the delegate is logged and swallowed, so setNativeAd
                    // never throws it.
                    this.delegate.setNativeAd((IObjectWrapper) nativeAd.a());
                } catch (RemoteException e) {
                    AdLog.e("Unable to call setNativeAd on delegate", e);
                }
        }
    }
}
