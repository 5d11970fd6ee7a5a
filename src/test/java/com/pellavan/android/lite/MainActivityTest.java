package com.pellavan.android.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pellavan.android.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final LiteMainActivity activity = Robolectric.setupActivity(LiteMainActivity.class);
	private final ShadowActivity screen = shadowOf(activity);

	/** Clicks the item (0: none), returns the text. */
	private String click(int id) {
		if (id != 0) {
			screen.clickMenuItem(id);
		}
		return ((TextView) activity.findViewById(R.id.status)).getText().toString();
	}

	@Test
	public void opensWithMenuAndEverythingOff() {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		String titles = "";
		for (int i = 0; i < menu.size(); i++) {
			titles += menu.getItem(i).getTitle() + "|";
		}
		assertEquals("Remote access|Facebook|Settings|Terms of Service|Privacy policy|Settings|", titles);
		assertEquals("Remote access: off\nFacebook: off", click(0));
	}

	@Test
	public void termsAndPrivacyOpenTheirPages() {
		click(R.id.menu_tos);
		Intent intent = screen.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " https://example.com/terms", intent.getAction() + " " + intent.getData());
		click(R.id.menu_privacy);
		assertEquals("https://example.com/privacy", screen.getNextStartedActivity().getDataString());
	}

	@Test
	public void remoteAccessTogglesAndRegisters() {
		assertEquals("Remote access: on\nFacebook: off", click(R.id.action_remote_access));
		shadowOf(Looper.getMainLooper()).idle();
		Intent registration = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());
		assertNotNull(registration.getStringExtra("registration_id"));
		assertEquals("Remote access: off\nFacebook: off", click(R.id.action_remote_access));
	}

	@Test
	public void facebookToggles() {
		assertEquals("Remote access: off\nFacebook: on", click(R.id.action_facebook));
		assertEquals("Remote access: off\nFacebook: off", click(R.id.action_facebook));
	}

	@Test
	public void bothSettingsIdsOpenServerSetting() {
		for (int id : new int[] { R.id.action_settings, R.id.menu_settings }) {
			click(id);
			Intent settings = screen.getNextStartedActivity();
			assertNotNull(Robolectric.buildActivity(SettingsActivity.class, settings).setup().get().findPreference("server_url"));
		}
	}

	@Test
	public void upWithoutParentDoesNotCrash() {
		click(android.R.id.home);
	}
}
