/*
 * Keeps the user's id and profile in a key-value store under two keys, "access_token" and
 * "user_profile", and clearProfile removes both in one call.
 */
package session

import app.repository5.ProfileStore
import app.storage3.KeyValueStore2 as KeyValueStore
import com.zalrozo.beam.core.api.model.UserProfile

class UserSessionStore(private val storage: KeyValueStore) : ProfileStore {
    /**
     * The id comes from the same "access_token" key that setUserId writes, so the stored token
     * string serves as the user id.
     */
    override fun getUserId(): String? {
        return storage.loadOrNull("access_token", String::class.java)
    }

    override fun saveProfile(userProfile: UserProfile) {
        storage.saveTyped("user_profile", userProfile, KeyValueStore.StoreType.Custom(UserProfile::class.java))
    }

    override fun setUserId(token: String) {
        storage.save("access_token", token)
    }

    override fun clearProfile() {
        storage.removeAllKeys("access_token", "user_profile")
    }

    override fun getProfile(): UserProfile? {
        return storage.loadAs(
            "user_profile",
            KeyValueStore.StoreType.Custom(UserProfile::class.java)
        ) as UserProfile?
    }

    companion object
}
