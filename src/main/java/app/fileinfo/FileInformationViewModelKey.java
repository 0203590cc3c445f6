/*
 * Holds the same class name string as FileInformationViewModelClass, in a separate mutable field.
 */
package app.fileinfo;

public abstract class FileInformationViewModelKey {
   public static String className = "com.zalrozo.backup.restore.ui.ui.desktop.info.FileInformationViewModel";
}
