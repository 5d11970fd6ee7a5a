package com.pellavan.android.lite;

import android.content.pm.ProviderInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

/**
 * The start command (README): prints the main screen. Surefire's name patterns skip it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		ProviderInfo device = new ProviderInfo();
		device.authority = "com.android.contacts;call_log";
		Robolectric.buildContentProvider(stubs.DeviceProvider.class).create(device);
		LiteMainActivity activity = Robolectric.setupActivity(LiteMainActivity.class);
		System.out.println(((TextView) activity.findViewById(R.id.status)).getText());
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			System.out.println("[menu] " + menu.getItem(i).getTitle());
		}
	}
}
