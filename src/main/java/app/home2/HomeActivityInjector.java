/*
 * Contract for a component that fills a HomeActivity's dependencies in one inject call.
 */
package app.home2;

import com.zalrozo.beam.dashboard.activities.home.HomeActivity;

public interface HomeActivityInjector {

    public abstract void inject(HomeActivity target);

}
