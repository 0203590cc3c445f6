/*
 * Declares one method that supplies dependencies to a ProfileActivity.
 */
package app.profile;

import com.zalrozo.profile.ui.activity.ProfileActivity;

public interface ProfileActivityInjector {

    void inject(ProfileActivity activity);
}
