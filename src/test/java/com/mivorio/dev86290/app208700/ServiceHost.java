/*
 * Runs the app's services inside a Robolectric test and simulates media decoding. The constructor
 * installs hooks on Robolectric's media shadows and registers the ID3 tags of the content host's
 * files and of the app's assets, so MediaPlayer and MediaMetadataRetriever answer from real bytes.
 * bind hands a test the instance behind bindService, while idle and idleUntil keep calling step.
 * step advances the main looper, delivers queued startService intents through serviceFor, and
 * destroys started services that have stopped themselves. ASSETS is static and shared by all
 * hosts; started, lastStartIds and startId belong to one host.
 */
package com.mivorio.dev86290.app208700;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import host.ContentHost;

/**
 * The host's part that Robolectric lacks: the app's real services behind startService and
 * bindService. Robolectric creates a bound service itself (robolectric.bindRealServices); every
 * intent the app passes to startService goes to that instance's onStartCommand, or to one this
 * host creates, and IntentServices then work on their own threads. idle() runs the main looper,
 * with the clock, until the broadcasts have arrived. The device's decoder is the one part that is
 * simulated: MediaPlayer learns a source's length from its bytes (128 kbit/s), fetched from the
 * content host for a URL, and fails on a URL that the host does not serve; MediaMetadataRetriever
 * reads the ID3 tags of the host's files and of the app's assets.
 */
final class ServiceHost {
	static {
		// Set when the class initialises, before any ServiceHost exists, so that bindService
		// creates the app's real service, which bind and boundService rely on.
		System.setProperty("robolectric.bindRealServices", "true");
	}

	/**
	 * The same application that startService and bindService are called on, so its shadow holds
	 * the queued start intents that step drains.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Each construction reinstalls the hooks and rereads both folders. The transform turns a
	 * descriptor into a source key: fd: plus the path of the asset whose first HEAD bytes match. A
	 * repeated run overwrites ASSETS entries with the same paths.
	 */
	ServiceHost() {
		// The device's external storage is there, as on a phone.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// An asset is read from inside the app's package: it is known by its first bytes.
		DataSource.setFileDescriptorTransform((fd, offset) -> "fd:" + ASSETS.get(head(fd, offset)));
		// Every MediaPlayer data source is sized by mediaInfo, which also decides whether playback
		// fails.
		ShadowMediaPlayer.setMediaInfoProvider(ServiceHost::mediaInfo);
		// Both folders are resolved against the working directory, and the try closes the
		// directory handles of both walks.
		try (Stream<Path> files = Stream.concat(Files.walk(Paths.get("stubs/host/site")), Files.walk(Paths.get("src/main/assets")))) {
			files.filter(Files::isRegularFile).forEach(ServiceHost::addTags);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The ID3v2.3 tags of the file, under its URL on the content host or as the app's asset. */
	private static void addTags(Path file) {
		final byte[] bytes;
		try {
			bytes = Files.readAllBytes(file);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		// Only files that start with an ID3 header get tags. Anything shorter than the ten-byte
		// header or without the marker is skipped, and such an asset is never added to ASSETS.
		if (bytes.length < 10 || bytes[0] != 'I' || bytes[1] != 'D' || bytes[2] != '3') {
			return;
		}
		final String key;
		// Host files are keyed by the URL the app would fetch: the host and port, then the path
		// below the site folder with backslashes turned to slashes, so episodes/1.mp3 keeps that
		// path.
		if (file.startsWith("stubs")) {
			key = "http://localhost:" + ContentHost.PORT + "/" + Paths.get("stubs/host/site").relativize(file).toString().replace('\\', '/');
		} else {
			// An asset is keyed by its path behind the same fd: prefix the transform produces. Its
			// first HEAD bytes are recorded so the transform can find it; copyOf pads a shorter
			// file with zeros, as head's zeroed buffer does, so both strings agree.
			key = "fd:" + file;
			ASSETS.put(new String(Arrays.copyOf(bytes, HEAD), StandardCharsets.ISO_8859_1), file);
		}
		// The ID3v2.3 text frames that are read, mapped to the retriever's keys; other frames are
		// stepped over.
		final Map<String, Integer> names = Map.of("TIT2", MediaMetadataRetriever.METADATA_KEY_TITLE,
				"TPE1", MediaMetadataRetriever.METADATA_KEY_ARTIST, "TALB", MediaMetadataRetriever.METADATA_KEY_ALBUM,
				"TYER", MediaMetadataRetriever.METADATA_KEY_YEAR, "TCON", MediaMetadataRetriever.METADATA_KEY_GENRE);
		// The tag size is syncsafe, seven bits per byte in bytes 6 to 9: 00 00 02 01 gives 2 << 7
		// | 1 = 257, so the frames end at byte 267.
		final int end = 10 + ((bytes[6] << 21) | (bytes[7] << 14) | (bytes[8] << 7) | bytes[9]);
		// Walks frames while a whole ten-byte frame header still fits and the next byte is not
		// zero padding.
		for (int at = 10; at + 10 <= end && bytes[at] != 0; ) {
			final String id = new String(bytes, at, 4, StandardCharsets.ISO_8859_1);
			// In v2.3 a frame's size is a plain big-endian int counting the bytes after its header
			// of four id, four size and two flag bytes.
			final int size = ByteBuffer.wrap(bytes, at + 4, 4).getInt();
			if (names.containsKey(id)) {
				// The text follows the one encoding byte at at + 10, so it is size - 1 Latin-1
				// bytes; a TIT2 frame of size 6 yields five characters.
				ShadowMediaMetadataRetriever.addMetadata(key, names.get(id),
						new String(bytes, at + 11, size - 1, StandardCharsets.ISO_8859_1));
			}
			at += 10 + size;
		}
		// The duration is in milliseconds at 128 kbit/s, which is 128 bits per millisecond: a
		// 16000-byte file gives 16000 * 8 / 128 = 1000. The whole file counts, tags included, just
		// as in mediaInfo.
		ShadowMediaMetadataRetriever.addMetadata(key, MediaMetadataRetriever.METADATA_KEY_DURATION,
				String.valueOf(bytes.length * 8 / 128));
	}

	/**
	 * How many leading bytes identify an asset, both when it is registered and when a descriptor
	 * is read.
	 */
	private static final int HEAD = 1024;
	/**
	 * Maps a Latin-1 head string to an asset path; Latin-1 gives one character per byte, so any
	 * bytes round-trip unchanged.
	 */
	private static final Map<String, Path> ASSETS = new HashMap<String, Path>();

	/**
	 * Reads up to HEAD bytes at the descriptor's offset, where the asset starts inside the
	 * package. The positional read leaves the stream's position alone, and bytes past the end stay
	 * zero.
	 */
	private static String head(FileDescriptor fd, long offset) {
		final ByteBuffer buffer = ByteBuffer.allocate(HEAD);
		try {
			new FileInputStream(fd).getChannel().read(buffer, offset);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return new String(buffer.array(), StandardCharsets.ISO_8859_1);
	}

	/**
	 * The location comes from DataSource's private dataSource field, so a change there in
	 * Robolectric becomes an IllegalStateException. fd: keys name a file, http sources ask the
	 * host, and anything else is taken as a file path.
	 */
	private static MediaInfo mediaInfo(DataSource source) {
		long bytes;
		try {
			final String location = (String) field(DataSource.class, "dataSource").get(source);
			if (location.startsWith("fd:")) {
				bytes = new File(location.substring(3)).length();
			} else if (location.startsWith("http")) {
				final HttpURLConnection connection = (HttpURLConnection) new URL(location).openConnection();
				// Any status but 200, or a connection that a stopped host refuses (the IOException
				// below), counts as -1.
				bytes = (connection.getResponseCode() == 200) ? connection.getContentLengthLong() : -1;
				connection.disconnect();
			} else {
				bytes = new File(location).length();
			}
		} catch (IOException e) {
			bytes = -1;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		// A source that the host does not serve fails before it could complete.
		final MediaInfo info = new MediaInfo((bytes < 0) ? 1000 : (int) Math.max(bytes * 8 / 128, 1), 0);
		// A failing source gets 1000 ms and an IO error scheduled 1 ms in, so the player errors
		// before it can complete. A served source lasts bytes * 8 / 128 ms, at least 1: 8000 bytes
		// last 500 ms.
		if (bytes < 0) {
			info.scheduleErrorAtOffset(1, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		}
		return info;
	}
	/**
	 * Services this host created for startService, keyed by class name; bound instances are never
	 * held here, so step never destroys them.
	 */
	private final Map<String, Service> started = new HashMap<String, Service>();
	/**
	 * The last start id delivered to each service, which a stopSelf id must match.
	 */
	private final Map<Service, Integer> lastStartIds = new HashMap<Service, Integer>();
	/**
	 * One counter for all services, so ids rise across them: two intents to one service and then
	 * one to another get 1, 2 and 3.
	 */
	private int startId;

	/** Binds the service with its START action, as the screens do, and gives it once connected. */
	<T extends Service> T bind(Class<T> cls, String startAction) {
		final Object[] bound = new Object[1];
		app.bindService(new Intent(startAction, null, app, cls), new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				bound[0] = ((AudioCacheBinder<?>) binder).getService();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
		// The connection is only delivered while the looper runs, so the app is run for up to 5 s
		// until it arrives.
		if (!idleUntil(() -> bound[0] != null, 5000)) {
			throw new IllegalStateException(cls.getSimpleName() + " was not bound");
		}
		return cls.cast(bound[0]);
	}

	/** Runs the app until nothing has happened for a short while, at most for the given time. */
	void idle(long maxMillis) {
		// Times are wall-clock. The loop stops once 300 ms pass in which step found nothing to do,
		// or at end, so idle(1000) with nothing pending returns after about 300 ms.
		final long end = System.currentTimeMillis() + maxMillis;
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 300) {
			if (step()) {
				quietSince = System.currentTimeMillis();
			}
			sleep();
		}
	}

	/** Runs the app until the condition holds; false when it does not within the given time. */
	boolean idleUntil(BooleanSupplier condition, long maxMillis) {
		final long end = System.currentTimeMillis() + maxMillis;
		// The condition is checked first, so one that already holds returns true without running
		// anything.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			step();
			sleep();
		}
		return true;
	}

	private boolean step() {
		boolean worked = false;
		// Checked before idleFor empties the queue, so pending main-thread work counts as
		// activity.
		if (!shadowOf(Looper.getMainLooper()).isIdle()) {
			worked = true;
		}
		// Advances Robolectric's clock by 10 ms, running delayed messages as they come due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		Intent intent;
		// Drains every queued startService intent, including those sent by commands delivered
		// earlier in this same loop.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			final Service service = serviceFor(intent.getComponent());
			// The id is recorded before the call, so a stopSelf with this id inside onStartCommand
			// matches at once.
			lastStartIds.put(service, ++startId);
			service.onStartCommand(intent, 0, startId);
			worked = true;
		}
		// A service this host started ends once it has stopped itself after its last command.
		for (Iterator<Service> it = started.values().iterator(); it.hasNext(); ) {
			final Service service = it.next();
			final int stopId = shadowOf(service).getStopSelfId();
			// A stop id of 0 ends the service outright; otherwise only the latest delivered id
			// does, so stopping with 3 after id 4 was delivered keeps it alive. Removing through
			// the iterator keeps the loop valid while the map shrinks.
			if (shadowOf(service).isStoppedBySelf() && (stopId == 0 || stopId == lastStartIds.get(service))) {
				it.remove();
				service.onDestroy();
				worked = true;
			}
		}
		return worked;
	}

	/**
	 * The bound instance wins, so commands reach the object the screens bound; otherwise one
	 * instance per class is created and reused until step destroys it.
	 */
	private Service serviceFor(ComponentName component) {
		final Service bound = boundService(component);
		if (bound != null) {
			return bound;
		}
		Service service = started.get(component.getClassName());
		if (service == null) {
			try {
				@SuppressWarnings("unchecked")
				final Class<? extends Service> cls = (Class<? extends Service>) Class.forName(component.getClassName());
				// Built with create(), so onCreate runs before its first onStartCommand.
				service = Robolectric.buildService(cls).create().get();
			} catch (ClassNotFoundException e) {
				throw new IllegalArgumentException(e);
			}
			started.put(component.getClassName(), service);
		}
		return service;
	}

	/** The instance that Robolectric created for bindService, if the service is bound. */
	private static Service boundService(ComponentName component) {
		// Follows Robolectric's private fields: the instrumentation shadow's realBoundServices,
		// its records map keyed by component, and each record's service. A renamed field ends in
		// IllegalStateException, and a missing record gives null.
		try {
			final Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
			final Object bound = field(ShadowInstrumentation.class, "realBoundServices").get(instrumentation);
			final Object record = ((Map<?, ?>) field(bound.getClass(), "records").get(bound)).get(component);
			return (record == null) ? null : (Service) field(record.getClass(), "service").get(record);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * getDeclaredField finds only fields declared on that very class, so each lookup names the
	 * class that declares the field.
	 */
	private static Field field(Class<?> cls, String name) throws NoSuchFieldException {
		final Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private static void sleep() {
		try {
			// Real time passes, so the app's worker threads can make progress between steps.
			Thread.sleep(10);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that catching cleared, so callers still see it.
			Thread.currentThread().interrupt();
		}
	}
}
