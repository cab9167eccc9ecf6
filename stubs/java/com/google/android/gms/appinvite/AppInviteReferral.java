/*
 * Stand-in for com.google.android.gms.appinvite.AppInviteReferral (Google Play services), for
 * running the app under Robolectric.
 */
package com.google.android.gms.appinvite;

import android.content.Intent;
import android.os.Bundle;

/**
 * Reads an invitation's deep link and id from the referral bundle of an invitation intent, under
 * the library's keys.
 */
public final class AppInviteReferral {

    private static final String REFERRAL_BUNDLE = "com.google.android.gms.appinvite.REFERRAL_BUNDLE";
    private static final String DEEP_LINK = "com.google.android.gms.appinvite.DEEP_LINK";
    private static final String INVITATION_ID = "com.google.android.gms.appinvite.INVITATION_ID";

    private AppInviteReferral() {
    }

    /**
     * The deep link, or null when intent is null or carries no invitation.
     */
    public static String getDeepLink(Intent intent) {
        Bundle referral = referral(intent);
        return referral == null ? null : referral.getString(DEEP_LINK);
    }

    /**
     * The invitation id, or null when intent is null or carries no invitation.
     */
    public static String getInvitationId(Intent intent) {
        Bundle referral = referral(intent);
        return referral == null ? null : referral.getString(INVITATION_ID);
    }

    private static Bundle referral(Intent intent) {
        return intent == null ? null : intent.getBundleExtra(REFERRAL_BUNDLE);
    }
}
