// A plain stand-in for the game platform's server (not the real service), for the tests and the example.
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers {"code":0,"msg":..,"data":..} to form posts on 127.0.0.1: lists from server-data/*.json,
 * the pictures they name from server-data/img, accounts, mail codes and granted rewards in memory. Code 1 is a refusal, 2 "already bound",
 * 401 an unknown token.
 */
public class PlatformServer {

	/** Every request: its form fields and "path". */
	public final List<Map<String, String>> requests = new CopyOnWriteArrayList<Map<String, String>>();
	/** Orders by id: the order's fields and "status" (created, paid). */
	public final Map<String, Map<String, String>> orders = new ConcurrentHashMap<String, Map<String, String>>();
	/** Crash and error reports: info, log, type. */
	public final List<Map<String, String>> crashes = new CopyOnWriteArrayList<Map<String, String>>();

	private final List<Map<String, String>> accounts = new ArrayList<Map<String, String>>();
	private final Map<String, String> mailCodes = new HashMap<String, String>();
	private final Map<String, Set<String>> rewards = new HashMap<String, Set<String>>();
	private final Random random = new Random();
	private HttpServer http;

	public static PlatformServer start() {
		return start(0);
	}

	public static PlatformServer start(int port) {
		final PlatformServer server = new PlatformServer();
		try {
			server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				server.exchange(exchange);
			}
		});
		server.http.start();
		return server;
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The mailbox: the last code sent to this address, or null. */
	public synchronized String mailCode(String email) {
		return mailCodes.get(email);
	}

	private static class Refusal extends RuntimeException {
		final int code;

		Refusal(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	private synchronized void exchange(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
		Map<String, String> p = form((query == null ? "" : query) + "&" + body);
		String path = exchange.getRequestURI().getPath();
		InputStream image = path.startsWith("/img/") ? PlatformServer.class.getResourceAsStream("/server-data" + path) : null;
		if (image != null) {
			byte[] png = read(image);
			exchange.getResponseHeaders().set("Content-Type", "image/png");
			exchange.sendResponseHeaders(200, png.length);
			exchange.getResponseBody().write(png);
			exchange.close();
			return;
		}
		p.put("path", path);
		requests.add(p);
		JSONObject answer = new JSONObject();
		int status = 200;
		try {
			answer.put("data", answer(path, p));
			answer.put("code", 0);
			answer.put("msg", "ok");
		} catch (Refusal r) {
			answer.put("code", r.code);
			answer.put("msg", r.getMessage());
			status = r.code == 404 ? 404 : 200;
		}
		byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private Object answer(String path, Map<String, String> p) {
		String role = p.get("server_id") + "/" + p.get("role_id");
		switch (path) {
			case "/config":
				JSONObject config = (JSONObject) data("config.json");
				config.put("activity", activities(config.getJSONObject("activity"), role));
				return config;
			case "/activity":
				Object activity = activities(((JSONObject) data("config.json")).getJSONObject("activity"), role).get(p.get("type"));
				if (activity == null) {
					throw new Refusal(1, "no such activity");
				}
				return activity;
			case "/social":
				return social(p.get("type"), role);
			case "/reward/check":
				JSONObject granted = new JSONObject();
				for (String type : new String[] {"like", "share", "invite", "comment", "dgift"}) {
					granted.put(type, granted(role).contains(rewardName(type)));
				}
				granted.put("videoNum", nextVideo(role));
				return granted;
			case "/login/guest":
				Map<String, String> guest = find("device", require(p, "device"));
				return session(guest != null ? guest : create("device", p.get("device")));
			case "/login/token":
				return session(byToken(p));
			case "/login/email":
				Map<String, String> account = find("email", p.get("email"));
				if (account == null || !account.get("pwd").equals(p.get("pwd"))) {
					throw new Refusal(1, "Wrong e-mail or password");
				}
				return session(account);
			case "/login/other":
				String plat = "plat" + require(p, "plat");
				Map<String, String> other = find(plat, require(p, "openid"));
				return session(other != null ? other : create(plat, p.get("openid")));
			case "/bind/email":
				if (!String.valueOf(p.get("email")).contains("@") || String.valueOf(p.get("pwd")).length() < 6) {
					throw new Refusal(1, "Bad e-mail or password");
				}
				return bind(byToken(p), "email", p.get("email"), "pwd", p.get("pwd"));
			case "/bind/other":
				return bind(byToken(p), "plat" + require(p, "plat"), require(p, "openid"), null, null);
			case "/mailcode":
				if (find("email", p.get("email")) == null) {
					throw new Refusal(1, "No account uses this e-mail");
				}
				mailCodes.put(p.get("email"), String.valueOf(100000 + random.nextInt(900000)));
				return "The mail code was sent to " + p.get("email");
			case "/password/reset":
				String code = mailCodes.get(p.get("email"));
				if (code == null || !code.equals(p.get("code"))) {
					throw new Refusal(1, "Wrong mail code");
				}
				if (String.valueOf(p.get("pwd")).length() < 6) {
					throw new Refusal(1, "Bad password");
				}
				mailCodes.remove(p.get("email"));
				Map<String, String> reset = find("email", p.get("email"));
				reset.put("pwd", p.get("pwd"));
				return session(reset);
			case "/token/refresh":
				Map<String, String> refreshed = byToken(p);
				refreshed.put("token", UUID.randomUUID().toString());
				return session(refreshed);
			case "/online":
			case "/server/enter":
				return null;
			case "/servers":
				return data("servers.json");
			case "/pay/countries":
				JSONArray countries = new JSONArray();
				for (Object c : (JSONArray) data("countries.json")) {
					String name = ((JSONObject) c).getString("nameen").toLowerCase();
					if (p.get("keyword") == null || name.contains(p.get("keyword").toLowerCase())) {
						countries.add(c);
					}
				}
				return countries;
			case "/pay/channels":
				return byKey((JSONObject) data("channels.json"), p.get("country"));
			case "/pay/products":
				return byKey((JSONObject) data("products.json"), p.get("pay_id"));
			case "/pay/order":
				require(p, "pay_id");
				require(p, "product_id");
				Map<String, String> order = new HashMap<String, String>(p);
				String id = "O" + (orders.size() + 1);
				order.put("status", "created");
				orders.put(id, order);
				JSONObject ids = new JSONObject();
				ids.put("order_id", id);
				ids.put("google_order_id", "GPA." + id);
				return ids;
			case "/pay/google/verify":
				Map<String, String> paid = orders.get(p.get("order_id"));
				if (paid == null || !paid.get("product_id").equals(p.get("sku")) || p.get("purchase_token") == null
						|| !"created".equals(paid.get("status"))) {
					throw new Refusal(1, "Purchase not verified");
				}
				paid.put("status", "paid");
				return null;
			case "/faq":
				return byKey((JSONObject) data("faq.json"), p.get("lang"));
			case "/news":
				return byKey((JSONObject) data("news.json"), p.get("lang"));
			case "/crash":
				crashes.add(p);
				return null;
			default:
				throw new Refusal(404, "Unknown request " + path);
		}
	}

	/** Activities with each role's own video state: show, list and the next video's id (-1 when all are watched). */
	private JSONObject activities(JSONObject activities, String role) {
		JSONObject video = activities.getJSONObject("video");
		video.put("show", !video.getJSONArray("list").isEmpty());
		video.put("num", nextVideo(role));
		return activities;
	}

	private Object social(String type, String role) {
		JSONObject answer = new JSONObject();
		if ("video".equals(type)) {
			int num = nextVideo(role);
			if (num == -1) {
				throw new Refusal(1, "The free rewards have reached the limits today");
			}
			granted(role).add("video" + num);
			answer.put("videoNum", nextVideo(role));
			return answer;
		}
		if (type == null || !granted(role).add(rewardName(type))) {
			throw new Refusal(1, "This reward was already granted");
		}
		answer.put("granted", true);
		return answer;
	}

	/** The daily gift comes once a day, the other rewards once. */
	private static String rewardName(String type) {
		return "dgift".equals(type) ? "dgift" + LocalDate.now() : type;
	}

	private int nextVideo(String role) {
		JSONArray list = ((JSONObject) data("config.json")).getJSONObject("activity").getJSONObject("video").getJSONArray("list");
		for (int i = 0; i < list.size(); i++) {
			int id = list.getJSONObject(i).getIntValue("id");
			if (!granted(role).contains("video" + id)) {
				return id;
			}
		}
		return -1;
	}

	private Set<String> granted(String role) {
		Set<String> set = rewards.get(role);
		if (set == null) {
			set = new HashSet<String>();
			rewards.put(role, set);
		}
		return set;
	}

	private Map<String, String> find(String key, String value) {
		for (Map<String, String> account : accounts) {
			if (value != null && value.equals(account.get(key))) {
				return account;
			}
		}
		return null;
	}

	private Map<String, String> create(String key, String value) {
		Map<String, String> account = new HashMap<String, String>();
		account.put("uid", String.valueOf(100001 + accounts.size()));
		account.put(key, value);
		accounts.add(account);
		return account;
	}

	private Map<String, String> byToken(Map<String, String> p) {
		Map<String, String> account = find("token", p.get("token"));
		if (account == null) {
			throw new Refusal(401, "Please log in again");
		}
		return account;
	}

	/** Binds key=value (and a second pair) to the account, unless it has such a binding or another account holds it. */
	private Object bind(Map<String, String> account, String key, String value, String key2, String value2) {
		if (account.containsKey(key) || find(key, value) != null) {
			throw new Refusal(2, "This account is already bound");
		}
		account.put(key, value);
		if (key2 != null) {
			account.put(key2, value2);
		}
		return session(account);
	}

	/** A session for the account: uid, token (made on the first login) and whether it is bound to an e-mail or a platform. */
	private JSONObject session(Map<String, String> account) {
		if (!account.containsKey("token")) {
			account.put("token", UUID.randomUUID().toString());
		}
		JSONObject session = new JSONObject();
		session.put("uid", account.get("uid"));
		session.put("token", account.get("token"));
		boolean bound = account.containsKey("email");
		for (String key : account.keySet()) {
			bound |= key.startsWith("plat");
		}
		session.put("bound", bound);
		return session;
	}

	private static String require(Map<String, String> p, String key) {
		if (p.get(key) == null || p.get(key).isEmpty()) {
			throw new Refusal(1, "Missing " + key);
		}
		return p.get(key);
	}

	private static Object byKey(JSONObject data, String key) {
		return data.containsKey(key) ? data.get(key) : data.get(data.containsKey("default") ? "default" : "en");
	}

	private Object data(String name) {
		InputStream in = PlatformServer.class.getResourceAsStream("/server-data/" + name);
		try {
			return JSON.parse(new String(read(in), StandardCharsets.UTF_8).replace("{base}", url()));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static Map<String, String> form(String text) {
		Map<String, String> p = new HashMap<String, String>();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return p;
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
