/*
 * Shows the keyboard when a bound field is clicked, covering a tap on a field that already has
 * focus and so sees no focus change.
 */
package com.evreto.keyboard;

import android.view.View;

class KeyboardShowClickListener implements View.OnClickListener {
    final PinKeyboard controller;

    KeyboardShowClickListener(PinKeyboard controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.showKeyboard(view);
    }
}
