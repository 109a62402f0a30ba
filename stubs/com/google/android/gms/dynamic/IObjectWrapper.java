// Stand-in for Google Mobile Ads: no ad service here, so no ad ever loads.
package com.google.android.gms.dynamic;

/** A wrapped object handed to the ad service. */
public interface IObjectWrapper {
}
