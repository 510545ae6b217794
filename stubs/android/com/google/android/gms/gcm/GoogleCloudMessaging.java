/*
 * Stand-in for Google Play services' GCM client (com.google.android.gms.gcm), which no registry serves. Push is not
 * rebuilt: register() returns a registration id made on the device, so the app's own token upload runs.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    private String registrationId;

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    public synchronized String register(String... senderIds) throws IOException {
        if (registrationId == null) {
            registrationId = "device-" + UUID.randomUUID().toString().replace("-", "");
        }
        return registrationId;
    }
}
