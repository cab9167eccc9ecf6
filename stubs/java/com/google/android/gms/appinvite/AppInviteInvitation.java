/*
 * Stand-in for com.google.android.gms.appinvite.AppInviteInvitation (Google Play services), for
 * running the app under Robolectric.
 */
package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;

/**
 * Reads the result of the invitation screen.
 */
public final class AppInviteInvitation {

    private static final String RESULT_INVITATION_IDS = "com.google.android.gms.appinvite.RESULT_INVITATION_IDS";

    private AppInviteInvitation() {
    }

    /**
     * The ids of the invitations sent, under the library's result key; none when the screen was
     * not answered with RESULT_OK or its answer carries no ids.
     */
    public static String[] getInvitationIds(int resultCode, Intent result) {
        String[] ids = null;
        if (resultCode == Activity.RESULT_OK && result != null) {
            ids = result.getStringArrayExtra(RESULT_INVITATION_IDS);
        }
        return ids == null ? new String[0] : ids;
    }
}
