/*
 * Shows a numeric passcode screen that closes itself once the typed digits match a passcode stored
 * in the "lockscreenpreference" preferences. onCreate loads that passcode. On first run it also
 * opens SetupActivity for result code 1, shows an overlay through OverlayManager, and picks a
 * background: either a Base64 image from the "gallerypreference" preferences or a bundled
 * wallpaper chosen by name. Each digit button appends its digit to the field and calls
 * checkPasscode. onActivityResult rebuilds the screen after setup and shows an image picked for
 * request code 0.
 */
package com.jalbetor.galaxynote9lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbetor.galaxynote9lockscreen.helper.OverlayManager;

/**
 * Registers itself as a preference listener on the gallery preferences in onCreate. It keeps the
 * two background flags below in step with the stored settings.
 */
public class LockAppActivity extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static int unlockCount = 0;
    /**
     * Static, so every instance of this activity shares it. onCreate sets it from the "password"
     * key, defaulting to an empty string, before any digit can be checked.
     */
    public static String password = null;
    SharedPreferences settings;
    EditText passwordField;
    Button clearButton;
    ImageView backgroundImage;
    int inputValue = 0;
    private Button zeroButton, oneButton, twoButton, threeButton, fourButton, fiveButton, sixButton, sevenButton, eightButton, nineButton;
    private OverlayManager overlayManager;
    private int wallpaperResource;
    private String wallpaperName;
    private boolean galleryEnabled;
    private boolean appBackgroundEnabled;

    /**
     * Matches wallpaperName case-sensitively against twelve fixed names and stores the drawable in
     * the field as well as returning it. For example, "Wallpaper Three" gives
     * galaxynote9wallpapers_three. A name that matches none leaves the field unchanged, 0 on first
     * use. A null name throws, so the caller must set wallpaperName first.
     */
    private int resolveWallpaperResource() {
        if (wallpaperName.equals("Wallpaper One")) {
            wallpaperResource = R.drawable.galaxynote9wallpapers_one;
        } else if (wallpaperName.equals("Wallpaper Two")) {
            wallpaperResource = R.drawable.galaxynote9wallpapers_two;
        } else if (wallpaperName.equals("Wallpaper Three")) {
            wallpaperResource = R.drawable.galaxynote9wallpapers_three;
        } else if (wallpaperName.equals("Wallpaper Four")) {
            wallpaperResource = R.drawable.galaxynote9wallpapers_four;
        } else if (wallpaperName.equals("Wallpaper Five")) {
            wallpaperResource = R.drawable.galaxynote9wallpapers_five;
        } else if (wallpaperName.equals("Wallpaper Six")) {
            wallpaperResource = R.drawable.galaxynote9wallpapers_six;
        } else if (wallpaperName.equals("Wallpaper Seven")) {
            wallpaperResource = R.drawable.galaxynote9wallpapers_seven;
        } else if (wallpaperName.equals("Wallpaper Eight")) {
            wallpaperResource = R.drawable.galaxynote9wallpapers_eight;
        } else if (wallpaperName.equals("Wallpaper Nine")) {
            wallpaperResource = R.drawable.galaxynote9wallpapers_nine;
        } else if (wallpaperName.equals("Wallpaper Ten")) {
            wallpaperResource = R.drawable.galaxynote9wallpapers_ten;
        } else if (wallpaperName.equals("Wallpaper Eleven")) {
            wallpaperResource = R.drawable.galaxynote9wallpapers_eleven;
        } else if (wallpaperName.equals("Wallpaper Twelve")) {
            wallpaperResource = R.drawable.galaxynote9wallpapers_twelve;
        }
        return wallpaperResource;
    }

    /**
     * Runs after every digit press and compares the whole field text with the stored passcode. A
     * match closes the activity. A mismatch is only punished at four or more characters. With
     * passcode "1234", the entries "1", "12" and "123" do nothing, while "1235" shakes the layout,
     * vibrates and clears the field.
     */
    public void checkPasscode() {
        String userInputEntry = passwordField.getText().toString();

        // If the static passcode is still null, equals returns false and no entry can match.
        if (userInputEntry.equals(password)) {
            finish();
        } else if (userInputEntry.length() >= 4 && userInputEntry != password) {
            RelativeLayout unlockLayout = (RelativeLayout) this.findViewById(R.id.unlocklayout);
            Animation animShakeImage = AnimationUtils.loadAnimation(this, R.anim.shake);
            unlockLayout.startAnimation(animShakeImage);

            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(500);
            // Clearing here lets the next press start a fresh entry instead of growing the wrong
            // one.
            passwordField.setText("");
            TextView txtView = (TextView) this.findViewById(R.id.passcodetext);
            txtView.setText("Passcode is wrong ! Try again.");
        }

    }

    /**
     * Both request codes are checked independently, each needing RESULT_OK, so one result never
     * triggers the other branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Request code 1 is the setup screen started in onCreate. On success, it shows the unlock
        // layout again with the new passcode.
        if (resultCode == RESULT_OK && requestCode == 1) {

            setContentView(R.layout.unlockscreen);
            passwordField = (EditText) this.findViewById(R.id.pass);
            passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_NORMAL);
            Toast.makeText(this, "BACK",
                    Toast.LENGTH_SHORT).show();
            // Built again so the pad is wired to the new layout and checks the new passcode.
            recreate();

        }

        // Request code 0 carries the chosen image as a content Uri in data. The null check avoids
        // reading a Uri from a missing intent.
        if (requestCode == 0 && resultCode == RESULT_OK
                && null != data) {
            Uri selectedImage = data.getData();


            // Asks the content resolver for the DATA column to turn the Uri into a file path, then
            // decodes that file. Only the first row of the cursor is read.
            String[] filePath = {MediaStore.Images.Media.DATA};
            Cursor c = getContentResolver().query(selectedImage, filePath, null,
                    null, null);
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePath[0]);
            String imagePath = c.getString(columnIndex);
            c.close();
            Bitmap originalBitmap = BitmapFactory.decodeFile(imagePath);
            ImageView bgImage = (ImageView) this.findViewById(R.id.bgimageview);

            // The picked bitmap is shown as-is in the background view. This branch does not save
            // it to the gallery preferences, so onCreate will not reload it.
            bgImage.setImageBitmap(originalBitmap);
        }
    }

    /**
     * Order matters here. Preferences and the passcode are loaded first, setup is launched if
     * needed, then the unlock layout, overlay, background and buttons are built underneath it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        settings = getSharedPreferences("lockscreenpreference", Context.MODE_PRIVATE);
        password = settings.getString("password", "");


        // On first run (the default is true) the setup screen is opened over the unlock layout;
        // its result comes back with request code 1.
        if (settings.getBoolean("showSetupScreen", true) == true) {

            Intent setupIntent = new Intent(this,
                    SetupActivity.class);
            startActivityForResult(setupIntent, 1);
        }
        // The unlock layout is built even when setup was just started, so it is ready once setup
        // returns.
        setContentView(R.layout.unlockscreen);
        passwordField = (EditText) this.findViewById(R.id.pass);
        passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_NORMAL);
        // Masks the typed digits, while the plain input type keeps the field readable as text for
        // checkPasscode.
        passwordField.setTransformationMethod(new PasswordMaskTransformation());

        overlayManager = new OverlayManager();
        overlayManager.showOverlay(this);

        backgroundImage = (ImageView) this.findViewById(R.id.bgimageview);

        // The listener is registered on the gallery preferences, but the callback reads from
        // settings, not from the instance that changed.
        SharedPreferences imagePref = getSharedPreferences("gallerypreference", Context.MODE_PRIVATE);
        imagePref.registerOnSharedPreferenceChangeListener(this);

        // The gallery image wins over the bundled wallpaper. If check_gallery is true but no image
        // is stored, neither branch sets a background.
        if (settings.getBoolean("check_gallery", false) == true) {
            String previouslyEncodedImage = imagePref.getString("image_data", "");
            if( !previouslyEncodedImage.equalsIgnoreCase("") ){
                // Decodes the stored Base64 string back to bytes, then to a bitmap. CENTER_CROP
                // fills the view without distorting it.
                byte[] imageBytes = Base64.decode(previouslyEncodedImage, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                backgroundImage.setImageBitmap(bitmap);
                backgroundImage.setScaleType(ScaleType.CENTER_CROP);
            }
        } else if (settings.getBoolean("check_appbg", true) == true) {
            wallpaperName = settings.getString("background_settings", "Wallpaper One");
            wallpaperResource = resolveWallpaperResource();
            // The wallpaper is set as the view's background rather than its image, so a bitmap set
            // later by onActivityResult draws over it.
            backgroundImage.setBackgroundResource(wallpaperResource);
        }
        // Called once by hand with a null key to seed the two flags from the current settings.
        onSharedPreferenceChanged(settings, null);

        // Each of the ten digit buttons follows the same steps: read the current text, append its
        // own digit, then run checkPasscode so a match is caught on the very press that completes
        // it.
        zeroButton = (Button) findViewById(R.id.zero);
        zeroButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String str = passwordField.getText().toString();
                inputValue *= 10;
                passwordField.setText(str + "0");

                checkPasscode();
            }
        });

        oneButton = (Button) findViewById(R.id.one);
        oneButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String str = passwordField.getText().toString();
                inputValue *= 10;
                passwordField.setText(str + "1");

                checkPasscode();
            }
        });

        twoButton = (Button) findViewById(R.id.two);
        twoButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String str = passwordField.getText().toString();
                inputValue *= 10;
                passwordField.setText(str + "2");

                checkPasscode();
            }
        });

        threeButton = (Button) findViewById(R.id.three);
        threeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String str = passwordField.getText().toString();
                inputValue *= 10;
                passwordField.setText(str + "3");

                checkPasscode();
            }
        });

        fourButton = (Button) findViewById(R.id.four);
        fourButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String str = passwordField.getText().toString();
                inputValue *= 10;
                passwordField.setText(str + "4");

                checkPasscode();
            }
        });

        fiveButton = (Button) findViewById(R.id.five);
        fiveButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String str = passwordField.getText().toString();
                inputValue *= 10;
                passwordField.setText(str + "5");

                checkPasscode();
            }
        });

        sixButton = (Button) findViewById(R.id.six);
        sixButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String str = passwordField.getText().toString();
                inputValue *= 10;
                passwordField.setText(str + "6");

                checkPasscode();

            }
        });

        sevenButton = (Button) findViewById(R.id.seven);
        sevenButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String str = passwordField.getText().toString();
                inputValue *= 10;
                passwordField.setText(str + "7");

                checkPasscode();

            }
        });

        eightButton = (Button) findViewById(R.id.eight);
        eightButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String str = passwordField.getText().toString();
                inputValue *= 10;
                passwordField.setText(str + "8");

                checkPasscode();

            }
        });

        nineButton = (Button) findViewById(R.id.nine);
        nineButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String str = passwordField.getText().toString();
                inputValue *= 10;
                passwordField.setText(str + "9");

                checkPasscode();

            }
        });


        // Despite its name, this button does not clear the field. It opens LockScreenAppActivity
        // and finishes this activity.
        clearButton = (Button) findViewById(R.id.clear);
        clearButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent lockScreenIntent = new Intent(LockAppActivity.this, LockScreenAppActivity.class);

                startActivity(lockScreenIntent);

                finish();
            }
        });


    }

    /**
     * Only logs Back and Home. It does not call the superclass and returns false, which reports
     * the key event as not handled here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d("Test", "Back");
        }
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            Log.d("Test", "HOME");
        }
        return false;

    }

    /**
     * Ignores both arguments and re-reads the two flags from settings. Unlike onCreate,
     * check_appbg defaults to false here.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        galleryEnabled = settings.getBoolean("check_gallery", false);
        appBackgroundEnabled = settings.getBoolean("check_appbg", false);
    }
}
