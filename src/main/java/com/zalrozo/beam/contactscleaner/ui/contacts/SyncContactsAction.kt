/*
 * Leaves all contact syncing work to the view model's syncContacts method.
 */
package com.zalrozo.beam.contactscleaner.ui.contacts

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.syncContactsAction(model: ContactListViewModel) {
    model.syncContacts()
}
