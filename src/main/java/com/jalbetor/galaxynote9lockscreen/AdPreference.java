/*
 * Preference row that also shows a banner ad. It takes the view the base class builds, appends a
 * new AdView at the end, and starts loading an ad right away.
 */
package com.jalbetor.galaxynote9lockscreen;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdPreference extends Preference {


    public AdPreference(Context context) {
        super(context);
    }

    public AdPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // The base row's root view must be a LinearLayout, because it is cast to one below to hold
        // the ad.
        View view =  super.onCreateView(parent);
        // Throws ClassCastException if the preference was built with a context that is not an
        // Activity.
        Activity activity = (Activity) getContext();
        final AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        ((LinearLayout) view).addView(adView);
        // Every call to onCreateView builds a new AdView and sends a new request.
        adView.loadAd(new AdRequest.Builder().build());

        return view;

    }
}
