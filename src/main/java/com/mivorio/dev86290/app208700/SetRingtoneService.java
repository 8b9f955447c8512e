/*
 * Handles each request on the IntentService worker thread. It reads the track, folder and sound
 * type from the extras and copies the audio into the public Alarms, Notifications or Ringtones
 * folder. It then registers the copy with MediaStore and makes the new content URI the default for
 * that type. Any IOException or RuntimeException, a missing item included, leaves the answer at
 * ERROR, and one broadcast named PREFIX plus the answer is always sent.
 */
package com.mivorio.dev86290.app208700;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sets a track as the ringtone, notification or alarm sound: copies its audio (the bundled asset
 * under the playlist folder, or the downloaded file) into the shared folder for that kind of
 * sound, registers it with MediaStore and sets it as the default. Answers RINGTONE_SET or ERROR.
 */
public class SetRingtoneService extends IntentService {
	private static final String PREFIX = "com.mivorio.dev86290.app208700.SetRingtoneService.";

	public SetRingtoneService() {
		super("SetRingtoneService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		final AudioItem item = intent.getParcelableExtra(PREFIX + "AUDIO_ITEM");
		final String folder = intent.getStringExtra(PREFIX + "AUDIO_FOLDER");
		// Without a type extra, the track becomes the ringtone.
		final int type = intent.getIntExtra(PREFIX + "RINGTONE_TYPE", RingtoneManager.TYPE_RINGTONE);
		String result = "ERROR";
		try {
			final String folderName = (type == RingtoneManager.TYPE_ALARM) ? Environment.DIRECTORY_ALARMS
					: (type == RingtoneManager.TYPE_NOTIFICATION) ? Environment.DIRECTORY_NOTIFICATIONS
					: Environment.DIRECTORY_RINGTONES;
			// The copy keeps the file name of the track's URI, so "sounds/bell.mp3" becomes
			// "bell.mp3".
			final String name = new File(item.getUri()).getName();
			final InputStream in = open(item, folder);
			final ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.TITLE, item.getTitle());
			// Every copy is registered with the audio/mpeg type, whatever its source.
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
			// Only the flag that matches the type is true, so the sound is listed for that one
			// use.
			values.put(MediaStore.Audio.Media.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION);
			values.put(MediaStore.Audio.Media.IS_ALARM, type == RingtoneManager.TYPE_ALARM);
			final Uri uri;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				// The shared folders are reached through MediaStore only.
				values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
				values.put(MediaStore.MediaColumns.RELATIVE_PATH, folderName);
				uri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
				copy(in, getContentResolver().openOutputStream(uri));
			} else {
				// Before Android 10, the file is written straight into the public folder, which is
				// created if needed, and is then registered by its absolute path.
				final File dir = Environment.getExternalStoragePublicDirectory(folderName);
				dir.mkdirs();
				final File sound = new File(dir, name);
				copy(in, new FileOutputStream(sound));
				values.put(MediaStore.MediaColumns.DATA, sound.getAbsolutePath());
				uri = getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(sound.getAbsolutePath()), values);
			}
			// A failed insert leaves the answer at ERROR and does not touch the default.
			if (uri != null) {
				RingtoneManager.setActualDefaultRingtoneUri(this, type, uri);
				result = "RINGTONE_SET";
			}
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
		}
		final Intent broadcast = new Intent(PREFIX + result);
		broadcast.addCategory(Intent.CATEGORY_DEFAULT);
		sendBroadcast(broadcast);
	}

	/** The track's audio: its asset, its file on the device, or the file it was downloaded to. */
	private InputStream open(AudioItem item, String folder) throws IOException {
		if (item.isAsset()) {
			// Asset paths are relative to the assets root, so folder "music" with URI "a.mp3"
			// opens "music/a.mp3".
			return getAssets().open(folder + "/" + item.getUri());
		}
		return new FileInputStream(item.isLocalFile() ? item.getUri() : new AudioCacheMap().getUrl(item.getUri()));
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		// The output is closed first and then the input, each even if copying or the other close
		// fails, so the copy is flushed before the default is set.
		try {
			try {
				final byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1; ) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
