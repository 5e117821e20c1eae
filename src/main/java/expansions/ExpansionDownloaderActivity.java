package expansions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.android.vending.expansion.zipfile.ZipResourceFile;

import java.io.File;
import java.io.IOException;

/**
 * Only the expansion file lookup: nothing starts a downloader in this build.
 */
public class ExpansionDownloaderActivity extends Activity {

	/** The main expansion file, <obb dir>/main.<versionCode>.<package>.obb, or null when there is none */
	public static ZipResourceFile getExpansionZipFile(Context context) {
		try {
			int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			File file = new File(context.getObbDir(), "main." + versionCode + "." + context.getPackageName() + ".obb");
			if (file.exists()) {
				return new ZipResourceFile(file.getPath());
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
