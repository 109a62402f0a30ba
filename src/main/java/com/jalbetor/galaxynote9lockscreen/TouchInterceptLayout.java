/*
 * A ViewGroup that never positions children and consumes every touch that reaches it.
 */
package com.jalbetor.galaxynote9lockscreen;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * Takes every touch; the lock screen lays it over the status bar so the shade can't be pulled.
 */
public class TouchInterceptLayout extends ViewGroup {

	public TouchInterceptLayout(Context context) {
		super(context);
	}

	/**
	 * Left empty, so no child is ever laid out.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepting keeps every touch from children, and onTouchEvent then consumes the rest of
		// the gesture.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
