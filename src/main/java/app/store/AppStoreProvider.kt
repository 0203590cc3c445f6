/*
 * Ties a provider to an app store; OurApp defaults to PLAY_STORE.
 */
package app.store

sealed interface AppStoreProvider {
    val appStore: AppStore

    data class OurApp(
        override val appStore: AppStore = AppStore.PLAY_STORE
    ) : AppStoreProvider
}
