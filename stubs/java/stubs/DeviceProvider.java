// Stand-in for the device's contacts (com.android.contacts) and call log (call_log) providers,
// absent under Robolectric; the tests and the start command register it, the manifest does not.
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

/**
 * In-memory SQLite; the first path segment names the table (phones are in data, photos in data15).
 */
public class DeviceProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT,"
				+ " starred INTEGER, has_phone_number INTEGER, data15 BLOB)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, data1 TEXT, data2 INTEGER, data4 TEXT)");
		db.execSQL("CREATE TRIGGER has_phone AFTER INSERT ON data BEGIN"
				+ " UPDATE contacts SET has_phone_number = 1 WHERE _id = new.contact_id; END");
		db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, date INTEGER, name TEXT,"
				+ " duration INTEGER, type INTEGER, is_read INTEGER, new INTEGER)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<String> path = uri.getPathSegments();
		if (path.get(0).equals("phone_lookup")) {
			return db.rawQuery("SELECT c._id, c.display_name FROM contacts c JOIN data d ON d.contact_id = c._id"
					+ " WHERE ? IN (d.data1, d.data4)", new String[] { path.get(1) });
		}
		if (path.size() > 2) {
			return db.query(path.get(0), projection, "_id = ?", new String[] { path.get(1) }, null, null, null);
		}
		return db.query(path.get(0), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(0), null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(uri.getPathSegments().get(0), values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(uri.getPathSegments().get(0), selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
