/*
 * Serves an in-memory object store over HTTP on a loopback port picked at start; each request path
 * /bucket/key is used whole as the map key, which is stored, read or removed while the server's
 * lock is held, and the reply is sent after that lock is released.
 */
package com.fentatec.ekg.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Stands in for Aliyun OSS (the object storage that app/network/OssManager.java and
 * app/api/ApiService.java reach through the OSS Android SDK). Test-only, in memory, on 127.0.0.1.
 * The SDK addresses an IP endpoint path-style, http://127.0.0.1:port/bucket/key. Serves the simple
 * object calls PUT, GET, HEAD and DELETE; signatures are not checked. Anything else (sub-resources
 * such as ?uploads or ?append, bucket listings) answers 501 NotImplemented. Point the app at it with
 * the system property ekg.oss.url = baseUrl().
 */
public class OssServer {

    private final HttpServer http;
    private final Map<String, byte[]> objects = new HashMap<>(); // bucket + "/" + key -> bytes
    private final Map<String, Date> modified = new HashMap<>();

    private OssServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
    }

    public static OssServer start() throws IOException {
        OssServer server = new OssServer();
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** For example "http://127.0.0.1:40124". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The bytes stored under bucket and key; null if none. */
    public synchronized byte[] object(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }

    /** Stores bytes under bucket and key, as an upload would. */
    public synchronized void putObject(String bucket, String key, byte[] bytes) {
        objects.put(bucket + "/" + key, bytes);
        modified.put(bucket + "/" + key, new Date());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            int slash = path.indexOf('/', 1);
            String method = exchange.getRequestMethod();
            byte[] body = exchange.getRequestBody().readAllBytes();
            exchange.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase());
            if (slash < 0 || slash == path.length() - 1 || exchange.getRequestURI().getRawQuery() != null) {
                error(exchange, 501, "NotImplemented", "only simple object PUT, GET, HEAD and DELETE are served");
                return;
            }
            // Any bucket name is accepted, whereas OSS answers 404 NoSuchBucket for a bucket that
            // does not exist.
            String name = path.substring(1);
            byte[] stored;
            synchronized (this) {
                if (method.equals("PUT")) {
                    objects.put(name, body);
                    modified.put(name, new Date());
                }
                stored = objects.get(name);
                if (method.equals("DELETE")) {
                    objects.remove(name);
                }
            }
            switch (method) {
                case "PUT":
                    exchange.getResponseHeaders().set("ETag", etag(stored));
                    exchange.sendResponseHeaders(200, -1);
                    break;
                case "DELETE":
                    exchange.sendResponseHeaders(204, -1);
                    break;
                case "GET":
                case "HEAD":
                    if (stored == null) {
                        error(exchange, 404, "NoSuchKey", "The specified key does not exist.");
                        return;
                    }
                    exchange.getResponseHeaders().set("ETag", etag(stored));
                    // The content type is always octet-stream, and Range and x-oss-meta headers
                    // are ignored, whereas OSS returns the Content-Type and metadata given at
                    // upload and a 206 partial body for a Range request.
                    exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                    exchange.getResponseHeaders().set("Last-Modified", rfc822(modified.get(name)));
                    if (method.equals("HEAD")) {
                        exchange.getResponseHeaders().set("Content-Length", String.valueOf(stored.length));
                        exchange.sendResponseHeaders(200, -1);
                        break;
                    }
                    exchange.sendResponseHeaders(200, stored.length == 0 ? -1 : stored.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(stored);
                    }
                    break;
                default:
                    error(exchange, 501, "NotImplemented", method + " is not served");
            }
        } finally {
            exchange.close();
        }
    }

    private static void error(HttpExchange exchange, int status, String code, String message) throws IOException {
        byte[] xml = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + exchange.getResponseHeaders().getFirst("x-oss-request-id")
                + "</RequestId><HostId>127.0.0.1</HostId></Error>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, xml.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(xml);
        }
    }

    private static String etag(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder("\"");
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02X", b));
            }
            return hex.append('"').toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String rfc822(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }
}
