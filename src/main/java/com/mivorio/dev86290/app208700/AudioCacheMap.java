/*
 * Keeps cache entries in insertion order, keyed by track URI, behind the CacheStore interface, and
 * converts them to and from a Parcel and a JSON string. Writers go through entry(), which creates
 * a missing entry; get() hands back CacheItem.empty() and stores nothing. Access to the map is
 * synchronized on the instance. Only put() calls the single listener, outside the lock, and only
 * when an entry's state really changes.
 */
package com.mivorio.dev86290.app208700;

import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.URLUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The audio cache: one CacheItem per track URI. A change of an entry's state is told to the
 * listener. Downloads go to the cache folder, getName().
 */
public class AudioCacheMap implements CacheStore, Parcelable {
	public static final Parcelable.Creator CREATOR = new AudioCacheMapCreator();
	static final AudioCacheMap EMPTY = new AudioCacheMap();

	/**
	 * LinkedHashMap keeps insertion order, so parcels and the JSON file list entries in the order
	 * they were added.
	 */
	private final Map<String, CacheItem> entries = new LinkedHashMap<String, CacheItem>();
	private CacheEntryListener listener;

	AudioCacheMap() {
	}

	AudioCacheMap(Parcel in) {
		// Reads a count followed by key/item pairs, the exact layout writeToParcel writes.
		for (int count = in.readInt(); count > 0; count--) {
			entries.put(in.readString(), new CacheItem(in));
		}
	}

	/** The entry, created in state NONE when the key has none. */
	private synchronized CacheItem entry(String key) {
		CacheItem item = entries.get(key);
		if (item == null) {
			final CacheItemBuilder builder = new CacheItemBuilder();
			// -1 marks an unknown size, the same value getInt returns for a missing key.
			builder.sizeBytes = -1;
			item = builder.build();
			entries.put(key, item);
		}
		return item;
	}

	@Override
	public synchronized boolean containsKey(String key) {
		return entries.containsKey(key);
	}

	@Override
	public synchronized CacheItem get(String key) {
		final CacheItem item = entries.get(key);
		// A missing key yields the shared empty item and adds nothing to the map.
		return (item != null) ? item : CacheItem.empty();
	}

	/** True when the entry's file is downloaded. */
	@Override
	public boolean isStale(String key) {
		return get(key).isCached();
	}

	@Override
	public void putIntWithValue(String key, int value, CacheValue state) {
		putInt(key, value);
		put(key, state);
	}

	@Override
	public int getInt(String key) {
		// Example: an entry created only by put(key, state) reports -1 until putInt stores a size.
		return containsKey(key) ? get(key).sizeBytes : -1;
	}

	@Override
	public CacheValue getValue(String key) {
		return get(key).getState();
	}

	@Override
	public String getName() {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PODCASTS),
				AudioCacheMap.class.getPackage().getName()).getPath();
	}

	@Override
	public String getString(String key) {
		return get(key).path;
	}

	@Override
	public synchronized void addListener(CacheEntryListener listener) {
		// There is one listener slot; a second call replaces the first listener.
		this.listener = listener;
	}

	@Override
	public void putInt(String key, int value) {
		// Like the other put methods, this creates the entry when it is missing.
		entry(key).sizeBytes = value;
	}

	@Override
	public void put(String key, CacheValue value) {
		final CacheEntryListener told;
		synchronized (this) {
			final CacheItem item = entry(key);
			// An unchanged state returns early, so the listener hears only real changes.
			if (item.state == value) {
				return;
			}
			item.state = value;
			// The listener is read under the lock but called after it, so the callback runs
			// without holding this map's monitor.
			told = listener;
		}
		if (told != null) {
			told.onEntryChanged(key, value);
		}
	}

	@Override
	public String getPath(String key) {
		return getString(key);
	}

	/** The file that a download of the URI goes to, in the cache folder. */
	@Override
	public String getUrl(String key) {
		// Example: a key whose hashCode is 255 and whose URL ends in episode.mp3 gives
		// ff-episode.mp3. A negative hash gives eight hex digits with no minus sign. The hash
		// prefix means URLs sharing a file name usually get different files.
		final String name = Integer.toHexString(key.hashCode()) + "-" + URLUtil.guessFileName(key, null, null);
		return new File(getName(), name).getPath();
	}

	@Override
	public void putString(String key, String value) {
		entry(key).path = value;
	}

	@Override
	public void putBoolean(String key, boolean value) {
		entry(key).pinned = value;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public synchronized void writeToParcel(Parcel dest, int flags) {
		// The count comes first, then each key followed by its item, read back in the same order
		// by the Parcel constructor.
		dest.writeInt(entries.size());
		for (Map.Entry<String, CacheItem> entry : entries.entrySet()) {
			dest.writeString(entry.getKey());
			entry.getValue().writeToParcel(dest, flags);
		}
	}

	/** The map as the cache file holds it. */
	synchronized String toJson() throws JSONException {
		final JSONObject json = new JSONObject();
		for (Map.Entry<String, CacheItem> entry : entries.entrySet()) {
			final CacheItem item = entry.getValue();
			// The field names must match those fromJson reads: state, int, downloaded and path.
			json.put(entry.getKey(), new JSONObject().put("state", item.state.name()).put("int", item.sizeBytes)
					.put("downloaded", item.pinned).put("path", item.path));
		}
		return json.toString();
	}

	static AudioCacheMap fromJson(String text) throws JSONException {
		final AudioCacheMap map = new AudioCacheMap();
		final JSONObject json = new JSONObject(text);
		for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
			final String key = keys.next();
			final JSONObject item = json.getJSONObject(key);
			final CacheItemBuilder builder = new CacheItemBuilder();
			// A missing field, or a state name CacheValue lacks, fails the whole parse with
			// JSONException or IllegalArgumentException.
			builder.state = CacheValue.valueOf(item.getString("state"));
			builder.sizeBytes = item.getInt("int");
			builder.pinned = item.getBoolean("downloaded");
			builder.path = item.getString("path");
			map.entries.put(key, builder.build());
		}
		return map;
	}
}
