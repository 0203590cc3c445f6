/*
 * Sets injected dependencies straight into public fields of a ResourceMissingActivity: setHandler
 * assigns the store link provider and setGateway the navigator, each overwriting any earlier
 * value.
 */
package app.missing;

import com.zalrozo.beam.dashboard.activities.resource_missing.ResourceMissingActivity;

import app.share.ActivityNavigator;

import store.api.AppStoreLinkProvider;

public abstract class ResourceMissingActivityBinder {
    public static void setHandler(ResourceMissingActivity instance, AppStoreLinkProvider dependency) {
        instance.appStoreLinkProvider = dependency;
    }

    public static void setGateway(ResourceMissingActivity instance, ActivityNavigator dependency) {
        instance.screenNavigator = dependency;
    }
}
