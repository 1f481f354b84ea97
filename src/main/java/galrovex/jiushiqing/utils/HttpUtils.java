/*
 * Blocking HTTP helpers for worker threads. newpost sends params as a UTF-8 form body and get
 * appends them to the URL. Both go through open for the timeouts and through read for the body. An
 * IOException from connecting, writing or reading is printed and turned into null, so callers only
 * need a null check.
 */
package galrovex.jiushiqing.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** 应用自己的 HTTP 请求：返回响应内容，失败返回 null。 */
public class HttpUtils {

	/** 表单（application/x-www-form-urlencoded）POST。 */
	public static String newpost(Map<String, String> params, String url) {
		try {
			HttpURLConnection conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// The declared charset matches the getBytes("UTF-8") below, so the server decodes the
			// same bytes that were written.
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// getOutputStream opens the connection, so setDoOutput and setRequestMethod must come
			// before it; they cannot change once connected.
			OutputStream out = conn.getOutputStream();
			out.write(encode(params).getBytes("UTF-8"));
			out.close();
			// For 4xx and 5xx answers, getInputStream throws an IOException, so those end up as
			// null too.
			return read(conn);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** GET，参数放在查询串里。 */
	public static String get(Map<String, String> params, String url) {
		String query = encode(params);
		// Empty params give an empty query, so no bare "?" is added.
		if (query.length() > 0) {
			// Example: url "a?x=1" with params {y=2} gives "a?x=1&y=2", while "a" gives "a?y=2".
			url = url + (url.contains("?") ? "&" : "?") + query;
		}
		try {
			return read(open(url));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Both timeouts are 10000 ms, so a stalled server makes the call fail with an IOException
		// after about 10 seconds for each phase.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		return conn;
	}

	/** 空键不发送。 */
	private static String encode(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		try {
			// Parameter order follows the map's iteration order, which a HashMap does not fix.
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (e.getKey() == null || e.getKey().length() == 0) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				// A null value becomes empty: {id=null} encodes as "id=".
				String value = e.getValue() == null ? "" : e.getValue();
				// URLEncoder uses form encoding: "a b&c" becomes "a+b%26c".
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Every Java runtime supports UTF-8, so this wrap is not expected to run.
			throw new RuntimeException(e);
		}
		return sb.toString();
	}

	private static String read(HttpURLConnection conn) throws IOException {
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 regardless of the response's Content-Type.
			return out.toString("UTF-8");
		} finally {
			// Runs even when reading throws, so the connection is always disconnected.
			conn.disconnect();
		}
	}
}
