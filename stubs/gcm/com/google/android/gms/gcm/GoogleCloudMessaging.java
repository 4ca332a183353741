// Stands in for Google Play services' com.google.android.gms.gcm.GoogleCloudMessaging (not served
// by any registry): register gives a registration token for the sender ids without any network.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GoogleCloudMessaging {

    private static GoogleCloudMessaging instance;

    private final Map<String, String> tokens = new HashMap<>();

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    /** The same sender ids get the same token for the life of this instance. */
    public synchronized String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        String senders = String.join(",", senderIds);
        String token = tokens.get(senders);
        if (token == null) {
            token = senders + ":" + UUID.randomUUID().toString().replace("-", "");
            tokens.put(senders, token);
        }
        return token;
    }
}
