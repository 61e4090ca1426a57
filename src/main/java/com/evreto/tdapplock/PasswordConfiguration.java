/*
 * Binds a PIN keyboard to the password field. The set button's listener receives that field and a
 * password store.
 */
package com.evreto.tdapplock;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.evreto.database.PasswordStore;
import com.evreto.keyboard.PinKeyboard;
import com.evreto.prefs.InstallationPrefs;

import java.lang.ref.WeakReference;

/**
 * Configures password, first time the app is run
 */

public class PasswordConfiguration extends Activity {

	private WeakReference activityRef;
	private PinKeyboard keyboard;
	InstallationPrefs prefs;

	@Override

	public void onBackPressed() {

		// Back while the keyboard is showing only hides it; a second back finishes the screen.
		if (keyboard.isShowing()) {
			keyboard.hideKeyboard();
		} else {
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_configuration);

		// Set up views, passwordbox, buttons

		EditText password = (EditText) findViewById(R.id.edttxPassword);
		Button confirm = (Button) findViewById(R.id.btnSet);
		
		keyboard = new PinKeyboard(this, R.id.keyboardview,
				R.xml.app_lock_keyboard);
		keyboard.bindEditText(R.id.edttxPassword);

		activityRef = new WeakReference(this);
		// The weak reference is read right after it is made, so the store gets this activity, not
		// null.
		PasswordStore store = new PasswordStore((Context) activityRef.get());

		confirm.setOnClickListener(new PasswordSetClickListener(this, password,
				store));

	}

	@Override
	protected void onDestroy() {
		try {

			super.onDestroy();
			
			keyboard = null;

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
