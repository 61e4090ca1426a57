/*
 * Saves the first password on the setup screen and moves on to the app list. The entered text must
 * be at least four characters after trimming. On success it is stored, the install preferences are
 * marked with the sound setting turned on, and PackageInfoClass is started with an install flag
 * while this screen finishes.
 */
package com.evreto.tdapplock;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evreto.database.PasswordStore;
import com.evreto.prefs.InstallationPrefs;

class PasswordSetClickListener implements View.OnClickListener {
	final PasswordConfiguration activity;
	private final EditText passwordInput;
	private final PasswordStore store;

	PasswordSetClickListener(PasswordConfiguration activity,
			EditText passwordInput, PasswordStore store) {
		this.activity = activity;
		this.passwordInput = passwordInput;
		this.store = store;
	}

	@Override
	public void onClick(View arg0) {
		// The length test uses the trimmed text, but the untrimmed text is stored. For example, "
		// 123" trims to three characters and is rejected.
		if (passwordInput.getText().toString().trim().length() < 4) {
			Toast.makeText(activity, " Password " + " should be minimum "
					+ "4 numbers", Toast.LENGTH_SHORT).show();
		} else {
			store.open();
			store.insertPassword(passwordInput.getText().toString());
			store.close();

			activity.prefs = new InstallationPrefs(activity);
			// setCheckFlag records that setup has been done, and setSoundSettings(true) turns
			// sound on by default.
			activity.prefs.setCheckFlag();
			activity.prefs.setSoundSettings(true);

			Intent intent = new Intent(activity, PackageInfoClass.class);
			// The isInstallation extra tells the next screen that it was reached from first-time
			// setup.
			intent.putExtra("isInstallation", true);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			// Finishing this screen removes it from the back stack, so Back does not return to
			// password setup.
			activity.finish();
		}
	}
}
