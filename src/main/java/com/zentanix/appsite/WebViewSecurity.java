/*
 * Configures a WebView's settings in one call: script and DOM storage are switched on for the
 * page. Local file access, content-provider access, file-URL cross access and plain-HTTP
 * subresources on secure pages are all refused.
 */
package com.zentanix.appsite;

import android.webkit.WebSettings;
import android.webkit.WebView;

final class WebViewSecurity {
    private WebViewSecurity() {
    }

    public static void apply(WebView webView) {
        WebSettings settings = webView.getSettings();
        // The page calls window.Android
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }
}
