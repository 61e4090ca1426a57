/*
 * Drives the app's on-screen PIN keyboard by touch, on PasswordConfiguration and on the settings'
 * password fields. Checks the text, focus and visibility the keys leave behind, and that Back
 * hides an open keyboard before it closes the screen.
 */
package com.evreto.tdapplock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

	/** Touches the PIN keyboard's keys of the codes. */
	private static void tap(Activity activity, int... codes) {
		KeyboardView view = activity.findViewById(R.id.keyboardview);
		for (int code : codes) {
			for (Keyboard.Key key : view.getKeyboard().getKeys()) {
				// A key is matched by its first code and touched at its centre, with the up 50 ms
				// after the down. A code with no key is skipped without failing, so only the text
				// asserts would catch it.
				if (key.codes[0] == code) {
					float x = key.x + key.width / 2f, y = key.y + key.height / 2f;
					long now = SystemClock.uptimeMillis();
					view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
					view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
				}
			}
		}
	}

	private static String text(Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void pinKeyboardTypesDeletesClearsAndHides() {
		PasswordConfiguration activity = Robolectric.buildActivity(PasswordConfiguration.class).setup().get();
		View keyboard = activity.findViewById(R.id.keyboardview);
		activity.findViewById(R.id.edttxPassword).requestFocus();
		tap(activity, '1', '2', '3');
		assertEquals("123", text(activity, R.id.edttxPassword));
		// -5 is Keyboard.KEYCODE_DELETE and -3 is Keyboard.KEYCODE_CANCEL. The asserts expect them
		// to drop the last digit and hide the keyboard, and 55006 to empty the field.
		tap(activity, -5);
		assertEquals("12", text(activity, R.id.edttxPassword));
		tap(activity, 55006);
		assertEquals("", text(activity, R.id.edttxPassword));
		tap(activity, -3);
		assertEquals(View.GONE, keyboard.getVisibility());

		// Clicking the field shows the keyboard again, so the first Back has something to hide.
		activity.findViewById(R.id.edttxPassword).performClick();
		assertEquals(View.VISIBLE, keyboard.getVisibility());
		activity.onBackPressed();
		assertEquals("Back first hides the keyboard", View.GONE, keyboard.getVisibility());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void keysMoveTheCursorAndTheFocusOverTheSettingsFields() {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		activity.findViewById(R.id.relLtChangePassword).performClick();
		EditText old = activity.findViewById(R.id.edtTxtOldPassword);
		old.requestFocus();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.keyboardview).getVisibility());
		// Six digits and one delete leave five digits, but not in typing order. So the app's codes
		// in between change where the next digit goes.
		tap(activity, '1', '2', '3', 55001, '9', 55004, '8', 55002, 55002, '7', 55003, -5);
		assertEquals("91278", text(activity, R.id.edtTxtOldPassword));
		// After 55005 the next digit lands in the new-password field. After 55000, focus is back
		// on the old one.
		tap(activity, 55005, '5');
		assertEquals("5", text(activity, R.id.edtTxtNewPassword));
		tap(activity, 55000);
		assertTrue(old.hasFocus());
	}
}
