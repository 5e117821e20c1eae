/*
 * Loads a font from the app's assets by path and applies it to a TextView, optionally bold or
 * resized; any exception is caught and printed, leaving the view's font unchanged.
 */
package com.fenreno.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontUtils {
	public static void createCustomFont(Context context, TextView view, final String sPath, final int size) {
		try {
			Typeface tf = Typeface.createFromAsset(context.getAssets(), sPath);
			// The size is in scaled pixels and is set only after the font has loaded.
			view.setTextSize(size);
			view.setTypeface(tf, Typeface.BOLD);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void createCustomFont(Context context, TextView view, final String sPath, boolean isBold) {
		try {
			Typeface tf = Typeface.createFromAsset(context.getAssets(), sPath);
			// The plain face is set first, and the bold style replaces it when isBold is true.
			view.setTypeface(tf);
			if(isBold)
				view.setTypeface(tf, Typeface.BOLD);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void createCustomFont(Context context, TextView view, final String sPath) {
		try {
			Typeface tf = Typeface.createFromAsset(context.getAssets(), sPath);
			view.setTypeface(tf, Typeface.BOLD);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
