/*
 * Holds a fully qualified view model class name in a public, non-final static field.
 */
package app.allmedia;

public abstract class AllMediaNames {

    public static String viewModelClassName =
            "com.zalrozo.beam.melnolia.presentation.all_media.media.AllMediaViewModel";
}
