/*
 * Opens the version-1 feed database of channels and their entries. Each time a helper is built, it
 * prunes entries per channel before returning. Pruned entries have their thumbnail URLs
 * invalidated in Picasso's cache. Any version mismatch on upgrade drops both tables, clears the
 * whole Picasso cache and recreates the schema.
 */
package com.mivorio.dev86290.app208700;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoTools;

final class FeedDatabaseHelper
  extends SQLiteOpenHelper
{
  Context context;
  
  FeedDatabaseHelper(Context context)
  {
    super(context, "youtubefeed.db", null, 1);
    trimOldEntries(context);
    this.context = context;
  }
  
  // For channels with more than 200 entries, keeps only the newest 100 and drops their cached thumbnails
  private void trimOldEntries(Context context)
  {
    Cursor entriesCursor = null;
    // Opening the writable database here creates or upgrades the schema first, if needed.
    SQLiteDatabase database = getWritableDatabase();
    Cursor channelsCursor = database.rawQuery("SELECT * FROM youtubefeed_channel", null);
    if ((channelsCursor != null) && (channelsCursor.moveToFirst())) {
      do
      {
        // Column 0 is _id, given the column order in onCreate.
        long channelId = channelsCursor.getLong(0);
        if (DatabaseUtils.longForQuery(database, "SELECT COUNT(*) FROM youtubefeed_entry WHERE channel_id=" + channelId, null) > 200L)
        {
          // In SQLite, LIMIT -1 OFFSET 100 selects every row after the newest 100 by pubdate. A
          // channel with 250 entries yields 150 rows. pubdate is TEXT, so ordering is by string
          // comparison.
          String oldEntriesQuery = "SELECT * FROM youtubefeed_entry WHERE _id in( SELECT _id FROM youtubefeed_entry WHERE channel_id=" + channelId + " ORDER BY pubdate DESC LIMIT -1 OFFSET " + 100 + ")";
          // One cursor variable is reused across channels, so the previous channel's cursor is
          // closed first.
          if (entriesCursor != null) {
            entriesCursor.close();
          }
          entriesCursor = database.rawQuery(oldEntriesQuery, null);
          if (entriesCursor.moveToFirst()) {
            do
            {
              int thumbColumn = entriesCursor.getColumnIndex("thumb");
              if (thumbColumn != -1)
              {
                String thumbUrl = entriesCursor.getString(thumbColumn);
                Picasso.with(context).invalidate(thumbUrl);
              }
            } while (entriesCursor.moveToNext());
          }
          // Deletes exactly the row set whose thumbnails were just invalidated, using the same
          // subquery.
          database.execSQL("DELETE FROM youtubefeed_entry WHERE _id in( SELECT _id FROM youtubefeed_entry WHERE channel_id=" + channelId + " ORDER BY pubdate DESC LIMIT -1 OFFSET " + 100 + ")");
        }
      } while (channelsCursor.moveToNext());
    }
    if (channelsCursor != null) {
      channelsCursor.close();
    }
    if (entriesCursor != null)
    {
      entriesCursor.close();
      return;
    }
  }
  
  public final void onCreate(SQLiteDatabase db)
  {
    db.execSQL("CREATE TABLE youtubefeed_channel (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT UNIQUE,link TEXT UNIQUE,last_update TEXT);");
    // channel_id links an entry to youtubefeed_channel._id, but no foreign-key constraint is
    // declared.
    db.execSQL("CREATE TABLE youtubefeed_entry (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER,title TEXT,video_id TEXT,description TEXT,pubdate TEXT,thumb TEXT,has_been_read boolean,last_update TEXT);");
  }
  
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    assert newVersion == 1;
    // Only an upgrade from version 1 to version 1 keeps the data. For example, oldVersion 0 or 2
    // takes the destructive path.
    if ((newVersion != 1) || (oldVersion <= 0) || (oldVersion > 1))
    {
      Log.w("YouTubeFeedProvider", "Upgrading database from version " + oldVersion + " to " + newVersion + "which will destroy all old data");
      db.execSQL("DROP TABLE IF EXISTS youtubefeed_channel");
      db.execSQL("DROP TABLE IF EXISTS youtubefeed_entry");
      PicassoTools.clearCache(Picasso.with(this.context));
      onCreate(db);
    }
  }
}
