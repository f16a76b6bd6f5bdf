package com.jalrino.news.bbcurdu.storage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.jalrino.news.bbcurdu.R;

/**
 * Settings and checks that the screens share.
 */
public class SharedPreferencesHelper {

	/** When set, the screens register test devices with their ad requests. */
	public static boolean AdRequest_TestMode = false;

	public static boolean isOnline(Context context) {
		ConnectivityManager cm =
			(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	public static void dialogConnection(Context context) {
		new AlertDialog.Builder(context)
		.setIcon(R.drawable.stat_notify_wifi_in_range)
		.setTitle("Connection Error")
		.setMessage("No Internet connection available!")
		.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).show();
	}

	/**
	 * Opens the Facebook page in a browser, or shows the connection dialog when offline.
	 */
	public static void launchFacebook(Activity activity) {
		if (!isOnline(activity)) {
			dialogConnection(activity);
		}
		else {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.facebook_page))));
		}
	}
}
