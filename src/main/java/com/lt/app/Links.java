package com.lt.app;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens urls and uris in the apps that handle them.
 */
public class Links {
    /** Opens the url with the system's viewer. */
    public static void openUrl(Context context, String url) {
        // The result is dropped, so a url that no app handles does nothing.
        startUri(context, url, null, true);
    }

    /** Starts the uri when an app handles it; returns whether it did. */
    public static boolean startUri(Context context, String uri, Object extra, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (newTask) {
            // Needed when the context is not an activity, such as the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
