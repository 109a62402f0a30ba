/*
 * Runs a full-screen lock screen that shows a clock, the date, the battery level, the next alarm,
 * posted notifications and up to five app shortcuts over a chosen wallpaper, and is left through a
 * swipe, a slide bar or a dial-pad bar. onCreate builds everything from the "lockscreenpreference"
 * store, registers receivers for battery changes, minute ticks and local "Msg" notification
 * broadcasts, and adds a thin overlay window across the top of the screen; onDestroy undoes each
 * of these. Almost every exit shares one pattern: when showSetupScreen is false, the passcode
 * dialog from showLockDialog is posted after a short delay and the target app is started, and
 * otherwise the activity finishes and then starts it. When showpatternScreen is false,
 * ConfirmPatternActivity is also started. checkPasscode compares the dialog's digits with the
 * stored password after each key press and finishes the activity on a match.
 */
package com.jalbetor.galaxynote9lockscreen;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbetor.galaxynote9lockscreen.helper.OverlayManager;
import com.jalbetor.galaxynote9lockscreen.notification.NotificationAdapter;
import com.jalbetor.galaxynote9lockscreen.notification.NotificationItem;
import com.jalbetor.galaxynote9lockscreen.slidelock.DialpadUnlockBar;
import com.jalbetor.galaxynote9lockscreen.slidelock.UnlockBar;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class LockScreenAppActivity extends Activity implements OnSharedPreferenceChangeListener {

	private Camera camera;
	// Toggled on each double tap of the lock screen
	boolean doubleTapToggle = false;
	/**
	 * Static so code outside the activity can read it: true from onCreate until onDestroy, false
	 * otherwise.
	 */
	public static boolean running = false;
	private int backgroundRes;
	private String backgroundName;
	private ImageView batteryIcon;
	private ImageView alarmIcon;
	private Animation.AnimationListener animationListener;
	private TextView batteryText;
	private TextView swipeText;
	private SharedPreferences prefs;
	ListView notificationList;
	NotificationAdapter notificationAdapter;
    ArrayList<NotificationItem> notifications;
	protected static final String TAG = LockScreenAppActivity.class.getName();
	private TextView clockText;
	private ImageView clock3BatteryIcon;
	private TextView hoursText;
	private TextView minutesText;
	private TextView alarmText;
	private TextView clock3BatteryText;
	private TextView calendarText;
	private TextView clock3CalendarText;
	private int hour;
	public int clockColor;
	public int calendarColor;
	private int minute;
	private String amPm;
	/**
	 * Set to this activity in onCreate and cleared in onDestroy, so the static reference does not
	 * outlive the activity.
	 */
	private static Context instance = null;
	private String clockStyle;
	private String lockType;
	private int lockValue;
	private int clockValue;
	private boolean unlockSoundMuted;
	private boolean touchSoundMuted;
	private boolean stuEnabled;
	private boolean shortcutEnabled;
	private boolean alarmEnabled;
	private String clockColorName;
	private String calendarColorName;
	private SimpleDateFormat hourFormat;
	private SimpleDateFormat minuteFormat;
	WindowManager windowManager;
	ImageView backgroundImage;
	TouchInterceptLayout overlayView;
	RelativeLayout rootLayout;
	private RelativeLayout digitalClockLayout;
	private RelativeLayout digitalClockLayout2;
	private OverlayManager overlayManager;
	private Dialog lockDialog;
	private CallStateListener callStateListener;
	private boolean appBgEnabled;
	private boolean galleryEnabled;
	private RelativeLayout calendarLayout;
	TextView dialpadLabel;
	private Button zeroButton;
	private Button oneButton;
	private Button twoButton;
	private Button threeButton;
	private Button fourButton;
	private Button fiveButton;
	private Button sixButton;
	private Button sevenButton;
	private Button eightButton;
	private Button nineButton;
	private Button clearButton;
	/**
	 * Static copy of the stored password. It is reloaded from preferences before each passcode
	 * prompt and on each unlock gesture, and checkPasscode compares the typed text against it.
	 */
	public static String password = null;
	public static int lockCount = 0;
	/**
	 * Package of the latest notification broadcast; every Msg broadcast overwrites it, so it holds
	 * only the most recent one.
	 */
	public static String notificationPackage;
	/**
	 * Date text for the third clock style, kept so that the minute tick can apply it again without
	 * rebuilding it.
	 */
	private String clock3DateText;
	/**
	 * Multiplied by ten on each digit key; checkPasscode works from the field's text, not from
	 * this value.
	 */
	int passcodeValue = 0;
	int touchCount = 0;
	int retryCount = 0;
	EditText passcodeField;
	private ImageView shortcutIconOne;
	private ImageView shortcutIconTwo;
	private ImageView shortcutIconThree;
	private ImageView shortcutIconFour;
	private ImageView shortcutIconFive;
	private Bitmap shortcutBitmapOne;
	private Bitmap shortcutBitmapTwo;
	private Bitmap shortcutBitmapThree;
	private Bitmap shortcutBitmapFour;
	private Bitmap shortcutBitmapFive;
	private LinearLayout shortcutLayout;
	/**
	 * Wallpaper decoded from gallerypreference in onCreate and reused as the passcode dialog's
	 * background when check_gallery is set.
	 */
	Bitmap galleryBitmap;
	GestureDetector gestureDetector;
	private boolean shortcutBarEnabled;
	private boolean hour12Enabled;


	
	
	/**
	 * Left empty so that the back key cannot close the lock screen.
	 */
	@Override
	public void onBackPressed() {
	}

	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// level and scale come from the ACTION_BATTERY_CHANGED extras, and the receiver is
			// registered for that action in onCreate.
			int level = intent.getIntExtra("level", 0);
			int scale = intent.getIntExtra("scale", -1);
			if(clockStyle.equals("DigitalClock One") || clockStyle.equals("DigitalClock Two")) {
			// The percentage is level divided by scale, times 100, truncated to an int: level 45
			// of scale 100 shows 45%, and level 3 of scale 4 shows 75%.
			batteryText.setText((int) (((float) level / scale) * 100.0f) + "%");
			batteryText.setTextColor(Color.WHITE);
			batteryText.setTextSize(12f);
			clock3BatteryText.setVisibility(View.GONE);
			clock3BatteryIcon.setVisibility(View.GONE);
			}
			// Styles One and Two fill the main battery text and hide the third style's pair; style
			// Three does the reverse, so only one battery readout is ever visible.
			if(clockStyle.equals("DigitalClock Three")) {
				clock3BatteryText.setText((int) (((float) level / scale) * 100.0f) + "%");
				clock3BatteryText.setTextColor(Color.WHITE);
				clock3BatteryText.setTextSize(12f);
				batteryText.setVisibility(View.GONE);
				batteryIcon.setVisibility(View.GONE);
				 
			}
			

		}
	};

    
    
	private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// ACTION_TIME_TICK is broadcast once a minute, and compareTo returning 0 means that
			// the action strings are equal.
			if (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0) {
				// hour, minute and amPm are captured once in onCreate, and updateClock, called
				// just below, overwrites clockText again for styles One and Two.
				clockText.setText(hour + ":" + minute + " " + amPm);    
		        clockValue = updateClock();
				// dateText and clock3DateText are the strings updateClock has just built. The one
				// for the style not in use keeps whatever an earlier call left, but its view is
				// hidden.
				calendarText.setText(dateText);
				clock3CalendarText.setText(clock3DateText);
			}
		}
	};
	
	private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The extras package, title, text and icon are read from the local Msg broadcast. A
			// missing icon leaves the row's icon null.
			notificationPackage = intent.getStringExtra("package");
			String title = intent.getStringExtra("title");
			String text = intent.getStringExtra("text");
			try {
				// The icon arrives as compressed image bytes and is decoded here; decodeByteArray
				// returns null for bytes it cannot decode, which also leaves the icon empty.
				byte[] compressedBytes = intent.getByteArrayExtra("icon");
				Bitmap icon = null;
				if (compressedBytes != null) {
					icon = BitmapFactory.decodeByteArray(compressedBytes, 0, compressedBytes.length);
				}
				NotificationItem item = new NotificationItem();
				// Title and text are joined with one space into the single line that the adapter
				// shows as the app name.
				item.setAppName(title + " " + text);
				item.setIcon(icon);
				item.setPackageName(notificationPackage);
				// onCreate always creates the list and adapter, so the else branch runs only if
				// notifications is null. It rebuilds both and binds them to the ListView again.
				if(notifications != null) {
				    notifications.add(item);
					notificationAdapter.notifyDataSetChanged();
				} else {
				    notifications = new ArrayList<NotificationItem>();
				    notifications.add(item);
				    notificationAdapter = new NotificationAdapter(getApplicationContext(), notifications);
				    notificationList = (ListView) findViewById(R.id.notificationlist);
				    notificationList.setAdapter(notificationAdapter);
				}

			} catch (Exception ex) {
				// Any failure while building the row is printed, and that notification never
				// reaches the list.
				ex.printStackTrace();
			}

		}
	};

	/**
	 * Wires the unlock gesture chosen by locktype_settings and returns lockValue as it stands; the
	 * method's work is in the views and listeners it sets. Only "Swipe To Unlock" and "Slide To
	 * Unlock" are handled, and both assign backgroundImage, which onCreate uses afterwards for the
	 * wallpaper, so it must be called before that block.
	 */
	private int setupLockType() {
		if (lockType.equals("Swipe To Unlock")) {
			((UnlockBar) findViewById(R.id.unlock)).setVisibility(View.GONE);
			// In swipe mode the slide bar is hidden and the swipe hint is shown in Roboto Regular.
			swipeText = ((TextView) findViewById(R.id.swipetext));
			swipeText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
			swipeText.setTextColor(Color.WHITE);
			swipeText.setVisibility(View.VISIBLE);
			backgroundImage = (ImageView) findViewById(R.id.bgimageview);
			// A swipe in any of the four directions on the wallpaper unlocks, and all four
			// handlers run the same steps.
			backgroundImage.setOnTouchListener(new SwipeListener() {
				@Override
				public void onSwipeRight() {
				// The root layout is hidden at once, so the lock screen content is gone before the
				// passcode dialog appears or the activity finishes.
				rootLayout.setVisibility(View.GONE);
				if(!unlockSoundMuted) {
					// Sound id 1 is the dewdrops clip loaded in onCreate, and it is skipped when
					// pref_unlocksound has set unlockSoundMuted.
					soundPlayer.playSound(1);
				}
				// Reads the same lockscreenpreference store as prefs, reloading password so that a
				// change made since the last prompt is used.
				SharedPreferences preferences = getSharedPreferences("lockscreenpreference", MODE_PRIVATE);
				password = preferences.getString("password", "");
			    // A false showSetupScreen means a passcode is required, so the dialog is shown
			    // instead of finishing; otherwise the lock screen just closes.
			    if(!preferences.getBoolean("showSetupScreen", true)){	
				showLockDialog();
			    } else {
				finish();
			    }
				// The check on showpatternScreen is independent of the passcode branch, so both
				// gates can open at once: the passcode dialog and ConfirmPatternActivity on top of
				// it.
				if(! preferences.getBoolean("showpatternScreen", true)) {
				       Intent darkpatternintent = new Intent(LockScreenAppActivity.this, ConfirmPatternActivity.class);
				       startActivity(darkpatternintent);
				    }	
				}

				@Override
				public void onSwipeLeft(){
				// Same steps as onSwipeRight: hide, play the sound, reload the password, then the
				// passcode and pattern gates.
				rootLayout.setVisibility(View.GONE);
				if(!unlockSoundMuted) {
					soundPlayer.playSound(1);
				}
				SharedPreferences preferences = getSharedPreferences("lockscreenpreference", MODE_PRIVATE);
				password = preferences.getString("password", "");
			    if(!preferences.getBoolean("showSetupScreen", true)){	
				showLockDialog();
			    } else {
				finish();
			    }
				if(! preferences.getBoolean("showpatternScreen", true)) {
				       Intent darkpatternintent = new Intent(LockScreenAppActivity.this, ConfirmPatternActivity.class);
				       startActivity(darkpatternintent);
				    }	
				}

				@Override
				public void onSwipeUp() {
				rootLayout.setVisibility(View.GONE);
				if(!unlockSoundMuted) {
					soundPlayer.playSound(1);
				}
				SharedPreferences preferences = getSharedPreferences("lockscreenpreference", MODE_PRIVATE);
				password = preferences.getString("password", "");
			    if(!preferences.getBoolean("showSetupScreen", true)){	
				showLockDialog();
			    } else {
				finish();
			    }
				if(! preferences.getBoolean("showpatternScreen", true)) {
				       Intent darkpatternintent = new Intent(LockScreenAppActivity.this, ConfirmPatternActivity.class);
				       startActivity(darkpatternintent);
				    }	
				}

				@Override
				public void onSwipeDown()  {
				rootLayout.setVisibility(View.GONE);
				if(!unlockSoundMuted) {
					soundPlayer.playSound(1);
				}
				SharedPreferences preferences = getSharedPreferences("lockscreenpreference", MODE_PRIVATE);
				password = preferences.getString("password", "");
			    if(!preferences.getBoolean("showSetupScreen", true)){	
				showLockDialog();
			    } else {
				finish();
			    }
				if(! preferences.getBoolean("showpatternScreen", true)) {
				       Intent darkpatternintent = new Intent(LockScreenAppActivity.this, ConfirmPatternActivity.class);
				       startActivity(darkpatternintent);
				    }	
				}

			});
		} else if (lockType.equals("Slide To Unlock")) {
			// In slide mode the bar is shown and the swipe hint hidden. Unlike the swipe path,
			// rootLayout stays visible when the bar unlocks.
			UnlockBar unlockBar = (UnlockBar) findViewById(R.id.unlock);
			unlockBar.setVisibility(View.VISIBLE);
			swipeText = ((TextView) findViewById(R.id.swipetext));
			swipeText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
			swipeText.setTextColor(Color.WHITE);
			swipeText.setVisibility(View.GONE);
			backgroundImage = (ImageView) findViewById(R.id.bgimageview);
			unlockBar.setOnUnlockListener(new UnlockBar.UnlockListener() {

				@Override
				public void onUnlock() {
					// Runs once the bar reports a completed slide, and then follows the same
					// sound, password, passcode and pattern steps as a swipe.
					if(!unlockSoundMuted) {
						soundPlayer.playSound(1);
					}
					SharedPreferences preferences = getSharedPreferences("lockscreenpreference", MODE_PRIVATE);
					password = preferences.getString("password", "");
				    if(!preferences.getBoolean("showSetupScreen", true)){	
					showLockDialog();
				    } else {
					finish();
				    }
					if(! preferences.getBoolean("showpatternScreen", true)) {
					       Intent darkpatternintent = new Intent(LockScreenAppActivity.this, ConfirmPatternActivity.class);
					       startActivity(darkpatternintent);
					    }	
				}
			});
		}
		// lockValue is returned unchanged; onCreate stores the result back into the same field.
		return lockValue;
	}
	
	/**
	 * Date text for styles One and Two, written by updateClock and applied again on each minute
	 * tick.
	 */
	private String dateText;
    
	/**
	 * Refreshes the clock and date views for the current clockStyle and returns the clockValue
	 * field unchanged. Each call builds new SimpleDateFormat objects, and pref_hr picks the
	 * 12-hour "hh" pattern over the 24-hour "HH". A style name outside the three known ones
	 * changes nothing. It needs calendarText, clock3CalendarText, clockText, hoursText,
	 * minutesText and both clock layouts already found, so onCreate calls it only after those
	 * lookups.
	 */
	private int updateClock()
	{
		if(clockStyle.equals("DigitalClock One")) {
			Date date = new Date();
			// The pattern gives the abbreviated weekday, the day of the month, the abbreviated
			// month and the four-digit year, in the device's default locale.
			SimpleDateFormat df = new SimpleDateFormat("E, d MMM, yyyy");
			String formattedDate = df.format(date);
			dateText = formattedDate;
			calendarText.setText(formattedDate);
			clock3CalendarText.setVisibility(View.GONE);
    	    if(prefs.getBoolean("pref_hr",false)){ 
    	    	// Style One stacks the hours above the minutes, because the hour pattern ends in a
    	    	// newline. At 21:41 with pref_hr on, "hh" gives 09 and the text becomes two lines,
    	    	// 09 and 41; with pref_hr off it becomes 21 and 41.
    	    	hourFormat = new SimpleDateFormat("hh\n");
    	    	minuteFormat = new SimpleDateFormat("mm");
    	    }
				else{
		      hourFormat = new SimpleDateFormat("HH\n");
			 minuteFormat = new SimpleDateFormat("mm");
				}
    	    	// Hours and minutes are formatted separately and joined into the one clockText
    	    	// view.
    	    	clockText.setText(hourFormat.format(new Date())+minuteFormat.format(new Date())); 
			}
		if(clockStyle.equals("DigitalClock Two")) {
			Date date = new Date();
			SimpleDateFormat df = new SimpleDateFormat("E, d MMM, yyyy");
			String formattedDate = df.format(date);
			dateText = formattedDate;
			calendarText.setText(formattedDate);
			clock3CalendarText.setVisibility(View.GONE);
    	     if(prefs.getBoolean("pref_hr",false)){ 
			 // Style Two is a single line: at 21:41 it shows 09:41 with pref_hr on and 21:41 with
			 // it off.
			 hourFormat = new SimpleDateFormat("hh:mm");
			 }
    	     else{
			 hourFormat = new SimpleDateFormat("HH:mm");
    	     }
			 clockText.setText(hourFormat.format(new Date()));
			}    	    
		if(clockStyle.equals("DigitalClock Three")) { 
			Date date = new Date();
			// Style Three splits the date over two lines: the weekday and a comma, a newline, and
			// then the day and month with padding spaces.
			SimpleDateFormat df = new SimpleDateFormat("E,  \n");
			SimpleDateFormat d = new SimpleDateFormat("  d MMM ");
			String formattedDate = df.format(date) + d.format(date) ;
			clock3DateText = formattedDate;
			calendarText.setVisibility(View.GONE);
			clock3CalendarText.setText(formattedDate);
			if(prefs.getBoolean("pref_hr",false)){ 
			   hourFormat = new SimpleDateFormat("hh");
			   minuteFormat = new SimpleDateFormat(" mm");
		  }
			else{
		  hourFormat = new SimpleDateFormat("HH");
		  minuteFormat = new SimpleDateFormat(" mm");
			}
			// Style Three uses the second layout, with separate hour and minute views, so the
			// first layout is hidden.
			digitalClockLayout.setVisibility(View.GONE);
			digitalClockLayout2.setVisibility(View.VISIBLE);
			hoursText.setText(hourFormat.format(new Date()));
			// Hours are drawn at 140 and minutes at 60; setTextSize without a unit takes scaled
			// pixels.
			hoursText.setTextSize(140f);
		    minutesText.setText(minuteFormat.format(new Date()));
		    minutesText.setTextSize(60);
		 
		}
		// The return value is the field itself, and callers store it back.
		return clockValue;
	}

	/**
	 * Adds a transparent strip across the top of the screen as a separate window through
	 * WindowManager. It is called from onCreate when overlay permission is already held or not
	 * needed, and from onActivityResult once the user grants it. The view is kept in overlayView
	 * so that onDestroy can remove it.
	 */
	private void addOverlayView() {
		windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		
		// Up to API 25 the strip uses TYPE_SYSTEM_ERROR; from API 26 apps must use
		// TYPE_APPLICATION_OVERLAY for windows drawn over other apps.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {		
	    params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {		
		        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		}
		params.gravity = Gravity.TOP;
		// Not focusable and not touch modal, so key input stays with the activity and touches
		// outside the strip pass to the windows below. LAYOUT_IN_SCREEN places it against the full
		// screen, over the status bar area.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
		        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		// The height is 50 scaled pixels, so at a scaledDensity of 3.0 the strip is 150 pixels
		// tall.
		int actionbarHeight = (int) (50 * getResources().getDisplayMetrics().scaledDensity);
		params.height = actionbarHeight;
		params.format = PixelFormat.TRANSPARENT;
		overlayView = new TouchInterceptLayout(this);
		// The window stays until onDestroy removes it; nothing else here detaches it.
		windowManager.addView(overlayView, params);
	}

	
	/**
	 * Shows the dialog that showLockDialog has just built, so lockDialog must already be set.
	 */
	private void displayDialog() {
		lockDialog.show();
	}

	/**
	 * Returns the drawable for backgroundName and also stores it in backgroundRes. A name outside
	 * the twelve known ones leaves backgroundRes at its previous value, which is 0 before any
	 * match. backgroundName must be non-null, and only onCreate's app-wallpaper branch sets it.
	 */
	private int getWallpaperResId() {
		// Maps the chosen wallpaper name to its drawable resource
		if (backgroundName.equals("Wallpaper One")) {
			backgroundRes = R.drawable.galaxynote9wallpapers_one;
		} else if (backgroundName.equals("Wallpaper Two")) {
			backgroundRes = R.drawable.galaxynote9wallpapers_two;
		} else if (backgroundName.equals("Wallpaper Three")) {
			backgroundRes = R.drawable.galaxynote9wallpapers_three;
		} else if (backgroundName.equals("Wallpaper Four")) {
			backgroundRes = R.drawable.galaxynote9wallpapers_four;
		} else if (backgroundName.equals("Wallpaper Five")) {
			backgroundRes = R.drawable.galaxynote9wallpapers_five;
		} else if (backgroundName.equals("Wallpaper Six")) {
			backgroundRes = R.drawable.galaxynote9wallpapers_six;
		} else if (backgroundName.equals("Wallpaper Seven")) {
			backgroundRes = R.drawable.galaxynote9wallpapers_seven;
		}  else if (backgroundName.equals("Wallpaper Eight")) {
			backgroundRes = R.drawable.galaxynote9wallpapers_eight;
		} else if (backgroundName.equals("Wallpaper Nine")) {
			backgroundRes = R.drawable.galaxynote9wallpapers_nine;
		} else if (backgroundName.equals("Wallpaper Ten")) {
			backgroundRes = R.drawable.galaxynote9wallpapers_ten;
		} else if (backgroundName.equals("Wallpaper Eleven")) {
			backgroundRes = R.drawable.galaxynote9wallpapers_eleven;
		} else if (backgroundName.equals("Wallpaper Twelve")) {
			backgroundRes = R.drawable.galaxynote9wallpapers_twelve;
		} 
		// The same value is returned and kept in the field, so onCreate's two calls give the same
		// resource.
		return backgroundRes;
	}

	// Brings the lock screen back to the front when the device is not keyguard-locked
	private void bringToFront() {
		// inKeyguardRestrictedInputMode is true while the system keyguard is showing. In that case
		// nothing is done, and the system lock stays in front.
		KeyguardManager keyguardManager = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
		if( keyguardManager.inKeyguardRestrictedInputMode()) {
		//it is locked
		} else {
		 Log.d ("TAG", "====Bringging Application to Front====");
		 //it is not locked
		 Intent i = new Intent(this, LockScreenAppActivity.class);
		 // SINGLE_TOP with CLEAR_TOP reuses a running instance of this activity and clears
		 // anything above it in its task, instead of stacking a second copy.
		 i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 // The intent is sent through a PendingIntent with request code 0. A cancelled
		 // PendingIntent is only logged, and the lock screen then stays in the background.
		 PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, i, 0);
		 try {
		 pendingIntent.send();
		 } catch (PendingIntent.CanceledException e) {
		      e.printStackTrace();
		 }
	  }
	}
	
	// Shows the passcode dialog over the lock screen
	public void showLockDialog() {
	    // The whole build is skipped once the activity is finishing, since a dialog cannot be
	    // shown on a finishing activity's window. Each call creates a new Dialog and binds all the
	    // keys again, so the passcode entry starts empty each time.
	    if(!isFinishing()){
	    //show dialog
	  lockDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	  // The dialog fills the screen with the info_dialog layout over the dialogbg drawable.
	  lockDialog.setContentView(R.layout.info_dialog);
	  lockDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialogbg);
	  // The background follows the wallpaper settings: the gallery bitmap when check_gallery is
	  // set, else the bundled wallpaper when check_appbg is set, else whatever the layout
	  // provides.
	  if(prefs.getBoolean("check_gallery", true)) {
		  ((ImageView) lockDialog.findViewById(R.id.bgimageview)).setImageBitmap(galleryBitmap);
	  } else if(prefs.getBoolean("check_appbg", true)) {
		  ((ImageView) lockDialog.findViewById(R.id.bgimageview)).setImageResource(getWallpaperResId());
		}
      lockDialog.getWindow().getAttributes().windowAnimations = R.style.animation;
      lockDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      SharedPreferences preferences = getSharedPreferences("lockscreenpreference", MODE_PRIVATE);
	  // Reloaded here so that the dialog checks against the password stored now, not one cached
	  // from an earlier prompt.
	  password = preferences.getString("password", "");
	  passcodeField = (EditText) lockDialog.findViewById(R.id.pass);
	  // TYPE_NULL keeps the soft keyboard from opening, so digits can only come from the on-screen
	  // keys below.
	  passcodeField.setInputType(InputType.TYPE_NULL);
	  passcodeField.setTransformationMethod(new PasswordMaskTransformation());
	  zeroButton = (Button) lockDialog.findViewById(R.id.zero);
	  // Every digit key appends its digit to the field's current text and then calls
	  // checkPasscode, so the entry is checked after each press, not on a submit.
	  zeroButton.setOnClickListener(new OnClickListener() {
          public void onClick(View view) {
        	  String currentValue = passcodeField.getText().toString();
        	  passcodeValue = passcodeValue * 10;
        	  passcodeField.setText(currentValue + "0");
        	  checkPasscode();
          }
	  });
      oneButton = (Button) lockDialog.findViewById(R.id.one);
      oneButton.setOnClickListener(new OnClickListener() {
        public void onClick(View view) {
      	  String currentValue = passcodeField.getText().toString();
      	  passcodeValue = passcodeValue * 10;
      	  passcodeField.setText(currentValue + "1");
      	  checkPasscode();
        }
});
      twoButton = (Button) lockDialog.findViewById(R.id.two);
      twoButton.setOnClickListener(new OnClickListener() {
      public void onClick(View view) {
    	  String currentValue = passcodeField.getText().toString();
    	  passcodeValue = passcodeValue * 10;
    	  passcodeField.setText(currentValue + "2");
    	  checkPasscode();
      }
});
      threeButton = (Button) lockDialog.findViewById(R.id.three);
      threeButton.setOnClickListener(new OnClickListener() {
           public void onClick(View view) {
            String currentValue = passcodeField.getText().toString();
            passcodeValue = passcodeValue * 10;
            passcodeField.setText(currentValue + "3");
            checkPasscode();
           }
 });
      fourButton = (Button) lockDialog.findViewById(R.id.four);
      fourButton.setOnClickListener(new OnClickListener() {
        public void onClick(View view) {
      	  String currentValue = passcodeField.getText().toString();
      	  passcodeValue = passcodeValue * 10;
      	  passcodeField.setText(currentValue + "4");
      	  checkPasscode();
        }
});
      fiveButton = (Button) lockDialog.findViewById(R.id.five);
      fiveButton.setOnClickListener(new OnClickListener() {
        public void onClick(View view) {
      	  String currentValue = passcodeField.getText().toString();
      	  passcodeValue = passcodeValue * 10;
      	  passcodeField.setText(currentValue + "5");
      	  checkPasscode();
        }
});
      sixButton = (Button) lockDialog.findViewById(R.id.six);
      sixButton.setOnClickListener(new OnClickListener() {
        public void onClick(View view) {
      	  String currentValue = passcodeField.getText().toString();
      	  passcodeValue = passcodeValue * 10;
      	  passcodeField.setText(currentValue + "6");
      	  checkPasscode();
        }
});
      sevenButton = (Button) lockDialog.findViewById(R.id.seven);
      sevenButton.setOnClickListener(new OnClickListener() {
        public void onClick(View view) {
      	  String currentValue = passcodeField.getText().toString();
      	  passcodeValue = passcodeValue * 10;
      	  passcodeField.setText(currentValue + "7");
      	  checkPasscode();
        }
});
      eightButton = (Button) lockDialog.findViewById(R.id.eight);
      eightButton.setOnClickListener(new OnClickListener() {
        public void onClick(View view) {
      	  String currentValue = passcodeField.getText().toString();
      	  passcodeValue = passcodeValue * 10;
      	  passcodeField.setText(currentValue + "8");
      	  checkPasscode();
        }
});
      nineButton = (Button) lockDialog.findViewById(R.id.nine);
      nineButton.setOnClickListener(new OnClickListener() {
        public void onClick(View view) {
      	  String currentValue = passcodeField.getText().toString();
      	  passcodeValue = passcodeValue * 10;
      	  passcodeField.setText(currentValue + "9");
      	  checkPasscode();
        }
});
      // Clear does not empty the field. It dismisses the dialog, finishes this activity and starts
      // a fresh instance, which brings back the full lock screen.
      clearButton = (Button) lockDialog.findViewById(R.id.clear);
      clearButton.setOnClickListener(new OnClickListener() {
        public void onClick(View view) {
          // The dismiss comes before finish, so the dialog's window is closed before the activity
          // that owns it goes away.
          lockDialog.dismiss();
          finish();
          Intent i = new Intent(LockScreenAppActivity.this, LockScreenAppActivity.class);
          startActivity(i);
         }
});
	  
      // Shown only after every listener is bound, so no key can be pressed before it is wired.
      displayDialog();
	  
	}
}
	
	/**
	 * Runs after each digit. A full match finishes the activity. Otherwise nothing happens until
	 * four or more digits are entered, at which point the dialog shakes, the phone vibrates, the
	 * field is cleared and an error line is shown. With password 1234, pressing 1, 2 and 3 does
	 * nothing and the 4 finishes; typing 1235 shakes and clears on the fifth press. While the
	 * entry does not match, the field never holds more than four digits.
	 */
	public void checkPasscode(){
        // If correct password then hide window 
    	if(passcodeField.getText().toString().equals(password)){    		
    		finish();
    	}
    	else{
      // Reached only without an equal match, so the length test alone decides whether the
      // wrong-entry feedback runs.
      if(passcodeField.getText().toString().length() >= 4 && passcodeField.getText().toString() != password) {
    	  Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
    	  RelativeLayout unlock_layout = (RelativeLayout) lockDialog.findViewById(R.id.unlocklayout);
    	  unlock_layout.startAnimation(shake);
    	  Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    	  // vibrate with a long is the single-shot form, and 500 is its duration in milliseconds.
    	  vibrator.vibrate(500);
          passcodeField.setText("");
    	  TextView errmsg = (TextView) lockDialog.findViewById(R.id.passcodetext);
          errmsg.setText("Passcode is wrong ! Try again.");
    	}
      }
	} 
	
	/**
	 * Its View parameter matches the signature that a layout's onClick attribute needs. A touch
	 * sound plays unless pref_sound has muted it, and then the camera opens through the shared
	 * passcode and pattern exit steps.
	 */
	public void camerabt(View v){
		if(!touchSoundMuted) {
			soundPlayer.playSound(2);
		}
		// INTENT_ACTION_STILL_IMAGE_CAMERA opens a camera app for photos, and NEW_TASK starts it
		// in its own task.
		Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);  
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    if(!prefs.getBoolean("showSetupScreen", true)){
	    // The passcode dialog is posted 400 ms later, so the camera opens first and the dialog is
	    // already waiting on this activity when the user comes back.
	    new Handler().postDelayed(new Runnable() {
	      public void run() {
                showLockDialog();
              }
        }, 400);
        startActivity(intent);	
	    } else {
	    // With no passcode required, the lock screen finishes before the camera opens, so
	    // returning from the camera does not show it again.
	    finish();
	    startActivity(intent);
	    }

		if(! prefs.getBoolean("showpatternScreen", true)) {
		       Intent firstintent = new Intent(this, ConfirmPatternActivity.class);
		       startActivity(firstintent);
		}
	}


	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 with a result carries a picked image's content Uri. Its MediaStore DATA
        // column gives a file path, which is decoded straight into the background view.
        if (requestCode==0 && resultCode==RESULT_OK && data!=null) {
            Uri uri = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            cursor.moveToFirst();
            String filePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));    
            cursor.close();
            ImageView imageView = (ImageView) findViewById(R.id.bgimageview);
            imageView.setImageBitmap(BitmapFactory.decodeFile(filePath));
          }
        // 4545 is the request code that onCreate used when sending the user to the overlay
        // permission screen. The strip is added only if the permission is now granted; otherwise a
        // toast is shown and the screen runs without it.
        if (requestCode == 4545) {
            if (!Settings.canDrawOverlays(this)) {
                // Permission Denied 
                Toast.makeText(this, "User can access system settings without this permission!",
                        Toast.LENGTH_SHORT).show();
            } else {
               // Adds the overlay strip that onCreate deferred while it waited for this result.
               addOverlayView();  
            }
        }
    }
	
	/**
	 * Created in onCreate, with ids 1 to 4 mapped to sound resources. Id 1 plays on unlock and id
	 * 2 on taps, gated by the muted flags that onSharedPreferenceChanged reads.
	 */
	private SoundPlayer soundPlayer;
	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// prefs is the store behind every setting below, and the listener keeps the cached flags
		// current while the screen is up.
		prefs = getSharedPreferences("lockscreenpreference", MODE_PRIVATE);
		prefs.registerOnSharedPreferenceChangeListener(this);
		 // Touches reach this detector through onTouchEvent, and DoubleTapListener receives its
		 // callbacks.
		 gestureDetector = new GestureDetector(this, new DoubleTapListener());
		
		running = true;
		instance = this;
	      // From API 23, drawing over other apps needs the user's grant. Without it, the settings
	      // screen for this package is opened and the strip is added later in onActivityResult;
	      // earlier versions add it at once.
	      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	          if (!Settings.canDrawOverlays(this)) {
	              Toast.makeText(this, "Please give my app this permission!", Toast.LENGTH_SHORT).show();
	              startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 4545);
	          } else {
		    addOverlayView();
	          }
	      } else {
	          addOverlayView();
	      }
	      
		// getBaseContext is passed to init, and each loadSound call pairs a numeric id with a raw
		// resource that the playSound calls use later.
		soundPlayer = new SoundPlayer();
		soundPlayer.init(getBaseContext());
	    soundPlayer.loadSound(1, R.raw.dewdrops);
	    soundPlayer.loadSound(2, R.raw.selection);
	    soundPlayer.loadSound(3, R.raw.light_switch_on);
	    soundPlayer.loadSound(4, R.raw.light_switch_off);
		// The same animation is passed as both the enter and the exit transition.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);
		setContentView(R.layout.activity_main);
		
		// Window setup so the activity shows over and dismisses the keyguard
		getWindow().setType(1024); 
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	    // From Lollipop the window draws its own system bar backgrounds; earlier versions get a
	    // translucent status bar instead.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	          } else { 
	        	  getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	          }
		// Both receivers run on the main thread, so they cannot fire before onCreate returns, by
		// which time the clock and battery views they touch have been found.
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	    registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
		rootLayout = (RelativeLayout)findViewById(R.id.relativelayout);

	    // The listener hides rootLayout and finishes the activity three seconds after an animation
	    // using it starts.
	    animationListener = new AnimationFinishListener(rootLayout);

		 notifications = new ArrayList<NotificationItem>();
		    notificationAdapter = new NotificationAdapter(this, notifications);
		    notificationList = (ListView) findViewById(R.id.notificationlist);
		    notificationList.setAdapter(notificationAdapter);
		    notificationAdapter.notifyDataSetChanged();
		    // Notifications arrive as local broadcasts with action Msg, which notificationReceiver
		    // turns into list rows.
		    LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, new IntentFilter("Msg"));
				notificationList.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
	                  @Override
	                  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	                  {
	                      // position indexes the shared notifications list that the adapter draws.
	                      Intent launchIntent = getPackageManager().getLaunchIntentForPackage(notifications.get(position).getPackageName());
	                      // A package with nothing to launch (such as a system one) leaves the lock screen as it is.
	                      if (launchIntent == null) {
	                          return;
	                      }
	                      // When a passcode is required, LockAppActivity is started 500 ms later,
	                      // after the tapped app has been launched.
	                      if(!prefs.getBoolean("showSetupScreen", true)){
	                      new Handler().postDelayed(new Runnable() {
	                      public void run() {
	                      startActivity(new Intent(LockScreenAppActivity.this, LockAppActivity.class));
	                       }
	                      }, 500);
	                      }
	                      startActivity(launchIntent);
	                      // Finishing after the launch removes this lock screen from behind the
	                      // opened app.
	                      finish();
	                      if(! prefs.getBoolean("showpatternScreen", true)) {
	                      startActivity(new Intent(LockScreenAppActivity.this, ConfirmPatternActivity.class));
	                      }
	                  }
	              });
				  
		// The dial-pad bar opens the dialer, and its text label is hidden until the bar is
		// touched.
		DialpadUnlockBar dialpadUnlockBar = (DialpadUnlockBar) findViewById(R.id.dialpad);
		dialpadLabel = ((TextView) findViewById(R.id.dialpad_text_label));
		dialpadLabel.setVisibility(View.GONE);
	    dialpadUnlockBar.setOnUnlockListener(new DialpadUnlockBar.DialpadUnlockListener() {
			
			@Override
			public void onUnlock() {
				// ACTION_DIAL opens the dialer without placing a call.
				Intent i = new Intent(Intent.ACTION_DIAL);
			    if(!prefs.getBoolean("showSetupScreen", true)){
			    // The 300 ms delay lets the dialer start first, with the passcode dialog waiting
			    // underneath it.
			    new Handler().postDelayed(new Runnable() {
				      public void run() {
	                        showLockDialog();
	                      }
	                }, 300);
	                startActivity(i);	
			    }
			    else { 
			    finish();
		        startActivity(i);
			    }
			    if(! prefs.getBoolean("showpatternScreen", true)) { 
			    	   Intent patToggleIntent = new Intent(LockScreenAppActivity.this, ConfirmPatternActivity.class);
			    	   startActivity(patToggleIntent);
			    	}	
			}
		});

	    
	    // The label is shown only while a finger is down on the bar. Returning false lets the
	    // bar's own touch handling still run.
	    dialpadUnlockBar.setOnTouchListener(new View.OnTouchListener() {
 	        
 		 @Override
 	     public boolean onTouch(View v, MotionEvent event) {
 		 switch(event.getAction()) {
 	        case MotionEvent.ACTION_DOWN:
 	        	dialpadLabel.setVisibility(View.VISIBLE);
 	        	break;
 	        case MotionEvent.ACTION_UP:
 	        	dialpadLabel.setVisibility(View.GONE);
                break;
 	        }
 	            return false;
 		       }
 		       });
		
		alarmText = (TextView) findViewById(R.id.alarmtext);
		alarmIcon = (ImageView) findViewById(R.id.alarmclockicon);
		alarmText.setTextSize(12f);
		// pref_alarm shows or hides the alarm text and icon together.
		if(prefs.getBoolean("pref_alarm", true)){  
			alarmText.setVisibility(View.VISIBLE);
			alarmIcon.setVisibility(View.VISIBLE);
		}
		else{
			alarmText.setVisibility(View.GONE);
			alarmIcon.setVisibility(View.GONE);
		}	
		
		shortcutLayout = (LinearLayout) findViewById(R.id.appshortcutlayout);
		// pref_shortcutbar shows or hides all five shortcut slots together.
		if(prefs.getBoolean("pref_shortcutbar", false)){  
			shortcutLayout.setVisibility(View.VISIBLE);
    	}
		else {
			shortcutLayout.setVisibility(View.GONE);
		}
		shortcutIconOne = ((ImageView) findViewById(R.id.shortcuticonone));
		SharedPreferences preferences = getSharedPreferences("lockscreenpreference", MODE_PRIVATE);
	    // Slot one keeps a Base64 image under bitmapimage and a package name under packagename. A
	    // value equal to the default string marks an empty slot, and slots two to five use their
	    // own keys and defaults in the same way.
	    String shortcutImageOne = preferences.getString("bitmapimage", "vacio");
	    String shortcutPackageOne = preferences.getString("packagename", "packagename");
		if(!shortcutImageOne.equals("vacio"))
		     {
		         // The stored string is Base64-decoded and the bytes are decoded as an image.
		         // shortcutBitmapOne stays null for an empty slot, which the click handler uses to
		         // tell an empty slot from a filled one.
		         byte[] bt = Base64.decode(shortcutImageOne, Base64.DEFAULT);
		         shortcutBitmapOne = BitmapFactory.decodeStream(new ByteArrayInputStream(bt));
		         shortcutIconOne.setImageBitmap(shortcutBitmapOne);
		     }
		// A tap on an empty slot opens AllAppsActivity to pick an app, and a tap on a filled slot
		// launches the saved package. Both paths go through the shared passcode and pattern exit
		// steps.
		shortcutIconOne.setOnClickListener(new OnClickListener() {
                	
                    @Override
                    public void onClick(View view) {
            			if(!touchSoundMuted) {
            				soundPlayer.playSound(2);
            			}
                    	
                        Intent allapps = new Intent(LockScreenAppActivity.this, AllAppsActivity.class);
                        // Only slot one's picker intent gets NEW_TASK; slots two to five start
                        // their pickers without it.
                        allapps.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // An app removed since it was picked has no launch intent, so its slot opens the list as an empty one does.
                    if(shortcutBitmapOne == null || getPackageManager().getLaunchIntentForPackage(shortcutPackageOne) == null) {
                    // With a passcode required, the picker opens first and the passcode dialog
                    // follows 400 ms later behind it.
                    if(!prefs.getBoolean("showSetupScreen", true)){
                    new Handler().postDelayed(new Runnable() {
                    public void run() {
                    showLockDialog();
                     }
                    }, 400);
                    startActivity(allapps);
                    } else {
                     finish();
                     startActivity(allapps);
                    }
                    } 	else {
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(shortcutPackageOne);
                    if(!prefs.getBoolean("showSetupScreen", true)){
                    // LockAppActivity is started 500 ms after the shortcut app. This activity has
                    // already finished by then, so no passcode dialog is left behind.
                    new Handler().postDelayed(new Runnable() {
                    public void run() {
                    Intent lockIntent = new Intent(LockScreenAppActivity.this, LockAppActivity.class);
                    startActivity(lockIntent);
                     }
                    }, 500);
                     finish();
                    startActivity(launchIntent);
                    } else {
                     finish();
                     startActivity(launchIntent);
                    }
                    // The pattern screen is started only for a launched app, never for the picker
                    // path above.
                    if(! prefs.getBoolean("showpatternScreen", true)) { 
     			    	   Intent patToggleIntent = new Intent(LockScreenAppActivity.this, ConfirmPatternActivity.class);
     			    	   startActivity(patToggleIntent);
     			    	}	
                    }
                            
                        
                    }
                });

		// Slot two follows slot one's flow, with keys bitmapimagetwo and packagenametwo and the
		// picker AllAppsActivity_Two.
		shortcutIconTwo = ((ImageView) findViewById(R.id.shortcuticontwo));
		SharedPreferences preferencesTwo = getSharedPreferences("lockscreenpreference", MODE_PRIVATE);
	    String shortcutImageTwo = preferencesTwo.getString("bitmapimagetwo", "appshortcutimagetwo");
	    String shortcutPackageTwo = preferencesTwo.getString("packagenametwo", "packagenametwo");
		if(!shortcutImageTwo.equals("appshortcutimagetwo"))
		     {
		         byte[] bt = Base64.decode(shortcutImageTwo, Base64.DEFAULT);
		         shortcutBitmapTwo = BitmapFactory.decodeStream(new ByteArrayInputStream(bt));
		         shortcutIconTwo.setImageBitmap(shortcutBitmapTwo);
		     }
		// Same tap flow as slot one: picker with a 400 ms passcode delay when empty or no longer
		// launchable, app launch with a 500 ms LockAppActivity delay otherwise.
		shortcutIconTwo.setOnClickListener(new OnClickListener() {
                	
                @Override
                public void onClick(View view) {
            			if(!touchSoundMuted) {
            				soundPlayer.playSound(2);
            			}
                  Intent allapps = new Intent(LockScreenAppActivity.this, AllAppsActivity_Two.class);
                if(shortcutBitmapTwo == null || getPackageManager().getLaunchIntentForPackage(shortcutPackageTwo) == null) {
                if(!prefs.getBoolean("showSetupScreen", true)){
                new Handler().postDelayed(new Runnable() {
                public void run() {
                showLockDialog();
                 }
                }, 400);
                startActivity(allapps);
                } else {
                 finish();
                 startActivity(allapps);
                }
                } 	else {
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(shortcutPackageTwo);
                if(!prefs.getBoolean("showSetupScreen", true)){
                new Handler().postDelayed(new Runnable() {
                public void run() {
                Intent lockIntent = new Intent(LockScreenAppActivity.this, LockAppActivity.class);
                startActivity(lockIntent);
                 }
                }, 500);
                 finish();
                startActivity(launchIntent);
                } else {
                 finish();
                 startActivity(launchIntent);
                }
                if(! prefs.getBoolean("showpatternScreen", true)) { 
			    	   Intent patToggleIntent = new Intent(LockScreenAppActivity.this, ConfirmPatternActivity.class);
			    	   startActivity(patToggleIntent);
			    	}	
                }
                            
                        
                    }
                });

		// Slot three uses bitmapimagethree, packagenamethree and AllAppsActivity_Three, with the
		// same flow.
		shortcutIconThree = ((ImageView) findViewById(R.id.shortcuticonthree));
		SharedPreferences preferencesThree = getSharedPreferences("lockscreenpreference", MODE_PRIVATE);
	    String shortcutImageThree = preferencesThree.getString("bitmapimagethree", "appshortcutimagethree");
	    String shortcutPackageThree = preferencesThree.getString("packagenamethree", "packagenamethree");
		if(!shortcutImageThree.equals("appshortcutimagethree"))
		     {
		         byte[] bt = Base64.decode(shortcutImageThree, Base64.DEFAULT);
		         shortcutBitmapThree = BitmapFactory.decodeStream(new ByteArrayInputStream(bt));
		         shortcutIconThree.setImageBitmap(shortcutBitmapThree);
		     }
		shortcutIconThree.setOnClickListener(new OnClickListener() {
                	
                @Override
                public void onClick(View view) {
            			if(!touchSoundMuted) {
            				soundPlayer.playSound(2);
            			}
                  Intent allapps = new Intent(LockScreenAppActivity.this, AllAppsActivity_Three.class);
                if(shortcutBitmapThree == null || getPackageManager().getLaunchIntentForPackage(shortcutPackageThree) == null) {
                if(!prefs.getBoolean("showSetupScreen", true)){
                new Handler().postDelayed(new Runnable() {
                public void run() {
                showLockDialog();
                 }
                }, 400);
                startActivity(allapps);
                } else {
                 finish();
                 startActivity(allapps);
                }
                } 	else {
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(shortcutPackageThree);
                if(!prefs.getBoolean("showSetupScreen", true)){
                new Handler().postDelayed(new Runnable() {
                public void run() {
                Intent lockIntent = new Intent(LockScreenAppActivity.this, LockAppActivity.class);
                startActivity(lockIntent);
                 }
                }, 500);
                 finish();
                startActivity(launchIntent);
                } else {
                 finish();
                 startActivity(launchIntent);
                }
                if(! prefs.getBoolean("showpatternScreen", true)) { 
     			    	   Intent patToggleIntent = new Intent(LockScreenAppActivity.this, ConfirmPatternActivity.class);
     			    	   startActivity(patToggleIntent);
     			    	}	
                }
                            
                        
                    }
                });

		// Slot four uses bitmapimagefour, packagenamefour and AllAppsActivity_Four.
		shortcutIconFour = ((ImageView) findViewById(R.id.shortcuticonfour));
		SharedPreferences preferencesFour = getSharedPreferences("lockscreenpreference", MODE_PRIVATE);
	    String shortcutImageFour = preferencesFour.getString("bitmapimagefour", "appshortcutimagefour");
	    String shortcutPackageFour = preferencesFour.getString("packagenamefour", "packagenamefour");
		if(!shortcutImageFour.equals("appshortcutimagefour"))
		     {
		         byte[] bt = Base64.decode(shortcutImageFour, Base64.DEFAULT);
		         shortcutBitmapFour = BitmapFactory.decodeStream(new ByteArrayInputStream(bt));
		         shortcutIconFour.setImageBitmap(shortcutBitmapFour);
		     }	
	            shortcutIconFour.setOnClickListener(new OnClickListener() {
                	
                @Override
                public void onClick(View view) {
        			if(!touchSoundMuted) {
        				soundPlayer.playSound(2);
        			}
                  Intent allapps = new Intent(LockScreenAppActivity.this, AllAppsActivity_Four.class);
                if(shortcutBitmapFour == null || getPackageManager().getLaunchIntentForPackage(shortcutPackageFour) == null) {
                if(!prefs.getBoolean("showSetupScreen", true)){
                new Handler().postDelayed(new Runnable() {
                public void run() {
                showLockDialog();
                 }
                }, 400);
                startActivity(allapps);
                } else {
                 finish();
                 startActivity(allapps);
                }
                } 	else {
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(shortcutPackageFour);
                if(!prefs.getBoolean("showSetupScreen", true)){
                // In slot four, LockAppActivity follows the app after 400 ms, where the other
                // slots wait 500 ms.
                new Handler().postDelayed(new Runnable() {
                public void run() {
                Intent lockIntent = new Intent(LockScreenAppActivity.this, LockAppActivity.class);
                startActivity(lockIntent);
                 }
                }, 400);
                 finish();
                startActivity(launchIntent);
                } else {
                 finish();
                 startActivity(launchIntent);
                }
                if(! prefs.getBoolean("showpatternScreen", true)) { 
     			    	   Intent patToggleIntent = new Intent(LockScreenAppActivity.this, ConfirmPatternActivity.class);
     			    	   startActivity(patToggleIntent);
     			    	}	
                }
                            
                        
                    }
                });

		// Slot five uses bitmapimagefive, packagenamefive and AllAppsActivity_Five, with the same
		// flow as slot one.
		shortcutIconFive = ((ImageView) findViewById(R.id.shortcuticonfive));
		SharedPreferences preferencesFive = getSharedPreferences("lockscreenpreference", MODE_PRIVATE);
	    String shortcutImageFive = preferencesFive.getString("bitmapimagefive", "appshortcutimagefive");
	    String shortcutPackageFive = preferencesFive.getString("packagenamefive", "packagenamefive");
		if(!shortcutImageFive.equals("appshortcutimagefive"))
		     {
		         byte[] bt = Base64.decode(shortcutImageFive, Base64.DEFAULT);
		         shortcutBitmapFive = BitmapFactory.decodeStream(new ByteArrayInputStream(bt));
		         shortcutIconFive.setImageBitmap(shortcutBitmapFive);
		     }	
		shortcutIconFive.setOnClickListener(new OnClickListener() {
                	
            @Override
            public void onClick(View view) {
            	    if(!touchSoundMuted) {
            	    	soundPlayer.playSound(2);
            	    }
                    Intent allapps = new Intent(LockScreenAppActivity.this, AllAppsActivity_Five.class);
                if(shortcutBitmapFive == null || getPackageManager().getLaunchIntentForPackage(shortcutPackageFive) == null) {
                if(!prefs.getBoolean("showSetupScreen", true)){
                new Handler().postDelayed(new Runnable() {
                public void run() {
                showLockDialog();
                 }
                }, 400);
                startActivity(allapps);
                } else {
                 finish();
                 startActivity(allapps);
                }
                } 	else {
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(shortcutPackageFive);
                if(!prefs.getBoolean("showSetupScreen", true)){
                new Handler().postDelayed(new Runnable() {
                public void run() {
                Intent lockIntent = new Intent(LockScreenAppActivity.this, LockAppActivity.class);
                startActivity(lockIntent);
                 }
                }, 500);
                 finish();
                startActivity(launchIntent);
                } else {
                 finish();
                 startActivity(launchIntent);
                }
                if(! prefs.getBoolean("showpatternScreen", true)) { 
 			    	   Intent patToggleIntent = new Intent(LockScreenAppActivity.this, ConfirmPatternActivity.class);
 			    	   startActivity(patToggleIntent);
 			    	}	
                }
                            
                        
         }
    });
			     
		// overlayManager shows its overlay here, and onDestroy hides it and drops the reference.
		overlayManager = new OverlayManager();
		overlayManager.showOverlay(this);

		// The service start and the call-state setup share one try. Any exception skips the rest
		// of the block silently, so callStateListener may stay null, which onDestroy checks.
		try {
            startService(new Intent(this, AnalogClockService.class));
			TelephonyManager manager = ((TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE));
			callStateListener = new CallStateListener();
			// LISTEN_CALL_STATE makes CallStateListener hear every call state change until
			// onDestroy switches it to LISTEN_NONE.
			manager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		} catch (Exception ex) {
		}

		// clock_color and calendar_color hold strings for Color.parseColor, with "White" as the
		// default. A value it does not recognise makes it throw IllegalArgumentException.
		clockColorName = prefs.getString("clock_color", "White");
		clockColor = Color.parseColor(clockColorName);		
		calendarColorName = prefs.getString("calendar_color", "White");
		calendarColor = Color.parseColor(calendarColorName);
		calendarText = (TextView) findViewById(R.id.calendar);
		calendarText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Bold.ttf"));
		calendarText.setTextColor(calendarColor);
		clock3CalendarText = (TextView) findViewById(R.id.clock3calendar);
		clock3CalendarText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Bold.ttf"));
		clock3CalendarText.setTextColor(calendarColor);
		// A tap on the date opens the system date settings through the shared exit steps, with a
		// 500 ms passcode delay.
		calendarText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!touchSoundMuted) {
						soundPlayer.playSound(2);
					}
					// ACTION_DATE_SETTINGS is the system screen for setting the date and time.
					Intent i = new Intent(Settings.ACTION_DATE_SETTINGS);
				    if(!prefs.getBoolean("showSetupScreen", true)){
				    new Handler().postDelayed(new Runnable() {
				      public void run() {
	                        showLockDialog();
	                      }
	                }, 500);
	                startActivity(i);	
				    }
				    else {  
				    finish();
				    startActivity(i);
				    }
				    if(! prefs.getBoolean("showpatternScreen", true)) { 
				    	   Intent patToggleIntent = new Intent(LockScreenAppActivity.this, ConfirmPatternActivity.class);
				    	   startActivity(patToggleIntent);
				    	}	
				}
			});
		

		digitalClockLayout = (RelativeLayout) findViewById (R.id.digitalclock_layout);
		digitalClockLayout2 = (RelativeLayout) findViewById (R.id.digitalclock_layout2);
	    calendarLayout = (RelativeLayout) findViewById (R.id.calendarlayout);
		// hour, minute and amPm are taken once here. HOUR_OF_DAY runs from 0 to 23, so 9 PM gives
		// hour 21 and amPm PM.
		Calendar tm = Calendar.getInstance();
        clockText = ((TextView) findViewById(R.id.clock));
        hoursText = ((TextView) findViewById(R.id.hours));
        minutesText = ((TextView) findViewById(R.id.minutes));
        Typeface tf = Typeface.createFromAsset(getAssets(),
		        "fonts/Clock2017L.ttf");
		clockText.setTypeface(tf);
		hoursText.setTypeface(tf);
		minutesText.setTypeface(tf);
		hour = tm.get(Calendar.HOUR_OF_DAY);
		minute = tm.get(Calendar.MINUTE);	
		if(tm.get(Calendar.AM_PM) == Calendar.AM)
		{
        	amPm = "AM";
    	}		
    	else {
    		amPm = "PM";
    	}
    	// clockStyle must be read before updateClock, which branches on it; batteryReceiver also
    	// reads it on each battery broadcast.
    	clockStyle = prefs.getString("digitalclock_settings", "DigitalClock One");
    	clockValue = updateClock();
		lockType = prefs.getString("locktype_settings", "Swipe To Unlock");
		// setupLockType also assigns backgroundImage, which the wallpaper block at the end of
		// onCreate uses.
		lockValue = setupLockType();
		clockText.setTextColor(clockColor);
		hoursText.setTextColor(clockColor);
		minutesText.setTextColor(clockColor);
		// A tap on the clock opens the alarm list through the shared exit steps, with a 500 ms
		// passcode delay.
		clockText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!touchSoundMuted) {
					soundPlayer.playSound(2);
				}
				Intent i = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
			    if(!prefs.getBoolean("showSetupScreen", true)){	
			    new Handler().postDelayed(new Runnable() {
			      public void run() {
                        showLockDialog();
                      }
                }, 500);
                startActivity(i);	
			    } else {
			    finish();
		        startActivity(i);
			    }
			    if(! prefs.getBoolean("showpatternScreen", true)) { 
			    	   Intent patToggleIntent = new Intent(LockScreenAppActivity.this, ConfirmPatternActivity.class);
			    	   startActivity(patToggleIntent);
			    	}	
			}
		});
		// The hour view of style Three opens the alarm list in the same way.
		hoursText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!touchSoundMuted) {
					soundPlayer.playSound(2);
				}
				Intent i = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
				if(!prefs.getBoolean("showSetupScreen", true)){
			    new Handler().postDelayed(new Runnable() {
			      public void run() {
                       showLockDialog();
                      }
                }, 500);
                startActivity(i);	
			    }
			    else {  
			    finish();
		        startActivity(i);
			    }
			    if(! prefs.getBoolean("showpatternScreen", true)) { 
			    	   Intent patToggleIntent = new Intent(LockScreenAppActivity.this, ConfirmPatternActivity.class);
			    	   startActivity(patToggleIntent);
			    	}	
			}
		});
		// The minute view of style Three opens the alarm list in the same way.
		minutesText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!touchSoundMuted) {
					soundPlayer.playSound(2);
				}
				Intent i = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
				if(!prefs.getBoolean("showSetupScreen", true)){
			    new Handler().postDelayed(new Runnable() {
			      public void run() {
	                    showLockDialog();
	                  }
	            }, 500);
	            startActivity(i);	
			    }
			    else { 
			    finish();
		        startActivity(i);
			    }
			    if(! prefs.getBoolean("showpatternScreen", true)) { 
			    	   Intent patToggleIntent = new Intent(LockScreenAppActivity.this, ConfirmPatternActivity.class);
			    	   startActivity(patToggleIntent);
			    	}	
			}
		});
		// The two battery text and icon pairs belong to styles One/Two and Three, and
		// batteryReceiver hides the pair not in use.
		batteryText = ((TextView) findViewById(R.id.textViewBatteryInfo));
        batteryText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
        clock3BatteryText = ((TextView) findViewById(R.id.clock3textViewBatteryInfo));
        clock3BatteryText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
        batteryIcon = (ImageView) findViewById(R.id.charge_cable);
        clock3BatteryIcon = (ImageView) findViewById(R.id.clock3charge_cable);
        // A gallery image stored as Base64 under image_data in gallerypreference takes precedence.
        // An empty string means that none was saved, and the background is then left as the layout
        // sets it.
        if(prefs.getBoolean("check_gallery", false)) {
            SharedPreferences galleryPreferences = getSharedPreferences("gallerypreference", MODE_PRIVATE);
            String imageData = galleryPreferences.getString("image_data", "");
            if(!imageData.equalsIgnoreCase("")) {
                byte[] byteArray = Base64.decode(imageData, Base64.DEFAULT);
                galleryBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                backgroundImage.setImageBitmap(galleryBitmap);
                backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            } else if (prefs.getBoolean("check_appbg", true)) {
                backgroundName = prefs.getString("background_settings", "Wallpaper One");
  		        backgroundRes = getWallpaperResId();
  		        // The bundled wallpaper is set as the view's background, while a gallery image is
  		        // set as the view's image content, cropped to fill.
  		        backgroundImage.setBackgroundResource(getWallpaperResId());
	            }
		// Called once with a null key, so the cached flags are loaded before any change event
		// arrives.
		onSharedPreferenceChanged(prefs, null);
	}

	// Closes the lock screen once a call goes off-hook
	class CallStateListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			// OFFHOOK covers both answering an incoming call and dialling out. Ringing and idle
			// leave the lock screen in place.
			case TelephonyManager.CALL_STATE_OFFHOOK:
				finish();
				break;
			}

		}

	}
 
	/**
	 * Gesture callbacks for gestureDetector; only a single press and a double tap are handled.
	 */
	private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

	    @Override
	    public boolean onDown(MotionEvent e) {
	        // Returning true from onDown is needed for GestureDetector to keep reporting the rest
	        // of the gesture, including the second tap.
	        return true;
	    }
	    
	    @Override
	    public boolean onDoubleTap(MotionEvent e) {
	    	
	        // The toggle only flips the field, and both branches show the same toast.
	        doubleTapToggle = !doubleTapToggle;
	        if (doubleTapToggle) {
	        	Toast.makeText(LockScreenAppActivity.this, "Double tapped", Toast.LENGTH_LONG).show();
	        } else {
	        	Toast.makeText(LockScreenAppActivity.this, "Double tapped", Toast.LENGTH_LONG).show();
	        }
	        return super.onDoubleTap(e);
	    }

	}

	@Override
	public void onDestroy() {
		// running and instance are cleared first, so static readers stop seeing this activity.
		running = false;
		instance = null;
		super.onDestroy();
		// Each registration from onCreate is undone here, so none of the receivers or listeners
		// keeps the destroyed activity reachable.
		if (timeTickReceiver != null) {
			unregisterReceiver(timeTickReceiver);
		}
		if (batteryReceiver != null) {
			unregisterReceiver(batteryReceiver);
		}
		LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		if (callStateListener != null) {
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		}
		// removeView throws IllegalArgumentException when the view is no longer attached. It is
		// caught and logged, and overlayView is set to null either way.
		if (windowManager != null && overlayView != null) {
			try {
				windowManager.removeView(overlayView);
			} catch (IllegalArgumentException ex) {
				ex.printStackTrace();
			}
			// Clearing the field lets the later check skip a second removal of the same view.
			overlayView = null;
		}
		// Dismissing the dialog closes its window together with the activity that owns it.
		if(lockDialog != null) {
		lockDialog.dismiss();
		}
		// hideOverlay runs at most once, because the reference is dropped right after.
		if (overlayManager != null) {
	        overlayManager.hideOverlay();
	        overlayManager = null;
	}
		// overlayView is still non-null here only when windowManager was null in the block above.
		if(overlayView != null) {
		    ((WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).removeView(overlayView);
			}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// NEXT_ALARM_FORMATTED is the system's display text for the next alarm, or null when none
		// is set, and a null value shows ALARM OFF.
		String nextAlarm = Settings.System.getString(this.getContentResolver(),Settings.System.NEXT_ALARM_FORMATTED);
		if (alarmText != null && nextAlarm != null) {
		// The alarm text is shown upper-cased after a leading space.
		alarmText.setText(" "+nextAlarm.toUpperCase());
		}
		if(nextAlarm == null) {
			alarmText.setText("ALARM OFF");
		}
		alarmText.setTextColor(Color.WHITE);
		alarmText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
		// The long-press listeners are set again on every resume. A long press clears the slot's
		// bitmap, shows the placeholder icon and removes both of its preference keys, so the next
		// tap on that slot opens the app picker.
		shortcutIconOne.setOnLongClickListener(new OnLongClickListener() {
            	
            @Override
            public boolean onLongClick(View view) {
    	    Animation shake = AnimationUtils.loadAnimation(LockScreenAppActivity.this, R.anim.shake);
    		view.startAnimation(shake);
    		shortcutIconOne.setImageBitmap(null);
    		shortcutBitmapOne = null;
    		shortcutIconOne.setImageResource(R.drawable.appshortcut);
    		// commit writes synchronously on the calling thread, and the two keys are removed in
    		// separate commits.
    		prefs.edit().remove("bitmapimage").commit();
    		prefs.edit().remove("packagename").commit();
            return true;
        }
        });
		shortcutIconTwo.setOnLongClickListener(new OnLongClickListener() {
        	
            @Override
            public boolean onLongClick(View view) {
    	    Animation shake = AnimationUtils.loadAnimation(LockScreenAppActivity.this, R.anim.shake);
    		view.startAnimation(shake);
    		shortcutIconTwo.setImageBitmap(null);
    		shortcutBitmapTwo = null;
    		shortcutIconTwo.setImageResource(R.drawable.appshortcut);
    		prefs.edit().remove("bitmapimagetwo").commit();
    		prefs.edit().remove("packagenametwo").commit();
            return true;
        }
        });
		shortcutIconThree.setOnLongClickListener(new OnLongClickListener() {
        	
            @Override
            public boolean onLongClick(View view) {
    	    Animation shake = AnimationUtils.loadAnimation(LockScreenAppActivity.this, R.anim.shake);
    		view.startAnimation(shake);
    		shortcutIconThree.setImageBitmap(null);
    		shortcutBitmapThree = null;
    		shortcutIconThree.setImageResource(R.drawable.appshortcut);
    		prefs.edit().remove("bitmapimagethree").commit();
    		prefs.edit().remove("packagenamethree").commit();
            return true;
        }
        });
		shortcutIconFour.setOnLongClickListener(new OnLongClickListener() {
        	
            @Override
            public boolean onLongClick(View view) {
    	    Animation shake = AnimationUtils.loadAnimation(LockScreenAppActivity.this, R.anim.shake);
    		view.startAnimation(shake);
    		shortcutIconFour.setImageBitmap(null);
    		shortcutBitmapFour = null;
    		shortcutIconFour.setImageResource(R.drawable.appshortcut);
    		prefs.edit().remove("bitmapimagefour").commit();
    		prefs.edit().remove("packagenamefour").commit();
            return true;
        }
        });
		shortcutIconFive.setOnLongClickListener(new OnLongClickListener() {
        	
            @Override
            public boolean onLongClick(View view) {
    	    Animation shake = AnimationUtils.loadAnimation(LockScreenAppActivity.this, R.anim.shake);
    		view.startAnimation(shake);
    		shortcutIconFive.setImageBitmap(null);
    		shortcutBitmapFive = null;
    		shortcutIconFive.setImageResource(R.drawable.appshortcut);
    		prefs.edit().remove("bitmapimagefive").commit();
    		prefs.edit().remove("packagenamefive").commit();
            return true;
        }
        });
		// Brings the clock up to date on each return to the screen, without waiting for the next
		// minute tick.
		clockValue = updateClock();
	}

	/**
	 * Ends the lock screen three seconds after its animation starts, by hiding the layout and
	 * finishing the activity. The repeat and end callbacks do nothing.
	 */
	class AnimationFinishListener implements Animation.AnimationListener {

		private RelativeLayout layout;

		public AnimationFinishListener(RelativeLayout layout) {
			this.layout = layout;

		}

		@Override
		public void onAnimationStart(Animation animation) {
			try {
				// The Handler is created on the thread that delivers animation callbacks, so the
				// delayed hide and finish run on that same thread.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						layout.setVisibility(View.GONE);
						finish();
					}
				}, 3000);
			} catch (Exception e) {
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
		}
	
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Only a camera object that has been set is released; with none, onStop does nothing
		// beyond the default.
		if (camera != null) {
			camera.release();
		} 
	}
	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Every touch that reaches the activity goes to the gesture detector, and its result
		// becomes the handled flag.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Every flag is read again whatever key changed, so key may be null, as in the call at the
		// end of onCreate.
		unlockSoundMuted = prefs.getBoolean("pref_unlocksound", false);
		touchSoundMuted = prefs.getBoolean("pref_sound", false);
		stuEnabled = prefs.getBoolean("pref_stu", false);
		shortcutEnabled = prefs.getBoolean("pref_sc", false);
		alarmEnabled = prefs.getBoolean("pref_alarm", false);
		shortcutBarEnabled = prefs.getBoolean("pref_shortcutbar", false);
	    hour12Enabled = prefs.getBoolean("pref_hr",false);
		galleryEnabled = prefs.getBoolean("check_gallery",false);
		appBgEnabled = prefs.getBoolean("check_appbg",false);

	} 
	
	@Override
	protected void onUserLeaveHint() {
		// Fires when the user leaves on purpose, such as by pressing Home. bringToFront then
		// relaunches the lock screen unless the system keyguard is showing.
		super.onUserLeaveHint();
		bringToFront();
	}

}
