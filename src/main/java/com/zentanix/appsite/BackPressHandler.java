/*
 * Routes the system Back gesture through the activity's WebView history. The callback is
 * registered enabled from construction, so it sees every Back press first.
 */
package com.zentanix.appsite;

import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;

public final class BackPressHandler extends OnBackPressedCallback {
    private final MainActivity activity;

    public BackPressHandler(MainActivity activity) {
        super(true);
        this.activity = activity;
    }

    // Back walks the WebView's history; on the first page it goes to the platform, which leaves the app
    @Override
    public void handleOnBackPressed() {
        WebView webView = MainActivity.getWebView(activity);
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        // The handler disables itself before re-dispatching so the dispatcher skips it and falls
        // through to the platform default instead of looping back here. It re-enables afterwards
        // so Back keeps working if the activity stays.
        setEnabled(false);
        activity.getOnBackPressedDispatcher().onBackPressed();
        setEnabled(true);
    }
}
