/*
 * Holds shared key strings for stored values and builds the pin endpoint URLs by appending a fixed
 * path segment to baseUrl().
 */
package com.github.cyrevia.lollipin.lib;

public class StaticDataUtility {
    public static String photoEditReceiverKey = "PHOTO_EDIT_RECEIVER";
    public static String isPinCodeGeneratedKey = "IS_PIN_CODE_GENERATED";
    public static String isSecurityEnabledKey = "IS_SECURITY_ENABLED";
    public static String userTokenKey = "user_token";
    public static String userIdKey = "user_id";
    public static String userPinKey = "user_pin";
    public static String userEmailKey = "user_email";

    private static String baseUrl = "https://api.example/Gallery/";

    /**
     * The system property api.base.url, when set, replaces baseUrl.
     */
    public static String baseUrl() {
        return System.getProperty("api.base.url", baseUrl);
    }

    /**
     * Each URL is built on every call, so a change to the api.base.url property takes effect on
     * the next call; with the property set to X/, this returns X/create_pin.
     */
    public static String createPinUrl() {
        return baseUrl() + "create_pin";
    }

    public static String resetPinUrl() {
        return baseUrl() + "reset_pin";
    }

    public static String verifyPinUrl() {
        return baseUrl() + "verify_pin";
    }

    public static String forgotPinUrl() {
        return baseUrl() + "forgot_pin";
    }
}
