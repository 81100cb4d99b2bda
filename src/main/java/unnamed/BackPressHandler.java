package unnamed;

import android.webkit.WebView;

import com.zentanix.appsite.MainActivity;

public final class BackPressHandler {
    private final MainActivity activity;
    private boolean enabled = true;

    public BackPressHandler(MainActivity activity) {
        this.activity = activity;
    }

    public boolean isEnabled() {
        return enabled;
    }

    // Back walks the WebView's history; on the first page it goes to the platform, which leaves the app
    public void handleOnBackPressed() {
        WebView webView = MainActivity.getWebView(activity);
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        enabled = false;
        activity.getOnBackPressedDispatcher().onBackPressed();
        enabled = true;
    }
}
