/*
 * Mirrors the WebView's page-load progress onto the activity's progress bar, after letting the
 * base chrome client handle the event first.
 */
package com.zentanix.appsite;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class MainChromeClient extends WebChromeClient {
    private final MainActivity activity;

    public MainChromeClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        MainActivity.getProgressBar(activity).setProgress(newProgress);
    }
}
