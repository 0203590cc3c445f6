/*
 * Exposes the feedback view model's fully qualified class name, set in a static initializer.
 */
package app.feedback3;

public abstract class FeedbackViewModelNames {

    public static String className;

    static {
        className =
                "com.zalrozo.beam.dashboard.activities.feedback.FeedbackViewModel";
    }
}
