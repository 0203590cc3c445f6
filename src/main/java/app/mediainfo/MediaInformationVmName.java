/*
 * Holds a view model's fully qualified class name in a mutable static field.
 */
package app.mediainfo;

public abstract class MediaInformationVmName {
    public static String vmClassName = "com.zalrozo.beam.melnolia.presentation.details.MediaInformationVM";
}
