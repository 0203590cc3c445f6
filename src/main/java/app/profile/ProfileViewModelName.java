/*
 * Holds the fully qualified class name of a view model as a string.
 */
package app.profile;

public abstract class ProfileViewModelName {

    public static String name = "com.zalrozo.profile.ui.activity.ProfileViewModel";
}
