/*
 * Part of the stand-in for the app's server (not part of the app): endpoints of the Me tab's
 * screens. ErWeiMaUrl answers the app's download QR code (seed "appQrCode": its image path, which
 * the app shows from images/, and the link it holds).
 */
package com.lorlatec.stubserver;

import com.google.gson.JsonObject;

import static com.lorlatec.stubserver.ServerState.object;
import static com.lorlatec.stubserver.ServerState.str;

public final class MineEndpoints {

    private MineEndpoints() {
    }

    static void register(Endpoints endpoints, final ServerState state) {
        // AppErWeiMaActivity (ActivityJsonParser.parsePicUrl): status "0", picurl.
        endpoints.put("ErWeiMaUrl", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                JsonObject qr = object(state.seed(), "appQrCode");
                if (str(qr, "picurl").isEmpty()) {
                    return Endpoints.fail("1", "暂无二维码");
                }
                JsonObject out = Endpoints.ok("ok");
                out.addProperty("picurl", str(qr, "picurl"));
                out.addProperty("url", str(qr, "url"));
                return out;
            }
        });
    }
}
