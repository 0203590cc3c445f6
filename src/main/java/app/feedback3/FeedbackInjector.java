/*
 * Single-method contract that injects dependencies into a given feedback activity instance.
 */
package app.feedback3;

public interface FeedbackInjector {
    void injectInto(com.zalrozo.beam.dashboard.activities.feedback.FeedbackActivity feedbackActivity);
}
