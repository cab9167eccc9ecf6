/*
 * Stand-in for com.google.android.gms.appinvite.AppInvite (Google Play services), for running the
 * app under Robolectric.
 */
package com.google.android.gms.appinvite;

import com.google.android.gms.common.api.Api;

/**
 * Entry point of the app invites API.
 */
public final class AppInvite {

    public static final Api API = new Api("AppInvite.API");
    public static final AppInviteApi AppInviteApi = new AppInviteApi();

    private AppInvite() {
    }
}
