/*
 * The stand-in for the app's server (the real one can't be had; this is not part of the app).
 * A JDK com.sun.net.httpserver.HttpServer on 127.0.0.1 that keeps its state in memory, seeded
 * from stubs/server/seed.json. It serves:
 *   /api/<UrlData field name>   JSON endpoints (see Endpoints), or a small HTML page for the
 *                               fields the app opens as web pages (seed "pages");
 *   /images/...                 a placeholder PNG for every image path (the app's QR code: MineEndpoints);
 *   /repair/...                 the repair API (RepairEndpoints: an endpoint named by the path
 *                               without its leading slash) and the photos uploaded to it;
 *   /<seed "pushPages" path>    the small HTML page of a web page that pushes name by its path;
 *   /                           a JSON health reply listing the endpoints;
 *   /haoen/..., /ohh/...        the device services' own paths (PathEndpoint);
 *   anything else               404 {"status":"404","msg":"..."}.
 * Start it with start(port) (0 = a free port; getPort() gives the real one) or from the command
 * line: java com.lorlatec.stubserver.StubServer [port]   (default 8080).
 * SMS codes are printed to stdout as "SMS code for <phone>: <code>".
 */
package com.lorlatec.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {

    public static final int DEFAULT_PORT = 8080;

    /** A 1x1 grey PNG, answered for every /images/ path. */
    private static final byte[] PLACEHOLDER_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGM4c+YMAATMAmU5mmUsAAAAAElFTkSuQmCC");

    private final ServerState state;
    private final Endpoints endpoints;
    /** Endpoints whose callers run the reply through ResponseDecoder.decode: answered as Base64 of the JSON. */
    private final Set<String> base64Replies = new HashSet<String>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private volatile boolean verbose;
    private HttpServer http;
    private ExecutorService pool;

    /** A server over the default seed (stubs/server/seed.json). */
    public StubServer() {
        this(ServerState.loadDefault());
    }

    public StubServer(ServerState state) {
        this.state = state;
        this.endpoints = new Endpoints(state);
    }

    /** Binds 127.0.0.1:port (0 = any free port) and starts serving; returns this. */
    public synchronized StubServer start(int port) throws IOException {
        if (http != null) {
            throw new IllegalStateException("already started on port " + getPort());
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        final AtomicInteger n = new AtomicInteger();
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server-" + n.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(pool);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        server.start();
        http = server;
        return this;
    }

    /** Stops serving (idempotent). */
    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (pool != null) {
            pool.shutdownNow();
            pool = null;
        }
    }

    public synchronized boolean isRunning() {
        return http != null;
    }

    /** The bound port (-1 when not started). */
    public synchronized int getPort() {
        return http == null ? -1 : http.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>/" — the value for the app's server address. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public ServerState getState() {
        return state;
    }

    public Endpoints getEndpoints() {
        return endpoints;
    }

    /** Prints one line per request to stdout when set. */
    public StubServer setVerbose(boolean verbose) {
        this.verbose = verbose;
        return this;
    }

    /** Marks an endpoint as Base64-replying (its caller decodes with ResponseDecoder.decode). */
    public void setBase64Reply(String name, boolean base64) {
        synchronized (base64Replies) {
            if (base64) {
                base64Replies.add(name);
            } else {
                base64Replies.remove(name);
            }
        }
    }

    // ---- shortcuts for tests

    public boolean isRegistered(String phone) {
        return state.isRegistered(phone);
    }

    /** The last SMS code made for the phone (null if none). */
    public String getLastSmsCode(String phone) {
        return state.lastSmsCode(phone);
    }

    public String getPasswordOf(String phone) {
        return state.passwordOf(phone);
    }

    // ------------------------------------------------------------------ dispatch

    private void serve(HttpExchange ex) throws IOException {
        int code;
        try {
            StubRequest req = new StubRequest(ex);
            code = route(ex, req);
            if (verbose) {
                System.out.println("[stub-server] " + req.method + " " + ex.getRequestURI() + " -> " + code
                        + (req.params().isEmpty() ? "" : " " + req.params()));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                JsonObject err = Endpoints.fail("500", "server error: " + t);
                send(ex, 500, "application/json;charset=UTF-8", gson.toJson(err).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client went away
            }
        } finally {
            ex.close();
        }
    }

    private int route(HttpExchange ex, StubRequest req) throws IOException {
        String path = req.path;
        if (path.equals("/") || path.isEmpty()) {
            JsonObject o = Endpoints.ok("stand-in server");
            JsonArray names = new JsonArray();
            for (String n : endpoints.names()) {
                names.add(n);
            }
            o.add("endpoints", names);
            return json(ex, 200, gson.toJson(o));
        }
        if (path.startsWith("/images/")) {
            byte[] qr = MineEndpoints.qrCodePng(state, path.substring("/images/".length()));
            send(ex, 200, "image/png", qr != null ? qr : PLACEHOLDER_PNG);
            return 200;
        }
        if (req.apiName != null) {
            Endpoints.Endpoint ep = endpoints.get(req.apiName);
            if (ep != null) {
                String body = gson.toJson(ep.handle(req));
                boolean b64;
                synchronized (base64Replies) {
                    b64 = base64Replies.contains(req.apiName);
                }
                if (b64) {
                    send(ex, 200, "text/plain;charset=UTF-8", Crypto.base64(body).getBytes(StandardCharsets.UTF_8));
                    return 200;
                }
                return json(ex, 200, body);
            }
            JsonObject pages = ServerState.object(state.seed(), "pages");
            if (pages.has(req.apiName)) {
                String title = ServerState.str(pages, req.apiName);
                send(ex, 200, "text/html;charset=UTF-8", page(title, req).getBytes(StandardCharsets.UTF_8));
                return 200;
            }
        }
        byte[] file = endpoints.file(path);
        if (file != null) {
            send(ex, 200, "image/jpeg", file);
            return 200;
        }
        Endpoints.Endpoint other = req.apiName == null ? endpoints.get(path.substring(1)) : null;
        if (other != null) {
            return json(ex, 200, gson.toJson(other.handle(req)));
        }
        String prefix = endpoints.pathPrefix(path);
        if (prefix != null) {
            PathEndpoint.Reply reply = endpoints.pathEndpoint(prefix).handle(req, path.substring(prefix.length()));
            if (reply != null) {
                send(ex, reply.code, reply.type, reply.body.getBytes(StandardCharsets.UTF_8));
                return reply.code;
            }
        }
        // Web pages that pushes name by their path on the server (seed "pushPages": path -> title).
        JsonObject pushPages = ServerState.object(state.seed(), "pushPages");
        if (path.length() > 1 && pushPages.has(path.substring(1))) {
            send(ex, 200, "text/html;charset=UTF-8",
                    page(ServerState.str(pushPages, path.substring(1)), req).getBytes(StandardCharsets.UTF_8));
            return 200;
        }
        JsonObject nf = Endpoints.fail("404", "no such endpoint: " + path);
        return json(ex, 404, gson.toJson(nf));
    }

    private static String page(String title, StubRequest req) {
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">")
                .append("<title>").append(esc(title)).append("</title></head><body>")
                .append("<h1>").append(esc(title)).append("</h1>")
                .append("<p>").append(esc(req.apiName))
                .append(req.apiRest.isEmpty() ? "" : " / " + esc(req.apiRest)).append("</p>");
        if (!req.params().isEmpty()) {
            sb.append("<ul>");
            for (Map.Entry<String, String> e : req.params().entrySet()) {
                sb.append("<li>").append(esc(e.getKey())).append(" = ").append(esc(e.getValue())).append("</li>");
            }
            sb.append("</ul>");
        }
        sb.append("<p>(stand-in server page)</p></body></html>");
        return sb.toString();
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static int json(HttpExchange ex, int code, String body) throws IOException {
        send(ex, code, "application/json;charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
        return code;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equalsIgnoreCase(ex.getRequestMethod())) {
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    // ------------------------------------------------------------------ command line

    /** java com.lorlatec.stubserver.StubServer [port]  (default 8080; 0 = a free port). */
    public static void main(String[] args) throws Exception {
        int port = DEFAULT_PORT;
        if (args.length > 0) {
            port = Integer.parseInt(args[0].trim());
        }
        final StubServer server = new StubServer().setVerbose(true).start(port);
        System.out.println("stand-in server listening on " + server.getBaseUrl());
        System.out.flush();
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                server.stop();
            }
        });
        Thread.currentThread().join();
    }
}
