/*
 * Holds shared values for the app: an OS label, the help-overlay show limit, the two sync periods
 * in milliseconds, two server page addresses built through WebServiceClient.buildUrl, and a
 * preference key for SMS verification codes.
 */
package com.valvavan.utilities;

import com.valvavan.ws.WebServiceClient;

/**
 * App-wide constants.
 */
public final class ConstantUtility {

    /** OS type sent with the profile and the app logs. */
    public static final String ANDROID = "Android";

    /**
     * Help overlays show while their stored count is below this. Showing one stores 2
     * (SalonMainActivity.showHelpDialog), so each overlay is shown once.
     */
    public static final int MAX_HELP = 2;

    /**
     * Period of DataSyncService, in ms: 15 minutes, the same span news sync dates are taken back
     * (NewsCommonService.getNewsContentList, DataSyncService.getLastSyncDate).
     */
    public static final long POLLING_TIME = 15 * 60 * 1000L;

    /** Period of DriverSyncService, which posts the driver's position, in ms: one minute. */
    public static final long POLLING_TIME_DRIVER = 60 * 1000L;

    /** Pages on the app's server, shown in WebViewActivity. */
    public static final String TERMS_OF_USE_URL = WebServiceClient.buildUrl("/terms-of-use.html");
    /**
     * Computed once, when the class is initialised, by the same buildUrl call as the terms page
     * above.
     */
    public static final String PRIVACY_POLICY_URL = WebServiceClient.buildUrl("/privacy-policy.html");

    /**
     * Preference key (file "user_preference") under which the SMS receivers store the
     * verification code read from an incoming SMS.
     */
    public static final String VERIFICATION_CODE = "verificationCode";

    /**
     * Private and empty so no instance can be made from outside; every member is static.
     */
    private ConstantUtility() {
    }
}
