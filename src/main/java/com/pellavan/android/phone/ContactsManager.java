package com.pellavan.android.phone;

import android.content.Context;

import java.util.Collection;

/**
 * Looks up contacts and their pictures by phone address, and manages favorites.
 */
public interface ContactsManager {
	
	public byte[] getContactPicture(Context context, String address);
	public Collection<ContactDetails> getContactDetails(Context context);
	public ContactDetails getContactDetails(Context context, String address);
	public boolean addToFavorites(Context context, String id, boolean add);
}
