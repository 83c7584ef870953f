/*
 * Sends form-encoded requests to one API address over HttpURLConnection. Callers take the ordered
 * map from createParams, add their fields, and hand it to post, which writes the map as the POST
 * body and returns the reply text; buildUrl puts the same encoding into a query string.
 */
package com.quasato.jt.http;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form requests to the app's API: every request starts from createParams and is sent with post.
 */
public class HttpManager {

	public static final String API_URL = "http://tuner.example/api/android_app.php";

	public static Map<String, String> createParams(Activity activity, String action) {
		// Insertion order is kept, so action is always the first pair encoded; the activity
		// argument is not read.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("action", action);
		return params;
	}

	public static String buildUrl(Map<String, String> params) {
		return API_URL + "?" + encode(params);
	}

	/**
	 * Sends params as a form POST and returns the body. A status other than 200 throws.
	 */
	public static String post(String url, Map<String, String> params) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Ten-second limits on connecting and on each read turn a silent server into an
			// IOException rather than a hang.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// Output settings must be in place before getOutputStream, and the body is written and
			// closed before getResponseCode, which is the call that sends the request and waits
			// for the reply.
			OutputStream out = connection.getOutputStream();
			out.write(encode(params).getBytes("UTF-8"));
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	private static String encode(Map<String, String> params) {
		StringBuilder query = new StringBuilder();
		try {
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (query.length() > 0) query.append('&');
				// Both sides are escaped as UTF-8 form text, so {action=getAd, page=1, param=""}
				// becomes action=getAd&page=1&param=, and a null value is written as null.
				query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return query.toString();
	}
}
