package app.usage

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import app.config3.AppConfiguration
import app.reminder2.SubscriptionPrefs
import app.storage3.KeyValueStore2

/**
 * Preferences storage for app-wide flags and subscription state.
 *
 * This class manages:
 * - First-time flags (usage, notification permission, post-install event)
 * - Subscription tracking (subscription time, unique ID, skip count)
 * - User engagement notification flag
 *
 * @param context Android context used to read the device ID
 * @param storage Key-value storage for persisting preferences
 * @param packageManager Package manager
 * @param applicationConfiguration App configuration
 */
class AppPreferences(
    private val context: Context,
    private val storage: KeyValueStore2,
    private val packageManager: PackageManager,
    private val applicationConfiguration: AppConfiguration
) : SubscriptionPrefs, usage.AppUsageChecker {

    /** The paywall's usage: its skips are counted, a purchase records when the user subscribed. */
    override fun getSubscriptionSkipCount(): Int = getSubscriptionSkipCount(false)

    override fun onPurchased(purchaseTime: Long) = setLastCheckedTime(purchaseTime)

    override fun refresh() = clearSubscription()

    /**
     * Checks if the app usage is for the first time.
     *
     * @param update If true, marks this as no longer first time after checking
     * @return True if this is the first time, false otherwise
     */
    override fun isTrialActive(update: Boolean): Boolean {
        // A missing key reads as true, so a fresh install starts in the first-time state.
        val isFirstTime = storage.loadOrDefault(
            key = APP_USAGE_FIRST_TIME_USE,
            default = true,
            classOfLoaded = Boolean::class.java
        )

        // Stores false only on the first true read with update set. The caller still gets true
        // from that call.
        if (isFirstTime && update) {
            storage.store(APP_USAGE_FIRST_TIME_USE, false)
        }
        return isFirstTime
    }

    /**
     * Records the timestamp of when the user subscribed.
     *
     * @param currentTime Timestamp in milliseconds since epoch
     */
    override fun setLastCheckedTime(currentTime: Long) {
        storage.store(WHEN_USER_SUBSCRIBED, currentTime)
    }


    /**
     * Gets the timestamp of when the user subscribed.
     *
     * @return Timestamp in milliseconds since epoch, or 0 if not stored
     */
    override fun getLastCheckedTime(): Long {
        return storage.loadOrDefault(
            key = WHEN_USER_SUBSCRIBED,
            default = 0L,
            classOfLoaded = Long::class.java
        )
    }

    /**
     * Increments the subscription skip counter.
     */
    override fun clearSubscription() {
        // Reads the current count before writing count + 1. Starting from an empty store, two
        // calls leave 2.
        val currentCount = getSubscriptionSkipCount(false)
        storage.store(SUBSCRIPTION_SKIP_COUNT, currentCount + 1)
    }

    /**
     * Gets the current subscription skip count.
     *
     * @param update If true, resets the counter after reading
     * @return Number of times user has skipped subscription
     */
    override fun getSubscriptionSkipCount(update: Boolean): Int {
        // A missing count reads as 0.
        val skipCount = storage.loadOrDefault(
            key = SUBSCRIPTION_SKIP_COUNT,
            default = 0,
            classOfLoaded = Int::class.java
        )

        // If count > 0 and update requested, reset it
        if (skipCount > 0 && update) {
            // Resets only when the count is above 0. The returned value is the count before the
            // reset.
            storage.store(SUBSCRIPTION_SKIP_COUNT, 0)
        }
        return skipCount
    }

    /**
     * Checks if user engagement notifications are enabled.
     *
     * @param update If true, enables notifications after checking if this is first time
     * @return True if notifications are enabled, false otherwise
     */
    override fun isNotificationEnabled(update: Boolean): Boolean {
        // Returns the state before this call. The first call with update = true returns false, and
        // later calls return true.
        val isEnabled = storage.loadOrDefault(
            key = USER_ENGAGEMENT_NOTIFICATION_ENABLED,
            default = false,
            classOfLoaded = Boolean::class.java
        )

        if (!isEnabled && update) {
            storage.store(USER_ENGAGEMENT_NOTIFICATION_ENABLED, true)
        }
        return isEnabled
    }

    /**
     * Checks if the notification permission has already been asked.
     *
     * @param update If true, marks the permission as asked after checking
     * @return True if it was already asked, false otherwise
     */
    override fun isAutoRenew(update: Boolean): Boolean {
        // Same pattern as isNotificationEnabled: the flag only goes from false to true, and this
        // call returns its earlier value.
        val isEnabled = storage.loadOrDefault(
            key = USER_AUTO_RENEW_ENABLED,
            default = false,
            classOfLoaded = Boolean::class.java
        )

        if (!isEnabled && update) {
            storage.store(USER_AUTO_RENEW_ENABLED, true)
        }
        return isEnabled
    }


    /**
     * Checks if the post app install event has already been recorded.
     *
     * @param update If true, marks the event as recorded after checking
     * @return True if it was already recorded, false otherwise
     */
    override fun isSyncEnabled(update: Boolean): Boolean {
        // The first update = true call returns false and records true. Every later call returns
        // true.
        val isEnabled = storage.loadOrDefault(
            key = APP_USAGE_FIRST_TIME_SYNC,
            default = false,
            classOfLoaded = Boolean::class.java
        )

        if (!isEnabled && update) {
            storage.store(APP_USAGE_FIRST_TIME_SYNC, true)
        }
        return isEnabled
    }


    /**
     * Retrieves the stored app unique ID.
     *
     * @return The unique identifier, or "0" if not stored
     */
    override fun getSubscriptionId(): String {
        // "0" means no ID is stored, and getSubscriptionPlan checks for that value.
        return storage.loadOrDefault(
            key = APP_UNIQUE_ID_KEY,
            default = "0",
            classOfLoaded = String::class.java
        )
    }

    /**
     * Sets the app unique identifier.
     *
     * @param uniqueId The unique identifier to store
     */
    override fun setSubscriptionPlan(uniqueId: String) {
        // Storing "0" makes getSubscriptionPlan treat the ID as absent and fall back to the device
        // ID.
        storage.store(APP_UNIQUE_ID_KEY, uniqueId)
    }

    /**
     * Returns the stored unique ID if available, otherwise falls back to the device ID,
     * or "0" if neither is available.
     *
     * @return The identifier
     */
    override fun getSubscriptionPlan(): String {
        // Order is stored ID, then device ID, then "0". An empty Android ID is skipped, so "0" is
        // the only fallback value.
        return getSubscriptionId().takeIf { it != "0" }
            ?: getSubscriptionToken().takeIf { it.isNotEmpty() }
            ?: "0"
    }

    /**
     * Gets the device's Android ID (Settings.Secure.ANDROID_ID).
     *
     * @return The device's Android ID
     */
    @SuppressLint("HardwareIds")
    override fun getSubscriptionToken(): String {
        // Reads Settings.Secure.ANDROID_ID on every call; the value is not cached here.
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }


    /**
     * These strings are the persisted keys. Renaming one makes stored values unreadable and they
     * fall back to their defaults.
     */
    companion object {
        // Keys for storage
        private const val APP_USAGE_FIRST_TIME_USE = "first_time_usage"
        private const val WHEN_USER_SUBSCRIBED = "when_user_subscribed"
        private const val SUBSCRIPTION_SKIP_COUNT = "subscription_skip_count"
        private const val USER_ENGAGEMENT_NOTIFICATION_ENABLED = "user_engagement_notifications"
        private const val APP_UNIQUE_ID_KEY = "app_unique_id"
        private const val USER_AUTO_RENEW_ENABLED = "notification_permission_asked"
        private const val APP_USAGE_FIRST_TIME_SYNC = "post_app_install_event"
    }
}
