/*
 * Part of the stand-in for the app's server (not part of the app): endpoints of the Me tab's
 * screens. ErWeiMaUrl answers the app's download QR code (seed "appQrCode": its image path, which
 * the app shows from images/, and the link it holds); that image path is served as a QR code of
 * the link, made with ZXing.
 */
package com.lorlatec.stubserver;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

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

    /** The seed's QR image path (under images/) as a PNG QR code of its link; null for any other path. */
    static byte[] qrCodePng(ServerState state, String imagePath) {
        JsonObject qr = object(state.seed(), "appQrCode");
        if (str(qr, "picurl").isEmpty() || !str(qr, "picurl").equals(imagePath)) {
            return null;
        }
        try {
            BitMatrix m = new QRCodeWriter().encode(str(qr, "url"), BarcodeFormat.QR_CODE, 400, 400);
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < m.getHeight(); y++) {
                    z.write(0); // no filter
                    for (int x = 0; x < m.getWidth(); x++) {
                        z.write(m.get(x, y) ? 0 : 255);
                    }
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(ihdr);
            h.writeInt(m.getWidth());
            h.writeInt(m.getHeight());
            h.write(new byte[] {8, 0, 0, 0, 0}); // 8-bit grey
            chunk(png, "IHDR", ihdr.toByteArray());
            chunk(png, "IDAT", raw.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
