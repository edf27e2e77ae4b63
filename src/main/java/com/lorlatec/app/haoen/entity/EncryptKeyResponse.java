package com.lorlatec.app.haoen.entity;

/**
 * Reply of the HaoEn service's GET devices/encrypt: the key new devices and parts are
 * registered with, and the address of the server the device should talk to.
 */
public class EncryptKeyResponse {
    private String key;
    private String server;

    public String getKey() {
        return key;
    }

    /** The same key, under the name the developer console uses. */
    public String getEncryptKey() {
        return key;
    }

    public String getServer() {
        return server;
    }
}
