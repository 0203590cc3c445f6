/*
 * Holds a view model's fully qualified class name as a mutable static string.
 */
package app.fileinfo;

public abstract class FileInformationViewModelClass {
   public static String className = "com.zalrozo.backup.restore.ui.ui.desktop.info.FileInformationViewModel";
}
