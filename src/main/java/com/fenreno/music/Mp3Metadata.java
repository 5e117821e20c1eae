/*
 * Reads the artist, title and date tags of a song stored in the app's assets or in an expansion
 * zip, using one shared static retriever. The result is a three-element array in that order, with
 * the title cleaned up before it is returned.
 */
package com.fenreno.music;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.fenreno.utils.Logger;

import expansions.ExpansionDownloaderActivity;

import java.io.IOException;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class Mp3Metadata {

	/**
	 * One retriever is reused by every call, so each call's setDataSource replaces the previous
	 * source.
	 */
	private static final FFmpegMediaMetadataRetriever mmr  = new FFmpegMediaMetadataRetriever();
	
	// Strips trailing whitespace and control characters
	private static String rtrim(String src) {
        int end = src.length();
        char[] chrVal = src.toCharArray();
        while ((0 < end) && (chrVal[end - 1] <= 32)) {
            end--;
        }
        return src.substring(0, end);
    }
	
	/** Get the artist, title and date of a song */
	public static String[] getMetadatas(Context ctx, String path) {
		String[] ret; 
        try{
        	Logger.D("0",path);
        	AssetFileDescriptor afd;
        	// A zip: prefix selects the expansion file, and its first occurrence is removed to get
        	// the entry path inside the zip.
        	if(path.startsWith("zip:")){
        		ZipResourceFile expansionFile = ExpansionDownloaderActivity.getExpansionZipFile(ctx);
            	Logger.I("1","1");
            	afd = expansionFile.getAssetFileDescriptor(path.replaceFirst("zip:", ""));
            	Logger.I("1","2");
        	}else{
        		afd = ctx.getAssets().openFd(path);
            	Logger.I("1","1");
        	}
        	mmr.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        	afd.close();
        	// A song with no title tag is offered as "-", as an unreadable one
        	String title = mmr.extractMetadata("title");
        	// Four-digit runs and square brackets are removed before trimming, e.g. "Song [2001] "
        	// becomes "Song [] ", then "Song  ", then "Song".
        	title = title == null ? "-" : rtrim(title.replaceAll("[0-9]{4}", "").replaceAll("\\[", "").replaceAll("\\]", ""));
        	Logger.I("1","X");
        	// Artist and date are returned as extracted, without the null check that title gets.
        	ret = new String[] { mmr.extractMetadata("artist"),
        			title, mmr.extractMetadata("date")};
        	
	    }catch (IOException e) {
			e.printStackTrace();
			// Only an IOException lands here, and it gives "-" for all three fields.
			ret = new String[] {"-","-","-"};
		}
        return ret;
	}

}
