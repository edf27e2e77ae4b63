/*
 * Sends a form-encoded POST to a server and returns its reply parsed as a JSON object, so tests
 * can read what the server holds. Fields come as name, value pairs. The body is written first and
 * read back whole afterwards.
 */
package com.lorlatec.door;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Asks the stand-in server what it now holds, through the same endpoint the app reads. */
public final class StandIn {
    private StandIn() {
    }

    /** POSTs the form fields (name, value, ...) to url and returns the JSON reply. */
    public static JsonObject ask(String url, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        // Fields are taken in pairs, so a trailing name with no value is dropped: ("a", "1", "b")
        // sends only a=1. Only values are URL-encoded; names go in as given.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            form.append(form.length() == 0 ? "" : "&").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // getInputStream throws an IOException when the server answers with an error status, so
        // such a reply surfaces as an exception, not as JSON.
        try (InputStream in = c.getInputStream()) {
            byte[] buffer = new byte[4096];
            // read blocks until bytes arrive or returns -1 at end of stream, so the loop ends only
            // when the body is fully read.
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                body.write(buffer, 0, n);
            }
        }
        // The body is decoded only once it is complete, so a multi-byte character split across two
        // reads still decodes correctly. A reply that is not a JSON object makes getAsJsonObject
        // throw.
        return JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
    }
}
