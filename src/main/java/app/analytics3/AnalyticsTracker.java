package app.analytics3;

import java.util.Map;

import kotlin.collections.MapsKt;

public interface AnalyticsTracker {
    void identify(String str);

    void trackEvent(String str, Map<String, Object> map);

    /** An event without parameters. */
    default void logEvent(String event) {
        trackEvent(event, MapsKt.emptyMap());
    }

    /**
     * Static helper that supplies Kotlin default arguments for trackEvent.
     */
    abstract class TrackerDefaults {
        // Bit 2 of the mask marks the map argument as omitted; it then defaults to an empty map.
        public static void trackEvent$default(AnalyticsTracker analyticsTracker, String str, Map map, int i, Object obj) {
            // A non-null trailing argument marks a super call, which is always rejected.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: trackEvent");
            }
            if ((i & 2) != 0) {
                map = MapsKt.emptyMap();
            }
            analyticsTracker.trackEvent(str, map);
        }
    }
}
