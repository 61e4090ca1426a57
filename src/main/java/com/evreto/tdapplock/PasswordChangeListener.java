/*
 * Checks and saves a password change from the settings form. A click opens the PasswordStore and
 * reads the stored password, then tests the three fields in a fixed order. The first failing check
 * shows its toast and nothing is saved. When every check passes, the new password is written, the
 * fields are cleared, and the form is hidden.
 */
package com.evreto.tdapplock;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evreto.database.PasswordStore;

class PasswordChangeListener implements View.OnClickListener {
	final SettingsActivity activity;
	private final EditText oldPasswordField;
	private final EditText newPasswordField;
	private final EditText confirmPasswordField;
	private final RelativeLayout formLayout;
	private final RelativeLayout containerLayout;

	PasswordChangeListener(SettingsActivity activity,
			EditText oldPasswordField,
			EditText newPasswordField,
			EditText confirmPasswordField,
			RelativeLayout formLayout,
			RelativeLayout containerLayout) {
		this.activity = activity;
		this.oldPasswordField = oldPasswordField;
		this.newPasswordField = newPasswordField;
		this.confirmPasswordField = confirmPasswordField;
		this.formLayout = formLayout;
		this.containerLayout = containerLayout;
	}

	@Override
	public void onClick(View v) {
		// The store is built from the activity's weak reference and opened before any check,
		// because the old-password comparison needs the stored value.
		PasswordStore store = new PasswordStore(
				(Context) activity.activityRef.get());
		store.open();
		String existsPassword = store.getPassword();
		String oldPassword = oldPasswordField.getText().toString();
		String newPassword = newPasswordField.getText().toString();
		String confirmPass = confirmPasswordField.getText().toString();

		// Checks run in this order: the old, new and confirm fields must not be empty, the old
		// password must equal the stored one, new must equal confirm, and new must be exactly four
		// characters. For example, with the correct old "1234", new "123" and confirm "123", every
		// check up to the match passes and only the length check fails, so the four-numbers toast
		// is shown.
		if (oldPassword.length() == 0)
			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.pleaseEnterOldPass), Toast.LENGTH_SHORT)
					.show();
		else if (newPassword.length() == 0)
			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.pleaseEnterNewPass), Toast.LENGTH_SHORT)
					.show();
		else if (confirmPass.length() == 0)
			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.pleaseEnterConfirmPass),
					Toast.LENGTH_SHORT).show();
		else if (!existsPassword.equals(oldPassword))
			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.oldPasswordIncorrect), Toast.LENGTH_SHORT)
					.show();
		else if (!newPassword.equals(confirmPass))
			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.passwordDoesNotMatch), Toast.LENGTH_SHORT)
					.show();
		else if (newPassword.length() != 4)
			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.passwordShouldBeFourNumbers),
					Toast.LENGTH_SHORT).show();
		else {
			// The fields are cleared only on success, so after a rejected attempt the user can
			// correct the entered text.
			store.insertPassword(newPassword);
			oldPasswordField.setText("");
			newPasswordField.setText("");
			confirmPasswordField.setText("");
			store.close();
			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.passwordChangedSuccessfully),
					Toast.LENGTH_SHORT).show();
			// Hiding the form and whitening its container closes the password section visually
			// once the change is saved.
			formLayout.setVisibility(View.GONE);
			containerLayout.setBackgroundColor(Color.WHITE);
		}

		// This close runs on every path, including all the validation failures, and releases the
		// store that was opened at the start of the click.
		store.close();

	}
}
