/*
 * Turns key presses on the PinKeyboard into edits of whichever field has focus in the controller's
 * activity. Special codes hide the keyboard, delete, clear, move the cursor or shift focus; any
 * other code is inserted as the character with that value. Only onKey does work; the remaining
 * callbacks are empty.
 */
package com.evreto.keyboard;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

class KeyboardActionHandler implements KeyboardView.OnKeyboardActionListener {
    final PinKeyboard controller;

    KeyboardActionHandler(PinKeyboard controller) {
        this.controller = controller;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        View focus = controller.activity.getWindow().getCurrentFocus();
        // Compares the exact class, so a focused view that is a subclass of EditText gets no
        // input.
        if (focus == null || focus.getClass() != EditText.class)
            return;
        EditText edittext = (EditText) focus;
        Editable editable = edittext.getText();
        // Edits use the selection start, so a selected range is not replaced; an ordinary key
        // inserts here, for example code 49 inserts '1'.
        int start = edittext.getSelectionStart();
        // Cancel button
        if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            this.controller.hideKeyboard();
            // Backspace button
        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            // Removes the one character before the cursor; at position 0 nothing happens.
            if (editable != null && start > 0)
                editable.delete(start - 1, start);
            // Clear button
        } else if (primaryCode == 55006) {
            if (editable != null)
                editable.clear();
            // Left button
        } else if (primaryCode == 55002) {
            // Cursor movement stops at 0 on the left and at the text length on the right.
            if (start > 0)
                edittext.setSelection(start - 1);
            // Right button
        } else if (primaryCode == 55003) {
            if (start < edittext.length())
                edittext.setSelection(start + 1);
            // Home button
        } else if (primaryCode == 55001) {
            edittext.setSelection(0);
            // End button
        } else if (primaryCode == 55004) {
            edittext.setSelection(edittext.length());
            // Move focus backward
        } else if (primaryCode == 55000) {
            // focusSearch can find no view in that direction, hence the null check.
            View previous = edittext.focusSearch(View.FOCUS_BACKWARD);
            if (previous != null)
                previous.requestFocus();
            // Move focus forward
        } else if (primaryCode == 55005) {
            View next = edittext.focusSearch(View.FOCUS_FORWARD);
            if (next != null)
                next.requestFocus();
            // Insert character
        } else
            editable.insert(start, Character.toString((char) primaryCode));
    }

    /**
     * Press, release, text and swipe events are ignored.
     */
    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeUp() {
    }
}
