// Stand-in for the app's news backend (the server behind ServicesRestCliente) and for the Twitter API
// that twitter4j talks to. It serves the data files of stubs/backend/data on 127.0.0.1 for the tests
// and the start command; it is not the real service.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers every endpoint the app calls from the files in data/, with {base} replaced by baseUrl().
 * Lists are kept per filter (the menu action path) in one JSON object per endpoint; an unknown filter
 * gives an empty list. Video ids are kept plain and sent as url_crypt, encoded as DecodeHelper decodes.
 */
public class BackendServer {

	private static final String DICT_BASE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
	private static final String DICT_RAND = "XGu3KH2EdjiT1ASDqtR8kzxJUgYmCv7yha_OPwF0Q5eLc-prIW9nBfs4bNV6MZlo";
	private static final String JSON = "application/json; charset=utf-8";
	private static final String TEXT = "text/plain; charset=utf-8";
	private static final String HTML = "text/html; charset=utf-8";
	private static final int PAGE = 5;

	private static BackendServer instance;

	private final HttpServer server;
	private final File dataDir = new File("stubs/backend/data");
	private final Map<String, Integer> overrideStatus = new HashMap<String, Integer>();
	private final Map<String, String> overrideBody = new HashMap<String, String>();
	private final List<Map<String, String>> devices = new ArrayList<Map<String, String>>();
	private final List<String> tweets = new ArrayList<String>();
	/** Request token -> its secret and the callback it was asked with. */
	private final Map<String, String[]> requestTokens = new HashMap<String, String[]>();
	private final Map<String, String> accessTokens = new HashMap<String, String>();
	/** Answers wait until it opens, so a test can let the app's timers run first. */
	private volatile CountDownLatch gate = new CountDownLatch(0);

	/** One server per JVM, started on the first call. */
	public static synchronized BackendServer start() {
		if (instance == null) {
			try {
				instance = new BackendServer();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return instance;
	}

	private BackendServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				try {
					gate.await();
					dispatch(ex);
				} catch (Exception e) {
					e.printStackTrace();
					send(ex, 500, TEXT, String.valueOf(e));
				}
			}
		});
		server.start();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Makes path answer status and body (as JSON) until reset(). */
	public synchronized void respond(String path, int status, String body) {
		overrideStatus.put(path, status);
		overrideBody.put(path, body);
	}

	/** Holds every answer until release(). */
	public void hold() {
		gate = new CountDownLatch(1);
	}

	public void release() {
		gate.countDown();
	}

	public synchronized void reset() {
		release();
		overrideStatus.clear();
		overrideBody.clear();
		devices.clear();
		tweets.clear();
	}

	/** What /devices/register was sent: token, version and referrer of each call. */
	public synchronized List<Map<String, String>> devices() {
		return new ArrayList<Map<String, String>>(devices);
	}

	/** The statuses posted to /1.1/statuses/update.json. */
	public synchronized List<String> tweets() {
		return new ArrayList<String>(tweets);
	}

	private synchronized void dispatch(HttpExchange ex) throws Exception {
		String path = ex.getRequestURI().getPath();
		Map<String, String> p = params(ex);
		String filter = p.containsKey("filter") ? p.get("filter") : "";
		if (overrideStatus.containsKey(path)) {
			send(ex, overrideStatus.get(path), JSON, overrideBody.get(path));
		} else if (path.equals("/services/menu")) {
			send(ex, 200, JSON, data("menu.json"));
		} else if (path.equals("/services/news")) {
			send(ex, 200, JSON, wrap(p.containsKey("new_id") ? related(Long.parseLong(p.get("new_id"))) : list("news.json", filter)));
		} else if (path.equals("/services/featuredvc")) {
			send(ex, 200, JSON, wrap(crypt(new JSONArray(data("featured.json")))));
		} else if (path.equals("/services/videos")) {
			send(ex, 200, JSON, wrap(crypt(videoPage(list("videos.json", filter), p.get("max_id")))));
		} else if (path.equals("/services/gallery")) {
			send(ex, 200, JSON, wrap(list("gallery.json", filter)));
		} else if (path.equals("/services/teams")) {
			send(ex, 200, JSON, list("teams.json", filter).toString());
		} else if (path.equals("/services/stats")) {
			send(ex, 200, JSON, list("stats.json", filter).toString());
		} else if (path.equals("/services/matches")) {
			send(ex, 200, JSON, wrap(list("matches.json", filter)));
		} else if (path.startsWith("/services/grid/channel_id/2/day/")) {
			send(ex, 200, JSON, wrap(list("grid.json", path.substring(path.lastIndexOf('/') + 1))));
		} else if (path.equals("/devices/register")) {
			Map<String, String> device = new LinkedHashMap<String, String>();
			device.put("token", p.get("token"));
			device.put("version", p.get("version"));
			device.put("referrer", p.get("referrer"));
			devices.add(device);
			send(ex, 200, JSON, "{\"response\":\"ok\"}");
		} else if (path.equals("/alerts/all")) {
			send(ex, 200, JSON, wrap(registered(p.get("token")) ? new JSONArray(data("alerts.json")) : new JSONArray()));
		} else if (path.equals("/pages/club.html")) {
			send(ex, 200, HTML, data("club.html"));
		} else if (path.startsWith("/img/")) {
			send(ex, 200, "image/png", Files.readAllBytes(new File(dataDir, "img.png").toPath()));
		} else if (path.startsWith("/oauth/") || path.startsWith("/1.1/")) {
			twitter(ex, path, p);
		} else {
			send(ex, 404, TEXT, "Not found: " + path);
		}
	}

	/** twitter4j's OAuth 1.0a dance and statuses/update.json; signatures are not checked. */
	private void twitter(HttpExchange ex, String path, Map<String, String> p) throws Exception {
		String token = oauth(ex, "oauth_token");
		if (path.equals("/oauth/request_token")) {
			String t = UUID.randomUUID().toString().replace("-", "");
			String secret = UUID.randomUUID().toString().replace("-", "");
			String callback = p.containsKey("oauth_callback") ? p.get("oauth_callback") : oauth(ex, "oauth_callback");
			requestTokens.put(t, new String[] { secret, callback.isEmpty() ? "oob" : callback });
			send(ex, 200, TEXT, "oauth_token=" + t + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true");
		} else if (path.equals("/oauth/authorize")) {
			String t = p.containsKey("oauth_token") ? p.get("oauth_token") : "";
			String callback = requestTokens.containsKey(t) ? requestTokens.get(t)[1] : "oob";
			// The verifier handed back is the request token itself, whereas Twitter issues a
			// separate one.
			String link = callback + (callback.contains("?") ? "&" : "?") + "oauth_token=" + t + "&oauth_verifier=" + t;
			send(ex, 200, HTML, data("authorize.html").replace("{callback}", link.replace("&", "&amp;")));
		} else if (path.equals("/oauth/access_token")) {
			// Only the request token is checked here. Unlike Twitter, this step never checks
			// oauth_verifier, so an exchange without the right verifier still succeeds.
			if (!requestTokens.containsKey(token)) {
				send(ex, 401, TEXT, "Invalid request token.");
				return;
			}
			String t = "1-" + UUID.randomUUID().toString().replace("-", "");
			String secret = UUID.randomUUID().toString().replace("-", "");
			accessTokens.put(t, secret);
			send(ex, 200, TEXT, "oauth_token=" + t + "&oauth_token_secret=" + secret + "&user_id=1&screen_name=hincha");
		} else if (path.equals("/1.1/statuses/update.json")) {
			String status = p.get("status");
			if (!accessTokens.containsKey(token)) {
				send(ex, 401, JSON, "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
			} else if (status == null || tweets.contains(status)) {
				send(ex, 403, JSON, "{\"errors\":[{\"code\":187,\"message\":\"Status is a duplicate.\"}]}");
			} else if (status.codePointCount(0, status.length()) > 280) {
				send(ex, 403, JSON, "{\"errors\":[{\"code\":186,\"message\":\"Status is over 280 characters.\"}]}");
			} else {
				tweets.add(status);
				send(ex, 200, JSON, status(tweets.size(), status).toString());
			}
		} else {
			send(ex, 404, JSON, "{\"errors\":[{\"code\":34,\"message\":\"Sorry, that page does not exist.\"}]}");
		}
	}

	/** A Status as the v1.1 API answers it, with the fields twitter4j's StatusJSONImpl reads. */
	private static JSONObject status(long n, String text) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		JSONObject user = new JSONObject().put("id", 1).put("id_str", "1").put("name", "Hincha de Rugby")
				.put("screen_name", "hincha").put("location", "Buenos Aires").put("description", "")
				.put("protected", false).put("followers_count", 0).put("friends_count", 0).put("statuses_count", n)
				.put("created_at", "Wed Aug 27 13:08:45 +0000 2008").put("lang", "es");
		JSONObject entities = new JSONObject().put("hashtags", new JSONArray()).put("urls", new JSONArray())
				.put("user_mentions", new JSONArray()).put("symbols", new JSONArray());
		long id = 1800000000000000000L + n;
		return new JSONObject().put("created_at", format.format(new Date())).put("id", id)
				.put("id_str", String.valueOf(id)).put("text", text).put("source", "Rugby Argentino")
				.put("truncated", false).put("user", user).put("entities", entities).put("retweet_count", 0)
				.put("favorite_count", 0).put("favorited", false).put("retweeted", false).put("lang", "es");
	}

	/** The other news of the filter that holds the article new_id (empty if none does). */
	private JSONArray related(long id) throws Exception {
		JSONObject all = new JSONObject(data("news.json"));
		JSONArray filters = all.names();
		JSONArray out = new JSONArray();
		for (int i = 0; i < filters.length(); i++) {
			JSONArray news = all.getJSONArray(filters.getString(i));
			boolean found = false;
			for (int j = 0; j < news.length(); j++)
				found |= news.getJSONObject(j).getLong("id") == id;
			for (int j = 0; found && j < news.length(); j++)
				if (news.getJSONObject(j).getLong("id") != id)
					out.put(news.getJSONObject(j));
		}
		return out;
	}

	/** Up to PAGE videos, in id order, after maxId (from the first one when maxId is null). */
	private static JSONArray videoPage(JSONArray videos, String maxId) throws Exception {
		long after = maxId == null ? Long.MIN_VALUE : Long.parseLong(maxId);
		JSONArray out = new JSONArray();
		for (int i = 0; i < videos.length() && out.length() < PAGE; i++)
			if (videos.getJSONObject(i).getLong("id") > after)
				out.put(videos.getJSONObject(i));
		return out;
	}

	/** Replaces each plain "youtube" id by url_crypt, keyed by the seconds of pub_date. */
	private static JSONArray crypt(JSONArray items) throws Exception {
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			if (item.has("youtube")) {
				int key = Integer.parseInt(item.getString("pub_date").substring(17, 19));
				item.put("url_crypt", encode(item.getString("youtube"), key));
				item.remove("youtube");
			}
		}
		return items;
	}

	/** A YouTube id as the backend sends it in url_crypt, for the key given (the seconds of pub_date). */
	public static String encode(String id, int key) {
		String reversed = new StringBuilder(id).reverse().toString();
		StringBuilder crypt = new StringBuilder();
		for (int c = 0; c < reversed.length(); c++)
			crypt.append(DICT_RAND.charAt(DICT_BASE.indexOf(reversed.charAt(c)) ^ key));
		return crypt.toString();
	}

	private boolean registered(String token) {
		for (Map<String, String> device : devices)
			if (device.get("token") != null && device.get("token").equals(token))
				return true;
		return false;
	}

	private JSONArray list(String file, String key) throws Exception {
		JSONArray list = new JSONObject(data(file)).optJSONArray(key);
		return list == null ? new JSONArray() : list;
	}

	private static String wrap(JSONArray list) throws Exception {
		return new JSONObject().put("response", list).toString();
	}

	/** A data file as text, with {base} replaced by baseUrl(). */
	private String data(String name) throws IOException {
		String text = new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
		return text.replace("{base}", baseUrl());
	}

	/** Query string and form body together; a bare "=value" pair (the client sends one) gets key "". */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return params;
	}

	/** A parameter of the OAuth Authorization header, or "" when absent. */
	private static String oauth(HttpExchange ex, String name) throws IOException {
		String header = ex.getRequestHeaders().getFirst("Authorization");
		Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(header == null ? "" : header);
		return m.find() ? URLDecoder.decode(m.group(1), "UTF-8") : "";
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0)
			ex.getResponseBody().write(body);
		ex.close();
	}
}
