/*
 * Stand-in for com.google.android.gms.appinvite.AppInviteInvitationResult (Google Play services),
 * for running the app under Robolectric.
 */
package com.google.android.gms.appinvite;

import android.content.Intent;

import com.google.android.gms.common.api.Result;

/**
 * The answer of AppInviteApi.getInvitation: the invitation's intent, or null when there is none.
 */
public interface AppInviteInvitationResult extends Result {

    Intent getInvitationIntent();
}
