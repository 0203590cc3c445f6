/*
 * Holds a non-final static string initialized to the same class name as
 * ContentSelectionViewModelName.
 */
package content;

public abstract class ContentSelectionViewModelTag {
    public static String viewModelClassTag = "com.zalrozo.beam.share.presentation.sender.selection.ContentSelectionScreenViewModel";
}
