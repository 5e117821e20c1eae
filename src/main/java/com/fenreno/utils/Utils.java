/*
 * Independent static helpers: a network check, a toast, delayed show and hide animations, a
 * rounded-corner bitmap mask, random picks from arrays and m:ss formatting. The only state they
 * share is one main-looper Handler for the animations and one Random for the picks.
 */
package com.fenreno.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import java.util.Random;

public class Utils {

	private static final Random random = new Random();

	/**
	 * Callers run on worker threads too, so every view change is posted to the main looper.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper());

	public static boolean isInternetOn(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active, and the check turns that case
		// into false instead of a NullPointerException.
		return info != null && info.isConnected();
	}

	public static void toast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showViewWithAnim(Context context, View view, int animRes, long delay) {
		// -1 is below zero, so the full overload keeps the duration written in the animation
		// resource.
		showViewWithAnim(context, view, animRes, delay, -1);
	}

	/**
	 * After delay ms the view becomes visible and starts the animation; a duration below zero
	 * keeps the one of the animation resource.
	 */
	public static void showViewWithAnim(final Context context, final View view, final int animRes, long delay, final long duration) {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Animation anim = AnimationUtils.loadAnimation(context, animRes);
				if (duration >= 0) {
					anim.setDuration(duration);
				}
				// The view is made visible before the animation starts, so the animation is drawn
				// on a visible view from its first frame.
				view.setVisibility(View.VISIBLE);
				view.startAnimation(anim);
			}
		}, delay);
	}

	/**
	 * After delay ms the view plays the animation and is left invisible.
	 */
	public static void hideViewWithAnim(final Context context, final View view, final int animRes, long delay) {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.startAnimation(AnimationUtils.loadAnimation(context, animRes));
				// A parent keeps drawing a child while it has an animation, so the hide animation
				// still plays out even though the view turns INVISIBLE right after it starts.
				view.setVisibility(View.INVISIBLE);
			}
		}, delay);
	}

	public static Bitmap getRoundedCornerBitmap(Context context, Bitmap bitmap, int radiusPx) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		// The output starts fully transparent, and this draws an opaque rounded rectangle into it
		// that serves as the mask.
		canvas.drawRoundRect(new RectF(rect), radiusPx, radiusPx, paint);
		// SRC_IN keeps source pixels only where the destination is already opaque, so the bitmap
		// drawn next is clipped to the rounded shape and its corners stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/** A random int in [0, n) */
	public static int getRandomInt(int n) {
		// n must be positive or Random.nextInt throws IllegalArgumentException, so both array
		// pickers below throw on an empty array.
		return random.nextInt(n);
	}

	public static int getRandomInFromIntArray(int[] array) {
		return array[getRandomInt(array.length)];
	}

	public static String getRandomStringFromStringArray(String[] array) {
		return array[getRandomInt(array.length)];
	}

	/** 125 gives "2:05" */
	public static String convertSecsToMinutesSecs(int secs) {
		// Integer division gives the minutes and the remainder is padded to two digits: 600 gives
		// "10:00" and 59 gives "0:59".
		return String.format("%d:%02d", secs / 60, secs % 60);
	}
}
