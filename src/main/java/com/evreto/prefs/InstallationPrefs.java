/*
 * Wraps the private "Installation" shared-preferences file with typed access to a setup flag, a
 * sound flag and three package names. The preferences and a single editor are opened once in the
 * constructor and reused. Every setter commits synchronously, so the value is stored before it
 * returns. Getters fall back to false or an empty string for a key never written.
 */
package com.evreto.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class InstallationPrefs {

	int mode = Context.MODE_PRIVATE;
	private Context context;
	private final String prefsName = "Installation";

	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	public InstallationPrefs(Context con) {
		this.context = con;
		prefs = this.context.getSharedPreferences(prefsName, mode);
		editor = prefs.edit();

	}

	public void setCheckFlag() {
		editor.putBoolean("check", true);
		editor.commit();
	}

	public void setCurrentFrontAppPkg(String pkg) {
		editor.putString("CurrentFrontAppPkg", pkg);
		editor.commit();
	}

	public void setSoundSettings(boolean soundFlag) {
		editor.putBoolean("sound_settings", soundFlag);
		editor.commit();
	}

	public void setLastFrontAppPkg(String pkg) {
		editor.putString("LastFrontAppPkg", pkg);
		editor.commit();
	}

	public boolean isCheckFlag() {
		// False until setCheckFlag has run; nothing here ever sets it back to false.
		return prefs.getBoolean("check", false);
	}

	public String getCurrentFrontAppPkg() {
		return prefs.getString("CurrentFrontAppPkg", "");
	}

	public void setPackageName(String pkg) {
		editor.putString("PackageName", pkg);
		editor.commit();
	}

	public String getLastFrontAppPkg() {
		return prefs.getString("LastFrontAppPkg", "");
	}

	public String getPackageName() {
		return prefs.getString("PackageName", "");
	}

	public boolean isSoundSettings() {
		return prefs.getBoolean("sound_settings", false);
	}
}
