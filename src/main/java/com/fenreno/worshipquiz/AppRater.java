/*
 * Each start call adds one launch to the "apprater" preferences before checking the threshold, so
 * launches one to four only count and the fifth is the first to show the dialog. Rate and No
 * thanks both set dontshowagain, which makes later calls return before counting; Later sets
 * nothing, so the dialog comes back at the next launch.
 */
package com.fenreno.worshipquiz;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts the launches and, from LAUNCHES_UNTIL_PROMPT on, asks at each launch to rate the app
 * until the player rates it or says no thanks.
 */
public class AppRater {
	private static final String APP_PNAME = "com.fenreno.worship.quiz";
	private static final int LAUNCHES_UNTIL_PROMPT = 5;

	public static void start(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		// Once the flag is set, start returns before the increment, so launch_count stops growing.
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}
		long launchCount = prefs.getLong("launch_count", 0) + 1;
		prefs.edit().putLong("launch_count", launchCount).apply();
		if (launchCount < LAUNCHES_UNTIL_PROMPT) {
			return;
		}

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle("Rate Worship Quiz");
		alertDialog.setMessage("If you enjoy Worship Quiz, please take a moment to rate it. Thanks for your support!");
		alertDialog.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				prefs.edit().putBoolean("dontshowagain", true).apply();
				// The flag is written before the store is opened, so the prompt stays off even if
				// starting the store activity throws.
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
				dialog.dismiss();
			}
		});
		alertDialog.setNeutralButton("Later", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				prefs.edit().putBoolean("dontshowagain", true).apply();
				dialog.dismiss();
			}
		});
		alertDialog.show();
	}
}
