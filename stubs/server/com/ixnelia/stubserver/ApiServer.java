package com.ixnelia.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the video portal's API server (the real one can't be had here). It serves on
 * loopback the form POSTs that the app sends to one URL, whose "method" parameter picks the call,
 * working each answer out from the request and from stubs/server/data.json; the media files under
 * stubs/server/media are served on GET at /media/.
 */
public class ApiServer {

	public static final String API_PATH = "/app/api";
	private static final int PAGE = 50;
	private static final int UPCOMING = 6;

	private final HttpServer server;
	private final JsonObject data;
	private final Path media;
	private final Map<String, JsonObject> sessions = new ConcurrentHashMap<String, JsonObject>();
	/** Each call's method, or "GET " and the media file's name, in the order they came. */
	public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public ApiServer(Path dir, int port) throws IOException {
		try (Reader reader = Files.newBufferedReader(dir.resolve("data.json"), StandardCharsets.UTF_8)) {
			data = new Gson().fromJson(reader, JsonObject.class);
		}
		media = dir.resolve("media");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(API_PATH, this::api);
		server.createContext("/media/", this::media);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
	}

	/** Starts the server on a free loopback port with the data in stubs/server. */
	public static ApiServer start() throws IOException {
		return new ApiServer(Paths.get("stubs", "server"), 0);
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + API_PATH;
	}

	private String mediaUrl(String name) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/media/" + name;
	}

	public void stop() {
		server.stop(0);
	}

	private void media(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/media/".length());
		calls.add("GET " + name);
		Path file = media.resolve(name).normalize();
		if (!file.startsWith(media) || !Files.isRegularFile(file)) {
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String type = name.endsWith(".png") ? "image/png" : "application/vnd.apple.mpegurl";
		send(exchange, 200, type, Files.readAllBytes(file));
	}

	private void api(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> form = parseForm(body);
		calls.add(form.getOrDefault("method", ""));
		JsonObject answer = answer(form);
		send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	static Map<String, String> parseForm(String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return form;
	}

	JsonObject answer(Map<String, String> form) {
		String method = form.getOrDefault("method", "");
		if (method.equals("signin"))
			return signIn(form.get("params[login]"), form.get("params[pass]"));
		if (method.startsWith("guest_")) {
			if (form.getOrDefault("secret", "").isEmpty())
				return failure("A guest call needs the app's secret.");
			switch (method) {
			case "guest_livestreams":
				return guestStreams();
			case "guest_getMyContent":
				return files(form);
			case "guest_Schedule":
				return guestSchedule();
			case "guest_resetpasword":
				return resetPassword(form.get("params[email]"));
			}
		} else if (method.equals("livestreams") || method.equals("getMyContent") || method.equals("schedule")) {
			if (!sessions.containsKey(form.getOrDefault("token", ""))) {
				JsonObject o = failure("Your session has expired, please sign in again.");
				o.addProperty("invalidAccessToken", "1");
				return o;
			}
			if (method.equals("livestreams"))
				return memberStreams();
			if (method.equals("getMyContent"))
				return files(form);
			return memberSchedule();
		}
		return failure("Unknown method: " + method);
	}

	private static JsonObject failure(String description) {
		JsonObject o = new JsonObject();
		o.addProperty("status", 0);
		o.addProperty("description", description);
		return o;
	}

	private static JsonObject success() {
		JsonObject o = new JsonObject();
		o.addProperty("status", 1);
		return o;
	}

	private JsonObject findUser(String email) {
		for (JsonElement e : data.getAsJsonArray("users")) {
			JsonObject user = e.getAsJsonObject();
			if (user.get("email").getAsString().equalsIgnoreCase(email == null ? "" : email.trim()))
				return user;
		}
		return null;
	}

	private JsonObject signIn(String login, String pass) {
		JsonObject user = findUser(login);
		if (user == null || !user.get("password").getAsString().equals(pass))
			return failure("Wrong e-mail or password.");
		String token = UUID.randomUUID().toString();
		sessions.put(token, user);
		JsonObject userData = new JsonObject();
		userData.addProperty("name", user.get("name").getAsString());
		userData.addProperty("avatarURL", mediaUrl(user.get("avatar").getAsString()));
		userData.addProperty("country_code", user.get("country_code").getAsString());
		JsonObject o = success();
		o.addProperty("token", token);
		o.add("user_data", userData);
		return o;
	}

	private JsonObject resetPassword(String email) {
		JsonObject user = findUser(email);
		if (user == null)
			return failure("No account uses " + email + ".");
		JsonObject o = success();
		o.addProperty("description", "A link to reset your password was sent to " + user.get("email").getAsString() + ".");
		return o;
	}

	/** A video as the app reads it: name, description, rating, thumbnail and, where known, duration. */
	private JsonObject video(JsonObject item) {
		JsonObject v = new JsonObject();
		v.addProperty("name", item.get("name").getAsString());
		v.addProperty("description", item.get("description").getAsString());
		v.addProperty("rating", item.get("rating").getAsString());
		v.addProperty("thumb", mediaUrl(item.get("thumb").getAsString()));
		if (item.has("duration"))
			v.addProperty("duration", item.get("duration").getAsLong());
		return v;
	}

	private JsonObject memberStreams() {
		JsonArray streams = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("streams")) {
			JsonObject s = e.getAsJsonObject();
			JsonObject o = new JsonObject();
			o.addProperty("m3u8", mediaUrl(s.get("media").getAsString()));
			o.addProperty("rtmp", s.get("rtmp").getAsString());
			o.addProperty("quality", s.get("quality").getAsString());
			o.add("video", video(s));
			streams.add(o);
		}
		JsonObject o = success();
		o.add("streams", streams);
		return o;
	}

	private static JsonObject quality(String key, String value) {
		JsonObject o = new JsonObject();
		o.addProperty(key, value);
		return o;
	}

	private JsonObject guestStreams() {
		JsonObject s = data.getAsJsonArray("streams").get(0).getAsJsonObject();
		JsonObject stream = new JsonObject();
		stream.add("rtmp", quality("web-480p", s.get("rtmp").getAsString()));
		stream.add("m3u8", quality("web-480p", mediaUrl(s.get("media").getAsString())));
		stream.add("video", video(s));
		JsonObject o = success();
		o.add("stream", stream);
		return o;
	}

	/**
	 * A page of 50 files from "offset", kept to titles holding the search text when one is given;
	 * a file whose data has no "assets" is sent without them.
	 */
	private JsonObject files(Map<String, String> form) {
		String search = form.getOrDefault("filtersort[search][search]", "").toLowerCase(Locale.ROOT);
		int offset = Integer.parseInt(form.getOrDefault("offset", "0"));
		JsonArray files = new JsonArray();
		int matched = 0;
		for (JsonElement e : data.getAsJsonArray("files")) {
			JsonObject f = e.getAsJsonObject();
			if (!f.get("title").getAsString().toLowerCase(Locale.ROOT).contains(search))
				continue;
			if (matched++ < offset || files.size() == PAGE)
				continue;
			JsonObject o = file(f);
			if (f.has("assets")) {
				JsonArray assets = new JsonArray();
				for (JsonElement a : f.getAsJsonArray("assets"))
					assets.add(file(a.getAsJsonObject()));
				o.add("assets", assets);
			}
			files.add(o);
		}
		JsonObject o = success();
		o.addProperty("total", matched);
		o.add("files", files);
		return o;
	}

	private JsonObject file(JsonObject f) {
		JsonObject o = new JsonObject();
		o.addProperty("id", f.get("id").getAsInt());
		for (String key : new String[] { "title", "type", "folder", "description", "rating" })
			o.addProperty(key, f.get(key).getAsString());
		o.addProperty("aws", mediaUrl(f.get("media").getAsString()));
		o.addProperty("thumb", mediaUrl(f.get("thumb").getAsString()));
		o.addProperty("stream", mediaUrl(f.get("media").getAsString()));
		return o;
	}

	/**
	 * A channel's programme repeats all day from midnight UTC; the playlist is the programme from
	 * the current item on, so its first entry is the current one.
	 */
	private JsonArray onAir(JsonObject channel, long now) {
		JsonArray programme = channel.getAsJsonArray("programme");
		long cycle = 0;
		for (JsonElement e : programme)
			cycle += durationMillis(e.getAsJsonObject());
		long dayStart = now - now % 86400000L;
		long start = now - (now - dayStart) % cycle;
		int index = 0;
		while (start + durationMillis(programme.get(index).getAsJsonObject()) <= now)
			start += durationMillis(programme.get(index++).getAsJsonObject());
		JsonArray playlist = new JsonArray();
		for (int i = 0; i < UPCOMING; i++) {
			JsonObject item = programme.get((index + i) % programme.size()).getAsJsonObject();
			JsonObject o = new JsonObject();
			o.addProperty("start", formatTime(start));
			o.add("video", video(item));
			playlist.add(o);
			start += durationMillis(item);
		}
		return playlist;
	}

	private static long durationMillis(JsonObject item) {
		return item.get("duration").getAsLong() * 1000;
	}

	private static String formatTime(long millis) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(millis);
	}

	private JsonObject channel(JsonObject channel, JsonObject o) {
		JsonArray playlist = onAir(channel, System.currentTimeMillis());
		o.add("current", playlist.get(0));
		o.add("playlist", playlist);
		return o;
	}

	private JsonObject memberSchedule() {
		JsonArray schedules = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("channels")) {
			JsonObject c = e.getAsJsonObject();
			JsonObject o = new JsonObject();
			o.addProperty("url", mediaUrl(c.get("media").getAsString()));
			o.addProperty("m3u8", mediaUrl(c.get("media").getAsString()));
			schedules.add(channel(c, o));
		}
		JsonObject o = success();
		o.add("schedules", schedules);
		return o;
	}

	private JsonObject guestSchedule() {
		JsonObject c = data.getAsJsonArray("channels").get(0).getAsJsonObject();
		JsonObject schedule = new JsonObject();
		schedule.add("m3u8", quality("web-min", mediaUrl(c.get("media").getAsString())));
		JsonObject o = success();
		o.add("schedule", channel(c, schedule));
		return o;
	}
}
