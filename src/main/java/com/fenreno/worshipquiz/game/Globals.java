package com.fenreno.worshipquiz.game;

import android.content.Context;

import com.android.vending.expansion.zipfile.ZipResourceFile;

import expansions.ExpansionDownloaderActivity;

import java.io.IOException;
import java.util.ArrayList;

public class Globals {
	/** Paths of the songs in play: asset paths, and "zip:" + entry for the expansion file */
	public static ArrayList<String> allMp3 = new ArrayList<String>();

	public static void getAllMp3PathFromAssetsAndSD(Context context, String dir) {
		allMp3 = listMp3(context, dir);
	}

	public static int getAllMp3CountFromAssetsAndSD(Context context, String dir) {
		return listMp3(context, dir).size();
	}

	/** The .mp3 files of assets dir, then those under dir in the expansion file, when there is one */
	private static ArrayList<String> listMp3(Context context, String dir) {
		ArrayList<String> paths = new ArrayList<String>();
		try {
			for (String name : context.getAssets().list(dir)) {
				if (name.toLowerCase().endsWith(".mp3")) {
					paths.add(dir + "/" + name);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		ZipResourceFile expansionFile = ExpansionDownloaderActivity.getExpansionZipFile(context);
		if (expansionFile != null) {
			for (ZipResourceFile.ZipEntryRO entry : expansionFile.getAllEntries()) {
				if (entry.mFileName.startsWith(dir + "/") && entry.mFileName.toLowerCase().endsWith(".mp3")) {
					paths.add("zip:" + entry.mFileName);
				}
			}
		}
		return paths;
	}
}
