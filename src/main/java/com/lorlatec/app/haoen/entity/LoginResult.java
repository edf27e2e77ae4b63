package com.lorlatec.app.haoen.entity;

/**
 * Reply of the HaoEn service's POST login: the bearer token of later requests.
 */
public class LoginResult {
    private String token;

    public String getToken() {
        return token;
    }
}
