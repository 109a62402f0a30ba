/*
 * Lets the user pick one launchable installed app for the third lock-screen slot. On creation a
 * LoadAppsTask shows a progress dialog, builds the filtered app list and its adapter off the main
 * thread, then attaches the adapter and closes the dialog. Tapping a row renders that app's icon
 * to a PNG and stores it Base64-encoded, together with the package name, under the "three" keys of
 * the "lockscreenpreference" preferences, then returns to LockScreenAppActivity. The installedApps
 * list is shared state: the task writes it, and row clicks read it by position.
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

public class AllAppsActivity_Three extends ListActivity {

	private PackageManager packageManager = null;
	private LoadAppsTask loadAppsTask;
	/**
	 * Written on the background thread by LoadAppsTask; the adapter wraps this same list, so a
	 * clicked row's position is a valid index here.
	 */
	private List<ApplicationInfo> installedApps = null;
	private AppListAdapter appAdapter = null;
	private OverlayManager overlayManager;

	SharedPreferences preferences;

	/**
	 * Keeps, in their original order, only apps for which the package manager returns a launch
	 * intent. An exception for one app is printed and that app is dropped so the rest still load;
	 * an empty input yields an empty list.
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
		// Passing true lets the background thread be interrupted if it is still querying packages.
		loadAppsTask.cancel(true);
		loadAppsTask.progressDialog.dismiss();
	}

	@Override
	public void onBackPressed() {
		// The base call already finishes this screen; the lock screen activity is then started so
		// back lands there.
		super.onBackPressed();
		finish();
		Intent intent = new Intent(AllAppsActivity_Three.this,
				LockScreenAppActivity.class);
		this.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.allapplist);

		packageManager = getPackageManager();
		loadAppsTask = new LoadAppsTask();
		// execute() runs onPreExecute synchronously on this thread, so the progress dialog is up
		// before the package query starts.
		loadAppsTask.execute();

		overlayManager = new OverlayManager();
		overlayManager.showOverlay(this);

		((Button) findViewById(R.id.backtolock)).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent lockscreen = new Intent(
								AllAppsActivity_Three.this,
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
		// Rows exist only once the task has attached the adapter, so installedApps is filled by
		// the time a click arrives.
		ApplicationInfo savedApp = installedApps.get(index);
		preferences = getSharedPreferences("lockscreenpreference", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		// Icons are not always bitmaps (e.g. adaptive icons), so draw them into one if needed.
		Drawable icon = packageManager.getApplicationIcon(savedApp);
		Bitmap bmp;
		if (icon instanceof BitmapDrawable) {
			bmp = ((BitmapDrawable) icon).getBitmap();
		} else {
			// getIntrinsicWidth and getIntrinsicHeight return -1 for drawables with no fixed size,
			// and createBitmap rejects non-positive sizes, so such an icon is drawn into a 1x1
			// bitmap instead.
			bmp = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()),
					Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			icon.draw(canvas);
		}
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect; the bytes are then
		// Base64-encoded because SharedPreferences has no byte array type.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
		byte[] byteArray = byteArrayOutputStream.toByteArray();
		String imagedata = Base64.encodeToString(byteArray,
				Base64.DEFAULT);

		editor.putString("bitmapimagethree", imagedata);

		String packagename = installedApps.get(index).packageName;
		// The package name goes both into the extra for the screen about to start and into
		// preferences, where it outlasts this launch.
		lockscreenapp.putExtra("packagenamethree", packagename);
		editor.putString("packagenamethree", packagename);
		
		// commit() writes synchronously, so the icon and package are stored before the lock screen
		// starts.
		editor.commit();

		startActivity(lockscreenapp);
		this.finish();
	}

	/**
	 * onPreExecute shows the dialog on the main thread, doInBackground hands off to loadApps for
	 * the package query, and onPostExecute hands off to displayApps, which attaches the adapter
	 * and closes the dialog.
	 */
	private class LoadAppsTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progressDialog = null;

		protected Void loadApps(Void... unused) {
			installedApps = filterLaunchable(packageManager
					.getInstalledApplications(PackageManager.GET_META_DATA));
			// The adapter is only built here; it is attached later in displayApps, back on the
			// main thread.
			appAdapter = new AppListAdapter(AllAppsActivity_Three.this,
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
			progressDialog = ProgressDialog.show(AllAppsActivity_Three.this,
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
