package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Local replacement of the app's server at http://tuner.example/, on 127.0.0.1. The app keeps its
 * addresses: point the JVM's http.proxyHost/http.proxyPort at this server.
 *
 * POST /api/android_app.php with action=openApp answers the release of release.properties; with
 * action=getAd, the ads of ads.properties for the form's page, or "[]". GET /images/NAME serves
 * images/NAME. Alone: java stubs/server/ApiServer.java [port] [data folder].
 */
public class ApiServer {

	public static HttpServer start(int port, File dataDir) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/api/android_app.php", exchange -> api(exchange, dataDir));
		server.createContext("/images/", exchange -> image(exchange, dataDir));
		server.start();
		return server;
	}

	private static void api(HttpExchange exchange, File dataDir) throws IOException {
		Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
		String action = String.valueOf(form.get("action"));
		String body;
		if (action.equals("openApp")) {
			Properties release = load(new File(dataDir, "release.properties"));
			body = "{\"status\":\"N\",\"NewVersionCode\":" + quote(release.getProperty("NewVersionCode"))
					+ ",\"NewVersion\":" + quote(release.getProperty("NewVersion"))
					+ ",\"url\":" + quote(release.getProperty("url")) + "}";
		} else if (action.equals("getAd")) {
			body = load(new File(dataDir, "ads.properties")).getProperty(String.valueOf(form.get("page")), "[]");
		} else {
			send(exchange, 400, "unknown action".getBytes(StandardCharsets.UTF_8), "text/plain");
			return;
		}
		send(exchange, 200, body.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
	}

	private static void image(HttpExchange exchange, File dataDir) throws IOException {
		String name = new File(exchange.getRequestURI().getPath()).getName();
		File file = new File(new File(dataDir, "images"), name);
		if (file.isFile()) {
			send(exchange, 200, Files.readAllBytes(file.toPath()), "image/jpeg");
		} else {
			send(exchange, 404, new byte[0], "text/plain");
		}
	}

	static Map<String, String> parseForm(String form) {
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return fields;
	}

	private static String quote(String value) {
		return "\"" + String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static Properties load(File file) throws IOException {
		Properties properties = new Properties();
		try (InputStreamReader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			properties.load(in);
		}
		return properties;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		File dataDir = new File(args.length > 1 ? args[1] : "stubs/server");
		HttpServer server = start(port, dataDir);
		System.out.println("tuner.example stand-in on 127.0.0.1:" + server.getAddress().getPort()
				+ " (set http.proxyHost=127.0.0.1 http.proxyPort=" + server.getAddress().getPort() + ")");
	}
}
