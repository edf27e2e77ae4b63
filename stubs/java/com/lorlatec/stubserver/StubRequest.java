/*
 * Part of the stand-in for the app's server (not part of the app): one parsed request. Parameters
 * come from the query string and from the body (application/x-www-form-urlencoded, multipart/form-data
 * text fields, or a flat JSON object); the first value of a name wins, body over query.
 */
package com.lorlatec.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StubRequest {

    /** "http://<Host header>/": the base the app used (its SERVER_URL). */
    public final String baseUrl;
    /** "GET", "POST", ... */
    public final String method;
    /** The decoded path, with repeated slashes folded ("/api/DO_LOG"). */
    public final String path;
    /** For "/api/NAME[/rest]": NAME (cut at a stray '&'); otherwise null. */
    public final String apiName;
    /** For "/api/NAME/rest": "rest" (e.g. "xyz.php" of URL_TESCO_SPECIAL_DETAILS); otherwise "". */
    public final String apiRest;
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    /** Names of file parts of a multipart body, to their file names. */
    private final Map<String, String> files = new LinkedHashMap<String, String>();
    /** Names of file parts of a multipart body, to their bytes. */
    private final Map<String, byte[]> fileData = new LinkedHashMap<String, byte[]>();
    private final com.sun.net.httpserver.Headers headers;

    StubRequest(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod().toUpperCase();
        headers = ex.getRequestHeaders();
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.trim().isEmpty()) {
            host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        }
        baseUrl = "http://" + host.trim() + "/";
        String decodedPath = ex.getRequestURI().getPath();
        if (ex.getRequestURI().getScheme() == null && ex.getRequestURI().getAuthority() != null) {
            // A path that starts with "//" (base URL + "/" + path) reads as host and path.
            decodedPath = "/" + ex.getRequestURI().getAuthority() + (decodedPath == null ? "" : decodedPath);
        }
        String p = (decodedPath == null ? "/" : decodedPath).replaceAll("/{2,}", "/");
        path = p;
        String name = null;
        String rest = "";
        if (p.startsWith("/api/")) {
            String tail = p.substring(5);
            int slash = tail.indexOf('/');
            if (slash >= 0) {
                rest = tail.substring(slash + 1);
                tail = tail.substring(0, slash);
            }
            int amp = tail.indexOf('&');
            if (amp >= 0) {
                // A base URL without "?" that callers extended with "&k=v": keep the pairs.
                parseUrlEncoded(tail.substring(amp + 1), params);
                tail = tail.substring(0, amp);
            }
            name = tail.isEmpty() ? null : tail;
        }
        apiName = name;
        apiRest = rest;

        Map<String, String> query = new LinkedHashMap<String, String>();
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), query);

        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        String ctl = ct == null ? "" : ct.toLowerCase();
        Map<String, String> fromBody = new LinkedHashMap<String, String>();
        if (body.length > 0) {
            if (ctl.startsWith("multipart/")) {
                parseMultipart(body, boundaryOf(ct), fromBody, files, fileData);
            } else if (ctl.contains("json")) {
                parseJson(new String(body, StandardCharsets.UTF_8), fromBody);
            } else {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8), fromBody);
            }
        }
        for (Map.Entry<String, String> e : fromBody.entrySet()) {
            if (!params.containsKey(e.getKey())) {
                params.put(e.getKey(), e.getValue());
            }
        }
        for (Map.Entry<String, String> e : query.entrySet()) {
            if (!params.containsKey(e.getKey())) {
                params.put(e.getKey(), e.getValue());
            }
        }
    }

    /** A request header's first value, or null. */
    public String header(String name) {
        return headers.getFirst(name);
    }

    /** The first of the given names that is present and not blank, trimmed; else null. */
    public String param(String... names) {
        for (String n : names) {
            String v = params.get(n);
            if (v != null && v.trim().length() > 0) {
                return v.trim();
            }
        }
        return null;
    }

    /** Like param, with a default for absent/blank. */
    public String paramOr(String def, String... names) {
        String v = param(names);
        return v == null ? def : v;
    }

    /** The raw value of one name (may be "" or null). */
    public String raw(String name) {
        return params.get(name);
    }

    public Map<String, String> params() {
        return Collections.unmodifiableMap(params);
    }

    public Map<String, String> files() {
        return Collections.unmodifiableMap(files);
    }

    /** The bytes of a file part, or null. */
    public byte[] fileData(String name) {
        return fileData.get(name);
    }

    // ------------------------------------------------------------------ parsing

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!into.containsKey(k)) {
                into.put(k, v);
            }
        }
    }

    private static void parseJson(String s, Map<String, String> into) {
        try {
            JsonElement el = JsonParser.parseString(s);
            if (el.isJsonObject()) {
                JsonObject o = el.getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    JsonElement v = e.getValue();
                    into.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } catch (Exception ignored) {
            // not JSON after all
        }
    }

    private static String boundaryOf(String contentType) {
        for (String part : contentType.split(";")) {
            String p = part.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                String b = p.substring(9);
                if (b.startsWith("\"") && b.endsWith("\"") && b.length() >= 2) {
                    b = b.substring(1, b.length() - 1);
                }
                return b;
            }
        }
        return null;
    }

    /** Text parts go to params; file parts record their file name and bytes. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> into,
                                       Map<String, String> files, Map<String, byte[]> fileData) {
        if (boundary == null) {
            return;
        }
        // ISO-8859-1 maps bytes 1:1, so offsets stay exact; text values are re-read as UTF-8.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = all.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (all.startsWith("--", start)) {
                break;
            }
            int next = all.indexOf(delim, start);
            if (next < 0) {
                break;
            }
            String part = all.substring(start, next);
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd >= 0) {
                String headers = part.substring(0, headerEnd);
                String value = part.substring(headerEnd + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                String name = headerParam(headers, "name");
                String filename = headerParam(headers, "filename");
                if (name != null) {
                    if (filename != null) {
                        files.put(name, filename);
                        fileData.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
                    } else if (!into.containsKey(name)) {
                        into.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1),
                                StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) {
                continue;
            }
            for (String seg : line.split(";")) {
                String s = seg.trim();
                if (s.startsWith(key + "=")) {
                    String v = s.substring(key.length() + 1);
                    if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) {
                        v = v.substring(1, v.length() - 1);
                    }
                    return v;
                }
            }
        }
        return null;
    }
}
