package bravotix;

/**
 * Holds the main view model's fully qualified class name. BravoTixViewModelTag repeats it.
 */
public abstract class BravoTixViewModelName {
    public static String viewModelClassName = "com.zalrozo.beam.share.presentation.activity.BravoTixViewModel";
}
