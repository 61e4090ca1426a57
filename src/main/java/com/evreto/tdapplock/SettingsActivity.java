/*
 * Settings screen for the cube: rotation speed, texture choice, password change, mute sound, and a
 * developers and license section. It reads the speed and texture from a shared-preferences file
 * named by a string resource. It then wires the views and gives each kind of change to a small
 * listener class that receives this activity. A texture is chosen from an expanded grid whose
 * highlight comes from the stored texture name. The slide methods at the end move a view in or out
 * by its own height.
 */
package com.evreto.tdapplock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.evreto.keyboard.PinKeyboard;
import com.evreto.prefs.InstallationPrefs;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.lang.ref.WeakReference;

public class SettingsActivity extends Activity {

	SharedPreferences settings;
	CheckBox muteSoundBox;
	SharedPreferences.Editor settingsEditor;
	WeakReference activityRef;
	InstallationPrefs installPrefs;

	boolean passwordExpanded = false;
	boolean rotateSpeedExpanded = false;
	boolean developersExpanded = false;

	/**
	 * Grid positions; they follow the order of the thumbnail array in TextureAdapter.
	 */
	final int textureFlower = 0,textureMonalisa = 1,textureUniverse = 2,textureSkull = 3,
	textureIronman = 4,textureGlow = 5,textureButterfly = 6;

	TextureAdapter textureAdapter;

	private void applyTextureSelection() {

		// Maps the stored name to its grid position. "none", the fallback when unset, and any
		// unknown name both select flower at position 0.
		String texture = settings.getString("cube_texture", "none");

		if(texture.equals("flower")) {
			textureAdapter.setSelectedPosition(textureFlower);
		} else if(texture.equals("monalisa")) {
			textureAdapter.setSelectedPosition(textureMonalisa);
		} else if(texture.equals("universe")) {
			textureAdapter.setSelectedPosition(textureUniverse);
		} else if(texture.equals("skull")) {
			textureAdapter.setSelectedPosition(textureSkull);
		} else if(texture.equals("ironman")) {
			textureAdapter.setSelectedPosition(textureIronman);
		} else if(texture.equals("glow")) {
			textureAdapter.setSelectedPosition(textureGlow);
		} else if(texture.equals("butterfly")) {
			textureAdapter.setSelectedPosition(textureButterfly);
		} else {
			textureAdapter.setSelectedPosition(textureFlower);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super.onBackPressed so closing plays the slide-back animation.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

	}

	@Override

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		activityRef = new WeakReference(this);
		SeekBar rotateSpeed = (SeekBar) findViewById(R.id.seekbar_rotate_speed);

		settings = getSharedPreferences(getResources().getString(
				R.string.rotate_speed_shared_pref_name), Context.MODE_PRIVATE);
		
		// Progress is the stored value minus one, so the default 4 shows as 3. A stored 0 or less
		// shows as 0.
		rotateSpeed.setProgress(settings.getInt("rotate_speed_value", 4) - 1);
		// setMax clamps the progress set above, so a stored value over 9 shows as 8.
		rotateSpeed.setMax(8);

		installPrefs = new InstallationPrefs((Context) activityRef.get());

		// One keyboard serves all three password fields bound below.
		PinKeyboard keyboard = new PinKeyboard(this, R.id.keyboardview,
				R.xml.app_lock_keyboard);

		rotateSpeed
				.setOnSeekBarChangeListener(new RotateSpeedListener(this));

		RelativeLayout changePassword = (RelativeLayout) findViewById(R.id.relLtChangePassword);
		RelativeLayout passwordLayout = (RelativeLayout) findViewById(R.id.relLtChangePasswordHide);
		ImageView passChangeCollapser = (ImageView) findViewById(R.id.imgViewChangePassCollapser);
		final EditText oldPassword = (EditText) findViewById(R.id.edtTxtOldPassword);
		final EditText newPassword = (EditText) findViewById(R.id.edtTxtNewPassword);
		final EditText confirmPassword = (EditText) findViewById(R.id.edtTxtConfirmPassword);
		Button donePassword = (Button) findViewById(R.id.btnPasswordDone);

		RelativeLayout cubeRotateSpeed = (RelativeLayout) findViewById(R.id.relLtCubeRotateSpeed);
		RelativeLayout cubeRotateSpeedLayout = (RelativeLayout) findViewById(R.id.relLtCubeRotateSpeedHide);
		ImageView cubeRotateCollapser = (ImageView) findViewById(R.id.imgViewCubeRotateSpeedCollapser);

		RelativeLayout appDeveloper = (RelativeLayout) findViewById(R.id.relLtAppDevelopers);
		LinearLayout appDeveloperLayout = (LinearLayout) findViewById(R.id.relLtAppDevHide);
		ImageView appDevCollapser = (ImageView) findViewById(R.id.imgViewAppDevCollapser);

		Button licenseButton = (Button) findViewById(R.id.license_button);

		keyboard.bindEditText(R.id.edtTxtOldPassword);
		keyboard.bindEditText(R.id.edtTxtNewPassword);
		keyboard.bindEditText(R.id.edtTxtConfirmPassword);
		
		ExpandedGridView cubeTextureSelect = (ExpandedGridView) findViewById(R.id.gridViewTextures);

		textureAdapter  = new TextureAdapter(this);
		cubeTextureSelect.setAdapter(textureAdapter);
		// Expanded so the grid measures the full height of its rows instead of a bounded height.
		cubeTextureSelect.setExpanded(true);

		// Needs textureAdapter from just above. It only sets the highlight position, before the
		// grid first draws.
		applyTextureSelection();

		cubeTextureSelect.setOnItemClickListener(new TextureSelectListener(this));

		changePassword
				.setOnClickListener(new PasswordSectionToggleListener(this, 
								passwordLayout, changePassword,
								passChangeCollapser));

		licenseButton.setOnClickListener(new LicenseOpenListener(this));

		donePassword.setOnClickListener(new PasswordChangeListener(this, oldPassword, newPassword, confirmPassword, passwordLayout, changePassword));
		
		cubeRotateSpeed
				.setOnClickListener(new RotateSpeedSectionToggleListener(this, 
								cubeRotateSpeedLayout, cubeRotateSpeed,
								cubeRotateCollapser));

		appDeveloper
				.setOnClickListener(new DevelopersSectionToggleListener(this, 
								appDeveloperLayout, appDeveloper,
								appDevCollapser));

		muteSoundBox = (CheckBox) findViewById(R.id.chkMuteSound);
		muteSoundBox.setOnCheckedChangeListener(new CheckChangeListener(this));
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		settings = null;
		settingsEditor = null;
		textureAdapter = null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean b = true;

		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_view_packages: {
			// Reuses the back path, so leaving through this menu item plays the same slide
			// animation.
			this.onBackPressed();
			finish();
		}
			break;
		default:
			b = super.onOptionsItemSelected(item);
		}

		return b;
	}
	
	/**
	 * Moves the view down by its current height over 400 ms and keeps the end position. A view
	 * with height 0 shows no movement.
	 */
	public void slideToBottom(View view){
		
		
		TranslateAnimation animate = new TranslateAnimation(0,0,0,view.getHeight());
		animate.setDuration(400);
		animate.setFillAfter(true);
		// Hidden when the 400 ms animation ends, so the slide can be seen.
		animate.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
			}
		});
		view.startAnimation(animate);
	}

	public void slideToTop(View view){
		
		// Starts one view-height below and slides up into place over 500 ms. Visibility is set
		// right after the animation starts, so the view is drawn during the slide.
		TranslateAnimation animate = new TranslateAnimation(0,0,view.getHeight(),0);
		animate.setDuration(500);
		animate.setFillAfter(true);
		view.startAnimation(animate);
		view.setVisibility(View.VISIBLE);
	}
}
