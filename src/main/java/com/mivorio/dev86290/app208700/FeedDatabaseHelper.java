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
  private static final boolean assertionsDisabled = !YouTubeFeedProvider.class.desiredAssertionStatus();
  Context context;
  
  FeedDatabaseHelper(Context paramContext)
  {
    // Schema version 1. onUpgrade keeps data only for a 1-to-1 call.
    super(paramContext, "youtubefeed.db", null, 1);
    // This runs before the context field is set, so trimming uses the parameter. Opening the
    // writable database here also runs onCreate on first use.
    trimOldEntries(paramContext);
    this.context = paramContext;
  }
  
  // For channels with more than 200 entries, keeps only the newest 100 and drops their cached thumbnails
  private void trimOldEntries(Context paramContext)
  {
    Cursor localCursor1 = null;
    SQLiteDatabase localDatabase = getWritableDatabase();
    Cursor localCursor2 = localDatabase.rawQuery("SELECT * FROM youtubefeed_channel", null);
    if ((localCursor2 != null) && (localCursor2.moveToFirst())) {
      do
      {
        long channelId = localCursor2.getLong(0);
        // With a threshold of 200 and 100 kept, a channel at 201 entries drops to 100 and is not
        // trimmed again until it passes 200.
        if (DatabaseUtils.longForQuery(localDatabase, "SELECT COUNT(*) FROM youtubefeed_entry WHERE channel_id=" + channelId, null) > 200L)
        {
          // LIMIT -1 OFFSET 100 takes every row after the 100 newest. For example, with 250 rows
          // it selects rows 101 to 250. pubdate is TEXT, so rows are ordered as strings.
          String str2 = "SELECT * FROM youtubefeed_entry WHERE _id in( SELECT _id FROM youtubefeed_entry WHERE channel_id=" + channelId + " ORDER BY pubdate DESC LIMIT -1 OFFSET " + 100 + ")";
          if (localCursor1 != null) {
            localCursor1.close();
          }
          localCursor1 = localDatabase.rawQuery(str2, null);
          String message = "Deleting thumbnail entries from channel id: " + Long.toString(channelId);
          // Thumbnails are invalidated before the delete, because their URLs can only be read
          // while the rows still exist.
          if (localCursor1.moveToFirst()) {
            do
            {
              int i = localCursor1.getColumnIndex("thumb");
              if (i != -1)
              {
                String str3 = localCursor1.getString(i);
                Picasso.with(paramContext).invalidate(str3);
              }
            } while (localCursor1.moveToNext());
          }
          // This uses the same subquery as the select above, so the deleted rows are the ones
          // whose thumbnails were invalidated.
          localDatabase.execSQL("DELETE FROM youtubefeed_entry WHERE _id in( SELECT _id FROM youtubefeed_entry WHERE channel_id=" + channelId + " ORDER BY pubdate DESC LIMIT -1 OFFSET " + 100 + ")");
        }
      } while (localCursor2.moveToNext());
    }
    if (localCursor2 != null) {
      localCursor2.close();
    }
    if (localCursor1 != null)
    {
      localCursor1.close();
      return;
    }
  }
  
  public final void onCreate(SQLiteDatabase paramSQLiteDatabase)
  {
    // Title and link are each UNIQUE, so inserting a second channel with either value fails.
    paramSQLiteDatabase.execSQL("CREATE TABLE youtubefeed_channel (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT UNIQUE,link TEXT UNIQUE,last_update TEXT);");
    // Entries point to channels only through the channel_id value; the schema declares no foreign
    // key.
    paramSQLiteDatabase.execSQL("CREATE TABLE youtubefeed_entry (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER,title TEXT,video_id TEXT,description TEXT,pubdate TEXT,thumb TEXT,has_been_read boolean,last_update TEXT);");
  }
  
  public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
  {
    // With assertions on, any target version other than 1 fails here.
    if ((!assertionsDisabled) && (paramInt2 != 1)) {
      throw new AssertionError();
    }
    // Any pair other than 1 to 1 drops both tables, clears the image cache and rebuilds the
    // schema.
    if ((paramInt2 != 1) || (paramInt1 <= 0) || (paramInt1 > 1))
    {
      Log.w("YouTubeFeedProvider", "Upgrading database from version " + paramInt1 + " to " + paramInt2 + "which will destroy all old data");
      paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS youtubefeed_channel");
      paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS youtubefeed_entry");
      PicassoTools.clearCache(Picasso.with(this.context));
      onCreate(paramSQLiteDatabase);
    }
  }
}
