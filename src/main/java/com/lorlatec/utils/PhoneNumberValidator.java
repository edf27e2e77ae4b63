package com.lorlatec.utils;

/**
 * Static form of {@link PhoneValidator}: an 11-digit mainland mobile number.
 */
public class PhoneNumberValidator {

    private static final PhoneValidator VALIDATOR = new PhoneValidator();

    private PhoneNumberValidator() {
    }

    public static boolean isValid(String phone) {
        return VALIDATOR.isValid(phone);
    }
}
