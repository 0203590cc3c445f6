/*
 * Stores the same fully qualified class name string as MediaListViewModelAlias, in a non-final
 * field.
 */
package app.media7;

public abstract class MediaListViewModelName {

    public static String className = "com.zalrozo.beam.melnolia.presentation.media_list.MediaListVM";
}
