/*
 * Exposes two methods to page JavaScript: one forwards an event token and JSON text to
 * AdjustSdk.trackEvent, the other opens an http or https address in an external app. WebView calls
 * these methods on its own background thread, so the one that starts an activity posts to the UI
 * thread.
 */
package com.zentanix.appsite;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

public class WebAppJsInterface {
    private static final String TAG = "Dosti786Adjust";
    private final AppCompatActivity activity;

    public WebAppJsInterface(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * 对应 H5 调用：window.Android.trackAdjustEvent(eventToken, paramsJSON)
     */
    @JavascriptInterface
    public void trackAdjustEvent(String eventToken, String paramsJson) {
        Log.e(TAG, "=== JS Bridge 被调用！eventToken=" + eventToken + " | paramsJson=" + paramsJson);

        try {
            JSONObject params = null;
            // Null or blank JSON text means no parameters; malformed JSON throws, is caught below,
            // and nothing is tracked.
            if (paramsJson != null && !paramsJson.trim().isEmpty()) {
                params = new JSONObject(paramsJson);
            }
            Log.e(TAG, "开始调用 AdjustSdk.trackEvent...");
            AdjustSdk.trackEvent(eventToken, params);
            Log.e(TAG, "AdjustSdk.trackEvent 调用完成");
        } catch (Exception exception) {
            Log.e(TAG, "trackAdjustEvent 执行异常", exception);
        }
    }

    @JavascriptInterface
    public void openInBrowser(String url) {
        Log.e(TAG, "=== openInBrowser 被调用！url=" + url);
        // 安全校验URL合法性
        if (url == null || (!url.startsWith("http://") && !url.startsWith("https://"))) {
            Log.w(TAG, "openInBrowser 忽略无效URL: " + url);
            return;
        }
        activity.runOnUiThread(() -> openInBrowserIntent(url));
    }

    private void openInBrowserIntent(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK opens the viewer as its own task; if no app can handle the URL, the
            // exception is caught and logged.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            Log.e(TAG, "已通过系统浏览器打开: " + url);
        } catch (Exception e) {
            Log.e(TAG, "openInBrowser 启动失败", e);
        }
    }
}
