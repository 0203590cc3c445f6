/*
 * Stores two lookups on the view model for one contact: call-log entries matching its phone
 * numbers, then repository matches for its id.
 */
package com.zalrozo.beam.contactscleaner.ui.contacts

import com.brabedor.module.contactcleanupcore.models.Contact
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.loadMatchesAction(contact: Contact, model: ContactListViewModel) {
    // Blank normalized numbers are dropped, so the call-log query gets only usable keys.
    val phoneKeys = contact.phoneNumbers.map { it.normalized }.filter { it.isNotEmpty() }
    model.setNumberMatches(model.getCallLogFetcher().queryCallLogsFor(phoneKeys))
    model.setContactMatches(model.getRepository().findContact(contact.contactId))
}
