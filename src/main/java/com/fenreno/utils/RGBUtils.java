/*
 * Converts six-digit hex color strings and channel values to Android packed ARGB ints, and
 * converts channel values or packed ints back to lowercase hex strings.
 */
package com.fenreno.utils;

import android.graphics.Color;

public class RGBUtils {
	public static int RGB(String sColor, int alpha) {
		// sColor needs at least six hex digits and no leading '#', so "ff8000" gives r=255, g=128,
		// b=0; shorter input throws StringIndexOutOfBoundsException and non-hex input throws
		// NumberFormatException.
		int r = Integer.parseInt(sColor.substring(0, 2), 16);
		int g = Integer.parseInt(sColor.substring(2, 4), 16);
		int b = Integer.parseInt(sColor.substring(4, 6), 16);
		return Color.argb(alpha, r, g, b);
	}
	
	public static int RGB(String sColor, float alpha) {
		int r = Integer.parseInt(sColor.substring(0, 2), 16);
		int g = Integer.parseInt(sColor.substring(2, 4), 16);
		int b = Integer.parseInt(sColor.substring(4, 6), 16);
		// Alpha is a fraction scaled to 0–255 and truncated, so 0.5 gives 127.
		int a = (int) (255 * alpha);
		return Color.argb(a, r, g, b);
	}
	
	public static int RGB(String sColor) {
		int r = Integer.parseInt(sColor.substring(0, 2), 16);
		int g = Integer.parseInt(sColor.substring(2, 4), 16);
		int b = Integer.parseInt(sColor.substring(4, 6), 16);
		return Color.argb(255, r, g, b);
	}
	
	public static int RGB(int r, int g, int b) {
		return Color.argb(255, r, g, b);
	}
	
	public static int ARGB(int a, int r, int g, int b) {
		return Color.argb(a, r, g, b);
	}
	
	public static String RGBtoHEX(int r, int g, int b) {
		// Each part takes two hex digits, so (255, 8, 0) yields "ff0800".
		final String sR = String.format("%02x", r);
		final String sG = String.format("%02x", g);
		final String sB = String.format("%02x", b);
		return sR + sG + sB;
	}
	
	public static String RGBtoHEX(int rgb) {
		// The top alpha byte is dropped, so 0xFF336699 gives "336699".
		int r = (rgb >> 16) & 0xFF;
		int g = (rgb >> 8) & 0xFF;
		int b = rgb & 0xFF;

		final String sR = String.format("%02x", r);
		final String sG = String.format("%02x", g);
		final String sB = String.format("%02x", b);
		return sR + sG + sB;
	}
	
	public static String RGBtoHEX8(int r, int g, int b, int alpha) {
		final String sR = String.format("%02x", r);
		final String sG = String.format("%02x", g);
		final String sB = String.format("%02x", b);
		// Alpha goes last, giving RRGGBBAA rather than Android's ARGB order.
		final String sA = String.format("%02x", alpha);
		return sR + sG + sB + sA;
	}
}
