package app.analytics4;

import android.content.Context;

import app.analytics2.AnalyticsTracker;

import dagger.internal.Factory;

/**
 * Abstract with only a static member, so callers need no instance.
 */
public abstract class ComponentAccessor implements Factory {

    // Obtains the tracker from the provider and passes it through the non-null check.
    public static AnalyticsTracker getComponent(Context appContext) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(AnalyticsProvider.Factory.createProvider(appContext));
    }
}
