/*
 * Refreshes the repository sync and stores the count it returns on the view model.
 */
package com.zalrozo.beam.contactscleaner.ui.contacts

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.refreshSyncCountAction(model: ContactListViewModel) {
    model.setCount(model.getRepository().refreshSync())
}
