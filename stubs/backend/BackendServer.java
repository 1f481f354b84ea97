/*
 * Stand-in for the app's backend (www.pharmacy-app.example, shop.pharmacy-app.example and the upload
 * host www.app-host.example): a JDK HttpServer on 127.0.0.1 that the app reaches through
 * http.proxyHost/http.proxyPort, with its content in backend.json beside this file.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {
	private static final String WWW = "www.pharmacy-app.example/", UPLOAD = "www.app-host.example/upload/";
	private static final String[][] PROFILE_FIELDS = { { "c_blogname", "headimgurl" }, { "c_blognick", "nickname" },
			{ "c_sex", "sex" }, { "c_birthday", "birthday" }, { "provinces", "provinces" }, { "city", "city" },
			{ "user_fav", "user_fav" }, { "user_info", "user_info" } };
	private static HttpServer server;
	private static JSONObject data;
	private static final Map<String, JSONObject> profiles = new HashMap<String, JSONObject>();
	private static final Map<String, List<Map<String, String>>> posts = new HashMap<String, List<Map<String, String>>>();
	private static final Map<String, byte[]> uploads = new LinkedHashMap<String, byte[]>();

	/** Starts the server once on a free port and points http.proxyHost/http.proxyPort at it. */
	public static synchronized int start() {
		if (server == null) {
			reset();
			try {
				server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			server.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange ex) throws IOException {
					serve(ex);
				}
			});
			server.start();
		}
		int port = server.getAddress().getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}

	/** Reloads the stored content and forgets everything posted and uploaded. */
	public static synchronized void reset() {
		try {
			data = new JSONObject(new String(readAll(BackendServer.class.getResourceAsStream("/backend/backend.json")), "UTF-8"));
		} catch (IOException | JSONException e) {
			throw new IllegalStateException(e);
		}
		profiles.clear();
		posts.clear();
		uploads.clear();
	}

	/** The forms posted to a storing endpoint (feedback, reviews, profile edits), url as the app names it. */
	public static synchronized List<Map<String, String>> posted(String url) {
		List<Map<String, String>> list = posts.get(url.replaceFirst("^http://", ""));
		return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(list);
	}

	private static synchronized void serve(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host").replaceFirst(":.*", "");
			String key = host.toLowerCase(Locale.ROOT) + uri.getPath();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			byte[] body = readAll(ex.getRequestBody());
			Map<String, String> p = form(uri.getRawQuery());
			if (type == null || !type.startsWith("multipart/")) {
				p.putAll(form(new String(body, "UTF-8")));
			}
			JSONObject fixed = data.getJSONObject("static");
			if (fixed.has(key)) {
				send(ex, 200, "application/json", fixed.get(key).toString());
				return;
			}
			switch (key) {
			case WWW + "api/home.jsp":
				send(ex, 200, "application/json", home(p).toString());
				return;
			case WWW + "api/lianmeng.jsp":
				JSONArray shops = new JSONArray();
				for (JSONObject s : list("shops")) {
					shops.put(pick(s, "id", "name", "picture", "content"));
				}
				send(ex, 200, "application/json", shops.toString());
				return;
			case WWW + "api/shop.jsp":
				JSONObject shop = find("shops", "id", p.get("id"));
				send(ex, 200, "application/json", (shop == null ? new JSONObject() : pick(shop, "id", "name", "picture", "content")).toString());
				return;
			case WWW + "api/doctor.jsp":
				JSONObject doctor = find("doctors", "userid", p.get("id"));
				send(ex, 200, "application/json", (doctor == null ? new JSONObject() : pick(doctor, "userid", "name", "picture", "content")).toString());
				return;
			case WWW + "api/moredoctor.jsp":
				JSONArray doctors = new JSONArray();
				for (JSONObject d : list("doctors")) {
					doctors.put(pick(d, "picture", "huanxin", "userid", "name", "star", "organization", "position", "merit"));
				}
				send(ex, 200, "application/json", doctors.toString());
				return;
			case WWW + "api/shiguang.jsp":
				// the sight hospital page: its three featured doctors plus the stored news, videos and questions
				JSONObject page = new JSONObject(data.getJSONObject("shiguang").toString());
				JSONArray users = new JSONArray();
				for (JSONObject d : list("doctors").subList(0, 3)) {
					users.put(pick(d, "picture", "huanxin", "userid", "content").put("title", d.getString("name") + " " + d.getString("position")));
				}
				send(ex, 200, "application/json", page.put("user", users).toString());
				return;
			case WWW + "a/my/information":
				// no profile for no user
				String who = p.get("userid");
				send(ex, 200, "application/json", (who == null || who.isEmpty() ? new JSONObject() : profile(who)).toString());
				return;
			case WWW + "a/common/data":
				// a non-empty field replaces the stored one (the app always posts birthday, province and city empty)
				JSONObject prof = profile(p.get("userid"));
				for (String[] f : PROFILE_FIELDS) {
					String v = p.get(f[0]);
					if (v != null && !v.isEmpty() && !v.equals("null")) {
						prof.put(f[1], v);
					}
				}
				profiles.put(prof.getString("userid"), prof);
				store(key, p);
				send(ex, 200, "text/plain", "88");
				return;
			case WWW + "a/discover/wenti":
			case WWW + "api/pingjia.jsp":
				String content = p.get("content");
				boolean ok = content != null && !content.trim().isEmpty();
				if (ok) {
					store(key, p);
				}
				send(ex, 200, "application/json", new JSONObject().put("result", ok ? "88" : "01").toString());
				return;
			case UPLOAD + "upload_file.jsp":
				String url = upload(type, body);
				send(ex, url == null ? 400 : 200, "text/plain", url == null ? "no file" : url);
				return;
			}
			if (key.startsWith(UPLOAD + "files/") && uploads.containsKey(key)) {
				String mime = URLConnection.guessContentTypeFromName(key);
				send(ex, 200, mime == null ? "application/octet-stream" : mime, uploads.get(key));
			} else if (key.startsWith(WWW + "img/") && key.endsWith(".png")) {
				send(ex, 200, "image/png", png(key.substring(key.lastIndexOf('/') + 1)));
			} else if (data.getJSONObject("pages").has(key)) {
				JSONArray t = data.getJSONObject("pages").getJSONArray(key);
				send(ex, 200, "text/html", "<html><head><meta charset=\"utf-8\"><title>" + t.getString(0) + "</title></head><body><h1>"
						+ t.getString(0) + "</h1><p>" + t.getString(1) + "</p></body></html>");
			} else {
				send(ex, 404, "text/plain", "not found: " + key);
			}
		} catch (JSONException e) {
			send(ex, 500, "text/plain", e.toString());
		}
	}

	/** The home list: every shop with its great-circle distance from the posted position, nearest first. */
	private static JSONObject home(Map<String, String> p) throws JSONException {
		// HomePage posts its latitude under "lng" and its longitude under "lat"
		final double lat = number(p.get("lng")), lng = number(p.get("lat"));
		List<JSONObject> shops = list("shops");
		Collections.sort(shops, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Double.compare(distance(lat, lng, a), distance(lat, lng, b));
			}
		});
		JSONArray user = new JSONArray();
		for (JSONObject s : shops) {
			double km = distance(lat, lng, s);
			String juli = Double.isNaN(km) ? "" : km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.ROOT, "%.1fkm", km);
			user.put(pick(s, "picture", "people", "star", "content", "huanxin", "weidu", "jingdu")
					.put("title", s.getString("name")).put("userid", s.getString("id")).put("juli", juli));
		}
		JSONObject home = data.getJSONObject("home");
		return new JSONObject().put("user", user).put("table", home.get("table")).put("titles", home.get("titles"));
	}

	/** Haversine distance in km between a position and an entry's weidu/jingdu; NaN when the position is missing. */
	private static double distance(double lat, double lng, JSONObject s) {
		double lat2 = s.optDouble("weidu"), lng2 = s.optDouble("jingdu");
		double dLat = Math.toRadians(lat2 - lat), dLng = Math.toRadians(lng2 - lng);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	private static double number(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NullPointerException | NumberFormatException e) {
			return Double.NaN;
		}
	}

	/** The stored profile of a user, or a new one from the template in backend.json. */
	private static JSONObject profile(String userid) throws JSONException {
		String id = userid == null ? "" : userid;
		JSONObject prof = profiles.get(id);
		if (prof == null) {
			prof = new JSONObject(data.getJSONObject("profile").toString()).put("userid", id).put("uid", id);
		}
		return new JSONObject(prof.toString());
	}

	/** Stores the file parts of a multipart body and answers the URL of the last one. */
	private static String upload(String type, byte[] body) throws IOException {
		if (type == null || !type.startsWith("multipart/form-data")) {
			return null;
		}
		String boundary = "--" + type.replaceFirst(".*boundary=\"?([^\";]+).*", "$1");
		String url = null;
		for (String part : new String(body, "ISO-8859-1").split(Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
			if (m.find() && part.endsWith("\r\n")) {
				String name = UPLOAD + "files/" + (uploads.size() + 1) + "_" + m.group(1).replaceAll("[^\\w.-]", "");
				uploads.put(name, part.substring(head + 4, part.length() - 2).getBytes("ISO-8859-1"));
				url = "http://" + name;
			}
		}
		return url;
	}

	/** A small PNG of one colour, the colour taken from the name. */
	private static byte[] png(String name) throws IOException {
		BufferedImage img = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.5f, 0.85f);
		for (int x = 0; x < img.getWidth(); x++) {
			for (int y = 0; y < img.getHeight(); y++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static void store(String key, Map<String, String> p) {
		if (!posts.containsKey(key)) {
			posts.put(key, new ArrayList<Map<String, String>>());
		}
		posts.get(key).add(p);
	}

	private static List<JSONObject> list(String name) throws JSONException {
		JSONArray a = data.getJSONArray(name);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) {
			list.add(a.getJSONObject(i));
		}
		return list;
	}

	private static JSONObject find(String name, String field, String value) throws JSONException {
		for (JSONObject o : list(name)) {
			if (o.getString(field).equals(value)) {
				return o;
			}
		}
		return null;
	}

	private static JSONObject pick(JSONObject o, String... keys) throws JSONException {
		JSONObject r = new JSONObject();
		for (String k : keys) {
			r.put(k, o.get(k));
		}
		return r;
	}

	private static Map<String, String> form(String s) throws IOException {
		Map<String, String> p = new LinkedHashMap<String, String>();
		if (s != null) {
			for (String pair : s.split("&")) {
				int eq = pair.indexOf('=');
				String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				if (!k.isEmpty()) {
					p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return p;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
		send(ex, code, type + ";charset=utf-8", text.getBytes("UTF-8"));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
