/*
 * Ties the custom keyboard to a field's focus: gaining focus shows it for that view, losing focus
 * hides it.
 */
package com.evreto.keyboard;

import android.view.View;

class FocusChangeHandler implements View.OnFocusChangeListener {
    final PinKeyboard controller;

    FocusChangeHandler(PinKeyboard controller) {
        this.controller = controller;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus){
            controller.showKeyboard(v);
        }
        else
            controller.hideKeyboard();
    }
}
