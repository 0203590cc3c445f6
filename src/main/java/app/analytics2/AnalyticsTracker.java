/*
 * Declares an analytics sink that takes a listener, the current screen route, and named events
 * with a parameter map. Deep-link handling takes a Continuation and returns an Object.
 * DefaultImpls supplies the omitted-parameter form of trackEvent.
 */
package app.analytics2;

import android.content.Intent;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;

import app.config3.AdImpression;

public interface AnalyticsTracker {
    void setListener(AdImpression listener);

    void setScreen(String route);

    void trackEvent(String eventName, Map params);

    Object handleDeepLink(Intent intent, Continuation continuation);

    abstract class DefaultImpls {
        public static void trackEvent(AnalyticsTracker this_, String eventName, Map params, int mask, Object marker) {
            // A non-null marker always fails before anything is tracked.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: trackEvent");
            }
            // Bit value 2 in mask marks params as omitted, so an empty map is passed on; for
            // example, mask 2 discards any params given.
            if ((mask & 2) != 0) {
                params = MapsKt.emptyMap();
            }
            this_.trackEvent(eventName, params);
        }
    }
}
