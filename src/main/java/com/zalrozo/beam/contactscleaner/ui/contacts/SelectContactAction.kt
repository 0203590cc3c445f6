/*
 * Replaces the current selection with contacts related to the chosen one under the current filter,
 * and also adds them to the cache.
 */
package com.zalrozo.beam.contactscleaner.ui.contacts

import com.brabedor.module.contactcleanupcore.models.Contact

// The float argument is received from the caller but not used here.
internal suspend fun selectContactAction(model: ContactListViewModel, contact: Contact, value: Float) {
    val related = model.buildRelatedContacts(model.getCurrentFilter(), contact.contactId)
    // The live selection is cleared first, while the cache keeps earlier entries.
    model.getSelectedContacts().clear()
    model.getSelectedContacts().putAll(related)
    model.getCachedSelection().putAll(related)
    
    if (model.getPendingItem() != null) {
        // When a pending item exists, a last pair must be set, or this throws.
        val pair = model.getLastPair()!!
        model.setPending(model.buildPairKey(pair, contact.contactId))
    }
}
