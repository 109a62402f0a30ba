/*
 * Drives GalleryActivity's crop flow by playing the part of the external picker: it checks the
 * pick intent, writes the crop to the temp file itself and delivers a result. Then it checks what
 * is shown, what is saved in "gallerypreference", and what the lock screen shows.
 */
package com.jalbetor.galaxynote9lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    private static final int PURPLE = 0xFF7030A0;

    private static int pixel(ImageView view) {
        // Reads pixel (2,2), so the shown bitmap must be at least 3x3 and held in a
        // BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(2, 2);
    }

    @Test
    public void cropResultIsShownSavedAndUsedByTheLockScreen() throws Exception {
        // Mounting external storage lets the activity place its temp file there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        File temp = new File(Environment.getExternalStorageDirectory(), "temporary_holder.jpg");

        activity.findViewById(R.id.btn_crop).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The request asks a picker to crop and to write a JPEG to the temp file instead of
        // returning the image data.
        assertEquals(1, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertEquals("true", pick.intent.getStringExtra("crop"));
        assertEquals("JPEG", pick.intent.getStringExtra("outputFormat"));
        assertEquals(Uri.fromFile(temp), pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // The picker writes the crop to the temp file, then returns.
        Bitmap crop = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        // It is written as PNG despite the JPEG request, so the exact colour survives the lossless
        // round trip and the pixel asserts can match exactly.
        crop.eraseColor(PURPLE);
        FileOutputStream out = new FileOutputStream(temp);
        crop.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // An empty data Intent shows that the image is read from the temp file, not from the
        // result.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());

        assertEquals(PURPLE, pixel((ImageView) activity.findViewById(R.id.iv_photo)));
        // The temp file is deleted after use.
        assertFalse(temp.exists());
        byte[] saved = Base64.decode(activity.getSharedPreferences("gallerypreference", 0)
                .getString("image_data", ""), Base64.DEFAULT);
        Bitmap stored = BitmapFactory.decodeByteArray(saved, 0, saved.length);
        assertEquals(8, stored.getWidth());
        // The full 8x6 crop is stored, since its last pixel (7,5) is still present.
        assertEquals(PURPLE, stored.getPixel(7, 5));

        // With "check_gallery" set, the lock screen background uses the stored image.
        activity.getSharedPreferences("lockscreenpreference", 0).edit().putBoolean("check_gallery", true).commit();
        ShadowSettings.setCanDrawOverlays(true);
        Activity lock = Robolectric.buildActivity(LockScreenAppActivity.class).setup().get();
        assertEquals(PURPLE, pixel((ImageView) lock.findViewById(R.id.bgimageview)));
    }

    @Test
    public void cancelledPickKeepsTheSavedImage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // Seeds a stored value to check that it survives untouched.
        activity.getSharedPreferences("gallerypreference", 0).edit().putString("image_data", "old").commit();

        activity.findViewById(R.id.btn_crop).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled pick delivers null data.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);

        // A cancelled pick shows no image and keeps the stored value.
        assertEquals(null, ((ImageView) activity.findViewById(R.id.iv_photo)).getDrawable());
        assertEquals("old", activity.getSharedPreferences("gallerypreference", 0).getString("image_data", ""));

        // A picker that ignores the output extras leaves the temp file empty
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        // A successful result with nothing decodable still keeps the earlier stored value.
        assertEquals("old", activity.getSharedPreferences("gallerypreference", 0).getString("image_data", ""));
    }
}
