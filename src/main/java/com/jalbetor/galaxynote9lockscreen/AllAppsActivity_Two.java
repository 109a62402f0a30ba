/*
 * Lets the user choose one launchable installed app for the second lock-screen slot. A
 * LoadAppsTask started in onCreate shows a progress dialog, queries and filters installed apps and
 * builds the adapter in the background, then attaches it and closes the dialog on the main thread.
 * A row click converts the chosen app's icon to a Base64 PNG, saves it and the package name under
 * the "two" keys in "lockscreenpreference", and goes back to LockScreenAppActivity. installedApps
 * is shared between the task, which fills it, and the click handler, which indexes into it.
 */
package com.jalbetor.galaxynote9lockscreen;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.jalbetor.galaxynote9lockscreen.helper.OverlayManager;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class AllAppsActivity_Two extends ListActivity {

	private PackageManager packageManager = null;
	private LoadAppsTask loadAppsTask;
	/**
	 * Filled by LoadAppsTask off the main thread; the adapter is built over this same list, so
	 * list positions index it directly.
	 */
	private List<ApplicationInfo> installedApps = null;
	private AppListAdapter appAdapter = null;
	private OverlayManager overlayManager;

	SharedPreferences preferences;

	/**
	 * Returns only the apps whose package has a launch intent, keeping input order. An app whose
	 * lookup throws is logged and skipped rather than ending the loop; no input gives an empty
	 * result.
	 */
	private List<ApplicationInfo> filterLaunchable(
			List<ApplicationInfo> installedApplications) {
		List<ApplicationInfo> filteredApps = new ArrayList<ApplicationInfo>();
		for (ApplicationInfo appInfo : installedApplications) {
			try {
				if (packageManager.getLaunchIntentForPackage(appInfo.packageName) != null) {
					filteredApps.add(appInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return filteredApps;
	}

	// A task left running would finish on this destroyed screen and dismiss its detached dialog
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// With true, a package query still running on the worker thread may be interrupted.
		loadAppsTask.cancel(true);
		loadAppsTask.progressDialog.dismiss();
	}

	@Override
	public void onBackPressed() {
		// super already finishes this activity; starting the lock screen afterwards makes back
		// return there.
		super.onBackPressed();
		finish();
		Intent intent = new Intent(AllAppsActivity_Two.this,
				LockScreenAppActivity.class);
		this.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allapplist);
		packageManager = getPackageManager();
		loadAppsTask = new LoadAppsTask();
		// onPreExecute runs during execute() on the calling thread, so the dialog shows before any
		// background work.
		loadAppsTask.execute();

		overlayManager = new OverlayManager();
		overlayManager.showOverlay(this);

		((Button) findViewById(R.id.backtolock)).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent lockscreen = new Intent(
								AllAppsActivity_Two.this,
								LockScreenAppActivity.class);
						startActivity(lockscreen);
						finish();
					}

				});
	}

	@Override
	protected void onListItemClick(ListView l, View v, int index, long id) {
		super.onListItemClick(l, v, index, id);

		Intent lockscreenapp = new Intent(this, LockScreenAppActivity.class);
		// Clicks are only possible after the adapter is attached, which happens after
		// installedApps is set.
		ApplicationInfo savedApp = installedApps.get(index);
		preferences = getSharedPreferences("lockscreenpreference", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		// Icons are not always bitmaps (e.g. adaptive icons), so draw them into one if needed.
		Drawable icon = packageManager.getApplicationIcon(savedApp);
		Bitmap bmp;
		if (icon instanceof BitmapDrawable) {
			bmp = ((BitmapDrawable) icon).getBitmap();
		} else {
			// An icon without a fixed size reports -1 here, and a bitmap cannot have a zero or
			// negative side, so Math.max falls back to 1x1.
			bmp = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()),
					Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			icon.draw(canvas);
		}
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		// The quality value is ignored for lossless PNG; the result is Base64-encoded since
		// preferences store text, not raw bytes.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
		byte[] byteArray = byteArrayOutputStream.toByteArray();
		String imagedata = Base64.encodeToString(byteArray,
				Base64.DEFAULT);

		editor.putString("bitmapimagetwo", imagedata);

		String packagename = installedApps.get(index).packageName;
		// Sent as an extra for the activity started below and also persisted so later launches can
		// read it.
		lockscreenapp.putExtra("packagenametwo", packagename);
		editor.putString("packagenametwo", packagename);
		
		// commit() is synchronous, so both values are saved before the lock screen is started.
		editor.commit();

		startActivity(lockscreenapp);
		this.finish();
	}

	/**
	 * The dialog is shown in onPreExecute, the query runs in doInBackground through loadApps, and
	 * onPostExecute calls displayApps to attach the adapter and dismiss the dialog.
	 */
	private class LoadAppsTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progressDialog = null;

		protected Void loadApps(Void... unused) {
			installedApps = filterLaunchable(packageManager
					.getInstalledApplications(PackageManager.GET_META_DATA));
			// Only constructed on the worker thread; setListAdapter happens on the main thread in
			// displayApps.
			appAdapter = new AppListAdapter(AllAppsActivity_Two.this,
					R.layout.snippet_list_row, installedApps);
			return null;
		}

		protected void displayApps(Void unused) {

			setListAdapter(appAdapter);
			progressDialog.dismiss();
			super.onPostExecute(unused);
		}

		protected void onCancelled() {
			super.onCancelled();
		}

		protected void onPostExecute(Void unused) {
			displayApps(unused);
		}

		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(AllAppsActivity_Two.this,
					null, "Loading application info...");
			super.onPreExecute();
		}

		protected void onProgressUpdate(Void... unused) {
			reportProgress(unused);
		}

		protected void reportProgress(Void... unused) {
			super.onProgressUpdate(unused);
		}

		@Override
		protected Void doInBackground(Void... params) {
			return loadApps(params);
		}
	}
}
