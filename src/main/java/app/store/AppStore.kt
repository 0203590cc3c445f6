package app.store

/**
 * The app stores a store link can point at.
 */
enum class AppStore {
    PLAY_STORE
}
