package com.pellavan.android.phone.call;

import android.content.Context;

import com.pellavan.android.phone.ContactDetails;

import org.json.JSONArray;

/**
 * A since value of zero or less applies no date filter in the implementation.
 */
public interface CallLogManager {

	public JSONArray loadCallLog(Context context, long since);
	public JSONArray loadCallLog(Context context, String selection, String[] selectionArgs, long since, boolean markAsRead);
	public void addCallLog(Context context, String address, int duration, String type, long date);
	public ContactDetails getContactDetails(Context context, String address);
}
