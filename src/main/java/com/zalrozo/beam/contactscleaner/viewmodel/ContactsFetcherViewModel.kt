/*
 * Loads the device's contacts through the cleanup repository and publishes each stage as read-only
 * StateFlows for the screens. startLoad refreshes the count and, only on a first load, runs
 * runCleanup, which chooses a full or incremental sync from the stored last sync time. It then
 * streams progress into _progress, starts computing the incomplete and merge suggestions, and
 * stores the sync start time. isFirstLoad is the shared gate: startLoad consumes it and
 * checkContactCount reopens it when the loaded list and the count disagree. Delete and merge
 * actions report completion through their own boolean flows.
 */
package com.zalrozo.beam.contactscleaner.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.zalrozo.permission.api.model.PermissionType
import com.brabedor.module.contactcleanupcore.models.Contact
import es.FeatureFlags
import contacts.NavigationType
import app.contacts.cleanup.ContactCleanupRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.mapNotNull
import state.ContactsResult
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.storage3.KeyValueStore2
import app.account.ModuleType
import app.resources3.StringResourceIds
import strings.StringResource
import sv.PermissionManager
import app.reminder2.ReminderPolicy
import x20.ContactsResponse
import app.core.dispatch.DispatcherProvider

class ContactsFetcherViewModel(
    private val appContactsLibrary: ContactCleanupRepository,
    private val dispatcher: DispatcherProvider,
    application: Application,
    appFeatureUsageChecker: ReminderPolicy,
    private val storage: KeyValueStore2,
    private val permissionManager: PermissionManager,
    private val stringResource: StringResource,
    private val timestampSource: FeatureFlags
) : AndroidViewModel(application) {
    /**
     * Lazy, so the policy is asked once, on the first resetCacheIfEnabled call, and the answer is
     * kept for the life of this ViewModel.
     */
    private val cleanerEnabled by lazy {
        appFeatureUsageChecker.isFirstTime(ModuleType.CONTACT_CLEANER, false)
    }
    /**
     * Changed only through updateNavigationType.
     */
    var navigationType: NavigationType = NavigationType.HOME
        private set

    // Don't reload more than 1 time
    private var isFirstLoad = true


    /**
     * Holds the number returned by refreshSync and stays 0 until the first refresh finishes or
     * without contact permission.
     */
    private val _contactsCount = MutableStateFlow(0)
    val contactsCount = _contactsCount.asStateFlow()

    /**
     * Becomes true once the delete flow has been fully collected; only checkContactCount sets it
     * back to false.
     */
    private val _deleteFinished = MutableStateFlow(false)
    val deleteFinished = _deleteFinished.asStateFlow()
    private val _mergeFinished = MutableStateFlow(false)
    val mergeFinished = _mergeFinished.asStateFlow()

    /**
     * A null message means there is nothing to suggest or the user dismissed it.
     */
    private val _incompleteMessage = MutableStateFlow<String?>(null)
    val incompleteMessage = _incompleteMessage.asStateFlow()
    private val _mergeMessage = MutableStateFlow<String?>(null)
    val mergeMessage = _mergeMessage.asStateFlow()

    /**
     * Stays Idle until runCleanup starts, then holds the latest emission of the sync flow.
     */
    private val _progress = MutableStateFlow<ContactsResponse>(ContactsResponse.Idle)
    val progress = _progress.asStateFlow()

    private val _syncProgress = MutableStateFlow<ContactsResponse>(ContactsResponse.Idle)
    val syncProgress = _syncProgress.asStateFlow()

    // The analyzing screen reads the loads as ContactsResult and hands the loaded contacts back.
    private val _contactsFlag = MutableStateFlow(false)
    val contactsFlag = _contactsFlag.asStateFlow()
    private val _rawContactsFlag = MutableStateFlow(false)
    val rawContactsFlag = _rawContactsFlag.asStateFlow()
    var loadedContacts: List<Contact> = emptyList()
        private set
    var loadedRawContacts: List<Contact> = emptyList()
        private set
    /**
     * Each read builds a new mapped flow over the same state, and Idle is dropped, so a new
     * collector sees nothing until a sync has started.
     */
    val contactsResults: Flow<ContactsResult> get() = progress.toResults()
    val rawContactsResults: Flow<ContactsResult> get() = syncProgress.toResults()

    /**
     * The list is stored before the flag is raised, so a collector that reacts to the flag reads
     * the new list.
     */
    fun setContacts(contacts: List<Contact>) {
        loadedContacts = contacts
        _contactsFlag.value = true
    }

    fun setRawContacts(contacts: List<Contact>) {
        loadedRawContacts = contacts
        _rawContactsFlag.value = true
    }

    /**
     * Success contacts are cast to List<*> and filtered by type, so a list of three items with one
     * non-Contact yields a Loaded list of two.
     */
    private fun Flow<ContactsResponse>.toResults(): Flow<ContactsResult> = mapNotNull {
        when (it) {
            is ContactsResponse.ProgressState -> ContactsResult.ProgressState(it.progress)
            is ContactsResponse.Success<*> -> ContactsResult.Loaded((it.contacts as List<*>).filterIsInstance<Contact>())
            is ContactsResponse.Error -> ContactsResult.ErrorState(it.message)
            ContactsResponse.Idle -> null
        }
    }


    init {
        // Each new ViewModel resets this key to false; markActionPerformed in the companion sets
        // it to true.
        storage.store("action_performed_cc", false)
    }
    /**
     * Read from storage on every access; the default of 0L means no sync has been saved, which
     * makes runCleanup do a full sync.
     */
    private val lastSyncTime: Long
        get() = storage.loadOrDefault("last_sync_time", 0L, Long::class.java)


    private suspend fun incompleteContactsMessage(): String? {
        val count = appContactsLibrary.findContactsWithoutName().size
        // With 3 nameless contacts this formats the text with "3"; with none it returns null so no
        // message is shown.
        return if (count == 0) null else stringResource.format(
            string = StringResourceIds.fix_incomplete_contacts, count.toString()
        )
    }

    private suspend fun mergeContactsMessage(): String? {
        val mergeGroups = appContactsLibrary.awaitMerge()
        // Counts contacts across all groups, not groups: groups of 2 and 3 give 5.
        val mergeCount = mergeGroups.values.flatten().size
        return if (mergeCount == 0) null
        else stringResource.format(StringResourceIds.merge_contacts_recommendation, mergeCount.toString())
    }

    private fun loadCleanupMessages() {
        viewModelScope.launch(dispatcher.io) {
            // Both lookups run concurrently, and both are awaited before either flow changes, so
            // the two messages appear together; if either fails the launch is cancelled and
            // neither is set.
            val incompleteDeferred = async { incompleteContactsMessage() }
            val mergeDeferred = async { mergeContactsMessage() }
            val incomplete = incompleteDeferred.await()
            val merge = mergeDeferred.await()
            _incompleteMessage.value = incomplete
            _mergeMessage.value = merge
        }
    }

    fun startLoad() {
        // Without READ_CONTACT permission the call does nothing.
        if (permissionManager.hasPermission(PermissionType.READ_CONTACT)) {
            viewModelScope.launch(dispatcher.io) {
                launch {
                    // This starts its own coroutine, so the count may still be updating while
                    // cleanup begins.
                    refreshContactsCount()
                    // Reading and clearing the flag under one lock lets only one of several
                    // concurrent startLoad calls run the cleanup.
                    val runSync = synchronized(this@ContactsFetcherViewModel) {
                        val first = isFirstLoad
                        isFirstLoad = false
                        first
                    }
                    if (runSync) {
                        runCleanup()
                    }
                }
            }
        }
    }

    fun refreshContactsCount() {
        if (permissionManager.hasPermission(PermissionType.READ_CONTACT)) {
            viewModelScope.launch {
                _contactsCount.value = appContactsLibrary.refreshSync()
            }
        }
    }

    private fun resetCacheIfEnabled() {
        if (cleanerEnabled) appContactsLibrary.resetCache()
    }


    fun deleteSelected(contacts: List<Contact>) {
        viewModelScope.launch(dispatcher.io) {
            // Collecting with no action drains the flow, so the deletion has finished before the
            // flag is raised and the cache is reset.
            appContactsLibrary.deleteContacts(contacts).collect()
            _deleteFinished.value = true
            resetCacheIfEnabled()
        }
    }


    fun mergeSelected(contacts: List<Contact>) {
        viewModelScope.launch(dispatcher.io) {
            appContactsLibrary.mergeContactGroups(contacts)
            _mergeFinished.value = true
        }
    }

    /**
     * Any reminder type is marked as saved, even those with no message to clear here.
     */
    fun dismissMessage(type: FeatureFlags.ReminderType) {
        when (type) {
            FeatureFlags.ReminderType.CONTACTS_INCOMPLETE -> _incompleteMessage.value = null
            FeatureFlags.ReminderType.CONTACTS_MERGE -> _mergeMessage.value = null
            else -> {}
        }
        timestampSource.markSaved(type)
    }


    fun checkContactCount() {
        // Acts only on a Success state; for example 120 loaded contacts against a count of 118
        // reopens the first load so the next startLoad syncs again, and clears deleteFinished.
        val contactList = progress.value
        if (contactList is ContactsResponse.Success<*>) {
            val contacts = contactList.contacts as List<Contact>
            if (contacts.size != contactsCount.value) {
                isFirstLoad = true
                _deleteFinished.value = false
            }
        }
    }

    private fun saveSyncTime(time: Long) {
        storage.store("last_sync_time", time)
    }

    suspend fun runCleanup() {
        withContext(dispatcher.io) {
            val syncStart = System.currentTimeMillis()
            val lastSync = lastSyncTime

            // With a stored time, changes since then are fetched and removed first, and the
            // progress flow comes from deleteContact for that same time.
            val flow = if (lastSync == 0L) {
                appContactsLibrary.syncContacts()
            } else {
                val changes = appContactsLibrary.syncContact(lastSync)
                if (changes.isNotEmpty()) appContactsLibrary.removeContacts(changes)
                appContactsLibrary.deleteContact(lastSync)
            }

            // Progress is set to zero before the first emission, so observers leave Idle as soon
            // as collection begins.
            flow.onStart {
                _progress.value = ContactsResponse.ProgressState(0f)
            }.collect { contactsResult ->
                _progress.value = contactsResult
            }

            // Launched, not awaited, so the sync time may be saved before the messages are ready.
            loadCleanupMessages()

            // Saved last, so a sync cancelled mid-collection keeps the previous time and is
            // handled again next run. The time stored is when this sync started.
            saveSyncTime(syncStart)
        }
    }

    fun updateNavigationType(navigationType: NavigationType) {
        this.navigationType = navigationType
    }

    companion object {
        /** Forgets the last sync time, so the next load syncs all of the device's contacts again. */
        fun clearStorage(storage: KeyValueStore2) {
            storage.store("last_sync_time", 0L)
        }

        /**
         * Extension on the store, so callers can mark the action with only a KeyValueStore2 in
         * hand.
         */
        fun KeyValueStore2.markActionPerformed() {
            store("action_performed_cc", true)
        }
    }
}
