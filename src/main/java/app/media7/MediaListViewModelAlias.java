/*
 * Stores a fully qualified class name string, the same value as MediaListViewModelName.
 */
package app.media7;

public abstract class MediaListViewModelAlias {

    public static String className = "com.zalrozo.beam.melnolia.presentation.media_list.MediaListVM";
}
