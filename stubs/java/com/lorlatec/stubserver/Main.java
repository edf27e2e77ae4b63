/*
 * Part of the stand-in for the app's server (not part of the app): command-line entry.
 * java com.lorlatec.stubserver.Main [port]   (default 8080; 0 = a free port)
 */
package com.lorlatec.stubserver;

public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        StubServer.main(args);
    }
}
