package com.lorlatec.utils;

/**
 * Hands out the app's Logger.
 */
public class LoggerFactory {

    private static final Logger LOGGER = new Logger();

    private LoggerFactory() {
    }

    public static Logger getLogger() {
        return LOGGER;
    }
}
