/*
 * An ArrayAdapter over a list of NotificationItem: each row is inflated from notification_row only
 * when no recycled view is offered, then filled from the item at that position.
 */
package com.jalbetor.galaxynote9lockscreen.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbetor.galaxynote9lockscreen.R;

import java.util.ArrayList;

/**
 * Rows of the lock screen's notification list: the notification's icon and text.
 */
public class NotificationAdapter extends ArrayAdapter<NotificationItem> {

	public NotificationAdapter(Context context, ArrayList<NotificationItem> items) {
		super(context, R.layout.notification_row, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// The list offers a recycled row as convertView; a new one is inflated with attachToRoot
		// false because the list attaches rows itself.
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(R.layout.notification_row, parent, false);
		}
		// The row shows the app name and icon; the package name is not used here.
		NotificationItem item = getItem(position);
		((TextView) view.findViewById(R.id.notification_text)).setText(item.getAppName());
		((ImageView) view.findViewById(R.id.notification_icon)).setImageBitmap(item.getIcon());
		return view;
	}
}
