package com.lorlatec.app.haoen.entity;

/**
 * Reply of the HaoEn service's GET users/info. The developer console only checks that it
 * parses, so no field is read.
 */
public class UserInfoResponse {
}
