package com.google.android.gms.ads.d;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.internal.ak;
import com.google.android.gms.internal.bse;
import com.google.android.gms.internal.kj;

/**
 * Sizes itself to its first visible child, or to the ad size when no child is shown, and centers
 * that child.
 */
@ak
public final class b extends ViewGroup {
    private bse a;

    public final AdListener getAdListener() {
        return this.a.b();
    }

    public final AdSize getAdSize() {
        return this.a.c();
    }

    public final String getAdUnitId() {
        return this.a.e();
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        View localView = getChildAt(0);
        // Visibility 8 is View.GONE; a gone child is skipped.
        if ((localView != null) && (localView.getVisibility() != 8)) {
            int localChild = localView.getMeasuredWidth();
            int yChild = localView.getMeasuredHeight();
            // Centers the child: a parent 400 wide with a child 320 wide gives childLeft 40; a
            // larger child gets a negative offset.
            int childLeft = (r - l - localChild) / 2;
            int childTop = (b - t - yChild) / 2;
            localView.layout(childLeft, childTop, childLeft + localChild, childTop + yChild);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        View localView = getChildAt(0);
        if ((localView == null) || (localView.getVisibility() == 8)) {
            AdSize localAdSize = null;

            // A NullPointerException here is caught so that measuring falls back to a zero size.
            try {
                localAdSize = getAdSize();
            } catch (NullPointerException localNullPointerException) {
                kj.b("Unable to retrieve ad size.", localNullPointerException);
            }

            if (localAdSize != null) {
                Context localContext = getContext();
                width = localAdSize.getWidthInPixels(localContext);
                height = localAdSize.getHeightInPixels(localContext);
            }
        } else {
            measureChild(localView, widthMeasureSpec, heightMeasureSpec);
            width = localView.getMeasuredWidth();
            height = localView.getMeasuredHeight();
        }

        // Sizes are raised to the suggested minimums, then resolveSize fits them to the spec.
        int measuredWidth = Math.max(width, getSuggestedMinimumWidth());
        int measuredHeight = Math.max(height, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(measuredWidth, widthMeasureSpec),
                resolveSize(measuredHeight, heightMeasureSpec));
    }

    public final void setAdListener(AdListener adListener) {
        this.a.a(adListener);
    }

    public final void setAdSize(AdSize adSize) {
        this.a.a(new AdSize[]{adSize});
    }

    public final void setAdUnitId(String adUnitId) {
        this.a.a(adUnitId);
    }

    protected b() {
        super(null);
    }
}
