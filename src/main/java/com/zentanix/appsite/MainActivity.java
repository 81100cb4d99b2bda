/*
 * Hosts the single WebView that shows the configured start page, together with a loading overlay,
 * an error page with a retry button, and the JavaScript bridge. The private isLoadError flag and
 * the views are shared with AppWebViewClient through static accessors: the client clears the flag
 * when a page starts, sets it through triggerErrorPage on a failure, and checks it when the page
 * finishes. The activity also reports its own resume and pause to Adjust.
 */
package com.zentanix.appsite;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.adjust.sdk.Adjust;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = "Dosti786Adjust";
    private WebView webView;
    private ProgressBar progressBar;
    private LinearLayout loadingLayout, errorLayout;
    private Button btnRetry;
    /**
     * True from a load error until the next page start or a retry; while true, a finished load
     * leaves the error page in place.
     */
    private boolean isLoadError = false;

    /**
     * Static entry point that lets another class reach the private insets handler.
     */
    public static WindowInsetsCompat dispatchApplyInsets(MainActivity activity, View view, WindowInsetsCompat insets) {
        return activity.onApplyInsets(view, insets);
    }

    public static LinearLayout getErrorLayout(MainActivity activity) {
        return activity.errorLayout;
    }

    public static boolean isLoadError(MainActivity activity) {
        return activity.isLoadError;
    }

    public static LinearLayout getLoadingLayout(MainActivity activity) {
        return activity.loadingLayout;
    }

    public static ProgressBar getProgressBar(MainActivity activity) {
        return activity.progressBar;
    }

    public static WebView getWebView(MainActivity activity) {
        return activity.webView;
    }

    public static void resetLoadError(MainActivity activity) {
        activity.isLoadError = false;
    }

    public static void triggerErrorPage(MainActivity activity) {
        activity.showCustomErrorPage();
    }

    // Offsets the page, loading and error views by the top inset
    private WindowInsetsCompat onApplyInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
        // The casts assume each view's parent supplies MarginLayoutParams; otherwise a
        // ClassCastException is thrown here.
        ViewGroup.MarginLayoutParams webParams = (ViewGroup.MarginLayoutParams) webView.getLayoutParams();
        webParams.topMargin = bars.top;
        webView.setLayoutParams(webParams);
        ViewGroup.MarginLayoutParams loadingParams = (ViewGroup.MarginLayoutParams) loadingLayout.getLayoutParams();
        loadingParams.topMargin = bars.top;
        loadingLayout.setLayoutParams(loadingParams);
        ViewGroup.MarginLayoutParams errorParams = (ViewGroup.MarginLayoutParams) errorLayout.getLayoutParams();
        errorParams.topMargin = bars.top;
        errorLayout.setLayoutParams(errorParams);
        return insets;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        webView = findViewById(R.id.myWebView);
        progressBar = findViewById(R.id.progressBar);
        loadingLayout = findViewById(R.id.loadingLayout);
        errorLayout = findViewById(R.id.errorLayout);
        btnRetry = findViewById(R.id.btnRetry);
        View mainView = findViewById(android.R.id.content);
        ViewCompat.setOnApplyWindowInsetsListener(mainView, new TopInsetListener(this));
        Window window = getWindow();

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        // Light status bar mode draws the status bar icons dark so they stay visible on the white
        // bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        WebViewSecurity.apply(webView);

        // Set before the first loadUrl so the URL checks and overlay handling apply from the start
        // page on.
        webView.setWebViewClient(new AppWebViewClient(this));

        // JS bridge exposed to the page as window.Android
        webView.addJavascriptInterface(new WebAppJsInterface(this), "Android");
        Log.i(TAG, "WebView JS bridge registered as window.Android");
        webView.setWebChromeClient(new MainChromeClient(this));

        // Retry hides the error page and keeps the WebView INVISIBLE rather than GONE, so it keeps
        // its place in the layout until onPageFinished shows it; reload repeats the last load.
        btnRetry.setOnClickListener(v -> {
            isLoadError = false;
            errorLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.INVISIBLE);
            webView.reload();
        });
        getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this));
        String startUrl = AppConfig.getStartUrl(this);
        Log.i(TAG, "load start url: " + startUrl);
        // Loading starts only after the client, bridge and handlers above are attached.
        webView.loadUrl(startUrl);
    }

    /**
     * Setting the flag first makes a following onPageFinished leave the error page visible instead
     * of revealing the WebView.
     */
    private void showCustomErrorPage() {
        isLoadError = true;
        progressBar.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume -> Adjust.onResume()");
        Adjust.onResume();
    }

    @Override
    public void onPause() {
        // Adjust is paused before super.onPause, the reverse of the order used in onResume.
        Log.d(TAG, "onPause -> Adjust.onPause()");
        Adjust.onPause();
        super.onPause();
    }
}
