package com.evreto.tdapplock;

import android.view.View;

/**
 * Opens the license dialog from the settings screen.
 */
class LicenseOpenListener implements View.OnClickListener {
	final SettingsActivity activity;

	LicenseOpenListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A new dialog is built on each click and tied to the settings activity.
		LicenseDialog dlg = new LicenseDialog(activity);
		dlg.show();
	}
}
