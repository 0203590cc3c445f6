/*
 * Same class name as TutorialViewModelName, kept in a separate field.
 */
package app.tutorial;

public abstract class TutorialViewModelTag {
    public static String viewModelClassName = "com.zalrozo.beam.dashboard.activities.tutorial.TutorialViewModel";
}
