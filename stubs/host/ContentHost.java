// Stand-in for the app's content host: serves the files under stubs/host/site/ as they are, on
// http://localhost:8910/ (or the port given), with their content types. Start it from the
// project's root with `java stubs/host/ContentHost.java [port]`; tests start it in-process.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class ContentHost {
	public static final int PORT = 8910;
	private static final Path SITE = Paths.get("stubs", "host", "site").toAbsolutePath().normalize();

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
		System.out.println("Serving " + SITE + " on http://localhost:" + (args.length > 0 ? args[0] : PORT) + "/");
	}

	public static HttpServer start(int port) throws IOException {
		final HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", ContentHost::serve);
		server.start();
		return server;
	}

	private static void serve(HttpExchange exchange) throws IOException {
		final Path file = SITE.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
		if (!file.startsWith(SITE) || !Files.isRegularFile(file)) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		final byte[] body = Files.readAllBytes(file);
		exchange.getResponseHeaders().set("Content-Type", contentType(file, body));
		final boolean head = "HEAD".equals(exchange.getRequestMethod());
		exchange.sendResponseHeaders(200, head ? -1 : body.length);
		if (!head) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	/** By the file's extension; an XML file by its root element; a file without one is audio. */
	private static String contentType(Path file, byte[] body) {
		final String name = file.getFileName().toString();
		final String extension = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
		switch (extension) {
			case "mp3":
			case "":
				return "audio/mpeg";
			case "pls":
				return "audio/x-scpls";
			case "html":
				return "text/html";
			case "png":
				return "image/png";
			case "xml":
				return new String(body, StandardCharsets.UTF_8).contains("<feed") ? "application/atom+xml" : "application/rss+xml";
			default:
				return "application/octet-stream";
		}
	}
}
