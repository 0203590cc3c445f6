/*
 * Implements TokenStore by writing each saved token into the injected key-value storage under one
 * fixed key.
 */
package app.auth

import app.storage3.KeyValueStore2

class FirebaseTokenStore(
    private val storage: KeyValueStore2
) : TokenStore {
    override fun saveToken(token: String) {
        storage.store(KEY_FIREBASE_USER_TOKEN, token)
    }
    private companion object {
        const val KEY_FIREBASE_USER_TOKEN = "firebase_user_token"
    }
}
