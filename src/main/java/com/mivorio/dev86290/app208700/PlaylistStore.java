/*
 * Moves a playlist to and from JSON. write serializes the Playlist given to the constructor and
 * stamps the save time. load reads a file from the app's private storage into the package fields,
 * which Playlist's store constructor then copies. Each track becomes an object with name, url,
 * artist, album, artworkUrl, genre, type, duration, date and description. If another thread sets
 * state to CANCELLED during a load, load returns without parsing and leaves the fields unset.
 */
package com.mivorio.dev86290.app208700;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A playlist as it is kept in the app's private files: JSON with the time it was saved.
 * state is written from the main thread to cancel a load.
 */
final class PlaylistStore {
	/**
	 * PENDING until load starts, then RUNNING, and finally DONE, ERROR or CANCELLED.
	 */
	volatile TaskState state = TaskState.PENDING;
	/**
	 * Save time in milliseconds since the epoch, read from the "saved" key.
	 */
	long timestamp;
	String id;
	String title;
	String description;
	String link;
	String imageUrl;
	List<AudioItem> tracks;
	/**
	 * Null for a store made to load, so write must only be called on a store built with a
	 * playlist.
	 */
	private final Playlist playlist;

	PlaylistStore() {
		this.playlist = null;
	}

	PlaylistStore(Playlist playlist) {
		this.playlist = playlist;
	}

	/**
	 * Reads the file; FileNotFoundException when there is none.
	 */
	void load(Context context, String filename) throws IOException {
		// This overwrites any CANCELLED set before load began, so a cancel takes effect only once
		// loading is under way.
		state = TaskState.RUNNING;
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final InputStream in = context.openFileInput(filename);
		try {
			final byte[] buffer = new byte[8192];
			// Reads in chunks of up to 8192 bytes and stops early once state turns CANCELLED.
			for (int n; (n = in.read(buffer)) != -1 && state != TaskState.CANCELLED; ) {
				bytes.write(buffer, 0, n);
			}
		} finally {
			// The file is closed even when a read throws.
			in.close();
		}
		if (state == TaskState.CANCELLED) {
			return;
		}
		try {
			// The whole file is buffered first and decoded as UTF-8, the encoding write uses.
			final JSONObject json = new JSONObject(bytes.toString("UTF-8"));
			// getLong and getString throw JSONException for any missing key, so a file missing any
			// key fails as a whole.
			timestamp = json.getLong("saved");
			id = json.getString("id");
			title = json.getString("title");
			description = json.getString("description");
			link = json.getString("link");
			imageUrl = json.getString("imageUrl");
			tracks = new ArrayList<AudioItem>();
			final JSONArray items = json.getJSONArray("tracks");
			for (int i = 0; i < items.length(); i++) {
				tracks.add(readItem(items.getJSONObject(i)));
			}
			state = TaskState.DONE;
		} catch (JSONException e) {
			state = TaskState.ERROR;
			// A malformed file sets ERROR and reaches the caller as an IOException, with the JSON
			// error as its cause.
			throw new IOException("Unreadable playlist " + filename, e);
		}
	}

	boolean isCancelled() {
		return state == TaskState.CANCELLED;
	}

	void write(DataOutputStream out) throws IOException {
		try {
			final JSONObject json = new JSONObject();
			// The save time is taken at write time and is read back as timestamp.
			json.put("saved", System.currentTimeMillis());
			json.put("id", playlist.getId());
			json.put("title", playlist.getTitle());
			json.put("description", playlist.getDescription());
			json.put("link", playlist.getLink());
			json.put("imageUrl", playlist.getImageUrl());
			final JSONArray items = new JSONArray();
			for (AudioItem item : playlist.getTracks()) {
				items.put(writeItem(item));
			}
			json.put("tracks", items);
			// Only the bytes are written; this method neither flushes nor closes the stream.
			out.write(json.toString().getBytes("UTF-8"));
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private static JSONObject writeItem(AudioItem item) throws JSONException {
		final JSONObject json = new JSONObject();
		json.put("name", item.name);
		json.put("url", item.url);
		json.put("artist", item.artist);
		json.put("album", item.album);
		json.put("artworkUrl", item.artworkUrl);
		json.put("genre", item.genre);
		// A null source type is stored as "" and read back as null.
		json.put("type", item.sourceType == null ? "" : item.sourceType.name());
		json.put("duration", item.duration);
		json.put("date", item.date);
		json.put("description", item.description);
		return json;
	}

	private static AudioItem readItem(JSONObject json) throws JSONException {
		final AudioItemBuilder builder = new AudioItemBuilder();
		builder.name = json.getString("name");
		builder.url = json.getString("url");
		builder.artist = json.getString("artist");
		builder.album = json.getString("album");
		builder.artworkUrl = json.getString("artworkUrl");
		builder.genre = json.getString("genre");
		final String type = json.getString("type");
		// valueOf maps the stored constant name back to SourceType, and an empty string stands for
		// no type.
		builder.sourceType = type.length() == 0 ? null : SourceType.valueOf(type);
		builder.duration = json.getInt("duration");
		final AudioItem item = builder.build();
		// Date and description are set directly on the built item instead of through the builder.
		item.date = json.getString("date");
		item.description = json.getString("description");
		return item;
	}
}
