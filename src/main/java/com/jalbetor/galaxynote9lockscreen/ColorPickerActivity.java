package com.jalbetor.galaxynote9lockscreen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.g;

/**
 * Picks the clock colour and saves the hex text on back.
 */
public class ColorPickerActivity extends Activity {

	private TextView colorCodeText;
	private ColorPickerView colorPicker;
	private boolean paletteToggled = false;
	private boolean selectorToggled = false;
	private g adManager;
	private AdView adBanner;

	/**
	 * Called for each colour change. It shows the hex code and uses the colour as the background.
	 */
	private void applyColor(int color) {
		colorCodeText = (TextView) this.findViewById(R.id.textView);
		colorCodeText.setText("#" + colorPicker.getColorHtml());

		RelativeLayout parentLayout = (RelativeLayout) this
				.findViewById(R.id.linearLayout);
		parentLayout.setBackgroundColor(color);

	}

	@Override
	public void onBackPressed() {

		if (adManager.a()) {
			adManager.b();
		}

		// colorCodeText is assigned only in applyColor, so it is set only after the picker has
		// reported a colour.
		SharedPreferences preferences = getSharedPreferences(
				"lockscreenpreference", 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("clock_color", colorCodeText.getText().toString());
		// commit is synchronous, so the colour is stored before finish.
		editor.commit();

		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.colorpickerlayout);

		adManager = new g(this);
		adManager.a("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adManager.a(new c_2.a().a());

		adBanner = (AdView) findViewById(R.id.adView);
		c_2 adRequest = new c_2.a().a();
		adBanner.a(adRequest);

		// Register AdListener
		adManager.a(new a_2() {
			public void a() {
			}

			@Override
			public void b() {
			}

			@Override
			public void c() {
			}

			@Override
			public void a(int i) {
			}

			@Override
			public void d() {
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

	/**
	 * Alternates between the palette images. The first tap gives palettebar.
	 */
	public void palette(View view) {
		if (paletteToggled) {
			colorPicker.setPaletteDrawable(ContextCompat.getDrawable(this,
					R.drawable.palette));
		} else {
			colorPicker.setPaletteDrawable(ContextCompat.getDrawable(this,
					R.drawable.palettebar));
		}
		paletteToggled = !paletteToggled;
	}

	public void points(View view) {
		// Random point: x from 100 to 699, y from 150 to 549.
		int randX = (int) (Math.random() * 600) + 100;
		int randY = (int) (Math.random() * 400) + 150;

		colorPicker.setSelectorPoint(randX, randY);
	}

	// switches the selector between two drawables
	public void selector(View view) {
		// The first tap gives wheel_dark, because selectorToggled starts false.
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
