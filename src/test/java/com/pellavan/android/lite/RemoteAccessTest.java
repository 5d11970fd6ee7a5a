package com.pellavan.android.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

/** Starred Ann (with a photo) and then Bob share SHARED. */
@RunWith(RobolectricTestRunner.class)
public class RemoteAccessTest {
	private static final String ANN = "6502530001";
	private static final String BOB = "6502530002";
	private static final String SHARED = "6502530003";

	private final LinkedBlockingQueue<String> posts = new LinkedBlockingQueue<>();
	private HttpServer server;
	private Application app;
	private String bob;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			posts.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		app = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("remote_access", true)
				.putString("server_url", "http://localhost:" + server.getAddress().getPort() + "/").commit();
		ProviderInfo device = new ProviderInfo();
		device.authority = "com.android.contacts;call_log";
		Robolectric.buildContentProvider(stubs.DeviceProvider.class).create(device);
		String ann = insert(Contacts.CONTENT_URI, "display_name", "Ann", "starred", 1, "data15", new byte[] { 1, 2, 3 });
		bob = insert(Contacts.CONTENT_URI, "display_name", "Bob");
		for (String[] phone : new String[][] { { ann, ANN }, { ann, SHARED }, { bob, SHARED }, { bob, BOB } }) {
			insert(Phone.CONTENT_URI, "contact_id", phone[0], "data1", phone[1]);
		}
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** Inserts the column-value pairs, returns the new row's id. */
	private String insert(Uri uri, Object... pairs) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			values.putObject((String) pairs[i], pairs[i + 1]);
		}
		return app.getContentResolver().insert(uri, values).getLastPathSegment();
	}

	private void call(String number, int type, int duration, int date) {
		insert(Calls.CONTENT_URI, "number", number, "type", type, "duration", duration, "date", date);
	}

	/** Broadcasts as the push service does, runs the service, returns what it sent. */
	private String send(Intent intent) {
		app.sendBroadcast(intent.setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		Robolectric.buildIntentService(GCMIntentService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
		return posts.poll();
	}

	private String push(String action, String... extras) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("action", action);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return send(intent);
	}

	private Object result(String action, String... extras) throws Exception {
		JSONObject answer = new JSONObject(push(action, extras));
		assertEquals(action, answer.get("action"));
		return answer.get("result");
	}

	/** The field of each entry, space-separated. */
	private static String field(Object array, String name) throws Exception {
		String values = "";
		for (int i = 0; i < ((JSONArray) array).length(); i++) {
			values += " " + ((JSONArray) array).getJSONObject(i).get(name);
		}
		return values.trim();
	}

	@Test
	public void registrationIdReachesServer() {
		assertEquals("{\"action\":\"register\",\"result\":\"reg-1\"}",
				send(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-1")));
	}

	@Test
	public void callsAreFilteredSortedAndMarkedRead() throws Exception {
		call(ANN, Calls.OUTGOING_TYPE, 30, 1000);
		call(BOB, Calls.INCOMING_TYPE, 0, 2000);
		call(BOB, Calls.INCOMING_TYPE, 45, 3000);
		call(ANN, 99, 10, 4000);
		call("12", Calls.MISSED_TYPE, 0, 5000);
		Object calls = result("calls");
		assertEquals("12 +16502530002 +16502530001", field(calls, "address"));
		assertEquals("missed incoming outgoing", field(calls, "type"));
		assertEquals("12 +16502530002", field(result("calls", "since", "2500"), "address"));
		assertEquals("+16502530002", field(result("calls", "address", BOB), "address"));
		assertEquals("1 0 1", field(result("calls"), "unread"));
	}

	@Test
	public void addedCallIsInTheLogUnreadAndNew() throws Exception {
		assertNull(push("addcall", "address", BOB, "duration", "0", "type", "missed", "date", "7"));
		JSONObject call = ((JSONArray) result("calls")).getJSONObject(0);
		assertEquals("+16502530002 missed 1 1", call.get("address") + " " + call.get("type") + " " + call.get("unread") + " " + call.get("new"));
	}

	@Test
	public void contactsGiveOneEntryPerNumberKeepingTheStarredOne() throws Exception {
		String[] names = field(result("contacts"), "name").split(" ");
		Arrays.sort(names);
		assertEquals("Ann Ann Bob", String.join(" ", names));
	}

	@Test
	public void contactIsFoundByNumberOrNamedAfterIt() throws Exception {
		JSONObject known = (JSONObject) result("contact", "address", BOB);
		assertEquals("Bob " + bob, known.get("name") + " " + known.get("id"));
		assertEquals("{\"name\":\"555\",\"address\":\"555\",\"type\":0,\"stared\":false}",
				result("contact", "address", "555").toString());
	}

	@Test
	public void pictureIsSentInBase64() throws Exception {
		assertEquals("AQID", result("picture", "address", ANN));
		assertEquals("", result("picture", "address", "555"));
	}

	@Test
	public void favoriteSetsAndClearsTheStar() throws Exception {
		assertEquals(true, result("favorite", "address", BOB, "add", "true"));
		assertEquals("true true true", field(result("contacts"), "stared"));
		assertEquals(true, result("favorite", "address", BOB, "add", "false"));
		assertEquals(false, result("favorite", "address", "555", "add", "true"));
		assertEquals("false", field(result("contacts"), "stared").replace("true", "").trim());
	}

	@Test
	public void pushesDoNothingWhileRemoteAccessIsOff() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("remote_access", false).commit();
		assertNull(push("addcall", "address", BOB, "duration", "5", "type", "incoming", "date", "1"));
		assertEquals(0, app.getContentResolver().query(Calls.CONTENT_URI, null, null, null, null).getCount());
	}
}
