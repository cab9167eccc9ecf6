/*
 * Part of the device stand-in (stubs/device): Robolectric's SmsManager has no SMS service behind
 * it, so asking it for the subscription (as divideMessage does) throws, and it records a multipart
 * send of one part as multipart. A phone divides with its default SMS subscription and sends one
 * part as a plain text message. This shadow, named in src/test/resources/robolectric.properties,
 * answers as a phone does.
 */
package com.valvavan.device;

import android.app.PendingIntent;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

@Implements(SmsManager.class)
public class PhoneSmsShadow extends ShadowSmsManager {

    /**
     * This always gives the default SMS subscription, even on a manager got with
     * getSmsManagerForSubscriptionId. Android gives that manager's own subscription.
     */
    @Implementation
    protected int getSubscriptionId() {
        return SubscriptionManager.getDefaultSmsSubscriptionId();
    }

    @Implementation
    @Override
    protected void sendMultipartTextMessage(String destinationAddress, String scAddress, ArrayList<String> parts,
            ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
        if (parts.size() == 1) {
            sendTextMessage(destinationAddress, scAddress, parts.get(0),
                    sentIntents == null ? null : sentIntents.get(0), deliveryIntents == null ? null : deliveryIntents.get(0));
        } else {
            super.sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
        }
    }
}
