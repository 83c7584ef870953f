/*
 * Serves the app's HTTP API from a data folder on the loopback address. Form POSTs to the API path
 * are decoded by parseForm. Action openApp answers JSON built from release.properties, with url
 * only when that entry exists; getAd answers the ads.properties entry named by the page field, or
 * "[]"; any other action gets 400. Image requests serve images/NAME by the last path segment, or
 * 404 with no body. startTls adds a loopback proxy that answers CONNECT, takes TLS with a PKCS12
 * key and pipes bytes both ways to the HTTP server on daemon threads.
 */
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
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Local replacement of the app's server at http://tuner.example/ and https://tuner.example/, on
 * 127.0.0.1. The app keeps its addresses: point the JVM's http.proxyHost/http.proxyPort at this
 * server, and https.proxyHost/https.proxyPort at the proxy of startTls, which takes the TLS with a
 * key for tuner.example and hands the requests on to this server.
 *
 * POST /api/android_app.php with action=openApp answers the release of release.properties; with
 * action=getAd, the ads of ads.properties for the form's page, or "[]". GET /images/NAME serves
 * images/NAME. Alone: java stubs/server/ApiServer.java [port] [data folder] [PKCS12 key store and
 * its password, for https on port + 1].
 */
public class ApiServer {

	public static HttpServer start(int port, File dataDir) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/api/android_app.php", exchange -> api(exchange, dataDir));
		server.createContext("/images/", exchange -> image(exchange, dataDir));
		server.start();
		return server;
	}

	/**
	 * The proxy for https://tuner.example/: it answers each CONNECT, takes the TLS with the key in
	 * keyStore and passes the plain requests on to server. Closing it stops it.
	 */
	public static ServerSocket startTls(int port, HttpServer server, File keyStore, char[] password)
			throws IOException, GeneralSecurityException {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStore)) {
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);
		ServerSocket proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread accepting = new Thread(() -> {
			while (!proxy.isClosed()) {
				try {
					Socket client = proxy.accept();
					Thread tunnel = new Thread(() -> tunnel(client, server.getAddress(), tls));
					tunnel.setDaemon(true);
					tunnel.start();
				} catch (IOException closed) {
					// the proxy was closed
				}
			}
		});
		accepting.setDaemon(true);
		accepting.start();
		return proxy;
	}

	private static void tunnel(Socket client, InetSocketAddress target, SSLContext tls) {
		try (Socket plain = client) {
			StringBuilder head = new StringBuilder();
			InputStream in = client.getInputStream();
			for (int c; !head.toString().endsWith("\r\n\r\n") && (c = in.read()) != -1;) {
				head.append((char) c);
			}
			if (!head.toString().startsWith("CONNECT ")) {
				return;
			}
			client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, null, client.getPort(), true);
			secure.setUseClientMode(false);
			try (Socket server = new Socket(target.getAddress(), target.getPort())) {
				Thread requests = new Thread(() -> {
					try {
						secure.getInputStream().transferTo(server.getOutputStream());
						server.shutdownOutput();
					} catch (IOException ended) {
						// the app closed the connection
					}
				});
				requests.setDaemon(true);
				requests.start();
				server.getInputStream().transferTo(secure.getOutputStream());
				secure.close();
			}
		} catch (IOException ended) {
			// either side closed the connection
		}
	}

	private static void api(HttpExchange exchange, File dataDir) throws IOException {
		Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
		String action = String.valueOf(form.get("action"));
		String body;
		if (action.equals("openApp")) {
			Properties release = load(new File(dataDir, "release.properties"));
			body = "{\"status\":\"N\",\"NewVersionCode\":" + quote(release.getProperty("NewVersionCode"))
					+ ",\"NewVersion\":" + quote(release.getProperty("NewVersion"))
					+ (release.getProperty("url") == null ? "" : ",\"url\":" + quote(release.getProperty("url"))) + "}";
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

	public static void main(String[] args) throws IOException, GeneralSecurityException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		File dataDir = new File(args.length > 1 ? args[1] : "stubs/server");
		HttpServer server = start(port, dataDir);
		System.out.println("tuner.example stand-in on 127.0.0.1:" + server.getAddress().getPort()
				+ " (set http.proxyHost=127.0.0.1 http.proxyPort=" + server.getAddress().getPort() + ")");
		if (args.length > 3) {
			ServerSocket proxy = startTls(port + 1, server, new File(args[2]), args[3].toCharArray());
			System.out.println("https: set https.proxyHost=127.0.0.1 https.proxyPort=" + proxy.getLocalPort()
					+ " and trust the key store's certificate");
		}
	}
}
