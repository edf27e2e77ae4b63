/*
 * Part of the stand-in for the app's server (not part of the app): an endpoint outside /api/,
 * for the device services the app reaches through the same server address (the security kit's
 * REST API under haoen/, the 51ohh gateway's ohh/ pages). It answers with its own HTTP status,
 * content type and body, as those services do.
 */
package com.lorlatec.stubserver;

public interface PathEndpoint {

    /** rest: the path after the prefix the endpoint was registered under (no leading "/"). */
    Reply handle(StubRequest request, String rest);

    /** One HTTP reply. */
    final class Reply {
        final int code;
        final String type;
        final String body;

        public Reply(int code, String type, String body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        public static Reply json(int code, String body) {
            return new Reply(code, "application/json;charset=UTF-8", body);
        }
    }
}
