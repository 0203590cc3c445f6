/*
 * Same class name as ProcessingViewModelName, kept in a separate field.
 */
package processing;

public abstract class ProcessingViewModelTag {
    public static String viewModelClassName = "com.zalrozo.beam.contactscleaner.ui.processing.ProcessingViewModel";
}
