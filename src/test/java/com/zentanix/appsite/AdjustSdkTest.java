/*
 * Robolectric tests of how the app drives the Adjust SDK: startup with and without an app token,
 * events the page sends through the Android bridge, the listeners' log output, and lifecycle
 * forwarding. Each test resets AdjustSdk's private initialized flag, opens a static mock of
 * Adjust, then builds MainActivity and fetches the bridge object it registered. Adjust calls are
 * checked through the mock and captured arguments, and log text is read back by tag from
 * ShadowLog. The static mock is closed after every test, because Mockito refuses a second static
 * mock of the same class on a thread.
 */
package com.zentanix.appsite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.webkit.WebView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

// Adjust's static calls are replaced: nothing here reaches the SDK's servers
@RunWith(RobolectricTestRunner.class)
public class AdjustSdkTest {
    private MockedStatic<Adjust> adjust;
    private ActivityController<MainActivity> controller;
    private WebAppJsInterface bridge;

    @Before
    public void startApp() throws Exception {
        // setBoolean with a null target shows the flag is static, so it would otherwise keep
        // whatever an earlier test left in it.
        Field initialized = AdjustSdk.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        // The mock is opened before the activity is built, so Adjust calls made during setup, such
        // as onResume, already land on it.
        adjust = mockStatic(Adjust.class);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // This is the object MainActivity registered on its WebView as Android, so calls here take
        // the same path as page script.
        bridge = (WebAppJsInterface) shadowOf(controller.get().<WebView>findViewById(R.id.myWebView))
                .getJavascriptInterface("Android");
    }

    @After
    public void closeMock() {
        adjust.close();
    }

    @Test
    public void unconfiguredTokenSkipsTheSdkAndDropsEvents() {
        // Neither the default resources nor a whitespace-only token may start the SDK, and an
        // event sent afterwards must not reach trackEvent.
        AdjustSdk.init(controller.get());
        AdjustSdk.init(withToken(" "));
        bridge.trackAdjustEvent("evt123", "{}");
        adjust.verify(() -> Adjust.initSdk(any()), never());
        adjust.verify(() -> Adjust.trackEvent(any()), never());
        assertTrue(logs().contains("Adjust app token is not configured, SDK init skipped"));
    }

    @Test
    public void configuredTokenStartsTheSdkInProductionWithAllCallbacks() {
        // start() passes a token padded with spaces; the assertion proves it reaches AdjustConfig
        // trimmed and in production mode.
        AdjustConfig config = start();
        assertEquals("abcdefghijkl", config.getAppToken());
        assertEquals(AdjustConfig.ENVIRONMENT_PRODUCTION, config.getEnvironment());
        // All five listener slots must hold an AdjustCallbackListener, so no SDK callback goes
        // unhandled.
        for (Object listener : List.of(config.getOnAttributionChangedListener(),
                config.getOnSessionTrackingSucceededListener(), config.getOnSessionTrackingFailedListener(),
                config.getOnEventTrackingSucceededListener(), config.getOnEventTrackingFailedListener())) {
            assertTrue(listener instanceof AdjustCallbackListener);
        }
        // Starting the SDK must also request the adid with an AdidCallback.
        adjust.verify(() -> Adjust.getAdid(any(AdidCallback.class)));
    }

    @Test
    public void pageEventReachesAdjustWithItsParameters() {
        start();
        // The token is padded, and the JSON mixes named fields with extras. revenue, currency,
        // orderId, callbackId and deduplicationId map to event fields, level becomes the callback
        // parameter "5" as a string, and the empty string value is left out.
        bridge.trackAdjustEvent(" evt123 ", "{\"revenue\":1.5,\"currency\":\"EUR\",\"orderId\":\"o1\","
                + "\"callbackId\":\"c1\",\"deduplicationId\":\"d1\",\"level\":5,\"empty\":\"\"}");
        AdjustEvent event = trackedEvents().get(0);
        assertEquals("evt123", event.getEventToken());
        assertEquals(1.5, event.getRevenue(), 0);
        assertEquals("EUR", event.getCurrency());
        assertEquals("o1", event.getOrderId());
        assertEquals("c1", event.getCallbackId());
        assertEquals("d1", event.getDeduplicationId());
        assertEquals(Map.of("level", "5"), event.getCallbackParameters());
    }

    @Test
    public void revenueNeedsACurrencyAndANonNegativeAmount() {
        start();
        // Revenue without a currency, a negative amount and an empty currency: each event is still
        // tracked, but with no revenue. Neither key shows up as a callback parameter.
        bridge.trackAdjustEvent("evt123", "{\"revenue\":2}");
        bridge.trackAdjustEvent("evt123", "{\"revenue\":-1,\"currency\":\"EUR\"}");
        bridge.trackAdjustEvent("evt123", "{\"revenue\":2,\"currency\":\"\"}");
        List<AdjustEvent> events = trackedEvents();
        assertEquals(3, events.size());
        for (AdjustEvent event : events) {
            assertNull(event.getRevenue());
            assertNull(event.getCallbackParameters());
        }
    }

    @Test
    public void eventsWithoutTokenOrWithBadJsonAreDroppedAndNoParamsSendsPlain() {
        start();
        // Empty, whitespace-only and null tokens, and params that are not JSON, must all be
        // dropped before trackEvent.
        bridge.trackAdjustEvent("", "{}");
        bridge.trackAdjustEvent("  ", null);
        bridge.trackAdjustEvent(null, null);
        bridge.trackAdjustEvent("evt123", "not json");
        adjust.verify(() -> Adjust.trackEvent(any()), never());

        // A null or blank params string is not an error: the event is sent plain, with no callback
        // parameters.
        bridge.trackAdjustEvent("evt123", null);
        bridge.trackAdjustEvent("evt123", "  ");
        List<AdjustEvent> events = trackedEvents();
        assertEquals(2, events.size());
        assertNull(events.get(1).getCallbackParameters());
    }

    @Test
    public void callbacksAreLoggedWithTheirFields() {
        AdjustConfig config = start();
        // Each listener is invoked directly with a filled payload, and two with null, to pin the
        // logged wording in both cases.
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.trackerToken = "trk1";
        attribution.network = "net1";
        config.getOnAttributionChangedListener().onAttributionChanged(attribution);
        config.getOnAttributionChangedListener().onAttributionChanged(null);
        AdjustSessionSuccess sessionSuccess = new AdjustSessionSuccess();
        sessionSuccess.adid = "adid1";
        config.getOnSessionTrackingSucceededListener().onSessionTrackingSucceeded(sessionSuccess);
        AdjustSessionFailure sessionFailure = new AdjustSessionFailure();
        sessionFailure.message = "session refused";
        config.getOnSessionTrackingFailedListener().onSessionTrackingFailed(sessionFailure);
        AdjustEventSuccess eventSuccess = new AdjustEventSuccess();
        eventSuccess.eventToken = "evt123";
        config.getOnEventTrackingSucceededListener().onEventTrackingSucceeded(eventSuccess);
        AdjustEventFailure eventFailure = new AdjustEventFailure();
        eventFailure.message = "event refused";
        config.getOnEventTrackingFailedListener().onEventTrackingFailed(eventFailure);
        config.getOnEventTrackingFailedListener().onEventTrackingFailed(null);

        String logs = logs();
        // The expected strings tie the log format to the payload field names. The null event
        // failure must log the bare prefix, matched here through the newline logs() appends. At
        // least one null payload must be reported as payload is null.
        for (String expected : new String[] {"trackerToken=trk1, network=net1", "payload is null",
                "[Session] tracking succeeded, adid=adid1", "[Session] tracking failed, message=session refused",
                "[Event] tracking succeeded, eventToken=evt123", "[Event] tracking failed, eventToken=null, message=event refused",
                "[Event] tracking failed\n"}) {
            assertTrue(expected, logs.contains(expected));
        }
    }

    @Test
    public void activityResumeAndPauseReachAdjust() {
        // onResume already ran during setup(); pausing the controller must reach Adjust.onPause.
        adjust.verify(Adjust::onResume);
        controller.pause();
        adjust.verify(Adjust::onPause);
    }

    /**
     * Initializes with a padded token and returns the single config given to initSdk. The verify
     * fails if initSdk ran zero times or more than once.
     */
    private AdjustConfig start() {
        AdjustSdk.init(withToken(" abcdefghijkl "));
        ArgumentCaptor<AdjustConfig> config = ArgumentCaptor.forClass(AdjustConfig.class);
        adjust.verify(() -> Adjust.initSdk(config.capture()));
        return config.getValue();
    }

    /**
     * Returns every event passed to trackEvent in call order, and fails if there was none.
     */
    private List<AdjustEvent> trackedEvents() {
        ArgumentCaptor<AdjustEvent> events = ArgumentCaptor.forClass(AdjustEvent.class);
        adjust.verify(() -> Adjust.trackEvent(events.capture()), atLeastOnce());
        return events.getAllValues();
    }

    // The app's context with another adjust_app_token, as a configured build would have it
    private Context withToken(String token) {
        Context app = controller.get().getApplicationContext();
        // The spy keeps every real resource but answers the token lookup with the given string.
        Resources resources = spy(app.getResources());
        doReturn(token).when(resources).getString(R.string.adjust_app_token);
        // getApplicationContext returns the wrapper itself, so code that switches to the
        // application context still sees the replaced resources.
        return new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }

    /**
     * Joins the messages logged under Dosti786Adjust, each followed by a newline, so a check can
     * match the end of a message.
     */
    private static String logs() {
        return ShadowLog.getLogsForTag("Dosti786Adjust").stream().map(log -> log.msg + "\n").collect(Collectors.joining());
    }
}
