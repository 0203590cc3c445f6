/*
 * Holds the same class name string as ProfileViewModelNames, separately assignable.
 */
package app.profile.flags;

public abstract class ProfileViewModelRefs {
    public static String VIEW_MODEL_CLASS_NAME = "com.zalrozo.profile.ui.ui.profile.view.ProfileScreenViewModel";
}
