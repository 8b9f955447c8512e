/*
 * Shows the stored feed entries and keeps them up to date. onCreate attaches an EntryAdapter with
 * no cursor and reload() gives it the entrieslist cursor. Then RefreshCallback handles the first
 * load when no channel is stored yet; otherwise refresh(false) checks whether the feed is stale.
 * refresh runs a worker thread that may fetch the feed, parse it in store() and write the rows
 * through upsert(). It then always posts reload() to the UI thread. The adapter was made with
 * flags 0, so it does not watch the provider, and the rows change only when reload() swaps in a
 * new cursor.
 */
package com.mivorio.dev86290.app208700;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.squareup.picasso.Picasso;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A channel's videos from its Atom feed, newest first. The feed is kept through
 * YouTubeFeedProvider and read again when asked, or when it is older than a day.
 */
public class Youtube30378 extends SherlockListActivity {
	private static final String YT = "http://www.youtube.com/xml/schemas/2015";
	private static final String MEDIA = "http://search.yahoo.com/mrss/";

	/**
	 * One static helper shared by every instance and used for the "list" lookup when the action
	 * bar is set up.
	 */
	private static ListResourceHelper listProvider = new ListResourceHelper();

	/**
	 * -1 until MenuHelper supplies this screen's navigation index.
	 */
	int navigationIndex = -1;
	/**
	 * Created with the activity on the UI thread, so the reload that refresh posts runs there.
	 */
	private final Handler handler = new Handler();

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youtube30378);
		AnalyticsHelper.startSession(this);
		if (navigationIndex == -1) {
			navigationIndex = MenuHelper.getNavigationIndex(this);
		}
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			MenuHelper.setupActionBar(actionBar, false, listProvider.lookup(this, "list"));
			MenuHelper.setupListNavigation(this, actionBar, navigationIndex);
		}
		// Set before the adapter binds any row, because every thumbnail uses it as its
		// placeholder.
		FeedImages.placeholder = getResources().getDrawable(R.drawable.feed_placeholder);
		setListAdapter(new EntryAdapter(this));
		reload();
		LifecycleHelper.setupLayout(this, (LinearLayout) findViewById(R.id.contentLayout), SlideDirection.NONE, false);
		AppStartup.run(this);

		final Cursor channels = getContentResolver().query(ChannelsColumns.channelsUri, null, null, null, null);
		// No stored channel means the feed has never been read.
		final boolean firstTime = channels.getCount() == 0;
		channels.close();
		if (firstTime) {
			new RefreshCallback(this).onRefresh();
		} else {
			refresh(false);
		}
	}

	/** The entries' rows: title, the description as HTML, the date relative to now, the thumbnail. */
	private static final class EntryAdapter extends CursorAdapter {
		EntryAdapter(Context context) {
			super(context, null, 0);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			final View row = LayoutInflater.from(context).inflate(R.layout.youtube30378_item, parent, false);
			final ItemViewHolder holder = new ItemViewHolder();
			holder.titleView = (TextView) row.findViewById(R.id.item_title);
			holder.summaryView = (TextView) row.findViewById(R.id.item_summary);
			holder.dateView = (TextView) row.findViewById(R.id.item_date);
			holder.thumbView = (ImageView) row.findViewById(R.id.item_thumb);
			row.setTag(holder);
			return row;
		}

		@SuppressWarnings("deprecation")
		@Override
		public void bindView(View row, Context context, Cursor cursor) {
			final ItemViewHolder holder = (ItemViewHolder) row.getTag();
			holder.position = cursor.getPosition();
			holder.titleView.setText(cursor.getString(cursor.getColumnIndexOrThrow("title")));
			final String description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
			holder.summaryView.setText((description == null) ? ""
					: Html.fromHtml(description, new PlaceholderImageGetter(), null));
			final Date date = DateParser.parse(cursor.getString(cursor.getColumnIndexOrThrow("pubdate")));
			// A missing or unparseable date leaves the field empty; otherwise the date reads
			// relative to now, such as "3 hours ago".
			holder.dateView.setText((date == null) ? "" : DateUtils.getRelativeTimeSpanString(date.getTime()));
			Picasso.with(context).load(cursor.getString(cursor.getColumnIndexOrThrow("thumb")))
					.placeholder(FeedImages.placeholder).into(holder.thumbView);
		}
	}

	private void reload() {
		((CursorAdapter) getListAdapter()).changeCursor(
				getContentResolver().query(EntriesColumns.entriesListUri, null, null, null, null));
	}

	/**
	 * Reads the channel's feed again in the background when forced or when it is older than a
	 * day, stores it and shows it. A feed that cannot be read leaves what is stored.
	 */
	void refresh(final boolean force) {
		final Context context = getApplicationContext();
		final String feedUrl = getString(R.string.youtube_feed_url);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// When not forced and read within the last day, nothing is fetched, but the list
				// is still reloaded.
				if (force || isStale(context, feedUrl)) {
					try {
						store(context, HttpDownloader.fetch(feedUrl), feedUrl);
					} catch (IOException | XmlPullParserException e) {
						e.printStackTrace();
					}
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						reload();
					}
				});
			}
		}, "Youtube30378-refresh").start();
	}

	private static boolean isStale(Context context, String feedUrl) {
		final Cursor channel = context.getContentResolver().query(ChannelsColumns.channelsUri,
				new String[] {"last_update"}, "link=?", new String[] {feedUrl}, null);
		// A missing channel row counts as stale. last_update holds epoch milliseconds as text: a
		// stored 1,000,000 and a current 90,000,000 differ by 89,000,000, which is more than the
		// 86,400,000 of a day, so the feed is stale.
		final boolean stale = !channel.moveToFirst()
				|| System.currentTimeMillis() - Long.parseLong(channel.getString(0)) > DateUtils.DAY_IN_MILLIS;
		channel.close();
		return stale;
	}

	/** Stores the feed's channel, and its entries: one already stored (by video id) is updated. */
	private static void store(Context context, byte[] feed, String feedUrl) throws IOException, XmlPullParserException {
		// A title outside any entry belongs to the channel, and titles in the media namespace are
		// skipped so they don't replace the entry title. nextText() reads an element's text and
		// leaves the parser on its end tag.
		final ContentValues channel = new ContentValues();
		final List<ContentValues> entries = new ArrayList<ContentValues>();
		final XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(new ByteArrayInputStream(feed), null);
		ContentValues entry = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				// With namespaces on, getName gives the local name and getNamespace the URI, so
				// the feed's own prefixes don't matter.
				final String name = parser.getName();
				final String ns = parser.getNamespace();
				if ("entry".equals(name)) {
					entry = new ContentValues();
					// The entry is listed at once and filled in as its child tags arrive.
					entries.add(entry);
				} else if (YT.equals(ns) && "videoId".equals(name) && entry != null) {
					entry.put("video_id", parser.nextText());
				} else if ("title".equals(name) && !MEDIA.equals(ns)) {
					(entry != null ? entry : channel).put("title", parser.nextText());
				} else if ("published".equals(name) && entry != null) {
					entry.put("pubdate", parser.nextText());
				} else if (MEDIA.equals(ns) && "description".equals(name) && entry != null) {
					entry.put("description", parser.nextText());
				} else if (MEDIA.equals(ns) && "thumbnail".equals(name) && entry != null) {
					// The thumbnail URL comes from the url attribute, and when there are several
					// thumbnails the last one wins.
					entry.put("thumb", parser.getAttributeValue(null, "url"));
				}
			}
		}
		// One timestamp is shared by the channel and all its entries.
		final String now = Long.toString(System.currentTimeMillis());
		channel.put("link", feedUrl);
		channel.put("last_update", now);
		// The channel is written first so that its row id can go into each entry's channel_id.
		final long channelId = upsert(context, ChannelsColumns.channelsUri, "link", feedUrl, channel);
		for (ContentValues values : entries) {
			values.put("channel_id", channelId);
			values.put("last_update", now);
			// Entries are keyed by video id, so reading the feed again updates the existing rows
			// instead of adding duplicates.
			upsert(context, EntriesColumns.entriesUri, "video_id", values.getAsString("video_id"), values);
		}
	}

	/** Updates the row whose key column holds the value, or inserts one; gives the row's id. */
	private static long upsert(Context context, Uri uri, String column, String value, ContentValues values) {
		// Looks up the row's _id by the key column, for example link equal to the feed URL for a
		// channel.
		final Cursor row = context.getContentResolver().query(uri, new String[] {"_id"}, column + "=?",
				new String[] {value}, null);
		// The finally closes the cursor even on the early return.
		try {
			if (row.moveToFirst()) {
				context.getContentResolver().update(uri, values, "_id=?", new String[] {row.getString(0)});
				return row.getLong(0);
			}
		} finally {
			row.close();
		}
		if (uri.equals(EntriesColumns.entriesUri)) {
			// Set only on insert, so an update never resets a video already marked read.
			values.put("has_been_read", false);
		}
		// YouTubeFeedProvider.insert returns the table URI with the new id appended, and its last
		// segment is that id.
		return Long.parseLong(context.getContentResolver().insert(uri, values).getLastPathSegment());
	}

	/** Opens the video and marks its entry read. */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The adapter's item is its cursor, moved to this position.
		final Cursor cursor = (Cursor) getListAdapter().getItem(position);
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v="
				+ cursor.getString(cursor.getColumnIndexOrThrow("video_id")))));
		final ContentValues read = new ContentValues();
		read.put("has_been_read", true);
		// id is the row's _id, which CursorAdapter takes from the _id column.
		getContentResolver().update(EntriesColumns.entriesUri, read, "_id=?", new String[] {Long.toString(id)});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return (id == 0) ? AboutDialogHelper.createAboutDialog(this) : super.onCreateDialog(id);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if (id == 0) {
			// Runs each time the dialog is shown, so the analytics notice is current before it is
			// displayed.
			AboutDialogHelper.updateAnalyticsNotice(dialog);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		final MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		MenuHelper.addMenuItems(inflater, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.refresh) {
			// The refresh item goes through the same RefreshCallback as the first load.
			new RefreshCallback(this).onRefresh();
			return true;
		}
		// Other items go to MenuHelper first and then to the base class.
		return MenuHelper.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		LifecycleHelper.onBackPressed(this);
		super.onBackPressed();
	}

	@Override
	protected void onStart() {
		super.onStart();
		LifecycleHelper.onStart(this);
		MenuHelper.selectNavigationItem(getSupportActionBar(), navigationIndex);
		AnalyticsHelper.logPage(this, "YouTube");
	}

	@Override
	protected void onResume() {
		super.onResume();
		LifecycleHelper.onResume(this);
	}

	@Override
	protected void onPause() {
		LifecycleHelper.onPause(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		LifecycleHelper.onStop(this);
		AnalyticsHelper.stopSession(this);
	}

	@Override
	protected void onDestroy() {
		// LifecycleHelper runs first, then changeCursor(null) closes the list's last cursor before
		// the base class tears down.
		LifecycleHelper.onDestroy(this);
		((CursorAdapter) getListAdapter()).changeCursor(null);
		super.onDestroy();
	}
}
