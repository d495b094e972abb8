/*
 * Builds and shows an about dialog titled with the app name. The version comes from the package
 * manager; if the package lookup fails, the message is just "Version " with nothing after it.
 */
package it.raf.lfcnews.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import it.raf.lfcnews.R;

public class DialogCreator {

	/**
	 * The about dialog: the app's name and version, and OK.
	 */
	public static void showAboutDialog(Activity activity) {
		String version;
		try {
			version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			version = "";
		}
		new AlertDialog.Builder(activity)
				.setTitle(R.string.app_name)
				.setMessage("Version " + version)
				.setPositiveButton("OK", null)
				.show();
	}
}
