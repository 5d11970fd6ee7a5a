package com.pellavan.android;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.pellavan.android.lite.R;

/**
 * The settings screen: the remote-access server's address.
 */
public class SettingsActivity extends SherlockPreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
