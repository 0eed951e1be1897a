/*
 * Runs a themed lock screen that dismisses the keyguard and asks the user to hold a thumb image
 * while a scanner bar sweeps over it. onCreate reads the "Screensettings" preferences, builds the
 * status row (clock, operator, signal, Wi‑Fi, battery) and wires the touch handler. Touch-down
 * starts the sweep, whose listener counts passes into no_scan. Touch-up compares that count with
 * the stored "scan" value plus one and calls accessGranted or accessDenied. Both post delayed UI
 * steps on the main thread: granted finishes the activity, while denied restores the scan views.
 * Telephony and battery callbacks update the status views until onDestroy unregisters them.
 */
package com.solnomex.finger.security;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FingerSecurityActivity extends Activity {

	/**
	 * s is 1 when click sounds are on and t is 1 when hints are on; temp counts denials over the
	 * activity's life and is never reset.
	 */
	int j = 0, s = 0, t = 0, temp = 0;
	ImageView battery;
	TextView batteryper;
	Vibrator vib;
	ImageView thumb, bottom, base, scanner, access, frame;
	AnimationDrawable frameAnimation;
	ImageView img, wifi1;
	Bitmap bitmap;
	/**
	 * Time of the first volume-down press in the current hold; flag stops key auto-repeat from
	 * overwriting it.
	 */
	long temp2 = 0;
	Animation mAnimation;
	MediaPlayer beepPlayer, grantedPlayer, deniedPlayer;
	TextView time, ap, code, operator;
	SharedPreferences spref;
	TextView name;
	boolean chvibrate, chsound, hint;
	/**
	 * scanno is the stored "scan" setting, and access needs exactly scanno + 1 counted passes;
	 * noofscan is count / 2, shown only in the hint toast.
	 */
	int noofscan, scanno;
	int count, scanningcount;
	android.content.SharedPreferences.Editor edit;
	boolean flag = true;
	/**
	 * Passes counted during the current touch; reset on every touch-down.
	 */
	int no_scan = 0;
	TelephonyManager tManager;
	PhoneStateListener myListener, mPhoneListener;
	final Handler clock = new Handler();

	/**
	 * Shows the Wi‑Fi icon only while Wi‑Fi is connected or connecting, then picks a tower icon
	 * for the given view from the GSM strength. With no SIM, the lowest icon is used. Otherwise 15
	 * and up gives tower4, 10–14 tower3, and 5–9 tower2. For example, a strength of 12 gives
	 * tower3.
	 */
	void updateStatusBar(View view, int strength) {
		ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		wifi1 = (ImageView) findViewById(R.id.wifi);
		if (wifi == NetworkInfo.State.CONNECTED
				|| wifi == NetworkInfo.State.CONNECTING) {
			wifi1.setVisibility(View.VISIBLE);
			wifi1.setBackgroundResource(R.drawable.wifi);
		} else {
			wifi1.setVisibility(View.GONE);
		}
		int drawableID;
		if (tManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
			drawableID = R.drawable.tower1;
		} else {
			if (strength >= 15) {
				drawableID = R.drawable.tower4;
			} else if (strength >= 10 && strength < 15) {
				drawableID = R.drawable.tower3;
			} else if (strength >= 5 && strength < 10) {
				drawableID = R.drawable.tower2;
			} else {
				drawableID = R.drawable.tower1;
			}
		}
		view.setBackgroundResource(drawableID);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Layout choice uses raw pixel height: a 480‑pixel screen gets main and a 320‑pixel screen
		// gets ldpi.
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		float height = dm.heightPixels;
		// These flags let the activity appear over the lock screen; disableKeyguard below then
		// turns the system keyguard off while it runs.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		if (height > 400.0) {
			setContentView(R.layout.main);
		} else {
			setContentView(R.layout.ldpi);
		}

		KeyguardManager mKeyGuardManager = (KeyguardManager) this
				.getSystemService(Activity.KEYGUARD_SERVICE);
		KeyguardManager.KeyguardLock mLock = mKeyGuardManager.newKeyguardLock("keyguard");
		mLock.disableKeyguard();

		TelephonyManager mTelephonyMgr;
		mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// On idle the listener starts Mainservice; on ringing it closes this screen and stops the
		// service; off-hook only closes the screen.
		mPhoneListener = new PhoneStateListener() {
			public void onCallStateChanged(int state, String incomingNumber) {
				Intent i = new Intent(getApplicationContext(), Mainservice.class);
				switch (state) {
				case TelephonyManager.CALL_STATE_IDLE:
					startService(i);
					break;
				case TelephonyManager.CALL_STATE_RINGING:
					finish();
					stopService(i);
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					finish();
					break;
				default:
					break;
				}
			}
		};
		mTelephonyMgr.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);

		ap = (TextView) findViewById(R.id.ap);
		bottom = (ImageView) findViewById(R.id.bottom);
		access = (ImageView) findViewById(R.id.access);
		frame = (ImageView) findViewById(R.id.frame);
		name = (TextView) findViewById(R.id.nameid);
		code = (TextView) findViewById(R.id.code);
		spref = getSharedPreferences("Screensettings", Context.MODE_PRIVATE);
		edit = spref.edit();
		String timeformat = spref.getString("timeformat", "defValue");
		hint = spref.getBoolean("hints", false);
		chvibrate = spref.getBoolean("click_vibrate", false);
		chsound = spref.getBoolean("click_sound", false);
		// Only the int copies s and t are read later by the sound and hint checks; chvibrate is
		// read directly.
		if (chsound == true)
			s = 1;
		if (hint == true)
			t = 1;
		battery = (ImageView) findViewById(R.id.battery);
		batteryper = (TextView) findViewById(R.id.batterypercent);
		// The receiver and both telephony listeners registered here must be matched by the
		// unregister calls in onDestroy.
		registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		SharedPreferences.Editor spEditor = getSharedPreferences("LauncherList", Context.MODE_PRIVATE).edit();
		// "activitylive" stays true in LauncherList until an access-granted run writes false.
		spEditor.putBoolean("activitylive", true);
		spEditor.commit();
		tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String operatorName = tManager.getNetworkOperatorName();
		operator = (TextView) findViewById(R.id.operator);
		operator.setText(operatorName);
		operator.setTextSize(12);
		Log.i("tag", operatorName);
		tManager.listen(myListener = new MyPhoneStateListener(), PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		base = (ImageView) findViewById(R.id.imageView1);
		thumb = (ImageView) findViewById(R.id.imageView2);
		scanner = (ImageView) findViewById(R.id.imageView3);
		time = (TextView) findViewById(R.id.time);

		Typeface font1 = Typeface.createFromAsset(getAssets(),
				"fonts/DSDIGI.TTF");
		time.setTypeface(font1);
		time.setTextSize(90);
		ap.setTypeface(font1);
		// Only "0" selects the 12-hour clock; any other value, including the "defValue" default,
		// selects 24-hour.
		if (timeformat.equals("0")) {
			showTime12Hour();
		} else {
			showTime24Hour();
		}
		String bground = spref.getString("theme", "defValue");
		// Themes "0" (green) and "1" (blue) recolour the background, thumb base, frame and text;
		// any other value keeps the layout's own look.
		if (bground.equals("0")) {
			Resources res = getResources();
			Drawable drawable = res.getDrawable(R.drawable.bg_green);
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.relative);
			rl.setBackgroundDrawable(drawable);
			ImageView th = (ImageView) findViewById(R.id.imageView1);
			th.setBackgroundResource(R.drawable.thumb_base);
			frame.setImageResource(R.drawable.framegreen);
			time.setTextColor(Color.rgb(200, 229, 134));
	        time.setShadowLayer(6, 0, 0, Color.rgb(135, 247, 101));
			ap.setTextColor(Color.rgb(200, 229, 134));
	        ap.setShadowLayer(6, 0, 0, Color.rgb(135, 247, 101));
	        name.setTextColor(Color.rgb(200, 229, 134));
	        name.setShadowLayer(6, 0, 0, Color.rgb(135, 247, 101));
	        code.setTextColor(Color.rgb(200, 229, 134));
	        code.setShadowLayer(6, 0, 0, Color.rgb(135, 247, 101));
		} else if (bground.equals("1")) {
			Resources res = getResources();
			Drawable drawable = res.getDrawable(R.drawable.bg_blue);
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.relative);
			rl.setBackgroundDrawable(drawable);
			ImageView th = (ImageView) findViewById(R.id.imageView1);
			th.setBackgroundResource(R.drawable.thumb_baseblue);
			frame.setImageResource(R.drawable.frame);
			time.setTextColor(Color.rgb(144, 224, 243));
	        time.setShadowLayer(6, 0, 0, Color.rgb(0,132,255));
	        ap.setTextColor(Color.rgb(144, 224, 243));
	        ap.setShadowLayer(6, 0, 0, Color.rgb(0,132,255));
	        name.setTextColor(Color.rgb(144, 224, 243));
	        name.setShadowLayer(6, 0, 0, Color.rgb(0,132,255));
	        code.setTextColor(Color.rgb(144, 224, 243));
	        code.setShadowLayer(6, 0, 0, Color.rgb(0,132,255));
		}

		beepPlayer = MediaPlayer.create(this, R.raw.beep);
		grantedPlayer = MediaPlayer.create(this, R.raw.access_granted);
		deniedPlayer = MediaPlayer.create(this, R.raw.access_denied);
		img = (ImageView) findViewById(R.id.framepic);
		File cacheDir = getBaseContext().getCacheDir();
		File f = new File(cacheDir, "pic");
		// Loads the cached picture shown on success when "pick" is set; if the file is missing,
		// bitmap stays null.
		try (FileInputStream in = new FileInputStream(f)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Throws NumberFormatException if the stored "scan" value is not an integer.
		scanno = Integer.parseInt(spref.getString("scan", "0"));
		thumb.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					FingerSecurityActivity.this.no_scan = 0;
					scanner.setVisibility(View.VISIBLE);
					// The bar slides one thumb height plus 10 pixels, then reverses, forever,
					// every 500 ms, so one down-and-back pass is two repeats.
					mAnimation = new TranslateAnimation(0, 0, 0, thumb
							.getHeight() + 10);
					mAnimation.setDuration(500);
					mAnimation.setFillAfter(true);
					mAnimation.setRepeatCount(Animation.INFINITE);
					mAnimation.setRepeatMode(Animation.REVERSE);
					vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
					scanner.setAnimation(mAnimation);
					mAnimation
							.setAnimationListener(new Animation.AnimationListener() {

								public void onAnimationStart(Animation animation) {
									// Each new sweep restarts the repeat counter, with the first
									// pass due at repeat 2.
									count = 0;
									scanningcount = 2;
									Log.i("tag", s + "");

								}

								public void onAnimationRepeat(Animation animation) {
									count++;
									// no_scan rises at repeats 2, 4, 6 and so on. For example,
									// releasing after about 1.2 s (count 2) gives no_scan 1, which
									// grants access when scanno is 0.
									if (scanningcount == count) {
										no_scan++;
										if (chvibrate == true)
											vib.vibrate(30);
										if (s == 1)
											beepPlayer.start();
										scanningcount = scanningcount + 2;
									}
								}

								public void onAnimationEnd(Animation animation) {
									// Runs when the sweep is cancelled on touch-up, so noofscan
									// records whole passes, count / 2.
									noofscan = count / 2;
									scanner.setVisibility(View.INVISIBLE);
									scanner.clearAnimation();
								}

							});
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// mAnimation is only set on touch-down, so this branch relies on a preceding
					// ACTION_DOWN.
					mAnimation.cancel();
					scanner.clearAnimation();
					thumb.setVisibility(View.INVISIBLE);
					base.setVisibility(View.INVISIBLE);
					img.setImageResource(R.anim.animation);
					frameAnimation = (AnimationDrawable) img.getDrawable();
					frame.setVisibility(View.VISIBLE);
					frame.bringToFront();
					img.setVisibility(View.VISIBLE);
					frameAnimation.start();

					// The result is decided from no_scan at release time, while the frame
					// animation plays until the delayed runnables stop it.
					if (no_scan == scanno + 1) {
						accessGranted();
					} else if (no_scan != scanno + 1) {
						accessDenied();
					}
				}
				// Consuming every event keeps the ACTION_UP for this view.
				return true;
			}
		});

	}

	/**
	 * At 2 s this shows the denied badge, "Not found" and an optional sound. At 4 s it restores
	 * the thumb and base so the user can scan again.
	 */
	private void accessDenied() {
		final Handler handler = new Handler();
		Runnable r = new Runnable() {

			public void run() {
				temp++;
				bottom.setVisibility(View.VISIBLE);
				access.setVisibility(View.VISIBLE);
				access.setBackgroundResource(R.drawable.denied);
				img.setImageResource(R.drawable.eeeeee);
				Typeface font1 = Typeface.createFromAsset(getAssets(),
						"fonts/DSDIGI.TTF");
				name.setText("Not found");
				// The hint toast appears only with hints on and from the third denial onward (temp
				// ≥ 3).
				if (t == 1 && temp >= 3) {
					Toast.makeText(
							getApplicationContext(),
							"you have made " + noofscan + " scans instead of "
									+ (scanno + 1), Toast.LENGTH_LONG).show();
				}
				name.setTypeface(font1);
				if(s==1)
					deniedPlayer.start();
				name.setVisibility(View.VISIBLE);
				frameAnimation.stop();
			}
		};
		handler.postDelayed(r, 2000);
		final Handler handler1 = new Handler();
		Runnable r1 = new Runnable() {
			public void run() {
				thumb.setVisibility(View.VISIBLE);
				base.setVisibility(View.VISIBLE);
				access.setVisibility(View.INVISIBLE);
				bottom.setVisibility(View.INVISIBLE);
				img.setVisibility(View.INVISIBLE);
				frame.setVisibility(View.INVISIBLE);
				name.setVisibility(View.INVISIBLE);
			}
		};
		handler1.postDelayed(r1, 4000);
	}

	/**
	 * At 2 s this shows the granted badge, the stored name and record number (defaults "James" and
	 * "B007"), and the cached picture or a default image. It also clears "activitylive". At 4 s it
	 * finishes the activity.
	 */
	private void accessGranted() {
		final Handler handler = new Handler();
		Runnable r = new Runnable() {
			public void run() {
				access.setVisibility(View.VISIBLE);
				bottom.setVisibility(View.VISIBLE);
				access.setBackgroundResource(R.drawable.granted);
				SharedPreferences sp = getSharedPreferences("LauncherList",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor spEditor = sp.edit();
				spEditor.putBoolean("activitylive", false);
				boolean pick = sp.getBoolean("pick", false);
				frameAnimation.stop();
				Typeface font1 = Typeface.createFromAsset(getAssets(),
						"fonts/DSDIGI.TTF");
				String nameid = spref.getString("name", "James");
				String code1 = spref.getString("recordno", "B007");
				code.setText(code1);
				code.setTypeface(font1);
				code.setVisibility(View.VISIBLE);
				name.setText(nameid);
				name.setTypeface(font1);
				name.setVisibility(View.VISIBLE);
				img.clearAnimation();
				if(s==1)
					grantedPlayer.start();

				if (pick == true) {
					img.setImageBitmap(bitmap);
				} else {
					img.setImageResource(R.drawable.main);
				}

				// The "activitylive" false write is only saved by this commit, after the UI
				// updates.
				spEditor.commit();
			}
		};
		handler.postDelayed(r, 2000);
		final Handler handler1 = new Handler();
		Runnable r1 = new Runnable() {

			public void run() {
				finish();
			}

		};
		handler1.postDelayed(r1, 4000);
	}

	/**
	 * Writes HH:mm into time 10 ms after the call, then reposts itself every second on the shared
	 * clock handler, which onDestroy clears.
	 */
	private void showTime24Hour() {
		final Handler h = clock;
		final int delay = 1000;
		Runnable r = new Runnable() {
			public void run() {
				Date date = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				String str = sdf.format(date);
				time.setText(str);
				h.postDelayed(this, delay);
			}
		};
		h.postDelayed(r, 10);
	}

	/**
	 * Left empty so the back key cannot leave the lock screen.
	 */
	public void onBackPressed() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		tManager.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
		tManager.listen(myListener, PhoneStateListener.LISTEN_NONE);
		// Removes the self-reposting clock runnable so it stops touching views after destruction.
		clock.removeCallbacksAndMessages(null);
		unregisterReceiver(mBatInfoReceiver);
		beepPlayer.release();
		grantedPlayer.release();
		deniedPlayer.release();
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onStart() {
		super.onStart();
	}

	/**
	 * Stops any playing sound when the screen is hidden; the players are only released in
	 * onDestroy.
	 */
	protected void onStop() {
		super.onStop();
		if (beepPlayer.isPlaying()) {
			beepPlayer.stop();
		}
		if (grantedPlayer.isPlaying()) {
			grantedPlayer.stop();
		}
		if (deniedPlayer.isPlaying()) {
			deniedPlayer.stop();
		}
	}

	/**
	 * Same loop as showTime24Hour, but it writes hh:mm into time and the AM/PM marker into ap.
	 */
	private void showTime12Hour() {
		final Handler h = clock;
		final int delay = 1000;
		Runnable r = new Runnable() {
			public void run() {
				Date date = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
				SimpleDateFormat sdf2 = new SimpleDateFormat("aaa");
				String str = sdf.format(date);
				String str2 = sdf2.format(date);
				time.setText(str);
				ap.setText(str2);
				h.postDelayed(this, delay);
			}
		};
		h.postDelayed(r, 10);
	}

	/**
	 * Holding volume-down longer than 4 s and then releasing it closes the screen; a shorter hold
	 * re-arms the timer. Returning true consumes volume-down, so it does not change the volume.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (action == KeyEvent.ACTION_DOWN) {
				// Only the first ACTION_DOWN of a hold records the start time; repeated downs
				// while held are ignored until the key is released.
				if (flag) {
					temp2 = System.currentTimeMillis();
					flag = false;
				}
			} else if (action == KeyEvent.ACTION_UP) {
				if (System.currentTimeMillis() > temp2 + 4000) {
					finish();
				} else {
					flag = true;
				}
			}
			return true;
		default:
			return super.dispatchKeyEvent(event);
		}
	}

	public class MyPhoneStateListener extends PhoneStateListener {
		/*
		 * Get the Signal strength from the provider, each time there is an
		 * update
		 */
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);
			// getGsmSignalStrength reports GSM ASU, usually 0–31, with 99 meaning unknown.
			int strength = signalStrength.getGsmSignalStrength();
			updateStatusBar(findViewById(R.id.network), strength);
		}
	}

	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			// level defaults to 0 when the extra is missing, and the percentage text is always
			// updated.
			int level = intent.getIntExtra("level", 0);
			batteryper.setText(new StringBuilder().append(level).append("%").toString());
			batteryper.setTextSize(12);
			int plugged = intent.getIntExtra("status", -1);
			// A full status counts as charging, so the charging icon wins. Otherwise a level such
			// as 40 maps to battery2, and a level of 0 or over 100 leaves the icon unchanged.
			boolean isCharging = plugged == BatteryManager.BATTERY_STATUS_CHARGING
					|| plugged == BatteryManager.BATTERY_STATUS_FULL;
			boolean isFull = plugged == BatteryManager.BATTERY_STATUS_FULL;
			if (isCharging == true) {
				battery.setBackgroundResource(R.drawable.battery_charging);
			} else if (isFull == true) {
				battery.setBackgroundResource(R.drawable.battery4);
			} else if (level > 0 && level <= 25) {
				battery.setBackgroundResource(R.drawable.battery1);
			} else if (level > 25 && level <= 50) {
				battery.setBackgroundResource(R.drawable.battery2);
			} else if (level > 50 && level <= 75) {
				battery.setBackgroundResource(R.drawable.battery3);
			} else if (level > 75 && level <= 100) {
				battery.setBackgroundResource(R.drawable.battery4);
			}
		}
	};
}
