package com.evreto.tdapplock;

import android.view.View;

/**
 * Opens the password change dialog from the settings screen.
 */
class PasswordChangeOpenListener implements View.OnClickListener {
	final SettingsActivity activity;

	PasswordChangeOpenListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		LicenseDialog dlg = new LicenseDialog(activity);
		dlg.show2();
	}
}
