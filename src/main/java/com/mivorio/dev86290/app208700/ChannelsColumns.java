/*
 * Holds the content URI for the channels path of the feed provider. Its _id and _count column
 * names come from BaseColumns.
 */
package com.mivorio.dev86290.app208700;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ChannelsColumns
  implements BaseColumns
{
  public static final Uri channelsUri = Uri.parse("content://com.mivorio.dev86290.app208700.provider.YouTubeFeed/channels");
}
