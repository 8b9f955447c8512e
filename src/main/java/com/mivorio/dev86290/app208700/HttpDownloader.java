package com.mivorio.dev86290.app208700;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Collection;

final class HttpDownloader {
	static HttpURLConnection openConnection(String url, String accept, String userAgent, int connectTimeout, int readTimeout) throws IOException { throw new UnsupportedOperationException("placeholder"); }
	static boolean hasContentType(HttpURLConnection connection, Collection<String> types) { throw new UnsupportedOperationException("placeholder"); }
	static void saveToFile(HttpURLConnection connection, File file, DownloadTask task) throws IOException { throw new UnsupportedOperationException("placeholder"); }
}
