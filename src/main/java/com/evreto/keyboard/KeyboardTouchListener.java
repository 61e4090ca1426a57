/*
 * Lets a touch place the cursor in a field while keeping the system soft keyboard from opening.
 */
package com.evreto.keyboard;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

class KeyboardTouchListener implements View.OnTouchListener{
    final PinKeyboard controller;

    KeyboardTouchListener(PinKeyboard controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        EditText edittext = (EditText) v;
        int inType = edittext.getInputType(); // Backup the input type
        edittext.setInputType(InputType.TYPE_NULL); // Disable standard keyboard
        edittext.onTouchEvent(event); // Call default handler
        edittext.setInputType(inType); // Restore input type
        // Returning true marks the touch as consumed, so no other touch handling runs for it.
        return true;
    }
}
