package com.pellavan.android.lite;

import android.support.v4.app.NavUtils;

import com.actionbarsherlock.view.MenuItem;
import com.pellavan.android.PellavanMainActivity;

public class LiteMainActivity extends PellavanMainActivity {

	public LiteMainActivity() {
		super(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				// Navigation failures are ignored so the Home button never crashes the screen.
				try {
					NavUtils.navigateUpFromSameTask(this);
				} catch (Exception e) {
				}
				break;
			case R.id.menu_tos:
				openTermsOfService();
				break;
			case R.id.menu_privacy:
				openPrivacyPolicy();
				break;
			case R.id.action_remote_access:
				toggleRemoteAccess();
				break;
			case R.id.action_facebook:
				toggleFacebook();
				break;
			case R.id.action_settings:
			case R.id.menu_settings:
				openSettings();
				break;
			default:
				// Unhandled ids go to the superclass; every id handled above reports true.
				ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}
}
