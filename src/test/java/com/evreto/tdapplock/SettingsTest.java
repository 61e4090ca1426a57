/*
 * Exercises SettingsActivity with the stored password set to 1111. Covers the change-password
 * form, the order in which it refuses bad input, three sections that open and close, the licence
 * dialog, and the menu item back to the app list.
 */
package com.evreto.tdapplock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.evreto.Host;
import com.evreto.database.PasswordStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private SettingsActivity activity;

	@Before
	public void openSettings() {
		PasswordStore store = new PasswordStore(Host.app());
		store.open();
		store.insertPassword("1111");
		store.close();
		activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	/**
	 * Fills the three fields, presses Done and returns the latest toast. If Done shows none, an
	 * earlier toast's text comes back instead.
	 */
	private String change(String old, String typed, String confirm) {
		((EditText) activity.findViewById(R.id.edtTxtOldPassword)).setText(old);
		((EditText) activity.findViewById(R.id.edtTxtNewPassword)).setText(typed);
		((EditText) activity.findViewById(R.id.edtTxtConfirmPassword)).setText(confirm);
		activity.findViewById(R.id.btnPasswordDone).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	private boolean passwordIs(String password) {
		PasswordStore store = new PasswordStore(Host.app());
		store.open();
		boolean is = store.checkPassword(password);
		store.close();
		return is;
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	@Test
	public void changingThePassword() {
		activity.findViewById(R.id.relLtChangePassword).performClick();
		assertEquals(View.VISIBLE, visibility(R.id.relLtChangePasswordHide));
		// A wrong old password is refused and 1111 stays. The right one saves 2222, closes the
		// section and empties the new-password field.
		assertEquals(activity.getString(R.string.oldPasswordIncorrect), change("9999", "2222", "2222"));
		assertTrue(passwordIs("1111"));
		assertEquals(activity.getString(R.string.passwordChangedSuccessfully), change("1111", "2222", "2222"));
		assertTrue(passwordIs("2222"));
		assertEquals(View.GONE, visibility(R.id.relLtChangePasswordHide));
		assertEquals("", ((EditText) activity.findViewById(R.id.edtTxtNewPassword)).getText().toString());
	}

	@Test
	public void passwordChecksRunInOrder() {
		assertEquals(activity.getString(R.string.pleaseEnterOldPass), change("", "", ""));
		assertEquals(activity.getString(R.string.pleaseEnterNewPass), change("1111", "", ""));
		assertEquals(activity.getString(R.string.pleaseEnterConfirmPass), change("1111", "2222", ""));
		// The old password is checked before the match, so 9999 with 22 and 33 reports the old
		// password, not the mismatch. Length is checked last, where a matching 22222 is still
		// refused.
		assertEquals(activity.getString(R.string.oldPasswordIncorrect), change("9999", "22", "33"));
		assertEquals(activity.getString(R.string.passwordDoesNotMatch), change("1111", "22", "33"));
		assertEquals(activity.getString(R.string.passwordShouldBeFourNumbers), change("1111", "22222", "22222"));
		// None of the refused attempts touched the stored password.
		assertTrue(passwordIs("1111"));
	}

	@Test
	public void sectionsOpenAndCloseTheLicenceShowsAndTheMenuGoesBack() {
		int[][] sections = { { R.id.relLtChangePassword, R.id.relLtChangePasswordHide },
				{ R.id.relLtCubeRotateSpeed, R.id.relLtCubeRotateSpeedHide },
				{ R.id.relLtAppDevelopers, R.id.relLtAppDevHide } };
		// The header's grandparent must have a height, so the sections sit in a screen that was
		// laid out.
		assertTrue(((View) activity.findViewById(R.id.relLtChangePassword).getParent().getParent()).getHeight() > 0);
		// Each header shows its hidden body on the first click and hides it on the second, with
		// the licence dialog opened in between.
		for (int[] section : sections) {
			assertEquals(View.GONE, visibility(section[1]));
			activity.findViewById(section[0]).performClick();
			assertEquals(View.VISIBLE, visibility(section[1]));
		}
		activity.findViewById(R.id.license_button).performClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.contains("Apache License, Version 2.0"));
		for (int[] section : sections) {
			activity.findViewById(section[0]).performClick();
			assertEquals(View.GONE, visibility(section[1]));
		}
		// The menu item back to the list finishes the settings screen.
		shadowOf(activity).clickMenuItem(R.id.action_view_packages);
		assertTrue(activity.isFinishing());
	}
}
