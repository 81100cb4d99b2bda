/*
 * Receives the Adjust SDK's attribution, session and event result callbacks and hands each payload
 * unchanged to the matching AdjustSdk notify method, which logs it. The class holds no state, so
 * AdjustSdk.init can register a separate instance for each callback type and they all behave the
 * same.
 */
package com.zentanix.appsite;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;

/**
 * Implements all five listener interfaces so one type covers every callback that AdjustSdk.init
 * wires into its AdjustConfig.
 */
public final class AdjustCallbackListener implements
        OnAttributionChangedListener,
        OnSessionTrackingSucceededListener,
        OnSessionTrackingFailedListener,
        OnEventTrackingSucceededListener,
        OnEventTrackingFailedListener {

    @Override
    public void onAttributionChanged(AdjustAttribution attribution) {
        // Attribution may arrive as null; the null check is done in
        // AdjustSdk.onAttributionPayload, not here.
        AdjustSdk.notifyAttributionChanged(attribution);
    }

    @Override
    public void onSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccessResponseData) {
        AdjustSdk.notifySessionSucceeded(sessionSuccessResponseData);
    }

    @Override
    public void onSessionTrackingFailed(AdjustSessionFailure sessionFailureResponseData) {
        AdjustSdk.notifySessionFailed(sessionFailureResponseData);
    }

    @Override
    public void onEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {
        AdjustSdk.notifyEventSucceeded(eventSuccessResponseData);
    }

    @Override
    public void onEventTrackingFailed(AdjustEventFailure eventFailureResponseData) {
        AdjustSdk.notifyEventFailed(eventFailureResponseData);
    }
}
