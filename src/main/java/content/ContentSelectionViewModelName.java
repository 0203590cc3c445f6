/*
 * Holds a public, non-final static string naming a fully qualified view-model class.
 */
package content;

public abstract class ContentSelectionViewModelName {
    public static String viewModelClassName = "com.zalrozo.beam.share.presentation.sender.selection.ContentSelectionScreenViewModel";
}
