/*
 * Robolectric tests of MainActivity's visible behaviour: the start URL and bridge, how page-load
 * callbacks switch between progress, loading, error and page views, link filtering, Back,
 * status-bar insets and the bridge's openInBrowser. Setup builds the activity through its
 * lifecycle up to resume and collects the client and views the tests drive. Tests call the
 * client's callbacks by hand instead of loading real pages, then assert visibility and the calls
 * the shadow recorded.
 */
package com.zentanix.appsite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Insets;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private WebView webView;
    private ShadowWebView shadowWebView;
    private WebViewClient client;
    private View progressBar, loadingLayout, errorLayout;

    @Before
    public void startApp() {
        // setup() takes the activity through create, start and resume, so MainActivity has already
        // loaded its start URL and registered its clients.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.findViewById(R.id.myWebView);
        shadowWebView = shadowOf(webView);
        // This is the client MainActivity installed; the tests invoke its callbacks directly.
        client = shadowWebView.getWebViewClient();
        progressBar = activity.findViewById(R.id.progressBar);
        loadingLayout = activity.findViewById(R.id.loadingLayout);
        errorLayout = activity.findViewById(R.id.errorLayout);
    }

    @Test
    public void startsUnderBetApplicationAndLoadsTheStartUrl() {
        assertTrue(activity.getApplication() instanceof BetApplication);
        assertEquals(activity.getString(R.string.web_start_url), shadowWebView.getLastLoadedUrl());
        assertTrue(shadowWebView.getJavascriptInterface("Android") instanceof WebAppJsInterface);
    }

    @Test
    public void pageLoadShowsProgressThenThePage() {
        // A started page shows the progress bar and loading layout, and progress 40 from the
        // chrome client goes straight to the bar. A finished page hides every overlay and shows
        // the WebView.
        client.onPageStarted(webView, "https://example.com/", null);
        assertVisibility(View.VISIBLE, progressBar, loadingLayout);
        shadowWebView.getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(40, ((android.widget.ProgressBar) progressBar).getProgress());

        client.onPageFinished(webView, "https://example.com/");
        assertVisibility(View.GONE, progressBar, loadingLayout, errorLayout);
        assertVisibility(View.VISIBLE, webView);
    }

    @Test
    public void mainFrameErrorsShowTheErrorPageAndSubFrameErrorsDoNot() {
        client.onPageStarted(webView, "https://example.com/", null);
        // A sub-frame failure, such as an ad request, must leave the page alone. Only a main-frame
        // error, once the page finishes, hides the WebView and overlays and shows the error
        // layout.
        client.onReceivedError(webView, request("https://example.com/ad", false), error());
        assertVisibility(View.GONE, errorLayout);

        client.onReceivedError(webView, request("https://example.com/", true), error());
        client.onPageFinished(webView, "https://example.com/");
        assertVisibility(View.GONE, progressBar, loadingLayout, webView);
        assertVisibility(View.VISIBLE, errorLayout);

        // the error page stays up while a new page starts, and the legacy form shows it too
        client.onPageStarted(webView, "https://example.com/", null);
        assertVisibility(View.GONE, loadingLayout);
        client.onReceivedError(webView, -2, "host lookup", "https://example.com/");
        client.onPageFinished(webView, "https://example.com/");
        assertVisibility(View.VISIBLE, errorLayout);
    }

    @Test
    public void retryHidesTheErrorPageAndReloads() {
        // After an error reported through the legacy form, the retry button must hide the error
        // layout, show loading and reload exactly once.
        client.onReceivedError(webView, -2, "host lookup", "https://example.com/");
        activity.findViewById(R.id.btnRetry).performClick();
        assertVisibility(View.GONE, errorLayout);
        assertVisibility(View.VISIBLE, loadingLayout);
        assertEquals(1, shadowWebView.getReloadInvocations());
    }

    @Test
    public void onlyHttpLinksWithAHostStayInTheWebView() {
        // Only http and https, matched regardless of case and with a host, stay in the WebView
        // (false). Every other scheme, a host-less URL and a relative path are taken over (true),
        // in both the string and the request overload.
        for (String url : new String[] {"http://example.com/a", "HTTPS://example.com/b"}) {
            assertFalse(url, client.shouldOverrideUrlLoading(webView, url));
            assertFalse(url, client.shouldOverrideUrlLoading(webView, request(url, true)));
        }
        for (String url : new String[] {"javascript:alert(1)", "file:///sdcard/a.html",
                "content://x/y", "data:text/html,x", "blob:https://example.com/1",
                "intent://x#Intent;end", "market://details?id=x", "https:///nohost", "/relative"}) {
            assertTrue(url, client.shouldOverrideUrlLoading(webView, url));
            assertTrue(url, client.shouldOverrideUrlLoading(webView, request(url, true)));
        }
        // A sub-frame request returns false even for a javascript: URL, so the filter applies to
        // main-frame navigations.
        assertFalse(client.shouldOverrideUrlLoading(webView, request("javascript:alert(1)", false)));
    }

    @Test
    public void backGoesBackInHistoryThenLeavesTheApp() {
        // With history, Back calls goBack and keeps the activity. Without it, goBack is not called
        // again and the activity finishes once the handler passes Back on to the dispatcher.
        shadowWebView.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowWebView.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowWebView.setCanGoBack(false);
        activity.onBackPressed();
        assertEquals(1, shadowWebView.getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void statusBarInsetMovesTheViewsDown() {
        // A 63-pixel status-bar inset dispatched from the content root must become a 63-pixel top
        // margin on the WebView and both overlay layouts.
        WindowInsets insets = new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, 63, 0, 0)).build();
        activity.findViewById(android.R.id.content).dispatchApplyWindowInsets(insets);
        for (View view : new View[] {webView, loadingLayout, errorLayout}) {
            assertEquals(63, ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin);
        }
    }

    @Test
    public void openInBrowserStartsAViewIntentForHttpUrlsOnly() {
        WebAppJsInterface bridge = (WebAppJsInterface) shadowWebView.getJavascriptInterface("Android");
        // null, market: and javascript: URLs must start nothing. An https URL starts an
        // ACTION_VIEW intent carrying that URI with FLAG_ACTIVITY_NEW_TASK set.
        bridge.openInBrowser(null);
        bridge.openInBrowser("market://details?id=x");
        bridge.openInBrowser("javascript:alert(1)");
        assertNull(shadowOf(activity).getNextStartedActivity());

        bridge.openInBrowser("https://example.com/page");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/page"), intent.getData());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    private static void assertVisibility(int visibility, View... views) {
        for (View view : views) {
            assertEquals(visibility, view.getVisibility());
        }
    }

    /**
     * A minimal request stub where only the URL and the main-frame flag vary; the other values are
     * fixed.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /**
     * An error stub carrying the same code and description that the legacy-form calls use.
     */
    private static WebResourceError error() {
        return new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "host lookup"; }
        };
    }
}
