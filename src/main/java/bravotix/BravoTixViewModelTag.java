package bravotix;

/**
 * This is the same string as BravoTixViewModelName, and nothing links the two copies.
 */
public abstract class BravoTixViewModelTag {
    public static String viewModelClassName = "com.zalrozo.beam.share.presentation.activity.BravoTixViewModel";
}
