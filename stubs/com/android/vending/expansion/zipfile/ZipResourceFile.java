/*
 * Replacement for the APK expansion zip library's ZipResourceFile, which is not served: it lists
 * the entries of one zip file and gives a descriptor into the file for a stored (uncompressed)
 * entry. commons-compress reads the zip and gives the data offsets.
 */
package com.android.vending.expansion.zipfile;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.zip.ZipEntry;

public class ZipResourceFile {

	public static final class ZipEntryRO {
		public final String mFileName;
		final long mOffset;
		final long mUncompressedLength;
		final int mMethod;

		ZipEntryRO(ZipArchiveEntry entry) {
			mFileName = entry.getName();
			mOffset = entry.getDataOffset();
			mUncompressedLength = entry.getSize();
			mMethod = entry.getMethod();
		}
	}

	private final File zipFile;
	private final LinkedHashMap<String, ZipEntryRO> entries = new LinkedHashMap<String, ZipEntryRO>();

	public ZipResourceFile(String zipPath) throws IOException {
		zipFile = new File(zipPath);
		try (ZipFile zip = ZipFile.builder().setFile(zipFile).get()) {
			for (ZipArchiveEntry entry : Collections.list(zip.getEntries())) {
				entries.put(entry.getName(), new ZipEntryRO(entry));
			}
		}
	}

	public ZipEntryRO[] getAllEntries() {
		return entries.values().toArray(new ZipEntryRO[0]);
	}

	/** A descriptor at the entry's data, or null for a missing or compressed entry */
	public AssetFileDescriptor getAssetFileDescriptor(String assetPath) {
		ZipEntryRO entry = entries.get(assetPath);
		if (entry == null || entry.mMethod != ZipEntry.STORED) {
			return null;
		}
		try {
			ParcelFileDescriptor pfd = ParcelFileDescriptor.open(zipFile, ParcelFileDescriptor.MODE_READ_ONLY);
			return new AssetFileDescriptor(pfd, entry.mOffset, entry.mUncompressedLength);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
