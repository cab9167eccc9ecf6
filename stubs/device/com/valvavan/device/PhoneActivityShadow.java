/*
 * Part of the device stand-in (stubs/device): Robolectric's ShadowActivity answers getCurrentFocus
 * only with a view that a test set, where a phone answers with the window's focused view. This
 * shadow, named in src/test/resources/robolectric.properties, answers as a phone does.
 */
package com.valvavan.device;

import android.app.Activity;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

@Implements(Activity.class)
public class PhoneActivityShadow extends ShadowActivity {

    @RealObject
    private Activity activity;

    @Implementation
    @Override
    protected View getCurrentFocus() {
        return activity.getWindow() == null ? null : activity.getWindow().getCurrentFocus();
    }
}
