package com.evreto.tdapplock.callback;

/**
 * Callback for unlock attempts that fail and for newly set passwords.
 */
public interface LockCallback {

    /**
     * Receives the password string from the failed unlock attempt.
     */
    void onUnlockFailed(String unlockPwd);
    void onPasswordSet(String newUnlockPwd);
}
