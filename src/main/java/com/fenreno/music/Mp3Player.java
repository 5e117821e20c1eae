/*
 * Plays one song at a time through a single static MediaPlayer. play first releases whatever
 * destroy finds, then opens either a packaged asset or an entry of the expansion zip. It prepares
 * synchronously, starts, and only then stores the player for a later destroy.
 */
package com.fenreno.music;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import expansions.ExpansionDownloaderActivity;

import java.io.IOException;

public class Mp3Player {

	private static MediaPlayer mediaPlayer;

	/** Stops any song and plays an asset path, or a "zip:" path of the expansion file */
	public static void play(Context context, String path) throws IOException {
		destroy();
		AssetFileDescriptor afd;
		if (path.startsWith("zip:")) {
			afd = ExpansionDownloaderActivity.getExpansionZipFile(context).getAssetFileDescriptor(path.replaceFirst("zip:", ""));
		} else {
			afd = context.getAssets().openFd(path);
		}
		MediaPlayer player = new MediaPlayer();
		player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		afd.close();
		player.prepare();
		player.start();
		// Stored only after start returns, so an exception in prepare leaves mediaPlayer null
		// rather than pointing at a half-built player.
		mediaPlayer = player;
	}

	public static void destroy() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
