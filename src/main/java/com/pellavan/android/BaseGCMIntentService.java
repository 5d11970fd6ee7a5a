package com.pellavan.android;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.pellavan.android.lite.R;
import com.pellavan.android.phone.ContactDetails;
import com.pellavan.android.phone.ContactsManager;
import com.pellavan.android.phone.ContactsManagerImpl;
import com.pellavan.android.phone.call.CallLogManager;
import com.pellavan.android.phone.call.CallLogManagerImpl;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Remote access: answers each push from the call log or contacts, posting to the server.
 */
public class BaseGCMIntentService extends GCMBaseIntentService {
	private static final String TAG = "GCM";

	private final ContactsManager contactsManager = new ContactsManagerImpl();
	private final CallLogManager callLogManager = new CallLogManagerImpl();

	@Override
	protected void onRegistered(Context context, String registrationId) {
		send(context, "register", registrationId);
	}

	/**
	 * Does nothing while remote access is off; "addcall" sends no answer.
	 */
	@Override
	protected void onMessage(Context context, Intent intent) {
		if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("remote_access", false)) {
			return;
		}
		String action = intent.getStringExtra("action");
		String address = intent.getStringExtra("address");
		Object result;
		if ("calls".equals(action)) {
			String since = intent.getStringExtra("since");
			result = callLogManager.loadCallLog(context, address == null ? null : "number = ?",
					address == null ? null : new String[] { address },
					since == null ? 0 : Long.parseLong(since), address != null);
		} else if ("addcall".equals(action)) {
			callLogManager.addCallLog(context, address, Integer.parseInt(intent.getStringExtra("duration")),
					intent.getStringExtra("type"), Long.parseLong(intent.getStringExtra("date")));
			return;
		} else if ("contacts".equals(action)) {
			JSONArray contacts = new JSONArray();
			for (ContactDetails contact : contactsManager.getContactDetails(context)) {
				contacts.put(contact.toJson());
			}
			result = contacts;
		} else if ("contact".equals(action)) {
			result = callLogManager.getContactDetails(context, address).toJson();
		} else if ("picture".equals(action)) {
			byte[] picture = contactsManager.getContactPicture(context, address);
			result = picture == null ? "" : Base64.encodeToString(picture, Base64.NO_WRAP);
		} else if ("favorite".equals(action)) {
			result = contactsManager.addToFavorites(context, address, Boolean.parseBoolean(intent.getStringExtra("add")));
		} else {
			Log.w(TAG, "Unknown action: " + action);
			return;
		}
		send(context, action, result);
	}

	/** Posts {"action", "result"} to the server_url setting. */
	private void send(Context context, String action, Object result) {
		String url = PreferenceManager.getDefaultSharedPreferences(context)
				.getString("server_url", context.getString(R.string.server_url));
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			OutputStream output = connection.getOutputStream();
			output.write(new JSONObject().put("action", action).put("result", result).toString().getBytes("UTF-8"));
			output.close();
			Log.d(TAG, action + " sent: " + connection.getResponseCode());
			connection.disconnect();
		} catch (Exception e) {
			Log.e(TAG, "Error sending " + action, e);
		}
	}
}
