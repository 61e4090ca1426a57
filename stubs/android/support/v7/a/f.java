package android.support.v7.a;

import android.app.Activity;

/**
 * Stand-in for the support library's action-bar activity: a plain Activity, whose action bar
 * comes from the platform theme.
 */
public class f extends Activity {
}
