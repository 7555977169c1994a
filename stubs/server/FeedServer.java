// Replacement for the two servers the app names (the video feeds and the more-apps list): it serves
// them from a folder, /videostatus/musicvideo.php from videos/*.mp4, /videostatus/musicvideo_daily.php
// from daily/*.mp4, /exit/applist.php from apps.tsv (package, name, description a line), and the
// folder's own files under /files/. An icon is NAME.png beside the clip, or PACKAGE.png for an app.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedServer {
	private final File folder;
	private HttpServer server;

	public FeedServer(File folder) {
		this.folder = folder;
	}

	/** Binds 127.0.0.1 on a free port and returns the server's address, http://127.0.0.1:PORT. */
	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		File file = new File(folder, path.replaceFirst("^/files/", ""));
		byte[] body;
		int status = 200;
		try {
			if (path.equals("/videostatus/musicvideo.php")) {
				body = videos("videos");
			} else if (path.equals("/videostatus/musicvideo_daily.php")) {
				body = videos("daily");
			} else if (path.equals("/exit/applist.php")) {
				body = apps();
			} else if (path.startsWith("/files/") && file.isFile()) {
				body = Files.readAllBytes(file.toPath());
			} else {
				status = 404;
				body = "Not found".getBytes(StandardCharsets.UTF_8);
			}
		} catch (JSONException | URISyntaxException e) {
			throw new IOException(e);
		}
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private byte[] videos(String dir) throws JSONException, URISyntaxException {
		JSONArray data = new JSONArray();
		String[] names = new File(folder, dir).list();
		if (names != null) {
			Arrays.sort(names);
			for (String name : names) {
				if (name.endsWith(".mp4")) {
					String title = name.substring(0, name.length() - 4);
					data.put(new JSONObject().put("app_name", title)
							.put("video_link", link(dir + "/" + name))
							.put("app_icon", icon(dir + "/" + title)));
				}
			}
		}
		return new JSONObject().put("data", data).toString().getBytes(StandardCharsets.UTF_8);
	}

	private byte[] apps() throws IOException, JSONException, URISyntaxException {
		JSONArray data = new JSONArray();
		for (String line : Files.readAllLines(new File(folder, "apps.tsv").toPath())) {
			String[] fields = line.split("\t", -1);
			data.put(new JSONObject().put("app_name", fields[1]).put("app_desc", fields[2])
					.put("package_name", fields[0]).put("app_icon", icon(fields[0])));
		}
		return new JSONObject().put("data", data).toString().getBytes(StandardCharsets.UTF_8);
	}

	private String icon(String name) throws URISyntaxException {
		return new File(folder, name + ".png").isFile() ? link(name + ".png") : "";
	}

	private String link(String file) throws URISyntaxException {
		return new URI("http", null, "127.0.0.1", server.getAddress().getPort(), "/files/" + file, null, null)
				.toASCIIString();
	}
}
