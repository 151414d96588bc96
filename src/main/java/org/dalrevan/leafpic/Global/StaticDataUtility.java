package org.dalrevan.leafpic.Global;

/**
 * Keys and URLs of the app's own requests. The keys are the PIN lock's, so both read one store.
 * The system properties api.base.url and version.base.url point the requests at another server.
 */
public class StaticDataUtility {

    public static final String USER_ID = com.github.cyrevia.lollipin.lib.StaticDataUtility.userIdKey;
    public static final String USER_TOKEN = com.github.cyrevia.lollipin.lib.StaticDataUtility.userTokenKey;
    public static final String SECURITY_ENABLED = com.github.cyrevia.lollipin.lib.StaticDataUtility.isSecurityEnabledKey;

    public static String getApiUrl() {
        return com.github.cyrevia.lollipin.lib.StaticDataUtility.baseUrl() + "check_pin_status";
    }

    public static String getSecurityUrl() {
        return com.github.cyrevia.lollipin.lib.StaticDataUtility.baseUrl() + "update_security";
    }

    public static String getVersionUrl() {
        return System.getProperty("version.base.url", "http://203.0.113.10/");
    }
}
