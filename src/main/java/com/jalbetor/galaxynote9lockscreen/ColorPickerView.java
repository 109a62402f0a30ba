/*
 * A palette picker. Once the view has a size, drawPalette renders the palette into paletteBitmap,
 * and every pick reads a pixel from that bitmap. Touches and setSelectorPoint share one path: it
 * checks the point, stores selectedX, selectedY and selectedColor, redraws and notifies the
 * listener. onDraw paints the bitmap and centres the selector on the stored point. Before the
 * first size change there is no bitmap, so picks are ignored.
 */
package com.jalbetor.galaxynote9lockscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a palette image with a selector on it. A touch or setSelectorPoint moves the selector and
 * picks the palette's colour there; a transparent point or one off the palette picks nothing.
 */
public class ColorPickerView extends View {

	public interface ColorChangeListener {
		void onColorChanged(int color);
	}

	private Drawable paletteDrawable;
	private Drawable selectorDrawable;
	// The palette as drawn on the view, so a view point reads the pixel shown there.
	private Bitmap paletteBitmap;
	private int selectedX;
	private int selectedY;
	/**
	 * Stays 0 until a pick succeeds, so getColorHtml returns 000000 before then.
	 */
	private int selectedColor;
	private ColorChangeListener colorListener;

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paletteDrawable = ContextCompat.getDrawable(context, R.drawable.palette);
		selectorDrawable = ContextCompat.getDrawable(context, R.drawable.wheel);
	}

	public void setColorListener(ColorChangeListener listener) {
		colorListener = listener;
	}

	public void setPaletteDrawable(Drawable drawable) {
		paletteDrawable = drawable;
		// If the view has no size yet, the old bitmap is kept. The stored colour is not re-read
		// from the new palette.
		drawPalette();
		invalidate();
	}

	public void setSelectorDrawable(Drawable drawable) {
		selectorDrawable = drawable;
		invalidate();
	}

	/**
	 * Moves the selector to (x, y) in view pixels and reports the palette colour there, unless
	 * the point is off the palette or transparent.
	 */
	public void setSelectorPoint(int x, int y) {
		if (paletteBitmap == null || x < 0 || y < 0 || x >= paletteBitmap.getWidth()
				|| y >= paletteBitmap.getHeight()) {
			return;
		}
		// Reads the composed bitmap, so the colour is exactly what is drawn at that point.
		int color = paletteBitmap.getPixel(x, y);
		// Margins outside the scaled palette stay transparent in the bitmap, so touches there are
		// ignored.
		if (Color.alpha(color) == 0) {
			return;
		}
		selectedX = x;
		selectedY = y;
		selectedColor = color;
		invalidate();
		if (colorListener != null) {
			colorListener.onColorChanged(color);
		}
	}

	/** The last picked colour as hex digits RRGGBB, without '#'. */
	public String getColorHtml() {
		// The mask drops alpha: 0xFF3366CC gives 3366CC.
		return String.format("%06X", selectedColor & 0xFFFFFF);
	}

	// Draws the palette, kept in proportion and centred, into a bitmap of the view's size.
	private void drawPalette() {
		int w = getWidth();
		int h = getHeight();
		if (w <= 0 || h <= 0) {
			return;
		}
		// Example: a 600x400 view and a 300x300 palette give scale min(2, 1.33) = 1.33, so the
		// palette is drawn 400x400 from 100,0 to 500,400.
		float scale = Math.min((float) w / paletteDrawable.getIntrinsicWidth(),
				(float) h / paletteDrawable.getIntrinsicHeight());
		int dw = Math.round(paletteDrawable.getIntrinsicWidth() * scale);
		int dh = Math.round(paletteDrawable.getIntrinsicHeight() * scale);
		paletteDrawable.setBounds((w - dw) / 2, (h - dh) / 2, (w + dw) / 2, (h + dh) / 2);
		// A new bitmap of the view's size, transparent until the palette is drawn into it.
		paletteBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		paletteDrawable.draw(new Canvas(paletteBitmap));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Redraws for the new size but keeps selectedX and selectedY as they were.
		drawPalette();
		if (oldw == 0 && oldh == 0) {
			// First layout: pick at the centre, so there is always a colour to save.
			setSelectorPoint(w / 2, h / 2);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (paletteBitmap != null) {
			canvas.drawBitmap(paletteBitmap, 0, 0, null);
		}
		int sw = selectorDrawable.getIntrinsicWidth() / 2;
		int sh = selectorDrawable.getIntrinsicHeight() / 2;
		// Centres the selector on the pick: a 40x40 wheel at 100,80 spans 80,60 to 120,100.
		selectorDrawable.setBounds(selectedX - sw, selectedY - sh, selectedX + sw, selectedY + sh);
		selectorDrawable.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE) {
			// Coordinates are truncated to int. An invalid point leaves the selector where it was.
			setSelectorPoint((int) event.getX(), (int) event.getY());
			return true;
		}
		// Other actions, including up, get the default handling.
		return super.onTouchEvent(event);
	}
}
