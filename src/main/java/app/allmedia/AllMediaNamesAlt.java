/*
 * Holds the same class name string as AllMediaNames, also in a mutable static field.
 */
package app.allmedia;

public abstract class AllMediaNamesAlt {

    public static String viewModelClassName =
            "com.zalrozo.beam.melnolia.presentation.all_media.media.AllMediaViewModel";
}
