/*
 * Lets the user pick a launchable app for the "four" slot. A background task keeps only installed
 * packages that have a launch intent and shows them once loaded, closing the progress dialog.
 * Tapping an entry saves the icon as a Base64 PNG under "bitmapimagefour" and the package name
 * under "packagenamefour" in "lockscreenpreference". It then starts LockScreenAppActivity with a
 * "packagenamefour" extra and finishes. The back key and the backtolock button also go to
 * LockScreenAppActivity.
 */
package com.jalbetor.galaxynote9lockscreen;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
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

public class AllAppsActivity_Four extends ListActivity {
	/**
	 * Must be set before the task runs, because loadApps and filterLaunchableApps call it from the
	 * worker thread.
	 */
	private PackageManager packageManager = null;
	private LoadAppsTask loadAppsTask;
	/**
	 * Filled on the worker thread and null before that. onListItemClick reads it by position,
	 * which matches because the adapter is made from this list.
	 */
	private List<ApplicationInfo> installedApps = null;
	private AppListAdapter adapter = null;
	private OverlayManager overlayManager;
	SharedPreferences prefs;
	
	/**
	 * onPreExecute and onPostExecute run on the UI thread and bracket doInBackground, which runs
	 * on a worker thread.
	 */
	private class LoadAppsTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progressDialog = null;
		
		protected Void loadApps(Void...params) {
			installedApps = filterLaunchableApps(packageManager.getInstalledApplications(PackageManager.GET_META_DATA));
			// Only created off the UI thread; it is attached to the ListView later, on the UI
			// thread, in showResults.
			adapter = new AppListAdapter(AllAppsActivity_Four.this, R.layout.snippet_list_row, installedApps);
			
			return null;
		}
		
		protected void showResults(Void result) {
			setListAdapter(adapter);
			// Skipped after cancel, since AsyncTask then runs onCancelled instead, which is why
			// onDestroy dismisses the dialog too.
			progressDialog.dismiss();
			super.onPostExecute(result);
		}
		
		protected void updateProgress(Void... values) {
			super.onProgressUpdate(values);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			return loadApps(params);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Void result) {
			showResults(result);
		}

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(AllAppsActivity_Four.this, null, "Loading application info...");
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			updateProgress(values);
		}
	}
	
	/**
	 * Filter out applications that can't be called by the user
	 * 
	 * @param list list of all installed applications
	 * @return List of applications that can be called by the user
	 */
	private List<ApplicationInfo> filterLaunchableApps(final List<ApplicationInfo> list) {
		List<ApplicationInfo> filteredApps = new ArrayList<ApplicationInfo>();
		
		// getLaunchIntentForPackage is null for packages with no launcher entry, and those are
		// left out. An exception logs and drops only that package, so 4 apps with 1 lacking a
		// launcher give 3 rows.
		for(final ApplicationInfo appInfo : list) {
			try {
				final Intent launchIntent = packageManager.getLaunchIntentForPackage(appInfo.packageName);
				if(launchIntent != null) filteredApps.add(appInfo);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		return filteredApps;
	}
	// A task left running would finish on this destroyed screen and dismiss its detached dialog
	@Override
	protected void onDestroy() {
		super.onDestroy();
		loadAppsTask.cancel(true);
		// Set by then, because execute() in onCreate ran onPreExecute synchronously on the UI
		// thread.
		loadAppsTask.progressDialog.dismiss();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The lock screen is started explicitly after leaving, independent of the back stack.
		finish();
		Intent intent = new Intent(this, LockScreenAppActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// As a ListActivity, this layout needs a ListView with id android:id/list, along with the
		// backtolock button.
		setContentView(R.layout.allapplist);
		
		packageManager = getPackageManager();
		loadAppsTask = new LoadAppsTask();
		loadAppsTask.execute();
		overlayManager = new OverlayManager();
        overlayManager.showOverlay(this);
        
        Button button = (Button) findViewById(R.id.backtolock);
        button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				Intent intent = new Intent(AllAppsActivity_Four.this, LockScreenAppActivity.class);
				startActivity(intent);
				AllAppsActivity_Four.this.finish();
			}
		});
	}
	
	@Override
	protected void onListItemClick(final ListView l, View v, final int position, final long id) {
		super.onListItemClick(l, v, position, id);
		// position comes from the adapter over installedApps, so it picks the tapped app.
		final ApplicationInfo appInfo = installedApps.get(position);
		// The same file holds the other pickers' keys; the "four" suffix keeps this slot distinct.
		prefs = getSharedPreferences("lockscreenpreference", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = prefs.edit();
		// Icons are not always bitmaps (e.g. adaptive icons), so draw them into one if needed
		final Drawable icon = packageManager.getApplicationIcon(appInfo);
		final Bitmap bitmap;
		if (icon instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) icon).getBitmap();
		} else {
			// A drawable with no intrinsic size reports -1, and createBitmap needs at least 1, so
			// Math.max turns -1 x -1 into a 1x1 bitmap.
			bitmap = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()), Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// Drawing uses the bounds, which are empty by default; they must cover the canvas or
			// nothing is painted.
			icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			icon.draw(canvas);
		}
		final Intent intent = new Intent(this, LockScreenAppActivity.class);
		final ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();		    
		// PNG is lossless and keeps alpha; the quality 100 is ignored for it.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayBitmapStream);
		final byte[] imageBytes = byteArrayBitmapStream.toByteArray();
		// DEFAULT output contains line breaks, which android.util.Base64.decode skips when
		// decoding.
		final String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
		editor.putString("bitmapimagefour", encodedImage);
		final String packageName = installedApps.get(position).packageName;
		intent.putExtra("packagenamefour", packageName);
		editor.putString("packagenamefour", packageName);
		// The synchronous commit ensures both keys are stored before the lock screen activity
		// starts.
		editor.commit();
		
		startActivity(intent);
		// Finishing keeps this picker from reappearing when going back from the lock screen.
		finish();
	}
}
