/*
 * Holds the tutorial view model's fully qualified class name, mutable and static.
 */
package app.tutorial;

public abstract class TutorialViewModelName {
    public static String viewModelClassName = "com.zalrozo.beam.dashboard.activities.tutorial.TutorialViewModel";
}
