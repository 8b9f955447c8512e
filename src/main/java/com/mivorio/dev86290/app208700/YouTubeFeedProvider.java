/*
 * Maps three URIs onto two tables in FeedDatabaseHelper's database: channels goes to
 * youtubefeed_channel, and both entries and entrieslist go to youtubefeed_entry. Queries register
 * their cursor for notifications on the URI they asked for. Every write notifies that URI, and
 * also entrieslist when the write went through entries. Any other URI throws
 * IllegalArgumentException.
 */
package com.mivorio.dev86290.app208700;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * The YouTube feed's channels and entries, kept in FeedDatabaseHelper's database. "entrieslist"
 * gives the entries newest first.
 */
public class YouTubeFeedProvider extends ContentProvider {
	private static final String AUTHORITY = "com.mivorio.dev86290.app208700.provider.YouTubeFeed";
	private static final int CHANNELS = 1;
	private static final int ENTRIES = 2;
	private static final int ENTRIES_LIST = 3;
	/**
	 * Built once in the static block below; the paths must match exactly, with no id segment.
	 */
	private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		matcher.addURI(AUTHORITY, "channels", CHANNELS);
		matcher.addURI(AUTHORITY, "entries", ENTRIES);
		matcher.addURI(AUTHORITY, "entrieslist", ENTRIES_LIST);
	}

	private FeedDatabaseHelper helper;

	@Override
	public boolean onCreate() {
		helper = new FeedDatabaseHelper(getContext());
		return true;
	}

	private static String table(Uri uri) {
		switch (matcher.match(uri)) {
			case CHANNELS:
				return "youtubefeed_channel";
			case ENTRIES:
			case ENTRIES_LIST:
				return "youtubefeed_entry";
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The newest-first order applies only to entrieslist, and only when the caller gives no
		// order; entries stays unsorted.
		if (matcher.match(uri) == ENTRIES_LIST && sortOrder == null) {
			sortOrder = "pubdate DESC";
		}
		final Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs,
				null, null, sortOrder);
		// Lets changed() reach the observers of this cursor.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// Always a directory type, such as
		// "vnd.android.cursor.dir/vnd.<authority>.youtubefeed_entry" for both entry URIs.
		return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + table(uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// insertOrThrow raises SQLException instead of returning -1, and the returned URI ends in
		// the row id, which Youtube30378.upsert reads back.
		final long id = helper.getWritableDatabase().insertOrThrow(table(uri), null, values);
		changed(uri);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		final int count = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
		changed(uri);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		final int count = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
		changed(uri);
		return count;
	}

	/** Tells the cursors over the table, whichever of its URIs they came from. */
	private void changed(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
		// Needed because entrieslist is not a descendant of entries, so a notification on entries
		// alone would miss cursors registered on entrieslist.
		if (matcher.match(uri) == ENTRIES) {
			getContext().getContentResolver().notifyChange(EntriesColumns.entriesListUri, null);
		}
	}
}
