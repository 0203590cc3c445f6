/*
 * Asks the view model to show its progress indicator and does nothing else.
 */
package com.zalrozo.beam.contactscleaner.ui.contacts

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.showLoadingAction(model: ContactListViewModel) {
    model.showProgress()
}
