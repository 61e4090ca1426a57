/*
 * Holds one row of the locked-apps table; AppLockDatabase fills it from a cursor and reads back
 * only the package name.
 */
package com.evreto.database;

public class LockedApp {
    private long id;
    private String packageName;

    public String getPackageName() {
        return packageName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

}
