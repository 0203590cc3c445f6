/*
 * Exposes one flag, isBookmarksEnabled, taken from ReminderPolicy.isFirstTime for the BOOKMARKS
 * module with false as its second argument.
 */
package com.zalrozo.bookmarks.ui.ui.activity.main

import androidx.lifecycle.ViewModel
import app.account.ModuleType
import app.reminder2.ReminderPolicy

class BookmarkMainViewModel(
    appFeatureUsageChecker: ReminderPolicy,
): ViewModel() {

    /**
     * lazy asks the policy once, on first read, so this ViewModel keeps that answer for its whole
     * lifetime.
     */
    private val bookmarksEnabled by lazy { isBookmarkFeatureEnabled(appFeatureUsageChecker) }

    val isBookmarksEnabled get() = bookmarksEnabled

    private fun isBookmarkFeatureEnabled(
        appFeatureUsageChecker: ReminderPolicy,
    ): Boolean = appFeatureUsageChecker.isFirstTime(ModuleType.BOOKMARKS, false)
}
