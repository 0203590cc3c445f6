/*
 * Holds the feedback view model's fully qualified class name as a static string.
 */
package app.feedback3;

public abstract class FeedbackViewModelRefs {

    public static String className = "com.zalrozo.beam.dashboard.activities.feedback.FeedbackViewModel";
}
