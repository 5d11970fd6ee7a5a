package com.pellavan.android.phone.call;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog.Calls;
import android.util.Log;

import com.pellavan.android.phone.ContactDetails;
import com.pellavan.android.phone.ContactsManagerImpl;
import com.pellavan.android.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CallLogManagerImpl implements CallLogManager {

	private static final String TAG = "CallLog";
	private static final String[] columns = new String[] {
		android.provider.CallLog.Calls.NUMBER,
		android.provider.CallLog.Calls._ID,
		android.provider.CallLog.Calls.DATE,
		android.provider.CallLog.Calls.CACHED_NAME,
		android.provider.CallLog.Calls.DURATION,
		android.provider.CallLog.Calls.TYPE,
		android.provider.CallLog.Calls.IS_READ,
		android.provider.CallLog.Calls.NEW,
	};
	
	public ContactDetails getContactDetails(Context context, String address) {
		return new ContactsManagerImpl().getContactDetails(context, address);
	}
	
	public JSONArray loadCallLog(Context context, long startDate) {
		return loadCallLog(context, null, null, startDate, false);
	}

	/**
	 * Returns at most the 20 newest calls, newest first. A startDate of zero or less applies no
	 * date bound; otherwise the bound is ANDed with the caller's selection.
	 */
	public JSONArray loadCallLog(Context context, String selection, String[] selectionArgs, long startDate, boolean markAsRead) {
		String uri = "content://call_log/calls";
		Uri callsUri = Uri.parse(uri);
		ContentResolver resolver = context.getContentResolver();
		String finalSelection = selection;
		if (finalSelection == null) {
			if (startDate > 0) {
				finalSelection = android.provider.CallLog.Calls.DATE + " > " + startDate;
			} else {
				finalSelection = null;
			}
		} else {
			finalSelection += startDate > 0 ? (" AND " + android.provider.CallLog.Calls.DATE + " > " + startDate) : "";
		}
		String sort = android.provider.CallLog.Calls.DATE + " DESC";
		// Appended to the sort order, which the provider puts in its ORDER BY clause, so this caps
		// the row count.
		sort += " LIMIT 20";
		Cursor cursor = resolver.query(callsUri, columns, finalSelection, selectionArgs, sort);
		JSONArray callList = new JSONArray();
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				JSONObject callObject = processCall(context, cursor);
				// Skip unknown calls and unanswered incoming calls
				if (callObject.opt("type").equals("unknown")
						|| (callObject.opt("type").equals("incoming")
								&& callObject.optInt("duration", -1) <= 0)) {
					// A missing duration counts as -1, so such incoming calls are dropped too.
					continue;
				}
				try {
					callList.put(callObject);
				} catch (Exception e) {
					Log.e(TAG, "SMS Error", e);
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		
		// Marking runs only with a non-empty selection and uses it without the date bound, so it
		// can mark rows older than startDate or beyond the 20 returned.
		if (markAsRead && selection != null && selection.length() > 0) {
			ContentValues values = new ContentValues();
			values.put(android.provider.CallLog.Calls.IS_READ, true);
			values.put(android.provider.CallLog.Calls.NEW, false);
			int updated = resolver.update(Uri.parse(uri), values, selection,
					selectionArgs);
			Log.d(TAG, updated + " call(s) marked as read");
		}
		return callList;
	}
	
	private JSONObject processCall(Context context, Cursor cursor) {
		JSONObject object = new JSONObject();
		String number = cursor.getString(cursor.getColumnIndex(Calls.NUMBER));
		String name = cursor.getString(cursor.getColumnIndex(Calls.CACHED_NAME));
		long date = cursor.getLong(cursor.getColumnIndex(Calls.DATE));
		int duration = cursor.getInt(cursor.getColumnIndex(Calls.DURATION));
		int type = cursor.getInt(cursor.getColumnIndex(Calls.TYPE));
		int read = cursor.getInt(cursor.getColumnIndex(Calls.IS_READ));
		int new_ = cursor.getInt(cursor.getColumnIndex(Calls.NEW));
		long id = cursor.getInt(cursor.getColumnIndex(Calls._ID));
		try {
			number = Utils.getInternationalNumber(context, number);
			object.put("call", true);
			object.put("address", number);
			// "name" carries the cached contact name, or the international number when none is
			// cached.
			if (name != null) {
				number = name;
			}
			object.put("name", number);
			object.put("duration", duration);
			object.put("date", date);
			object.put("type", getType(type));
			object.put("id", id);
			// Inverts IS_READ: a read flag of 0 gives unread = 1.
			object.put("unread", read == 0 ? 1 : 0);
			object.put("new", new_);
		} catch (Exception e) {
			Log.w(TAG, "json error", e);
		}
		return object;
	}
	
	private String getType(int type) {
		switch (type) {
		case Calls.OUTGOING_TYPE:
			return "outgoing";
		case Calls.INCOMING_TYPE:
			return "incoming";
		case Calls.MISSED_TYPE:
			return "missed";
		default:
			return "unknown";
		}
	}
	
	/**
	 * Any other value, including null, maps to an outgoing call.
	 */
	private int getType(String type) {
		if ("incoming".equalsIgnoreCase(type))
			return Calls.INCOMING_TYPE;
		if ("missed".equalsIgnoreCase(type))
			return Calls.MISSED_TYPE;
		return Calls.OUTGOING_TYPE;
	}
	
	/**
	 * The entry is stored as unread and new. Insert failures are logged and not rethrown.
	 */
	public void addCallLog(Context context,
			String address, int duration, String type, long date) {
		Uri uri = Uri.parse("content://call_log/calls");
		ContentValues values = new ContentValues();
		values.put(android.provider.CallLog.Calls.IS_READ, false);
		values.put(android.provider.CallLog.Calls.NEW, true);
		values.put(android.provider.CallLog.Calls.DATE, date);
		values.put(android.provider.CallLog.Calls.DURATION, duration);
		values.put(android.provider.CallLog.Calls.NUMBER, address);
		values.put(android.provider.CallLog.Calls.TYPE, getType(type));
		
		ContentResolver resolver = context.getContentResolver();
		try {
			resolver.insert(uri, values);
		} catch (Exception e) {
			Log.e(TAG, "Error inserting call log", e);
		}
	}

}
