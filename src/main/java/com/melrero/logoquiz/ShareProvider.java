package com.melrero.logoquiz;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Hands the shared logo image to the app picked in the share chooser. The image stays private to
 * this app: only its content URI, with read permission granted by the share, opens it, read-only.
 */
public class ShareProvider extends ContentProvider {
	static final String SHARE_FILE = "logoquizph_share.png";
	static final Uri SHARE_URI = Uri.parse("content://com.melrero.logoquiz.share/" + SHARE_FILE);

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Only the share image is served, whatever the path.
		return ParcelFileDescriptor.open(new File(getContext().getFilesDir(), SHARE_FILE),
				ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return "image/png";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
