/*
 * Part of the stand-in for the app's server (not part of the app): the digests and RSA work the
 * wire format needs. Passwords travel as lowercase hex MD5; a "token" is Base64 of RSA/ECB/PKCS1
 * encryption (with the app's public key) of md5(data), which this server opens with
 * stubs/server/rsa_private_key.txt (PKCS#8, Base64).
 */
package com.lorlatec.stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public final class Crypto {

    private final PrivateKey privateKey;

    /** @param privateKeyBase64 PKCS#8 key, Base64 (line breaks and PEM armour are ignored) */
    public Crypto(String privateKeyBase64) {
        PrivateKey key = null;
        if (privateKeyBase64 != null) {
            String clean = privateKeyBase64
                    .replaceAll("-----[A-Z ]+-----", "")
                    .replaceAll("\\s", "");
            try {
                byte[] der = Base64.getDecoder().decode(clean);
                key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
            } catch (Exception e) {
                throw new IllegalArgumentException("bad RSA private key: " + e, e);
            }
        }
        this.privateKey = key;
    }

    public boolean hasKey() {
        return privateKey != null;
    }

    /** Lowercase hex MD5 of the UTF-8 bytes of s (PasswordEncoder.encode on the app side). */
    public static String md5(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] d = md.digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(d.length * 2);
            for (byte b : d) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens a token. The app sends Uri.encode(Base64 cipher), so after the form decoding the
     * value may still be percent-encoded once more; both forms are accepted. Returns null when
     * the token cannot be opened.
     */
    public String decryptToken(String token) {
        if (token == null || privateKey == null) {
            return null;
        }
        String t = token.trim();
        if (t.indexOf('%') >= 0) {
            try {
                t = URLDecoder.decode(t, "UTF-8");
            } catch (Exception ignored) {
                // keep as is
            }
        }
        t = t.replace(' ', '+').replaceAll("\\s", "");
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] in = Base64.getDecoder().decode(t);
            int block = ((java.security.interfaces.RSAKey) privateKey).getModulus().bitLength() / 8;
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            for (int off = 0; off < in.length; off += block) {
                out.write(c.doFinal(in, off, Math.min(block, in.length - off)));
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** True when the token opens to md5(data). */
    public boolean checkToken(String data, String token) {
        if (data == null) {
            return false;
        }
        String opened = decryptToken(token);
        return opened != null && opened.equalsIgnoreCase(md5(data));
    }

    /**
     * Base64 (no wraps) of text encrypted with the private key; the app opens it with
     * RsaUtil.decryptByPublicKey. Texts longer than one block are encrypted block by block.
     */
    public String encryptWithPrivateKey(String text) {
        if (privateKey == null) {
            throw new IllegalStateException("no private key");
        }
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.ENCRYPT_MODE, privateKey);
            byte[] in = text.getBytes(StandardCharsets.UTF_8);
            int block = ((java.security.interfaces.RSAKey) privateKey).getModulus().bitLength() / 8 - 11;
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            for (int off = 0; off < in.length; off += block) {
                out.write(c.doFinal(in, off, Math.min(block, in.length - off)));
            }
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Base64 of the UTF-8 bytes (the replies the app opens with ResponseDecoder.decode). */
    public static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
