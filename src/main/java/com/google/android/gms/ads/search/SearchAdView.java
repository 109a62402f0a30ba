/*
 * Lays out a search ad container and shows only its first child. The ad listener, size and unit id
 * are forwarded to an AdViewDelegate and read back from it. onMeasure takes the child's measured
 * size, or the ad size in pixels when no child is shown. onLayout then centres that child within
 * the measured bounds.
 */
package com.google.android.gms.ads.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.internal.AdLog;
import com.google.android.gms.internal.AdViewDelegate;
import com.google.android.gms.internal.ak;

/**
 * Sizes itself to its first visible child, or to the ad size when no child is shown, and centers
 * that child.
 */
@ak
public final class SearchAdView extends ViewGroup {
    private AdViewDelegate delegate;

    public final AdListener getAdListener() {
        return this.delegate.getAdListener();
    }

    public final AdSize getAdSize() {
        return this.delegate.getAdSize();
    }

    public final String getAdUnitId() {
        return this.delegate.getAdUnitId();
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = getChildAt(0);
        // A gone child is skipped.
        if ((child != null) && (child.getVisibility() != View.GONE)) {
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Centers the child: a parent 400 wide with a child 320 wide gives childLeft 40; a
            // larger child gets a negative offset.
            int childLeft = (r - l - childWidth) / 2;
            // Height works the same way: a parent 100 tall with a child 50 tall gives childTop 25.
            int childTop = (b - t - childHeight) / 2;
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        View child = getChildAt(0);
        if ((child == null) || (child.getVisibility() == View.GONE)) {
            AdSize adSize = null;

            // A NullPointerException here is caught so that measuring falls back to a zero size.
            try {
                adSize = getAdSize();
            } catch (NullPointerException e) {
                AdLog.e("Unable to retrieve ad size.", e);
            }

            // A missing size leaves 0x0, which the suggested minimums below can still raise.
            if (adSize != null) {
                Context context = getContext();
                // The pixel sizes depend on the display density of the view's context.
                width = adSize.getWidthInPixels(context);
                height = adSize.getHeightInPixels(context);
            }
        } else {
            // measureChild subtracts this view's padding from the specs before measuring the
            // child.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = child.getMeasuredWidth();
            height = child.getMeasuredHeight();
        }

        // Sizes are raised to the suggested minimums, then resolveSize fits them to the spec.
        int measuredWidth = Math.max(width, getSuggestedMinimumWidth());
        int measuredHeight = Math.max(height, getSuggestedMinimumHeight());
        // resolveSize keeps an EXACTLY size, caps the value at an AT_MOST limit and passes
        // UNSPECIFIED through. An ad 320 wide under AT_MOST 300 measures 300, and under
        // UNSPECIFIED it measures 320.
        setMeasuredDimension(resolveSize(measuredWidth, widthMeasureSpec),
                resolveSize(measuredHeight, heightMeasureSpec));
    }

    public final void setAdListener(AdListener adListener) {
        this.delegate.setAdListener(adListener);
    }

    public final void setAdSize(AdSize adSize) {
        // The single size is wrapped in an array because the delegate takes a list of sizes.
        this.delegate.setAdSizes(new AdSize[]{adSize});
    }

    public final void setAdUnitId(String adUnitId) {
        this.delegate.setAdUnitId(adUnitId);
    }

    protected SearchAdView() {
        super(null);
    }
}
