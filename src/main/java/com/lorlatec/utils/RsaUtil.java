package com.lorlatec.utils;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 加解密（公钥端）。
 * <p>
 * The key is the Base64 of an X.509 (SubjectPublicKeyInfo) RSA public key, the app's
 * {@code rsa_public_key} string. The cipher is "RSA/ECB/PKCS1Padding". Text is UTF-8. Text longer
 * than one block (key bytes - 11, 117 for a 1024-bit key) is encrypted block by block and the
 * cipher blocks (key bytes each, 128 for 1024 bits) are concatenated; the result is Base64 with no
 * line breaks. The server mirrors this with its PKCS#8 private key.
 */
public class RsaUtil {

    private static final String TAG = "RsaUtil";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private RsaUtil() {
    }

    /**
     * Encrypts text with the public key. Returns the Base64 (no line breaks) of the cipher
     * text, or null when the key is not usable.
     */
    public static String encrypt(String publicKeyBase64, String text) {
        try {
            RSAPublicKey key = parsePublicKey(publicKeyBase64);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] plain = (text == null ? "" : text).getBytes(UTF_8);
            int blockSize = keyBytes(key) - 11;
            byte[] encrypted = doBlocks(cipher, plain, blockSize, true);
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            Log.w(TAG, "encrypt failed: " + e);
            return null;
        } catch (IllegalArgumentException e) {
            // Bad Base64 in the key.
            Log.w(TAG, "encrypt failed: " + e);
            return null;
        }
    }

    /**
     * Decrypts the Base64 cipher text that the server made with its private key. Returns the
     * UTF-8 plain text, or null when the key or the cipher text is not usable.
     */
    public static String decryptByPublicKey(String publicKeyBase64, String base64Cipher) {
        if (base64Cipher == null) {
            return null;
        }
        try {
            RSAPublicKey key = parsePublicKey(publicKeyBase64);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] encrypted = Base64.decode(base64Cipher.trim(), Base64.DEFAULT);
            byte[] plain = doBlocks(cipher, encrypted, keyBytes(key), false);
            return new String(plain, UTF_8);
        } catch (GeneralSecurityException e) {
            Log.w(TAG, "decrypt failed: " + e);
            return null;
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "decrypt failed: " + e);
            return null;
        }
    }

    private static RSAPublicKey parsePublicKey(String publicKeyBase64) throws GeneralSecurityException {
        if (publicKeyBase64 == null) {
            throw new GeneralSecurityException("no public key");
        }
        byte[] encoded = Base64.decode(publicKeyBase64.trim(), Base64.DEFAULT);
        return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }

    private static int keyBytes(RSAPublicKey key) {
        return (key.getModulus().bitLength() + 7) / 8;
    }

    /**
     * Runs the cipher over input in pieces of blockSize bytes and concatenates the outputs. For
     * decryption the input must be a whole number of blocks.
     */
    private static byte[] doBlocks(Cipher cipher, byte[] input, int blockSize, boolean encrypt)
            throws GeneralSecurityException {
        if (!encrypt && input.length % blockSize != 0) {
            throw new GeneralSecurityException("cipher text is not a whole number of blocks");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offset = 0;
        // An empty text still makes one (padded) block when encrypting.
        do {
            int length = Math.min(blockSize, input.length - offset);
            byte[] result = cipher.doFinal(input, offset, length);
            out.write(result, 0, result.length);
            offset += length;
        } while (offset < input.length);
        return out.toByteArray();
    }
}
