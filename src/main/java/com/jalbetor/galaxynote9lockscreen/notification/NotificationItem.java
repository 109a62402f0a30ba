/*
 * A mutable holder without logic; each field stays null until its setter runs.
 */
package com.jalbetor.galaxynote9lockscreen.notification;

import android.graphics.Bitmap;

/**
 * One row of the lock screen's notification list.
 */
public class NotificationItem {
	private String appName;
	private Bitmap icon;
	private String packageName;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
