/*
 * A BaseAdapter over a Playlist that may be absent, with an optional AudioCacheService; either
 * setter swaps its value and redraws the list. getView reuses a recycled row when given one, then
 * fills in the title, the relative date and the state text. getState takes the player's state for
 * the current track and the cache's for the others, and shows downloaded files that are ready or
 * stopped as downloaded.
 */
package com.mivorio.dev86290.app208700;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Date;

/**
 * The track list: one row per track with its title, its date, and its state from the player (the
 * playlist's current track and state) or else from the cache. The current track is in bold.
 */
class AudioListAdapter extends BaseAdapter {
	private final Context context;
	private Playlist playlist;
	private AudioCacheService cacheService;
	private ListItemListener listener;

	AudioListAdapter(Context context, Playlist playlist, AudioCacheService cacheService) {
		this.context = context;
		this.playlist = playlist;
		this.cacheService = cacheService;
	}

	void setPlaylist(Playlist playlist) {
		this.playlist = playlist;
		notifyDataSetChanged();
	}

	void setCacheService(AudioCacheService cacheService) {
		this.cacheService = cacheService;
		notifyDataSetChanged();
	}

	/** Keeps the listener that the rows' actions report to. */
	void setListener(ListItemListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// No playlist means an empty list, so no rows are requested.
		return (playlist == null) ? 0 : playlist.size();
	}

	@Override
	public AudioItem getItem(int position) {
		return (playlist == null) ? null : playlist.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** What a row shows of its track's state. */
	CacheValue getState(int position) {
		// Assumes a playlist, since only existing rows are asked for.
		final AudioItem item = getItem(position);
		final String uri = item.getUri();
		final boolean downloaded = cacheService != null && cacheService.isStale(uri);
		if (playlist.isCurrentIndex(position)) {
			// Example: the current track playing from a URI with no download shows STREAMING, and
			// with a download PLAYING. Other playback states fall through to the cache.
			switch (playlist.getPlaybackState()) {
				case Playing:
				case Preparing:
					return item.isRemote() && !downloaded ? CacheValue.STREAMING : CacheValue.PLAYING;
				case Paused:
					return CacheValue.PAUSED;
				default:
					break;
			}
		}
		// Without the cache service, only the current track's player state can show.
		if (cacheService == null) {
			return CacheValue.NONE;
		}
		final CacheValue value = cacheService.getValue(uri);
		// Example: a downloaded entry in READY or STOPPED shows DOWNLOADED; one in PAUSED keeps
		// PAUSED.
		return (downloaded && (value == CacheValue.READY || value == CacheValue.STOPPED)) ? CacheValue.DOWNLOADED : value;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View row = (convertView != null) ? convertView
				: LayoutInflater.from(context).inflate(R.layout.audio_list_item, parent, false);
		final AudioItem item = getItem(position);
		final TextView title = (TextView) row.findViewById(R.id.item_title);
		title.setText(item.getTitle());
		title.setTypeface(null, playlist.isCurrentIndex(position) ? Typeface.BOLD : Typeface.NORMAL);
		// An empty or unparsable date leaves the field blank; otherwise the date shows relative to
		// now, with a resolution of one day.
		final Date date = DateParser.parse(item.getDate());
		((TextView) row.findViewById(R.id.item_date)).setText((date == null) ? ""
				: DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS));
		((TextView) row.findViewById(R.id.item_state)).setText(getState(position).getText(context));
		return row;
	}
}
