/*
 * Stand-in for com.google.android.gms.appinvite.AppInviteApi (Google Play services), for running
 * the app under Robolectric.
 */
package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Looks up the invitation that brought the user to the app. Without Google's invitation service
 * there never is one: the result has a non-success status and no intent.
 */
public final class AppInviteApi {

    /** CommonStatusCodes.ERROR of the library. */
    private static final int NO_INVITATION = 13;

    AppInviteApi() {
    }

    /**
     * client, activity and autoLaunchDeepLink are ignored. The library starts the invitation's
     * deep link when autoLaunchDeepLink is true.
     */
    public PendingResult<AppInviteInvitationResult> getInvitation(GoogleApiClient client,
            Activity activity, boolean autoLaunchDeepLink) {
        final Status status = new Status(NO_INVITATION);
        return new PendingResult<AppInviteInvitationResult>(new AppInviteInvitationResult() {
            @Override
            public Status getStatus() {
                return status;
            }

            @Override
            public Intent getInvitationIntent() {
                return null;
            }

            @Override
            public String toString() {
                return "AppInviteInvitationResult{status=" + status + ", no invitation}";
            }
        });
    }
}
