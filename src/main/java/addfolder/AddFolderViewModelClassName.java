/*
 * Exposes a fully qualified view model class name as a mutable static string.
 */
package addfolder;

public abstract class AddFolderViewModelClassName {

    public static String className = "com.zalrozo.beam.melnolia.presentation.file_explorer.add_folder.AddFolderViewModel";

}
