/*
 * Shows the Apache license text from a string resource in a cancelable alert dialog, after pinning
 * the host activity to portrait.
 */
package com.evreto.tdapplock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;

public class LicenseDialog
{
	private Activity activity;

	public LicenseDialog(Activity act)
	{
		activity = act;
	}

	public void show()
	{

		String s = activity.getString(R.string.apache_license);

		// This orientation lock stays in place after the dialog closes.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		new AlertDialog.Builder(activity).setTitle("License").setMessage(s)
				.setCancelable(true)
				.setPositiveButton("OK", new DialogDismissListener(this))
				.create().show();
	}

}
