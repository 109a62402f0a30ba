/*
 * A list preference whose dialog shows an icon beside each entry. The constructor turns a string
 * array of icon file names into drawable ids once; each time the dialog opens, those ids, the
 * entries and the index of the stored value go to `IconListAdapter`.
 */
package com.jalbetor.galaxynote9lockscreen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class ImageListPreference extends ListPreference {
	private int[] iconResourceIds = null;
	
	public ImageListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, AppResources.StyleableIds.ImageListPreference);
		
		// Takes the array resource from the last attribute index that was found, with -1 as the
		// fallback.
		int resourceId = a.getResourceId(a.getIndexCount() - 1, -1);
		String [] iconFileNames = context.getResources().getStringArray(resourceId);
		iconResourceIds = new int[iconFileNames.length];
		for(int i = 0; i < iconFileNames.length; i++){
			// Keeps the text between the first '/' and the last '.', so "res/drawable/bg_one.png"
			// becomes "drawable/bg_one". `getIdentifier` resolves that type/name form, and it
			// returns 0 when no resource matches.
			String resourceName = iconFileNames[i].substring(iconFileNames[i].indexOf('/') + 1, 
					iconFileNames[i].lastIndexOf('.'));
			iconResourceIds[i] = context.getResources().getIdentifier(resourceName, 
					null, context.getPackageName());
		}
		
		a.recycle();
	}
	
	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		SharedPreferences prefs = getSharedPreferences();
		// Falls back to "Background 1"; `findIndexOfValue` gives -1 when the value is not among
		// the entry values.
		String selectedValue = prefs.getString(getKey(),"Background 1");
		int settingsIndex = findIndexOfValue(selectedValue);
				
		IconListAdapter adapter = new IconListAdapter(getContext(), R.layout.listitem, getEntries(),
				iconResourceIds, settingsIndex);
		
		// This preference handles clicks, and `super` then applies `ListPreference`'s own setup to
		// the same builder.
		builder.setAdapter(adapter, this);
		super.onPrepareDialogBuilder(builder);
	}
}
