/*
 * Stores the given configuration in the activity's dependency field directly; a null helper is
 * stored unchanged.
 */
package app.feedback3;

import app.config3.AppConfiguration;

public abstract class FeedbackBinder {
    public static void bindHelper(com.zalrozo.beam.dashboard.activities.feedback.FeedbackActivity instance, AppConfiguration helper) {
        instance.dependency = helper;
    }
}
