/*
 * Holds the same fully qualified StorageViewModel class name as a static string.
 */
package app.storage4;

public abstract class StorageViewModelRef {
    public static String CLASS_NAME="com.zalrozo.beam.melnolia.presentation.activity.StorageViewModel";
}
