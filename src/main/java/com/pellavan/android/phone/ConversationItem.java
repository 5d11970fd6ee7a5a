package com.pellavan.android.phone;

import org.json.JSONObject;

/**
 * Shared shape for conversation entries, each serializable with toJson.
 */
public interface ConversationItem {
	public static final String TYPE_SMS = "sms";
	public static final String TYPE_CALL = "call";

	public String getType();
	public long getDate();
	public String getAddress();
	public String getName();
	public String getId();
	public JSONObject toJson();
}
