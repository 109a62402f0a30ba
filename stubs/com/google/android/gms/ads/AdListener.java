// Stand-in for Google Mobile Ads: no ad service here, so no ad ever loads.
package com.google.android.gms.ads;

public abstract class AdListener {
    public abstract void a();

    public abstract void onAdFailedToLoad(int errorCode);

    public abstract void b();

    public abstract void c();

    public abstract void d();
}
