/*
 * Flattens each posted notification's package, title, text and icon into an Intent that carries
 * only string and byte-array extras, then sends it through LocalBroadcastManager. Only receivers
 * registered in this app's process for "Msg" get it.
 */
package com.jalbetor.galaxynote9lockscreen.notification;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;

import java.io.ByteArrayOutputStream;

/**
 * Hands each posted notification to the lock screen as a local "Msg" broadcast.
 */
public class NotificationService extends NotificationListenerService {

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		Bundle extras = sbn.getNotification().extras;
		Intent msg = new Intent("Msg");
		msg.putExtra("package", sbn.getPackageName());
		// Title and text may be styled CharSequences or missing; the lock screen reads plain strings
		msg.putExtra("title", String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE, "")));
		msg.putExtra("text", String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT, "")));
		// The large icon is preferred, and the small icon is the fallback.
		Icon icon = sbn.getNotification().getLargeIcon();
		if (icon == null) {
			icon = sbn.getNotification().getSmallIcon();
		}
		// When there is no icon or loadDrawable gives null, the "icon" extra is left out, so
		// receivers must handle its absence.
		Drawable drawable = icon == null ? null : icon.loadDrawable(this);
		// A 48x48 icon gives a 48x48 bitmap, while a drawable with no intrinsic size reports -1
		// and gives 1x1.
		if (drawable != null) {
			// Icons are not always bitmaps, so draw it into one; at least 1x1, as createBitmap needs
			Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
					Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// Bounds that fill the bitmap make the drawable scale to it.
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality of 100 has no effect and transparency is kept for
			// the receiver to decode.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			msg.putExtra("icon", stream.toByteArray());
		}
		LocalBroadcastManager.getInstance(this).sendBroadcast(msg);
	}
}
