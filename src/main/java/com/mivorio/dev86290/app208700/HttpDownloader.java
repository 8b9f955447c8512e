/*
 * Opens HTTP connections while following redirects by hand. It then either reads the body into
 * memory or streams it to a file through a .part file, reporting progress to a DownloadTask and
 * stopping when that task is cancelled. Both readers start from openConnection, whose connection
 * has already answered 200.
 */
package com.mivorio.dev86290.app208700;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;
import java.util.Locale;

/**
 * HTTP downloads for FileDownloader.
 */
final class HttpDownloader {
	private static final int MAX_REDIRECTS = 5;

	/**
	 * A connection to the URL that answered 200, after following up to five redirects (also
	 * between http and https). Any other answer throws.
	 */
	static HttpURLConnection openConnection(String url, String accept, String userAgent, int connectTimeout,
			int readTimeout) throws IOException {
		URL location = new URL(url);
		for (int redirects = 0; ; redirects++) {
			final HttpURLConnection connection = (HttpURLConnection) location.openConnection();
			// Redirects are followed in this loop, since HttpURLConnection does not follow one
			// that switches between http and https.
			connection.setInstanceFollowRedirects(false);
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			if (accept != null) {
				connection.setRequestProperty("Accept", accept);
			}
			if (userAgent != null) {
				connection.setRequestProperty("User-Agent", userAgent);
			}
			final int code = connection.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				return connection;
			}
			final String next = connection.getHeaderField("Location");
			connection.disconnect();
			// Throws on a non-3xx answer, a redirect without Location, or a redirect seen when the
			// count is already 5. Counts 0 to 4 are followed, so at most five hops.
			if (code / 100 != 3 || next == null || redirects == MAX_REDIRECTS) {
				throw new IOException("HTTP " + code + " for " + location);
			}
			// A relative Location is resolved against the current URL.
			location = new URL(location, next);
		}
	}

	/**
	 * The whole answer to a GET of the URL.
	 */
	static byte[] fetch(String url) throws IOException {
		// Allows 30 s to connect and 60 s between reads, and holds the whole body in memory.
		final HttpURLConnection connection = openConnection(url, null, null, 30000, 60000);
		try {
			final InputStream in = connection.getInputStream();
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			final byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1; ) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toByteArray();
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * True when the answer's content type is one of the types.
	 */
	static boolean hasContentType(HttpURLConnection connection, Collection<String> types) {
		final String contentType = connection.getContentType();
		if (contentType == null) {
			return false;
		}
		// Parameters are dropped and case is ignored: "Audio/MPEG; charset=x" matches
		// "audio/mpeg".
		final String type = contentType.split(";")[0].trim().toLowerCase(Locale.US);
		for (String candidate : types) {
			if (type.equals(candidate.toLowerCase(Locale.US))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Streams the answer into a temporary file beside the target and renames it into place when
	 * complete. A cancelled or failed download leaves no file behind.
	 */
	static void saveToFile(HttpURLConnection connection, File file, DownloadTask task) throws IOException {
		final File partial = new File(file.getPath() + ".part");
		// -1 when the server sends no length, and DownloadTask.onProgress receives it as the
		// total.
		final long total = connection.getContentLengthLong();
		boolean complete = false;
		try {
			final InputStream in = connection.getInputStream();
			final OutputStream out = new FileOutputStream(partial);
			try {
				final byte[] buffer = new byte[16 * 1024];
				long bytes = 0;
				// The cancel flag is checked before each read, so a cancel stops the loop after at
				// most one more 16 KB write.
				for (int n; !task.cancelled && (n = in.read(buffer)) != -1; ) {
					out.write(buffer, 0, n);
					bytes += n;
					task.onProgress(bytes, total);
				}
				complete = !task.cancelled;
			} finally {
				out.close();
				in.close();
				connection.disconnect();
			}
			// The old file is removed first, since renameTo may fail onto an existing file. If
			// that delete fails, no rename is tried and it throws.
			if (complete && (file.exists() && !file.delete() || !partial.renameTo(file))) {
				throw new IOException("Unable to move the download to " + file);
			}
		} finally {
			// Gone once renamed; a cancelled or failed download's bytes go with it.
			partial.delete();
		}
	}
}
