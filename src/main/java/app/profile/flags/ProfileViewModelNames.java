/*
 * Holds a view model class name as a non-final static string.
 */
package app.profile.flags;

public abstract class ProfileViewModelNames {
    public static String VIEW_MODEL_CLASS_NAME = "com.zalrozo.profile.ui.ui.profile.view.ProfileScreenViewModel";
}
