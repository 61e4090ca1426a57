/*
 * Drives an on-screen KeyboardView inside an activity in place of the system soft keyboard. The
 * constructor loads the key layout into the view and routes key presses to KeyboardActionHandler;
 * bindEditText then attaches focus, click and touch listeners to each field so the view shows and
 * hides with it. The key handler reads the activity field to find the focused field.
 */
package com.evreto.keyboard;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.ref.WeakReference;

public class PinKeyboard {

    Activity activity;
    private KeyboardView keyboardView;
    private KeyboardView.OnKeyboardActionListener keyListener =
            new KeyboardActionHandler(this);

    public PinKeyboard(Activity activity, int viewId, int layoutId) {
        WeakReference<Activity> activityReference = new WeakReference<Activity>(activity);
        this.activity = activityReference.get();
        keyboardView = (KeyboardView)this.activity.findViewById(viewId);
        Keyboard keyboard = new Keyboard(this.activity, layoutId);
        keyboardView.setKeyboard(keyboard);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(keyListener);
        // Keeps the system keyboard hidden when the window opens.
        this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Call once per field after construction; editId must name an EditText in the activity's
     * layout.
     */
    public void bindEditText(int editId){
        EditText editText = (EditText) activity.findViewById(editId);
        // Show or hide the custom keyboard with the focus
        editText.setOnFocusChangeListener(new FocusChangeHandler(this));

        // Show the custom keyboard when clicking on the EditText
        editText.setOnClickListener(new KeyboardShowClickListener(this));

        // Disable standard keyboard hard way
        editText.setOnTouchListener(new KeyboardTouchListener(this));
        int inType = editText.getInputType();
        // Adds the no-suggestions flag while keeping the field's existing input type bits.
        editText.setInputType(inType | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    /**
     * Also asks the input method manager to hide any system keyboard open for that view's window;
     * with a null view only the custom keyboard is shown.
     */
    public void showKeyboard(View v) {
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.setEnabled(true);
        if (v != null)
            ((InputMethodManager) activity.getSystemService(
                    Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    v.getWindowToken(), 0);
    }

    public boolean isShowing() {
        return keyboardView.getVisibility() == View.VISIBLE;

    }

    public void hideKeyboard() {
        // GONE rather than INVISIBLE, so the keyboard gives its space back to the layout.
        keyboardView.setVisibility(View.GONE);
        keyboardView.setEnabled(false);
    }
}
