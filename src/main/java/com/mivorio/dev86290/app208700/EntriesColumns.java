/*
 * Content URIs for the entries and entries-list paths of the same provider authority used for
 * channels. _id and _count come from BaseColumns.
 */
package com.mivorio.dev86290.app208700;

import android.net.Uri;
import android.provider.BaseColumns;

public final class EntriesColumns
  implements BaseColumns
{
  public static final Uri entriesListUri = Uri.parse("content://com.mivorio.dev86290.app208700.provider.YouTubeFeed/entrieslist");
  public static final Uri entriesUri = Uri.parse("content://com.mivorio.dev86290.app208700.provider.YouTubeFeed/entries");
}
