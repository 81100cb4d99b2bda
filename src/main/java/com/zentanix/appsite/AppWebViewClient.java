/*
 * Keeps the WebView on http and https pages and drives the activity's loading, error and content
 * views from page events. onPageStarted clears the activity's error flag, either error callback
 * sets it by showing the error page, and onPageFinished reveals the page only if no error was
 * recorded in between.
 */
package com.zentanix.appsite;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class AppWebViewClient extends WebViewClient {

    public final MainActivity activity;

    public AppWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Unlike the request-based overload below, this one shows the error page without any
        // main-frame check.
        super.onReceivedError(view, errorCode, description, failingUrl);
        MainActivity.triggerErrorPage(this.activity);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Sub-frame loads, such as iframes, are never overridden and skip the URL check.
        if (!request.isForMainFrame()) {
            return false;
        }
        // Returning true cancels the navigation; a rejected URL is simply not loaded and is not
        // opened anywhere else.
        return !UrlSecurity.isAllowedNavigation(request.getUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return !UrlSecurity.isAllowedNavigation(Uri.parse(url));
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (request.isForMainFrame()) {
            MainActivity.triggerErrorPage(activity);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        MainActivity.resetLoadError(activity);
        MainActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
        // The loading overlay is not shown on top of an error page that is already visible.
        if (MainActivity.getErrorLayout(activity).getVisibility() != View.VISIBLE) {
            MainActivity.getLoadingLayout(activity).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        MainActivity.getProgressBar(activity).setVisibility(View.GONE);
        if (!MainActivity.isLoadError(activity)) {
            MainActivity.getLoadingLayout(activity).setVisibility(View.GONE);
            MainActivity.getWebView(activity).setVisibility(View.VISIBLE);
            MainActivity.getErrorLayout(activity).setVisibility(View.GONE);
        }
    }
}
