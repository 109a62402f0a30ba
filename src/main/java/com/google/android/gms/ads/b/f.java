package com.google.android.gms.ads.b;

import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.internal.bwg;
import com.google.android.gms.internal.kj;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * The static map links each container view to its first registered holder; weak keys let collected
 * views drop out.
 */
public final class f {
    public static WeakHashMap<View, f> a = new WeakHashMap();
    private bwg b;
    private WeakReference<View> c;

    public f(View containerView) {
        this.c = new WeakReference<View>(containerView);
    }

    public final void a(c nativeAd) {
        View localView;
        if (this.c != null) {
            localView = this.c.get();
        } else {
            localView = null;
        }
        // Without a live container view, nothing is registered and the ad is not passed on.
        if (localView == null) {
            kj.e("NativeAdViewHolder.setNativeAd containerView doesn't exist, returning");
        } else {
            if (!a.containsKey(localView)) {
                a.put(localView, this);
            }

            if (this.b != null)
                try {
                    this.b.a((com.google.android.gms.a.a) nativeAd.a());
                } catch (RemoteException e) {
                    kj.b("Unable to call setNativeAd on delegate", e);
                }
        }
    }
}
