/*
 * Part of the stand-in for the app's server (not part of the app): the helper the Robolectric
 * tests use. TestServer.ensureStarted() starts one stand-in server on a free port (once; later
 * calls return the same server) and sets the system property "estate.server" to
 * "http://127.0.0.1:<port>/", which the app reads as its server address when none is stored.
 * Call it before the app's UrlData class loads (e.g. in a static block or @BeforeClass).
 *
 *   StubServer s = TestServer.ensureStarted();
 *   s.getState().isRegistered("13800138000");   s.getLastSmsCode(phone);
 *
 * The instance is kept in a static field, i.e. one per class loader: Robolectric loads test
 * classes in its sandbox loader (one per SDK level), so all tests of one SDK level share it.
 * Set -Dstubserver.verbose=true to log every request.
 */
package com.lorlatec.stubserver;

import java.io.IOException;

public final class TestServer {

    /** The system property the app reads its default server address from. */
    public static final String SERVER_PROPERTY = "estate.server";

    private static StubServer server;

    private TestServer() {
    }

    /** Starts the stand-in server once per JVM (class loader) and points "estate.server" at it. */
    public static synchronized StubServer ensureStarted() {
        if (server == null || !server.isRunning()) {
            try {
                server = new StubServer()
                        .setVerbose(Boolean.getBoolean("stubserver.verbose"))
                        .start(0);
            } catch (IOException e) {
                throw new IllegalStateException("cannot start the stand-in server", e);
            }
        }
        System.setProperty(SERVER_PROPERTY, server.getBaseUrl());
        return server;
    }

    /** The started server, or null before ensureStarted(). */
    public static synchronized StubServer get() {
        return server;
    }

    /** The base URL ("http://127.0.0.1:<port>/"), starting the server if needed. */
    public static String baseUrl() {
        return ensureStarted().getBaseUrl();
    }

    /** Whether a phone is registered on the stand-in server. */
    public static boolean isRegistered(String phone) {
        return ensureStarted().isRegistered(phone);
    }

    /** The last SMS code the stand-in server made for a phone (null if none). */
    public static String lastSmsCode(String phone) {
        return ensureStarted().getLastSmsCode(phone);
    }
}
