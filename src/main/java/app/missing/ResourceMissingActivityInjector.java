/*
 * Declares one operation that fills the dependencies of a given ResourceMissingActivity.
 */
package app.missing;

import com.zalrozo.beam.dashboard.activities.resource_missing.ResourceMissingActivity;

public interface ResourceMissingActivityInjector {
    void injectInto(ResourceMissingActivity target);
}
