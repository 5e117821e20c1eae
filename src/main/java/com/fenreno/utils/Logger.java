/*
 * Log helpers that join their arguments into one string, each prefixed by a space; the shown
 * methods write that string nowhere, and the single-String overloads do nothing.
 */
package com.fenreno.utils;

public final class Logger {
	static final String TAG = "_________";
	static final boolean isEnabled = false;

	public static void I(Object... strings) {
		String sLog = "";
		for (int i = 0; i < strings.length; i++) {
			// For I("a", 3) this builds " a 3".
			sLog += " " + strings[i];
		}
	}

	public static void D(Object... strings) {
		String sLog = "";
		for (int i = 0; i < strings.length; i++) {
			sLog += " " + strings[i];
		}
	}

	public static void E(Object... strings) {
		String sLog = "";
		for (int i = 0; i < strings.length; i++) {
			sLog += " " + strings[i];
		}
	}

	public static void I(String string) {
	}

	public static void D(String string) {
	}

	public static void E(String string) {
	}

}
