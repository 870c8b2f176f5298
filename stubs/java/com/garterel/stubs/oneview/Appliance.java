package com.garterel.stubs.oneview;

import com.garterel.stubs.SelfSignedCertificate;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;


/**
 * A stand-in for the REST API of an HPE OneView appliance, not a rebuild of it: it serves made-up data from JSON
 * files so that the OneView collector can be run and tested without an appliance.
 *
 * <p>HTTPS on 127.0.0.1 with a self-signed certificate that the JDK's keytool makes at start. The data folder holds
 * {@code login-sessions.json} (the one user name and password accepted, and the body answered to a wrong one) and
 * one file per resource: {@code GET /rest/a/b} answers {@code a/b.json}, whatever the query. A file holding
 * {@code members} is answered in pages of {@value #PAGE_SIZE} with {@code nextPageUri}, and a
 * {@code filter="field EQ 'value'"} query keeps the members whose field has that value.
 * {@code POST /rest/login-sessions} gives a session ID that every GET must carry in the {@code Auth} header;
 * {@code DELETE /rest/login-sessions} ends it.</p>
 *
 * <p>Run: {@code Appliance <data folder> <port>}; prints {@code ready} once listening.</p>
 */
public final class Appliance {

	/** Members answered per page of a list. */
	static final int PAGE_SIZE = 2;

	private static final Gson GSON = new GsonBuilder().serializeNulls().create();

	private final Path dataDir;
	private final Set<String> sessions = ConcurrentHashMap.newKeySet();

	private Appliance(Path dataDir) {
		this.dataDir = dataDir;
	}

	/**
	 * Starts the stand-in on 127.0.0.1 at {@code port} over the data in {@code dataDir}.
	 *
	 * @return closing it stops the server
	 */
	public static Closeable start(Path dataDir, int port) throws Exception {
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(SelfSignedCertificate.sslContext()));
		Appliance appliance = new Appliance(dataDir);
		server.createContext("/rest", exchange -> {
			try {
				appliance.handle(exchange);
			} catch (Exception e) {
				appliance.send(exchange, 500, error("INTERNAL_ERROR", String.valueOf(e)));
			} finally {
				exchange.close();
			}
		});
		server.start();
		return () -> server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		start(Paths.get(args[0]), Integer.parseInt(args[1]));
		System.out.println("ready");
		Thread.currentThread().join();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath();
		String session = exchange.getRequestHeaders().getFirst("Auth");
		if (path.equals("/rest/login-sessions")) {
			if (method.equals("POST")) {
				login(exchange);
			} else if (method.equals("DELETE") && session != null && sessions.remove(session)) {
				send(exchange, 204, null);
			} else {
				send(exchange, 401, error("AUTHORIZATION", "No valid session ID given."));
			}
			return;
		}
		if (session == null || !sessions.contains(session)) {
			send(exchange, 401, error("AUTHORIZATION", "Missing or invalid Auth header."));
			return;
		}
		Path file = dataDir.resolve(path.substring("/rest/".length()) + ".json");
		if (!Files.isRegularFile(file)) {
			send(exchange, 404, error("RESOURCE_NOT_FOUND", "The resource " + path + " was not found."));
			return;
		}
		JsonObject body = read(file);
		if (body.has("members")) {
			body = page(body.getAsJsonArray("members"), path, query(exchange.getRequestURI().getRawQuery()));
		}
		send(exchange, 200, body);
	}

	private void login(HttpExchange exchange) throws IOException {
		JsonObject expected = read(dataDir.resolve("login-sessions.json"));
		JsonObject given;
		try (var reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
			given = JsonParser.parseReader(reader).getAsJsonObject();
		}
		if (!expected.get("userName").equals(given.get("userName"))
				|| !expected.get("password").equals(given.get("password"))) {
			send(exchange, 401, expected.getAsJsonObject("wrongCredentials"));
			return;
		}
		String session = UUID.randomUUID().toString();
		sessions.add(session);
		JsonObject body = new JsonObject();
		body.addProperty("sessionID", session);
		send(exchange, 200, body);
	}

	/** The page of {@code members} that the query's start and count ask for, after its filter. */
	private static JsonObject page(JsonArray members, String path, Map<String, String> query) {
		String filter = query.get("filter");
		JsonArray kept = new JsonArray();
		for (JsonElement member : members) {
			if (filter == null || matches(member.getAsJsonObject(), filter)) {
				kept.add(member);
			}
		}
		int start = Integer.parseInt(query.getOrDefault("start", "0"));
		int count = Integer.parseInt(query.getOrDefault("count", String.valueOf(PAGE_SIZE)));
		JsonArray page = new JsonArray();
		for (int i = start; i < Math.min(start + count, kept.size()); i++) {
			page.add(kept.get(i));
		}
		JsonObject body = new JsonObject();
		body.add("members", page);
		String filterQuery = filter == null ? "" : "filter=" + URLEncoder.encode(filter, StandardCharsets.UTF_8).replace("+", "%20") + "&";
		body.addProperty("nextPageUri", start + count < kept.size()
				? path + "?" + filterQuery + "start=" + (start + count) + "&count=" + count : null);
		return body;
	}

	/** Whether the member satisfies a filter of the form {@code "field EQ 'value'"}. */
	private static boolean matches(JsonObject member, String filter) {
		// Only a single "field EQ 'value'" test is understood here. OneView filters also take
		// other comparison operators and can join tests with AND or OR.
		String[] parts = filter.replace("\"", "").split(" EQ ", 2);
		JsonElement value = member.get(parts[0].trim());
		return parts.length == 2 && value != null && value.getAsString().equals(parts[1].trim().replace("'", ""));
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> query = new LinkedHashMap<>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				String[] keyValue = pair.split("=", 2);
				query.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
						keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
			}
		}
		return query;
	}

	private static JsonObject read(Path file) throws IOException {
		return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
	}

	private static JsonObject error(String errorCode, String message) {
		JsonObject body = new JsonObject();
		body.addProperty("errorCode", errorCode);
		body.addProperty("message", message);
		return body;
	}

	private void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
		if (body == null) {
			exchange.sendResponseHeaders(status, -1);
			return;
		}
		byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
