package com.mivorio.dev86290.app208700;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class YouTubeFeedProvider extends ContentProvider {
	@Override
	public boolean onCreate() { throw new UnsupportedOperationException("placeholder"); }
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) { throw new UnsupportedOperationException("placeholder"); }
	@Override
	public String getType(Uri uri) { throw new UnsupportedOperationException("placeholder"); }
	@Override
	public Uri insert(Uri uri, ContentValues values) { throw new UnsupportedOperationException("placeholder"); }
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) { throw new UnsupportedOperationException("placeholder"); }
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { throw new UnsupportedOperationException("placeholder"); }
}
