/*
 * Asks the view model to hide its progress indicator and does nothing else.
 */
package com.zalrozo.beam.contactscleaner.ui.contacts

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.hideLoadingAction(model: ContactListViewModel) {
    model.hideProgress()
}
