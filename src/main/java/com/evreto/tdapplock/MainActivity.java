/*
 * Full-screen portrait lock screen for a locked package, whose name comes in the "packageName"
 * extra. It hosts a cube fragment that calls execute on unlock. It binds to the lock service while
 * started and listens for the kill broadcast for its whole life. On unlock the service is asked to
 * refresh, and the broadcast that follows makes the kill receiver finish this screen and open the
 * target app. Leaving by back, stop or destroy tells the service the lock screen is gone.
 */
package com.evreto.tdapplock;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.evreto.callback.AppLockListener;
import com.evreto.services.UninstallAppService;
import com.evreto.tdapplock.cube.CubeFragment;

public class MainActivity extends Activity implements AppLockListener {

	boolean bound;
	/**
	 * Replaced in onCreate by the extra, which may be null; the kill receiver checks for both null
	 * and empty.
	 */
	String targetPackage = "";
	private ServiceConnection serviceConnection = new MainServiceConnection(
			this);
	UninstallAppService service;
	private BroadcastReceiver killReceiver = new KillActivityReceiver(this);

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void execute() {
		// Precondition: the service connection has already set service after the bind in onStart.
		service.triggerRefresh();
	}

	@Override
	public void onBackPressed() {
		if (service != null) {
			service.forwardReset();
		}

		// Back leads to the home screen in a new, cleared task rather than to the previous screen.
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		CubeFragment cubeFragment = new CubeFragment();
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.add(R.id.view3d, cubeFragment);
		fragmentTransaction.commit();
		cubeFragment.setUnlockListener(this);
		targetPackage = getIntent().getStringExtra("packageName");
		// Registered until onDestroy, so the kill broadcast is still heard while the activity is
		// stopped.
		registerReceiver(killReceiver, new IntentFilter("com.evreto.killactivity"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (service != null) {
			service.forwardReset();
		}
		if (bound) {
			unbindService(serviceConnection);
			bound = false;
		}
		unregisterReceiver(killReceiver);
		killReceiver = null;
		service = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			Log.e(" bindService ", " bindService ");
			bindService(new Intent(this, UninstallAppService.class),
					serviceConnection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		if (service != null) {
			service.forwardReset();
		}
		// Unbind from the service
		unbindService(serviceConnection);
		bound = false;
	}

}
