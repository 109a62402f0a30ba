// Stand-in for Google Mobile Ads: no ad service here, so no ad ever loads.
package com.google.android.gms.ads;

/** Ad request. */
public class c_2 {

    /** Its builder. */
    public static class a {
        public c_2 a() {
            return new c_2();
        }
    }
}
