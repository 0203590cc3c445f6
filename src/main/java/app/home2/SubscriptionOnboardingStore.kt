/*
 * Tracks a one-time new-user flag in key-value storage and maps language codes to lowercase
 * language names.
 */
package app.home2

import app.storage3.KeyValueStore2

class SubscriptionOnboardingStore(
    private val storage: KeyValueStore2
) : HomeHost {
    /**
     * A missing key counts as true, so this stays true until refresh has run.
     */
    override fun isActive(): Boolean =
        storage.loadOrDefault(
            default = true,
            key = "is_new_user_with_subscription_module",
            classOfLoaded = Boolean::class.java
        )

    /**
     * Writes false under the same key read by isActive; the two key strings must match.
     */
    override fun refresh() {
        storage.store("is_new_user_with_subscription_module", false)
    }

    // Maps a language code to its name, falling back to English
    override fun resolveLabel(languageCode: String): String {
        // Matching is exact, so "pt-BR" or "EN" fall back, while "in" gives "indonesian".
        return mapOf(
            "en" to "english",
            "de" to "german",
            "es" to "spanish",
            "fr" to "french",
            "in" to "indonesian",
            "it" to "italian",
            "ja" to "japanese",
            "ko" to "korean",
            "pt" to "portuguese",
            "ru" to "russian",
            "zh" to "chinese"
        )[languageCode] ?: "english"
    }

}
