package com.pellavan.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.google.android.gcm.GCMRegistrar;
import com.pellavan.android.lite.R;

/**
 * The main screen: whether remote access and Facebook are on, and the menu's actions.
 */
public class PellavanMainActivity extends SherlockActivity {
	protected final boolean pro;
	private TextView status;

	public PellavanMainActivity(boolean pro) {
		this.pro = pro;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		status = (TextView) findViewById(R.id.status);
		showStatus();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	protected void openTermsOfService() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.tos_url))));
	}

	protected void openPrivacyPolicy() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_url))));
	}

	protected void toggleRemoteAccess() {
		if (toggle("remote_access")) {
			GCMRegistrar.register(this, getString(R.string.gcm_sender_id));
		}
	}

	protected void toggleFacebook() {
		toggle("facebook");
	}

	protected void openSettings() {
		startActivity(new Intent(this, SettingsActivity.class));
	}

	/** Flips the setting, shows and returns it. */
	private boolean toggle(String key) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		boolean on = !preferences.getBoolean(key, false);
		preferences.edit().putBoolean(key, on).commit();
		showStatus();
		return on;
	}

	private void showStatus() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		status.setText(getString(R.string.status, onOff(preferences.getBoolean("remote_access", false)),
				onOff(preferences.getBoolean("facebook", false))));
	}

	private String onOff(boolean on) {
		return getString(on ? R.string.on : R.string.off);
	}
}
