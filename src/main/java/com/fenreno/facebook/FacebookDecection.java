/*
 * Reports whether a fixed package name is installed by asking the package manager for its
 * application info, treating NameNotFoundException as not installed.
 */
package com.fenreno.facebook;

import android.content.Context;
import android.content.pm.PackageManager;

public class FacebookDecection {
	/**
	 * Check Facebook app
	 */
    public static boolean checkFBExists(Context context) {
		boolean installation;
	    try {
	        context.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
	        installation = true;
	    } catch (PackageManager.NameNotFoundException e) {
	        installation = false;
	    }
	    return installation;
	}
}
