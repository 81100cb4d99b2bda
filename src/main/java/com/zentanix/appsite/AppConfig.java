/*
 * Reads the WebView's start address from the web_start_url string resource.
 */
package com.zentanix.appsite;

import android.content.Context;

final class AppConfig {
    private AppConfig() {
    }

    public static String getStartUrl(Context context) {
        return context.getString(R.string.web_start_url);
    }
}
