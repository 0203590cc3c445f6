/*
 * Holds the processing view model's fully qualified class name, mutable and static.
 */
package processing;

public abstract class ProcessingViewModelName {
    public static String viewModelClassName = "com.zalrozo.beam.contactscleaner.ui.processing.ProcessingViewModel";
}
