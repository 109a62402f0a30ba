/*
 * Lets the user pick an image through a crop-capable picker, which is asked to write the result
 * into a temporary JPEG at the external storage root. On return the file is decoded, shown in
 * `iv_photo` and deleted. The bitmap is re-encoded as PNG, Base64-encoded and committed under
 * "image_data" in "gallerypreference", where the pattern screen reads it as its background.
 * Storage permissions are requested in `onCreate`, which also creates `prefsEditor` before any
 * result can arrive.
 */
package com.jalbetor.galaxynote9lockscreen;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class GalleryActivity extends Activity {

    private ImageView imageView;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    private Uri getTempImageUri() {
        return Uri.fromFile(getTempImageFile());
    }

    /**
     * Both storage permissions are requested together, in one call.
     */
    private static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * If either permission is missing, both are requested with request code 1; when both are
     * granted nothing happens.
     */
    public static void requestStoragePermissions(Activity activity) {
        //Check for permissions
        int permission1 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permission2 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

        if(!(permission1==PackageManager.PERMISSION_GRANTED &&
                permission2==PackageManager.PERMISSION_GRANTED)) {
            //We dont have permissions, so request
            ActivityCompat.requestPermissions(activity, storagePermissions, 1);
        }
    }

    /**
     * Returns null when external storage is not mounted. Otherwise it names "temporary_holder.jpg"
     * at the storage root and creates it empty if absent; an `IOException` is swallowed, so the
     * file may still not exist.
     */
    private File getTempImageFile() {
        File file = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = new File(Environment.getExternalStorageDirectory(), "temporary_holder.jpg");

            try {
                file.createNewFile();
            } catch (IOException e) {
            }

        }
        return file;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Case 1 matches the request code used by the pick button below.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK && imageReturnedIntent != null) {
                    File file = getTempImageFile();
                    // This path has to name the same file as `getTempImageFile`, or the picker's
                    // output is never found.
                    String path = Environment.getExternalStorageDirectory() + "/temporary_holder.jpg";
                    System.out.println("path " + path);
                    Bitmap bitmap = BitmapFactory.decodeFile(path);

                    imageView = (ImageView) findViewById(R.id.iv_photo);

                    imageView.setImageBitmap(bitmap);

                    // The temp file is removed after decoding, since the bitmap is already in
                    // memory.
                    if (file.exists()) {
                        file.delete();
                    }
                    // A picker that ignores the output extras leaves the file empty: nothing to save
                    if (bitmap == null) break;

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] imageBytes = baos.toByteArray();
                    // `Base64.DEFAULT` matches the flag used when `ConfirmPatternActivity` decodes
                    // the string.
                    String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                    prefsEditor.putString("image_data", encodedImage);
                    // `commit` writes synchronously, so the image is stored before this method
                    // returns.
                    prefsEditor.commit();

                }

                break;

            default:

                break;
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        GalleryActivity.requestStoragePermissions(this);
        prefs = getSharedPreferences("gallerypreference", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        imageView = (ImageView) findViewById(R.id.iv_photo);
        Button scBtn = (Button) findViewById(R.id.btn_crop);
        scBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // `ACTION_PICK` over external images; the crop, output-path and format extras are
                // requests the chosen picker may or may not honour.
                Intent cropIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                cropIntent.setType("image/*");
                cropIntent.putExtra("crop", "true");

                //Image Save
                cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, getTempImageUri());
                // The requested JPEG format matches the .jpg name of the temp file.
                cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

                startActivityForResult(cropIntent, 1);
            }
        });

    }

    @Override
    public void onDestroy(){
        super.onDestroy();


    }

}
