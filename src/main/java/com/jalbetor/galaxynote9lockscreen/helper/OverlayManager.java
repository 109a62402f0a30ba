/*
 * Holds at most one overlay Dialog reference: showOverlay creates and shows it when drawing
 * overlays is allowed, and hideOverlay dismisses it and forgets it.
 */
package com.jalbetor.galaxynote9lockscreen.helper;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Shows a small transparent overlay window that keeps the lock screen's flow in front,
 * only where the app may draw overlays.
 */
public class OverlayManager {

	private Dialog overlay;

	public void showOverlay(Activity activity) {
		// Before M the overlay permission is granted at install, so only M and later are checked;
		// without permission the method returns and the field is left as it was.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
			return;
		}
		overlay = new Dialog(activity);
		overlay.requestWindowFeature(Window.FEATURE_NO_TITLE);
		overlay.setContentView(new View(activity));
		Window window = overlay.getWindow();
		// From O on, app overlays must use TYPE_APPLICATION_OVERLAY; older releases use
		// TYPE_PHONE.
		window.setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The window never takes focus, and touches outside it go to the windows behind.
		window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		// A 1x1 px window that covers practically nothing of the screen.
		window.setLayout(1, 1);
		overlay.show();
	}

	public void hideOverlay() {
		// Does nothing when no overlay is shown, so repeated calls have no effect.
		if (overlay != null) {
			overlay.dismiss();
			overlay = null;
		}
	}
}
