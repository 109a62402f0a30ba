/*
 * Shows a color picker whose current choice is mirrored live as a hex label and as the screen
 * background, alongside a banner ad and a preloaded interstitial. On back, the interstitial is
 * shown if it has loaded. The label text is then saved as "calendar_color" with "savestate" set to
 * true in "lockscreenpreference", and the screen closes. The palette, selector and points methods
 * change the picker's look or move its selector.
 */
package com.jalbetor.galaxynote9lockscreen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class CalendarColorPickerActivity extends Activity {

	private TextView colorCodeText;
	private ColorPickerView colorPicker;
	/**
	 * Both flags start false, so the first palette or selector call applies the second drawable of
	 * its pair.
	 */
	private boolean paletteToggled = false;
	private boolean selectorToggled = false;
	private InterstitialAd interstitialAd;
	private AdView adBanner;

	private void applyColor(int color) {
		// The label is looked up on each color change, and this field is what onBackPressed later
		// reads for the saved value.
		colorCodeText = (TextView) this.findViewById(R.id.textView);
		// The label is "#" followed by the picker's HTML color string, and that full text is what
		// gets stored.
		colorCodeText.setText("#" + colorPicker.getColorHtml());

		RelativeLayout parentLayout = (RelativeLayout) this
				.findViewById(R.id.linearLayout);
		parentLayout.setBackgroundColor(color);
	}

	@Override
	public void onBackPressed() {

		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}

		SharedPreferences preferences = getSharedPreferences(
				"lockscreenpreference", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		editor.putBoolean("savestate", true);
		// The stored value is the label text, so it keeps the leading "#".
		editor.putString("calendar_color", colorCodeText.getText().toString());

		editor.commit();
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.colorpickerlayout);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		// Loading starts here so the interstitial may be ready by the time back is pressed.
		interstitialAd.loadAd(new AdRequest.Builder().build());

		adBanner = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adBanner.loadAd(adRequest);

		// Register AdListener
		interstitialAd.setAdListener(new AdListener() {
			public void onAdClosed() {
			}

			@Override
			public void onAdLeftApplication() {
			}

			@Override
			public void onAdOpened() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

			@Override
			public void onAdLoaded() {
			}
		});

		colorPicker = (ColorPickerView) findViewById(R.id.colorPickerView);

		colorPicker.setColorListener(new ColorPickerView.ColorChangeListener() {

			@Override
			public void onColorChanged(int color) {
				applyColor(color);
			}
		});
	}

	public void palette(View view) {
		if (paletteToggled) {
			colorPicker.setPaletteDrawable(ContextCompat.getDrawable(this,
					R.drawable.palette));
		} else {
			colorPicker.setPaletteDrawable(ContextCompat.getDrawable(this,
					R.drawable.palettebar));
		}
		// Flipping after the call makes repeated presses alternate palettebar, palette, palettebar
		// and so on.
		paletteToggled = !paletteToggled;
	}

	public void points(View view) {
		// Math.random() lies in [0, 1), so after truncation randX falls in 100..699 and randY in
		// 150..549; for example 0.5 gives x = 400 and y = 350.
		int randX = (int) (Math.random() * 600) + 100;
		int randY = (int) (Math.random() * 400) + 150;

		colorPicker.setSelectorPoint(randX, randY);
	}

	// switches the selector between two drawables
	public void selector(View view) {
		if (selectorToggled) {
			colorPicker.setSelectorDrawable(ContextCompat.getDrawable(this,
					R.drawable.wheel));
		} else {
			colorPicker.setSelectorDrawable(ContextCompat.getDrawable(this,
					R.drawable.wheel_dark));
		}
		selectorToggled = !selectorToggled;
	}

}
