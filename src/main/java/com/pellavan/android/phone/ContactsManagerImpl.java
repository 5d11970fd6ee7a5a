package com.pellavan.android.phone;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.util.Log;

import com.pellavan.android.utils.FileUtils;
import com.pellavan.android.utils.Utils;

import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Resolves addresses to contacts through the contacts provider, caching matched lookups for the
 * lifetime of this instance.
 */
public class ContactsManagerImpl implements ContactsManager {
	private static final Logger log = Logger.getLogger(ContactsManagerImpl.class.getName());
	private static final byte[] EMPTY = new byte[0];

	/**
	 * Keyed by the address as passed in. Only matched contacts are stored and none are removed, so
	 * unmatched numbers are queried every time.
	 */
	private Map<String, ContactDetails> contacts;

	public ContactsManagerImpl() {
		contacts = new HashMap<String, ContactDetails>();
	}

	/**
	 * Never returns null. With no match, the result has no id and uses the address as its name.
	 */
	public ContactDetails getContactDetails(Context context, String address) {
		if (contacts.containsKey(address)) {
			return contacts.get(address);
		}
		String[] projection = new String[] {
				Phone.DISPLAY_NAME,
				PhoneLookup._ID
		};
		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(address));
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		ContactDetails contact = new ContactDetails();
		if (cursor != null && cursor.moveToFirst()) {
			String contactId = cursor.getString(cursor.getColumnIndex(PhoneLookup._ID));
			String name = cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME));
			contact.setId(contactId);
			contact.setAddress(address);
			contact.setName(name);
			contacts.put(address, contact);
		} else {
			contact.setAddress(address);
			contact.setName(address);
		}
		if (cursor != null) {
			cursor.close();
		}
		return contact;
	}

	/**
	 * One entry per phone number, keyed by the normalized number or, when that is empty, the raw
	 * one. For duplicate keys a later row replaces the earlier one unless the earlier one is
	 * starred.
	 */
	public Collection<ContactDetails> getContactDetails(Context context) {
		Map<String, ContactDetails> contactDataList = new HashMap<String, ContactDetails>();
		Cursor cursor = context.getContentResolver().query(Contacts.CONTENT_URI, null, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				int stared = cursor.getInt(cursor.getColumnIndex(Contacts.STARRED));
				String contactId = cursor.getString(cursor.getColumnIndex(Contacts._ID));
				String name = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
				int hasPhone = cursor.getInt(cursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER));
				if (hasPhone != 0) {
					Cursor phoneCursor = context.getContentResolver().query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = " + contactId, null, null);
					while (phoneCursor != null && phoneCursor.moveToNext()) {
						try {
							String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.NUMBER));
							String normalizedNumber = null;
							try {
								// Read by column name. If this fails or the value is empty, the
								// international form computed below is used.
								normalizedNumber = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.NORMALIZED_NUMBER));
							} catch (Exception e2) {
							}
							if (normalizedNumber == null || normalizedNumber.length() == 0) {
								normalizedNumber = Utils.getInternationalNumber(context, phoneNumber);
							}
							int type = phoneCursor.getInt(phoneCursor.getColumnIndex(Phone.TYPE));

							ContactDetails contact = new ContactDetails();
							contact.setId(contactId);
							contact.setType(type);
							contact.setNormalizedAddress(normalizedNumber);
							contact.setAddress(phoneNumber);
							contact.setStared(stared != 0);
							if (stared != 0) {
								Log.i("Contacts", "Contact stared: " + phoneNumber + " " + name);
							}
							contact.setName(name);
							String address = normalizedNumber;
							if (address == null || address.length() <= 0) {
								address = phoneNumber;
							}
							ContactDetails existing = contactDataList.get(address);
							// Keep favorites
							if (existing != null && existing.getStared()) {
								continue;
							}
							contactDataList.put(address, contact);
						} catch (Exception e) {
							log.log(Level.SEVERE, "Error processing contact", e);
						}
					}
					if (phoneCursor != null) {
						phoneCursor.close();
					}
				}
			}
			cursor.close();
		} else if (cursor != null) {
			cursor.close();
		}
		return contactDataList.values();
	}

	/**
	 * Returns cached bytes if present, an empty array when the address matched no contact, and
	 * null when there is no photo or reading it fails.
	 */
	public byte[] getContactPicture(Context context, String address) {
		ContactDetails contact = getContactDetails(context, address);
		if (contact == null) {
			return null;
		}
		if (contact.getPictureData() != null) {
			return contact.getPictureData();
		}
		if (contact.getId() == null) {
			return EMPTY;
		}
		Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, Long.parseLong(contact.getId()));
		InputStream input = Contacts.openContactPhotoInputStream(context.getContentResolver(), uri);
		if (input == null) {
			return null;
		}
		try {
			byte[] pictureData = FileUtils.getStreamData(input);
			// Cache an empty picture so the lookup is not repeated
			contact.setPictureData(pictureData == null ? EMPTY : pictureData);
			// This can be null while an empty array is cached for later calls.
			return pictureData;
		} catch (Exception e) {
			log.log(Level.WARNING, "Error retrieving photo input stream", e);
		}
		return null;
	}
	
	public boolean addToFavorites(Context context, String address, boolean add) {
		String[] projection = new String[] {
				Phone.DISPLAY_NAME,
				PhoneLookup._ID
		};
		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(address));
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		// No matching contact gives false without any update.
		if (cursor == null || !cursor.moveToFirst()) {
			if (cursor != null) {
				cursor.close();
			}
			return false;
		}
		try {
			if (cursor != null && cursor.moveToFirst()) {
				String contactId = cursor.getString(cursor.getColumnIndex(PhoneLookup._ID));
	
				ContentValues values = new ContentValues();
		    	values.put(Contacts.STARRED, add ? 1 : 0);
		    	
		    	int updated = context.getContentResolver().update(Contacts.CONTENT_URI, values, Contacts._ID + " = " + contactId, null);
		    	// True only when the provider reports at least one changed row; provider errors
		    	// end in false.
		    	if (updated > 0) {
		    		return true;
		    	}
		    	Log.i("Contacts", "Contact not updated: " + contactId);
			}
	    } catch (Exception e) {
	    	Log.w("Contacts", "Contact favories error", e);
	    } finally {
	    	if (cursor != null) {
	    		cursor.close();
	    	}
	    }
		return false;
	}
}
