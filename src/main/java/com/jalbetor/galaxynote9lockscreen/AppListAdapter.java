/*
 * Binds ApplicationInfo items to rows of the given layout, filling each row's label and icon from
 * the package manager.
 */
package com.jalbetor.galaxynote9lockscreen;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the app lists: each app's icon and label.
 */
public class AppListAdapter extends ArrayAdapter<ApplicationInfo> {
	private final int layoutRes;
	private final PackageManager packageManager;

	public AppListAdapter(Context context, int layoutRes, List<ApplicationInfo> apps) {
		super(context, layoutRes, apps);
		this.layoutRes = layoutRes;
		packageManager = context.getPackageManager();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused. Only a missing row is inflated, and it is not attached to the
		// parent because the list attaches it itself.
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
		}
		ApplicationInfo app = getItem(position);
		((TextView) view.findViewById(R.id.app_name)).setText(app.loadLabel(packageManager));
		((ImageView) view.findViewById(R.id.app_icon)).setImageDrawable(app.loadIcon(packageManager));
		return view;
	}
}
