/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package com.evreto.callback;

public interface AppLockListener {
    public void execute();
}
