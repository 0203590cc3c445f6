/*
 * Same class name as MediaInformationVmName, kept in a separate field.
 */
package app.mediainfo;

public abstract class MediaInformationVmTag {
    public static String vmClassName = "com.zalrozo.beam.melnolia.presentation.details.MediaInformationVM";
}
