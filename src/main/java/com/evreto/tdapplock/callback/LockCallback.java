package com.evreto.tdapplock.callback;

/**
 * Callback for each digit picked on the cube and for each four-digit code entered.
 */
public interface LockCallback {

    /**
     * Receives the four-digit code entered.
     */
    void onCodeEntered(String code);
    void onDigitPicked(String digit);
}
