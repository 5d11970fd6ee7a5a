package com.pellavan.android.phone;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A contact's phone entry, serializable with toJson.
 */
public class ContactDetails {
	private String id;
	private String name;
	private String address;
	private String normalizedAddress;
	private int type;
	private boolean stared;
	private byte[] pictureData;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setNormalizedAddress(String normalizedAddress) {
		this.normalizedAddress = normalizedAddress;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean getStared() {
		return stared;
	}

	public void setStared(boolean stared) {
		this.stared = stared;
	}

	public byte[] getPictureData() {
		return pictureData;
	}

	public void setPictureData(byte[] pictureData) {
		this.pictureData = pictureData;
	}

	public JSONObject toJson() {
		JSONObject object = new JSONObject();
		try {
			object.put("id", id);
			object.put("name", name);
			object.put("address", address);
			object.put("normalizedAddress", normalizedAddress);
			object.put("type", type);
			object.put("stared", stared);
		} catch (JSONException e) {
			Log.w("Contacts", "json error", e);
		}
		return object;
	}
}
