/*
 * Keeps one shared UserProfileBundleSerializer, built during class initialisation around a
 * Parcelable nav-type serializer for UserProfile.
 */
package app.bundle.serializers;

import androidx.annotation.NonNull;
import com.zalrozo.beam.core.api.model.UserProfile;
import navtype.parcelable.ParcelableNavTypeSerializer;

/**
 * Holds the shared serializer for {@link UserProfile}.
 */
public abstract class UserProfileHolder {
    
    public static final UserProfileBundleSerializer userProfile = 
        new UserProfileBundleSerializer(
            new ParcelableNavTypeSerializer(UserProfile.class)
        );
    
    /**
     * Returns the same static instance as the public field.
     */
    @NonNull
    public static UserProfileBundleSerializer getUserProfile() {
        return userProfile;
    }
}
