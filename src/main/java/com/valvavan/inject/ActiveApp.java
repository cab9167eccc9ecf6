/*
 * Installs MultiDex as soon as the base context is attached, before onCreate runs; onCreate adds
 * nothing beyond the superclass.
 */
package com.valvavan.inject;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

public class ActiveApp extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
