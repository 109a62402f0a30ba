// Stand-in for Google Mobile Ads: no ad service here, so no ad ever loads.
package com.google.android.gms.ads;

/** Ad listener. */
public interface a_2 {
    void a();

    void a(int errorCode);

    void b();

    void c();

    void d();
}
