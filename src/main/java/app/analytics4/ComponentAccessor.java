package app.analytics4;

import android.content.Context;

import app.analytics2.AnalyticsTracker;

import ed0.e_2;

/**
 * Abstract with only a static member, so callers need no instance.
 */
public abstract class ComponentAccessor implements e_2 {

    // Obtains the tracker from the provider and passes it through the non-null check.
    public static AnalyticsTracker getComponent(Context appContext) {
        return ed0.d_2.e(AnalyticsProvider.factory.getComponent(appContext));
    }
}
