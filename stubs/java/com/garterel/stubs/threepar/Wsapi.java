/*
 * A stand-in for the HPE 3PAR array's WSAPI (its REST API over HTTPS), for running and testing the 3PAR collector.
 * It is not the WSAPI rebuilt: it serves made-up data from JSON files, one per endpoint, in the folder it is given.
 *
 * - HTTPS on 127.0.0.1, with a self-signed certificate made at start by the JDK's keytool.
 * - POST /api/v1/credentials/ {user, password}: checked against credentials.json in the folder; answers {"key": ...},
 *   or 403 {"code": 5, "desc": ...} when they are wrong. DELETE /api/v1/credentials/<key> ends that session.
 * - Every GET must carry a live key in X-HP3PAR-WSAPI-SessionKey, else 403 {"code": 6, "desc": ...}.
 * - GET /api/<path> answers the file named after <path>, every character other than a letter or digit replaced
 *   by '_' ("api.json" for /api/ itself, "v1_systemreporter_attime_vlunstatistics_hires_groupby_volumeName.json"
 *   for v1/systemreporter/attime/vlunstatistics/hires;groupby:volumeName); 404 {"code": 9, ...} when there is none.
 * - A negative top-level "sampleTimeSec" in a file means that many seconds before now.
 *
 * Usage: Wsapi <data folder> <port>; prints "ready" once listening. Each request is logged on stderr.
 */
package com.garterel.stubs.threepar;

import com.garterel.stubs.SelfSignedCertificate;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;


/**
 * A stand-in for the 3PAR WSAPI: see the top of this file.
 */
public class Wsapi implements Closeable {
    private static final String KEY_HEADER = "X-HP3PAR-WSAPI-SessionKey";
    private static final String CREDENTIALS = "/api/v1/credentials/";
    private static final Gson GSON = new Gson();

    private final Path data;
    private final HttpsServer server;
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();

    private Wsapi(Path data, HttpsServer server) {
        this.data = data;
        this.server = server;
    }

    /**
     * Starts the stand-in on 127.0.0.1.
     *
     * @param data the folder of JSON files to serve
     * @param port the port to listen on, 0 for a free one
     * @return the running stand-in; close it to stop it
     */
    public static Wsapi start(Path data, int port) throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SelfSignedCertificate.sslContext()));
        server.setExecutor(Executors.newCachedThreadPool());
        Wsapi wsapi = new Wsapi(data, server);
        server.createContext("/api", wsapi::handle);
        server.start();
        return wsapi;
    }

    /** @return the port it listens on */
    public int port() {
        return server.getAddress().getPort();
    }

    /** @return the session keys handed out and not deleted yet */
    public Set<String> sessions() {
        return sessions;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        start(Paths.get(args[0]), Integer.parseInt(args[1]));
        System.out.println("ready");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        int status;
        JsonObject body;
        if (method.equals("POST") && (path + "/").startsWith(CREDENTIALS)) {
            JsonObject given = GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            JsonObject expected = read("credentials.json");
            if (given != null && given.get("user") != null && given.get("password") != null
                    && given.get("user").equals(expected.get("user")) && given.get("password").equals(expected.get("password"))) {
                String key = UUID.randomUUID().toString();
                // A key here stays valid until it is deleted. The WSAPI also ends a session that
                // has sat idle too long.
                sessions.add(key);
                status = 201;
                body = new JsonObject();
                body.addProperty("key", key);
            } else {
                status = 403;
                body = error(5, "invalid username or password");
            }
        } else if (method.equals("DELETE") && path.startsWith(CREDENTIALS)) {
            boolean deleted = sessions.remove(path.substring(CREDENTIALS.length()));
            status = deleted ? 200 : 403;
            body = deleted ? null : error(6, "invalid session key");
        } else if (method.equals("GET") && !sessions.contains(String.valueOf(exchange.getRequestHeaders().getFirst(KEY_HEADER)))) {
            status = 403;
            body = error(6, "invalid session key");
        } else if (method.equals("GET")) {
            String name = path.replaceFirst("^/api/?", "");
            name = (name.isEmpty() ? "api" : name.replaceAll("[^A-Za-z0-9]", "_")) + ".json";
            if (Files.isRegularFile(data.resolve(name))) {
                status = 200;
                body = read(name);
                if (body.has("sampleTimeSec") && body.get("sampleTimeSec").getAsLong() < 0) {
                    body.addProperty("sampleTimeSec", System.currentTimeMillis() / 1000 + body.get("sampleTimeSec").getAsLong());
                }
            } else {
                status = 404;
                body = error(9, "no such resource: " + path);
            }
        } else {
            status = 405;
            body = error(9, "unsupported: " + method + " " + path);
        }
        System.err.println("[3PAR WSAPI stand-in] " + method + " " + path + " -> " + status);
        byte[] bytes = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private JsonObject read(String name) throws IOException {
        return GSON.fromJson(Files.readString(data.resolve(name)), JsonObject.class);
    }

    private static JsonObject error(int code, String desc) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("desc", desc);
        return error;
    }
}
