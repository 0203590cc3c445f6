/*
 * Builds push-notification content for reminders. getReminders reads an on/off flag and a next-due
 * timestamp from KeyValueStore2. When both allow it, it moves the due time 14 days ahead and
 * returns one junk-files reminder sized from the device's pending bytes. getReminderCard maps a
 * NotificationType to a card. On the subscription path it counts experiment-sized periods since
 * the start time held by SubscriptionPrefs, then picks a card by period number, asking
 * ReminderPolicy whether a module was used recently. The class keeps no state of its own between
 * calls.
 */
package app.reminder

import app.account.ModuleType
import app.experiments.Experiments
import app.format.formatSize
import app.model2.PushNotificationInfo
import app.notification.NotificationPanel
import app.reminder2.ReminderPolicy
import app.reminder2.SubscriptionPrefs
import app.resources4.DrawableRes
import app.storage3.KeyValueStore2
import app.text.StringResource
import app.ui.util.NotificationType
import device.status.CommonInfoProvider
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.ceil
import app.resources3.StringResourceIds

/**
 * Implements ReminderSource with every collaborator injected through the constructor.
 * appUsageChecker supplies the usage start time and featureUsageChecker answers the per-module
 * usage checks.
 */
class SmartReminderSource(
    private val commonInfoProvider: CommonInfoProvider,
    private val stringResource: StringResource,
    private val appUsageChecker: SubscriptionPrefs,
    private val featureUsageChecker: ReminderPolicy,
    private val storage: KeyValueStore2,
    private val smartNotificationManager: NotificationPanel,
    private val experiments: Experiments,
) : ReminderSource {
    /**
     * Returns an empty list unless the flag is on and the due time has passed; otherwise it
     * returns exactly one entry, with id 201.
     */
    override suspend fun getReminders(): List<PushNotificationInfo> {
        val list = mutableListOf<PushNotificationInfo>()
        // The flag defaults to true, so the reminder stays active until false is stored under this
        // key.
        val isJunkCleanerReminderEnabled =
            storage.loadOrDefault("junk_cleaner_reminder", true, Boolean::class.java)

        if (isJunkCleanerReminderEnabled && isReminderDue()) {
            // The next due time is stored before the reminder is built, so the 14-day wait
            // restarts as soon as a reminder is produced, whatever size is found.
            storage.store("phone_cooler_reminder_delay", getNextReminderTime())
            val junkSize = commonInfoProvider.getPendingBytes()
            // The threshold is 2,000,000 bytes: 1,500,000 gets the blue button and exactly
            // 2,000,000 gets red. Both branches share id, texts and intent; only the drawable
            // differs.
            if (junkSize < 2 * 1_000 * 1_000) { // less than 2 MB
                list.add(
                    PushNotificationInfo(
                        id = 201,
                        header = stringResource.getString(StringResourceIds.junk_files_detected),
                        description = stringResource.getString(
                            StringResourceIds.junk_files_detected_description,
                            formatSize(junkSize),
                        ),
                        actionButton = stringResource.getString(StringResourceIds.clean_now),
                        actionButtonDrawable = DrawableRes.round_corner_blue_button,
                        actionIntent = "smarttransfer://module/junk",
                    ),
                )
            } else {
                list.add(
                    PushNotificationInfo(
                        id = 201,
                        header = stringResource.getString(StringResourceIds.junk_files_detected),
                        description = stringResource.getString(
                            StringResourceIds.junk_files_detected_description,
                            formatSize(junkSize),
                        ),
                        actionButton = stringResource.getString(StringResourceIds.clean_now),
                        actionButtonDrawable = DrawableRes.round_corner_red_button,
                        actionIntent = "smarttransfer://module/junk",
                    ),
                )
            }
        }

        return list
    }

    /**
     * The when has no else branch, so every NotificationType value is listed and a new value needs
     * a case here. MODULE_SPECIFIC and FIREBASE_NOTIFICATION give no card.
     */
    override fun getReminderCard(notificationType: NotificationType): PushNotificationInfo? {
        // The experiment value is used as the length of one period in days, not as a count of
        // days. It is read even for types that ignore it.
        val subscriptionCardDays = experiments.getNotificationMultiplier()
        return when (notificationType) {
            NotificationType.SUBSCRIPTION -> buildCardForDays(
                subscriptionCardDays,
            )

            // This is the same card as period 2 of buildCardForDays, but without the module-usage
            // check.
            NotificationType.USER_ENGAGEMENT -> PushNotificationInfo(
                id = 202,
                header = stringResource.getString(StringResourceIds.organize_your_photos_like_a_pro),
                description = stringResource.getString(StringResourceIds.declutter_manage_your_media_free_up_space_with_ease),
                actionButton = stringResource.getString(StringResourceIds.clean_now),
                actionButtonDrawable = DrawableRes.round_corner_blue_button,
                actionIntent = "smarttransfer://module/storage",
            )

            NotificationType.MODULE_SPECIFIC -> null
            NotificationType.FIREBASE_NOTIFICATION -> null
        }
    }

    /**
     * Called only from the period-6 branch, so both showNotification calls run each time that card
     * is evaluated, before the storage-usage check.
     */
    private fun scheduleEngagementReminder() {
        smartNotificationManager.showNotification(false, NotificationType.USER_ENGAGEMENT, 1L, 1L)
        smartNotificationManager.showNotification(true, NotificationType.USER_ENGAGEMENT, 30L, 30L)
    }

    private fun isReminderDue(): Boolean {
        val nextReminderTime =
            storage.loadOrDefault("phone_cooler_reminder_delay", 0L, Long::class.java)
        // With nothing stored, the default 0 makes the reminder due on first run. Because the
        // comparison is strictly greater-than, a stored time equal to now is not yet due.
        return System.currentTimeMillis() > nextReminderTime
    }

    /**
     * Calculates the number of [durationDays]-long periods, rounded up, that have elapsed since the usage start time.
     * Returns 0 when no start time is recorded or it lies in the future.
     */
    private fun daysSinceUsageStart(durationDays: Float): Int {
        val startedAt = appUsageChecker.getLastCheckedTime()
        if (startedAt <= 0L) return 0
        val now = System.currentTimeMillis()
        // periodMs is a Float, so the division below is floating point. With durationDays 1.0 and
        // 36 hours elapsed, 1.5 rounds up to 2; with durationDays 0.5, the same 36 hours gives 3.
        val periodMs = TimeUnit.DAYS.toMillis(1L) * durationDays
        val elapsedMs = now - startedAt
        if (elapsedMs < 0L) return 0
        // Rounding up means any positive elapsed time counts as at least period 1. If durationDays
        // is 0, the quotient is infinite and toInt clamps it to Int.MAX_VALUE, which falls to the
        // else branch.
        return ceil(elapsedMs / periodMs).toInt()
    }

    private fun buildCardForDays(durationDays: Float): PushNotificationInfo? {
        val daysSinceStart = daysSinceUsageStart(durationDays)

        // Only periods 1, 2, 3 and 6 can give a card; 0, 4, 5 and every later period give null.
        return when (daysSinceStart) {
            1 -> PushNotificationInfo(
                id = 204,
                header = stringResource.getString(StringResourceIds.clone_share_declutter),
                description = stringResource.getString(StringResourceIds.transfer_manage_and_organize_your_data),
                actionButton = stringResource.getString(StringResourceIds.launch),
                actionButtonDrawable = DrawableRes.round_corner_blue_button,
                actionIntent = "smarttransfer://module/dashboard",
            )

            // The card is returned only when isUsedInDays reports false for STORAGE with a window
            // argument of 1.
            2 -> if (!featureUsageChecker.isUsedInDays(ModuleType.STORAGE, 1)) {
                PushNotificationInfo(
                    id = 202,
                    header = stringResource.getString(StringResourceIds.organize_your_photos_like_a_pro),
                    description = stringResource.getString(StringResourceIds.declutter_manage_your_media_free_up_space_with_ease),
                    actionButton = stringResource.getString(StringResourceIds.clean_now),
                    actionButtonDrawable = DrawableRes.round_corner_blue_button,
                    actionIntent = "smarttransfer://module/storage",
                )
            } else {
                null
            }

            // Same rule as period 2, but for BOOKMARKS, with its own id 203 and intent.
            3 -> if (!featureUsageChecker.isUsedInDays(ModuleType.BOOKMARKS, 1)) {
                PushNotificationInfo(
                    id = 203,
                    header = stringResource.getString(StringResourceIds.never_lose_sight_of_your_favorites),
                    description = stringResource.getString(StringResourceIds.save_and_organize_your_bookmarks_in_one_app),
                    actionButton = stringResource.getString(StringResourceIds.add_link),
                    actionButtonDrawable = DrawableRes.round_corner_blue_button,
                    actionIntent = "smarttransfer://module/bookmarks",
                )
            } else {
                null
            }

            // The engagement notifications are scheduled whether or not the storage card is
            // returned.
            6 -> {
                scheduleEngagementReminder()
                if (!featureUsageChecker.isUsedInDays(ModuleType.STORAGE, 1)) {
                    PushNotificationInfo(
                        id = 202,
                        header = stringResource.getString(StringResourceIds.organize_your_photos_like_a_pro),
                        description = stringResource.getString(StringResourceIds.declutter_manage_your_media_free_up_space_with_ease),
                        actionButton = stringResource.getString(StringResourceIds.clean_now),
                        actionButtonDrawable = DrawableRes.round_corner_blue_button,
                        actionIntent = "smarttransfer://module/storage",
                    )
                } else {
                    null
                }
            }

            else -> null
        }
    }

    private fun getNextReminderTime(): Long {
        val calendar = Calendar.getInstance()
        // Adding to DAY_OF_YEAR rolls over into the next year when needed and keeps the local time
        // of day.
        calendar.add(Calendar.DAY_OF_YEAR, 14) // Set reminder after 14 days
        return calendar.timeInMillis
    }
}
