/*
 * Wraps the Adjust SDK in static methods: init starts it once from the application, trackEvent
 * turns an event token and an optional JSON object into an AdjustEvent, and the notify methods
 * receive the SDK's callbacks and only log them. The volatile initialized flag is the only shared
 * state. It becomes true only after Adjust.initSdk returns, so events sent before init, or when no
 * app token is configured, are dropped rather than queued.
 */
package com.zentanix.appsite;

import android.content.Context;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;

import java.util.Iterator;

import org.json.JSONObject;

final class AdjustSdk {
    private static final String TAG = "Dosti786Adjust";
    private static final String PLACEHOLDER_TOKEN = "your_app_token";

    /**
     * Written by init on the main thread and read by trackEvent, which the JavaScript bridge calls
     * from its own thread, hence volatile.
     */
    private static volatile boolean initialized;

    private AdjustSdk() {
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        String appToken = app.getString(R.string.adjust_app_token).trim();
        Log.e(TAG, "init() called, appToken=" + maskToken(appToken));
        // Returning here leaves initialized false, so every later trackEvent call logs and returns
        // without sending.
        if (appToken.isEmpty() || PLACEHOLDER_TOKEN.equals(appToken)) {
            Log.w(TAG, "Adjust app token is not configured, SDK init skipped");
            return;
        }

        AdjustConfig config = new AdjustConfig(
                app,
                appToken,
                AdjustConfig.ENVIRONMENT_PRODUCTION
        );
        config.setOnAttributionChangedListener(new AdjustCallbackListener());
        config.setOnSessionTrackingSucceededListener(new AdjustCallbackListener());
        config.setOnSessionTrackingFailedListener(new AdjustCallbackListener());
        config.setOnEventTrackingSucceededListener(new AdjustCallbackListener());
        config.setOnEventTrackingFailedListener(new AdjustCallbackListener());
        Adjust.initSdk(config);
        // Set only after initSdk returns without throwing, so trackEvent never sees true after a
        // failed start.
        initialized = true;
        Log.e(TAG, "Adjust.initSdk() completed");

        Adjust.getAdid(new AdidCallback());
    }

    /**
     * Checks run in order: not initialized, then blank token, then the event's own validity; any
     * failure logs and returns without sending. The token is trimmed before use, so " abc123 " is
     * tracked as "abc123".
     */
    public static void trackEvent(String eventToken, JSONObject params) {
        Log.e(TAG, "trackEvent() called, initialized=" + initialized + ", eventToken=" + eventToken + ", params=" + (params == null ? "null" : params.toString()));
        if (!initialized) {
            Log.w(TAG, "Adjust SDK not initialized, event will not be sent");
            return;
        }
        if (eventToken == null || eventToken.trim().isEmpty()) {
            Log.w(TAG, "Adjust event token is empty, skip tracking");
            return;
        }

        AdjustEvent event = new AdjustEvent(eventToken.trim());

        // A null params object, which the bridge passes for empty JSON text, produces an event
        // carrying only its token.
        if (params != null) {
            applyRevenue(event, params);
            applyOptionalString(event, params, "orderId");
            applyOptionalString(event, params, "callbackId");
            applyOptionalString(event, params, "deduplicationId");
            applyCallbackParameters(event, params);
        }

        // Validity is decided by the Adjust SDK after all fields are set, so an event the SDK
        // rejects stops here.
        if (!event.isValid()) {
            Log.e(TAG, "AdjustEvent is invalid, skip tracking, eventToken=" + eventToken);
            return;
        }

        Log.e(TAG, "calling Adjust.trackEvent(), eventToken=" + event.getEventToken());
        Adjust.trackEvent(event);
    }

    /**
     * Revenue is set only when both keys exist, revenue reads as a number of zero or more, and
     * currency is non-empty. For {"revenue": 4.99, "currency": "EUR"} the event gets 4.99 EUR; for
     * {"revenue": "abc", "currency": "EUR"} optDouble falls back to -1 and nothing is set. The
     * negated comparison also rejects NaN, which a plain revenue < 0 test would let through.
     */
    private static void applyRevenue(AdjustEvent event, JSONObject params) {
        if (!params.has("revenue") || !params.has("currency")) {
            return;
        }

        double revenue = params.optDouble("revenue", -1D);
        String currency = params.optString("currency", "");
        if (!(revenue >= 0) || currency.isEmpty()) {
            return;
        }

        event.setRevenue(revenue, currency);
        Log.e(TAG, "event revenue=" + revenue + ", currency=" + currency);
    }

    /**
     * Copies orderId, callbackId or deduplicationId onto the event when the key is present with
     * non-empty text; any other key falls through the default branch and is only logged.
     */
    private static void applyOptionalString(AdjustEvent event, JSONObject params, String key) {
        if (!params.has(key)) {
            return;
        }

        String value = params.optString(key, "");
        if (value.isEmpty()) {
            return;
        }

        switch (key) {
            case "orderId":
                event.setOrderId(value);
                break;
            case "callbackId":
                event.setCallbackId(value);
                break;
            case "deduplicationId":
                event.setDeduplicationId(value);
                break;
            default:
                break;
        }
        Log.e(TAG, "event " + key + "=" + value);
    }

    /**
     * Every top-level key not claimed by isReservedKey and with non-empty text becomes a callback
     * parameter. For {"revenue": 1, "currency": "USD", "level": 7, "note": ""} only level=7 is
     * added.
     */
    private static void applyCallbackParameters(AdjustEvent event, JSONObject params) {
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (isReservedKey(key)) {
                continue;
            }

            String value = params.optString(key, "");
            if (value.isEmpty()) {
                continue;
            }

            event.addCallbackParameter(key, value);
            Log.e(TAG, "event callback param: " + key + "=" + value);
        }
    }

    /**
     * Must list exactly the keys handled by applyRevenue and applyOptionalString; a key missing
     * here would also be sent as a callback parameter.
     */
    private static boolean isReservedKey(String key) {
        return "revenue".equals(key)
                || "currency".equals(key)
                || "orderId".equals(key)
                || "callbackId".equals(key)
                || "deduplicationId".equals(key);
    }

    private static void onAttributionPayload(AdjustAttribution attribution) {
        if (attribution == null) {
            Log.w(TAG, "[Attribution] changed but payload is null");
            return;
        }
        Log.e(TAG, "[Attribution] trackerToken=" + attribution.trackerToken
                + ", network=" + attribution.network
                + ", campaign=" + attribution.campaign
                + ", adgroup=" + attribution.adgroup
                + ", creative=" + attribution.creative);

    }

    /**
     * The result handlers only log; a null response produces a shorter message without details
     * instead of failing.
     */
    private static void onSessionSucceeded(AdjustSessionSuccess response) {
        if (response == null) {
            Log.e(TAG, "[Session] tracking succeeded");
            return;
        }
        Log.e(TAG, "[Session] tracking succeeded, adid=" + response.adid
                + ", json=" + response.jsonResponse);
    }

    private static void onSessionFailed(AdjustSessionFailure response) {
        if (response == null) {
            Log.e(TAG, "[Session] tracking failed");
            return;
        }
        Log.e(TAG, "[Session] tracking failed, message=" + response.message
                + ", json=" + response.jsonResponse);

    }

    private static void onEventSucceeded(AdjustEventSuccess response) {
        if (response == null) {
            Log.e(TAG, "[Event] tracking succeeded");
            return;
        }
        Log.e(TAG, "[Event] tracking succeeded, eventToken=" + response.eventToken
                + ", adid=" + response.adid
                + ", json=" + response.jsonResponse);
    }

    private static void onEventFailed(AdjustEventFailure response) {
        if (response == null) {
            Log.e(TAG, "[Event] tracking failed");
            return;
        }
        Log.e(TAG, "[Event] tracking failed, eventToken=" + response.eventToken
                + ", message=" + response.message
                + ", json=" + response.jsonResponse);
    }

    /**
     * Keeps the first four and last two characters, e.g. "abcd123456" becomes "abcd****56"; null
     * and tokens of four characters or fewer come back unchanged.
     */
    private static String maskToken(String token) {
        if (token == null || token.length() <= 4) {
            return token;
        }
        return token.substring(0, 4) + "****" + token.substring(token.length() - 2);
    }

    public static void notifyAttributionChanged(AdjustAttribution attribution) {
        onAttributionPayload(attribution);
    }

    public static void notifySessionSucceeded(AdjustSessionSuccess response) {
        onSessionSucceeded(response);
    }

    public static void notifySessionFailed(AdjustSessionFailure response) {
        onSessionFailed(response);
    }

    public static void notifyEventSucceeded(AdjustEventSuccess response) {
        onEventSucceeded(response);
    }

    public static void notifyEventFailed(AdjustEventFailure response) {
        onEventFailed(response);
    }
}
