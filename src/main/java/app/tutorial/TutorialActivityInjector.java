/*
 * Declares a single inject method that takes a TutorialActivity instance.
 */
package app.tutorial;

import com.zalrozo.beam.dashboard.activities.tutorial.TutorialActivity;

public interface TutorialActivityInjector {
    void inject(TutorialActivity instance);
}
