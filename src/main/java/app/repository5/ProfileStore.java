/*
 * Synchronous store for a user id and a UserProfile, with save, read and clear operations.
 */
package app.repository5;

import com.zalrozo.beam.core.api.model.UserProfile;

public interface ProfileStore {

  void setUserId(String userId);

  UserProfile getProfile();

  void saveProfile(UserProfile profile);

  String getUserId();

  void clearProfile();
}
