/*
 * Loads the device's contact accounts when the view model is created, removes built-in SIM and
 * phone entries and several app accounts, and publishes the rest through contactSources. The UI
 * state starts as loading. deliverContacts clears that flag and then either raises the no-contacts
 * dialog or stores the filtered list. Picking a source sends a sync action carrying the source's
 * name, then emits navigation to the analyzing screen for the manual contact feature.
 */
package com.zalrozo.beam.contactscleaner.ui.manual_cleanup.sync_accounts

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope

import app.contacts.cleanup.ContactCleanupRepository

import app.navigation.Analyzing

import app.state4.StateViewModel

import app.contacts3.SyncAccountUiState

import app.ui.util.NavigationCommand

import com.zalrozo.beam.contactscleaner.util.CCFeatures

import contacts.ContactAction
import contacts.ContactSyncCallbacks

import kotlinx.coroutines.launch

import accounts.AccountInfo

class SyncAccountManualCleanupViewModel(
    private val appContactsLibrary: ContactCleanupRepository,
    private val contactsActionRepository: ContactSyncCallbacks
) : StateViewModel<SyncAccountUiState, NavigationCommand>() {
    /**
     * Held in Compose snapshot state, so screens reading it recompose when deliverContacts assigns
     * a new list.
     */
    var contactSources: List<AccountInfo> by mutableStateOf(emptyList())

    override val initialState = SyncAccountUiState(
        loading = true,
    )

    init {
        // Loading starts as soon as the view model is built; the public function can be called
        // again to reload.
        loadAndFilterContacts()
    }

    fun loadAndFilterContacts() {
        viewModelScope.launch {
            // Copied into a mutable list so entries can be removed in place. Each filter below
            // removes only the first match, so a second account with the same type, name or label
            // stays.
            appContactsLibrary.awaitFullSync().toMutableList().run {
                // Drop the built-in SIM and phone account types
                firstOrNull { it.accountType == "vnd.sec.contact.sim" }
                    ?.let { remove(it) }

                firstOrNull { it.accountType == "vnd.sec.contact.sim2" }
                    ?.let { remove(it) }

                firstOrNull { it.accountType == "vnd.sec.contact.phone" }
                    ?.let { remove(it) }

                // Drop sources named phone, sim1 or sim2
                firstOrNull { it.name.equals("phone", ignoreCase = true) }
                    ?.let { remove(it) }

                firstOrNull { it.name.equals("sim1", ignoreCase = true) }
                    ?.let { remove(it) }

                firstOrNull { it.name.equals("sim2", ignoreCase = true) }
                    ?.let { remove(it) }

                // Drop messaging and social app accounts
                firstOrNull { it.label == "Skype" }
                    ?.let { remove(it) }

                firstOrNull { it.accountType == "com.google.android.apps.tachyon" }
                    ?.let { remove(it) }

                firstOrNull { it.accountType == "com.whatsapp" }
                    ?.let { remove(it) }

                firstOrNull { it.accountType == "com.facebook.messenger" }
                    ?.let { remove(it) }

                // Case-insensitive substring match, so any account type containing this text
                // qualifies.
                firstOrNull { it.accountType.contains("Linkedin", ignoreCase = true) }
                    ?.let { remove(it) }
                firstOrNull { it.accountType.contains("default", ignoreCase = true) }
                    ?.let { remove(it) }

                deliverContacts(this)
            }
        }
    }


    private fun deliverContacts(contactSources: List<AccountInfo>) {
        updateUiState { copy(loading = false) }
        // When the list is empty, contactSources is not reassigned and keeps whatever value it
        // held before.
        if (contactSources.isEmpty()) updateUiState { copy(showNoContactsFoundDialog = true) }
        else this.contactSources = contactSources
    }

    fun onContactSourceSelected(source: AccountInfo) {
        contactsActionRepository.onAction(ContactAction.SyncAction.SyncContacts(name = source.name))
        emitAndSendEvent {
            NavigationCommand.Navigate(
                Analyzing(
                    CCFeatures.MANUAL_CONTACT_SCREEN
                )
            )
        }
    }
}
