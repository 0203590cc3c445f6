/*
 * Backs a contact-cleanup screen that shows either a flat list of contacts or keyed groups of
 * contacts, depending on the ContactAction read from contactsActionRepository. At construction it
 * loads the matching list or groups once, and a count flow keeps totalCount current.
 * Compose-observable fields hold the selection, search, dialog and detail state that the view
 * reads through the getters. Flat lists are kept twice, allContacts as the full set and
 * filteredContacts as the search view, and groups are kept the same way in allGroups and
 * filteredGroups, so each change must be applied to both. Confirmed delete or merge actions pass
 * through a premium check, hand the chosen contacts to contactsActionRepository and send a
 * navigation route on eventChannel, which the view collects via getEvents.
 */
package com.zalrozo.beam.contactscleaner.ui.contacts

import app.analytics3.AnalyticsTracker
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository2.CallLogFetcher
import cleanerui.R as CleanerR
import com.zalrozo.beam.contactscleaner.util.CCFeatures
import com.zalrozo.permission.api.model.PermissionType
import com.brabedor.module.contactcleanupcore.models.Contact
import app.config3.AppConfiguration
import app.config3.DeviceType
import contacts.ContactAction
import contacts.ContactSyncCallbacks
import app.contacts.cleanup.ContactCleanupRepository
import designsystem.R
import app.core.dispatch.DispatcherProvider
import experiments.ExperimentKey
import experiments.Experiments
import app.reminder2.ReminderPolicy
import java.util.Locale
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.account.ModuleType
import app.navigation.HomeRoute
import app.navigation.PermissionRoute
import app.navigation.ProcessingRoute
import app.navigation.SubscriptionRoute
import permissions.PermissionManager
import app.showcase.ShowcaseState
import showcasechecker.ShowCaseChecker
import app.contacts2.ContactHelpSteps
import strings.StringResource
import subscription.SubscriptionRepository
import app.compose.text.FontWeightType
import app.compose.text.TextStyle
import ui.ContactCleanupState
import ui.MessagesViewEvents
import app.contacts.listcontacts.ContactCleanupView
import app.contacts.listcontacts.ContactListView

/**
 * Implements the list view, cleanup view and state interfaces itself, so one instance is both the
 * data source and the event handler. As a DefaultLifecycleObserver it has to be registered on a
 * lifecycle for onResume to run a deferred action.
 */
class ContactListViewModel(
    private val appContactsLibrary: ContactCleanupRepository,
    private val eventLogger: AnalyticsTracker,
    private val dispatcher: DispatcherProvider,
    private val contactsActionRepository: ContactSyncCallbacks,
    private val stringResource: StringResource,
    private val permissionManager: PermissionManager,
    private val subscriptionRepository: SubscriptionRepository,
    private val featureUsageChecker: ReminderPolicy,
    private val experiments: Experiments,
    private val showcaseDataProvider: ContactHelpSteps,
    private val showCaseChecker: ShowCaseChecker,
    private val callLogFetcher: CallLogFetcher,
    applicationConfiguration: AppConfiguration
) : ViewModel(),
    ContactListView,
    ContactCleanupView,
    ContactCleanupState,
    DefaultLifecycleObserver {

    /**
     * Holds the block deferred by runWithPremiumCheck; runPendingAction invokes it once and clears
     * it, either right after the check or on a later onResume.
     */
    private var pendingAction: (() -> Unit)? = null

    /**
     * Read once at construction; the text-style and font-weight getters switch on it.
     */
    private val deviceType: DeviceType = applicationConfiguration.deviceType

    /**
     * Groups keyed by a string, used by the grouped actions: filteredGroups is what the view shows
     * after a group search, and allGroups is the full set used for selection counts and for the
     * lists handed on to processing.
     */
    private val filteredGroups by lazy { mutableStateMapOf<String, List<Contact>>() }
    private val allGroups by lazy { mutableStateMapOf<String, List<Contact>>() }
    /**
     * The visible flat list; onContactSelectionToggled and updateContact index into it, and
     * alphabetIndex positions point into it.
     */
    private val filteredContacts by lazy { mutableStateListOf<Contact>() }
    /**
     * Pairs of a first letter and the position of the first visible contact starting with it; see
     * buildAlphabetIndex.
     */
    private val alphabetIndex by lazy { mutableStateListOf<Pair<Char, Int>>() }
    /**
     * The full, unfiltered flat list; selections are read from here when deleting, so contacts
     * hidden by a search still count.
     */
    private val allContacts by lazy { mutableStateListOf<Contact>() }

    /**
     * A rendezvous channel for navigation routes: send suspends until the view collects getEvents,
     * which is why every send here is made inside a launched coroutine.
     */
    private val eventChannel = Channel<Any>()
    private val searchStream = Channel<Any>()

    /**
     * Kept current by the count flow collected in init and passed to setTotalCount when an action
     * is confirmed.
     */
    private var totalCount by mutableIntStateOf(0)
    /**
     * Starts true, so the view shows progress until the first loadContacts finishes.
     */
    private var loading by mutableStateOf(true)
    private var openedContact by mutableStateOf<Contact?>(null)
    private var callLogs by mutableStateOf(emptyList<Any>())
    private var contactDetails by mutableStateOf(emptyList<Any>())
    private var searchQuery by mutableStateOf("")
    private var allSelected by mutableStateOf(false)
    /**
     * For flat lists this counts selected contacts in allContacts; for groups it is the number of
     * selected entries summed across allGroups.
     */
    private var selectedCount by mutableIntStateOf(0)
    private var confirmationVisible by mutableStateOf(false)
    /**
     * Set by onDeleteContactClicked and consumed or cleared by onDeleteContactDialogResult.
     */
    private var contactToDelete by mutableStateOf<Contact?>(null)
    private var groupDialogVisible by mutableStateOf(false)
    /**
     * A copy of the group shown in the group dialog; toggles, deletions and clears write a fresh
     * pair here so the dialog matches the maps.
     */
    private var openedGroup by mutableStateOf<Pair<String, List<Contact>>?>(null)
    /**
     * Starts visible only when the current action has a how-to key and the checker reports that
     * key should be shown; Idle and RawContacts have no key, so for them it starts false.
     */
    private var showcaseVisible by mutableStateOf(
        howToKey(contactsActionRepository.getCurrentAction())?.let { showCaseChecker.shouldShow(it) } ?: false
    )
    /**
     * Taken by the three bulk operations (select all, select all groups, clear selection) so their
     * clear-and-refill of the lists cannot interleave; single toggles do not take it.
     */
    private val mutex = Mutex()
    private val showcaseUiState = ShowcaseState()

    init {
        // Two child coroutines run side by side: the one-time load and a collector that updates
        // totalCount for as long as the view-model scope lives.
        viewModelScope.launch {
            launch {
                loadContacts()
            }
            launch {
                appContactsLibrary.getContactsCount().collect { count ->
                    totalCount = count
                }
            }
        }
    }

    override fun shouldShowGroupDialog(): Boolean = groupDialogVisible

    /**
     * Maps the current action to the feature the processing screen works on, logs the matching
     * click event and sends ProcessingRoute. The first when never produces BACKUP_AND_RESTORE, so
     * its null event name is never reached from here; a null event name would skip logging but
     * still send the route.
     */
    private fun navigateToProcessing() {
        viewModelScope.launch {
            // For ContactAction.Idle, the home route is sent and feature stays null, so no event
            // is logged and no processing route is sent.
            val feature = when (contactsActionRepository.getCurrentAction()) {
                is ContactAction.BackupAction -> CCFeatures.MERGE_CONTACT_SCREEN
                is ContactAction.ManageAction -> CCFeatures.INCOMPLETE_CONTACT_SCREEN
                is ContactAction.SyncAction -> CCFeatures.MANUAL_CONTACT_SCREEN
                is ContactAction.Loading -> CCFeatures.DUPLICATE_CONTACT_SCREEN
                is ContactAction.RawContacts -> CCFeatures.RAW_CONTACTS_SCREEN
                is ContactAction.Idle -> {
                    navigateHome()
                    null
                }
            }
            if (feature != null) {
                val eventName = when (feature) {
                    CCFeatures.DUPLICATE_CONTACT_SCREEN -> "remove_full_duplicates_delete_clicked"
                    CCFeatures.INCOMPLETE_CONTACT_SCREEN -> "remove_incomplete_delete_clicked"
                    CCFeatures.MERGE_CONTACT_SCREEN -> "merge_contacts_merge_clicked"
                    CCFeatures.MANUAL_CONTACT_SCREEN -> "manual_cleanup_delete_clicked"
                    CCFeatures.RAW_CONTACTS_SCREEN -> "raw_contacts_delete_clicked"
                    CCFeatures.BACKUP_AND_RESTORE -> null
                }
                if (eventName != null) {
                    eventLogger.logEvent(eventName)
                }
                // Sent after logging; the coroutine waits here until the view takes the route.
                eventChannel.send(ProcessingRoute(feature))
            }
        }
    }

    override fun getVisibleContacts(): List<Contact> = filteredContacts

    override fun getSelectionCount(): Int = selectedCount

    /**
     * A blank or whitespace-only query restores the full group map. Otherwise the query is
     * lower-cased once here, as filterGroups expects, and filteredGroups is refilled in place so
     * observers see the change. searchQuery keeps the raw text either way.
     */
    override fun onGroupSearchQueryChanged(query: String) {
        searchQuery = query
        if (query.trim().isNotEmpty()) {
            val groups = filterGroups(query.lowercase(Locale.ROOT))
            filteredGroups.clear()
            filteredGroups.putAll(groups)
            return
        }
        filteredGroups.clear()
        filteredGroups.putAll(allGroups)
    }

    // Drops the contact from every group and removes groups that are left with fewer than two contacts.
    private fun removeContactFromGroups(
        contactsMap: Map<String, List<Contact>>,
        contactId: Long
    ): Map<String, List<Contact>> =
        contactsMap
            .mapValues { (_, contacts) -> contacts.filter { it.contactId != contactId } }
            .filter { it.value.size >= 2 }

    override fun isLoading(): Boolean = loading

    /**
     * Unlike removeContactFromGroups, this keeps the pair even if it ends up with one contact or
     * none, so the open group stays set.
     */
    private fun removeContactFromGroup(
        contactsToView: Pair<String, List<Contact>>,
        contactId: Long
    ): Pair<String, List<Contact>> {
        val (key, contacts) = contactsToView
        return key to contacts.filter { it.contactId != contactId }
    }

    /**
     * Launched so that non-suspending callers, including the getters that meet ContactAction.Idle,
     * can send the home route.
     */
    private fun navigateHome() {
        viewModelScope.launch {
            eventChannel.send(HomeRoute)
        }
    }

    override fun getContactForDetails(): Contact? = openedContact

    override fun getContactDetailItems(): List<Any> = contactDetails

    /**
     * Clears the opened contact and its call logs; contactDetails is left as it is.
     */
    override fun onContactDetailsDismissed() {
        openedContact = null
        callLogs = emptyList()
    }

    /**
     * The three BackupAction values are the merge flows; every other action, Idle included, gets
     * the deletion title. getActionIcon and getActionButtonText use the same split.
     */
    override fun getConfirmationTitle(): String {
        val action = contactsActionRepository.getCurrentAction()
        if (action != ContactAction.BackupAction.BackupStop &&
            action != ContactAction.BackupAction.BackupRestore &&
            action != ContactAction.BackupAction.BackupStart
        ) {
            return stringResource.getString(R.string.confirm_deletion)
        }
        return stringResource.getString(R.string.confirm_merger)
    }

    /**
     * Shows the confirmation only when WRITE_CONTACT is granted. Otherwise the view is sent to the
     * permission route for that single permission, and the confirmation stays hidden.
     */
    override fun onActionClicked() {
        if (permissionManager.isGranted(PermissionType.WRITE_CONTACT)) {
            confirmationVisible = true
            return
        }
        viewModelScope.launch {
            eventChannel.send(PermissionRoute(WRITE_PERMISSIONS))
        }
    }

    override fun onGroupClicked(contactGroup: Pair<String, List<Contact>>) {
        openedGroup = contactGroup
        groupDialogVisible = true
    }

    /**
     * The whole block may be deferred by runWithPremiumCheck. allContacts is filtered when the
     * block runs, not when the user confirms, so selections made in between are included.
     */
    override fun onDeleteConfirmed() {
        runWithPremiumCheck {
            featureUsageChecker.scheduleReminder(ModuleType.CONTACT_CLEANER)
            contactsActionRepository.setContactsToDelete(allContacts.filter { it.selected })
            contactsActionRepository.setTotalCount(totalCount)
            confirmationVisible = false
            navigateToProcessing()
        }
    }

    /**
     * Builds the processing input from allGroups. For duplicates (Loading) each group gives the
     * contacts to delete; for BackupAction each group's selected contacts become one merge set.
     * The other actions set no list here, but the total count is still stored and navigation still
     * happens.
     */
    override fun onGroupActionConfirmed() {
        runWithPremiumCheck {
            featureUsageChecker.scheduleReminder(ModuleType.CONTACT_CLEANER)
            contactsActionRepository.setTotalCount(totalCount)
            when (contactsActionRepository.getCurrentAction()) {
                is ContactAction.Loading -> {
                    // When a whole group is selected, the first contact is kept.
                    contactsActionRepository.setContactsToDelete(
                        allGroups.values.map { group ->
                            val contacts = ArrayList<Contact>()
                            // For example, selected flags [true, true, true] give the last two
                            // contacts, and [false, true, false] gives only the middle one.
                            if (group.all { it.selected }) {
                                contacts.addAll(group.drop(1))
                            } else {
                                contacts.addAll(group.filter { it.selected })
                            }
                            contacts
                        }.flatten()
                    )
                }

                is ContactAction.BackupAction -> {
                    // Groups with nothing selected are dropped instead of passing an empty set;
                    // e.g. three groups where only the first and third have selections give two
                    // merge sets.
                    contactsActionRepository.setContactsToMerge(
                        allGroups.values.mapNotNull { group ->
                            group.filter { it.selected }.ifEmpty { null }
                        }
                    )
                }

                is ContactAction.ManageAction,
                is ContactAction.SyncAction,
                is ContactAction.RawContacts,
                is ContactAction.Idle -> Unit
            }
            // Runs only after the lists are stored, so the processing screen reads what was just
            // set.
            confirmationVisible = false
            navigateToProcessing()
        }
    }

    override fun getShowcaseState(): ShowcaseState = showcaseUiState

    /**
     * index is a position in filteredContacts, the visible list. The same contact is found in
     * allContacts by contactId, because positions differ while a search is active. Both copies are
     * built from the passed contact, so the caller must pass the current element at that index.
     */
    override fun onContactSelectionToggled(index: Int, contact: Contact) {
        filteredContacts[index] = contact.copy(selected = !contact.selected)
        // The visible list is updated at once; allContacts and the counts follow in a coroutine on
        // the view-model scope.
        viewModelScope.launch {
            val allIndex = allContacts.indexOfFirst { it.contactId == contact.contactId }
            if (allIndex >= 0) {
                allContacts[allIndex] = contact.copy(selected = !contact.selected)
            }
            selectedCount = allContacts.count { it.selected }
            allSelected = selectedCount == getVisibleContacts().size
        }
    }

    override fun onGroupDialogDismissed() {
        groupDialogVisible = false
        openedGroup = null
    }

    override fun getSubtitleTextStyle(): TextStyle =
        when (deviceType) {
            DeviceType.MOBILE -> TextStyle.CAPTION
            DeviceType.TABLET -> TextStyle.BODY_2
        }

    // Stores the action and either shows the premium screen first or runs it right away.
    private fun runWithPremiumCheck(action: () -> Unit) {
        pendingAction = action
        // The premium screen comes first only for non-premium users with the experiment enabled
        // for the contact cleaner. In that case the confirmation is hidden and the action waits in
        // pendingAction until onResume runs it.
        if (!subscriptionRepository.isPremium() &&
            experiments.isEnabled(ExperimentKey.ShowPremiumScreenBeforeAction, ModuleType.CONTACT_CLEANER)
        ) {
            confirmationVisible = false
            viewModelScope.launch {
                eventChannel.send(SubscriptionRoute(false, true))
            }
            return
        }
        // Premium users, and users with the experiment off, still go through runPendingAction, so
        // the block always runs inside a launched coroutine.
        runPendingAction()
    }

    /**
     * Uses the same split as getConfirmationTitle: a merge icon for the three BackupAction values
     * and a delete icon for everything else.
     */
    override fun getActionIcon(): Int {
        val action = contactsActionRepository.getCurrentAction()
        if (action != ContactAction.BackupAction.BackupStop &&
            action != ContactAction.BackupAction.BackupRestore &&
            action != ContactAction.BackupAction.BackupStart
        ) {
            return R.drawable.ic_delete
        }
        return CleanerR.drawable.ic_cc_merge
    }

    override fun getButtonFontWeight(): FontWeightType = FontWeightType.BOLD

    override fun onShowcaseRequested() {
        showcaseVisible = true
    }

    /**
     * Ignored while allContacts is empty, so searchQuery does not change before loading or for an
     * empty list. alphabetIndex is rebuilt after filteredContacts is refilled, because
     * buildAlphabetIndex reads the visible list.
     */
    override fun onSearchQueryChanged(query: String) {
        if (allContacts.isEmpty()) {
            return
        }
        searchQuery = query
        if (query.trim().isNotEmpty()) {
            val contacts = filterContacts(query.lowercase(Locale.ROOT))
            filteredContacts.clear()
            filteredContacts.addAll(contacts)
            alphabetIndex.clear()
            alphabetIndex.addAll(buildAlphabetIndex())
            return
        }
        filteredContacts.clear()
        filteredContacts.addAll(allContacts)
        alphabetIndex.clear()
        alphabetIndex.addAll(buildAlphabetIndex())
    }

    override fun getSelectedGroup(): Pair<String, List<Contact>>? = openedGroup

    override fun getPendingDeletionContact(): Contact? = contactToDelete

    /**
     * Without READ_CALL_LOGS, callLogs keeps its current value, which is empty after construction
     * or after the details are closed. The query passes each phone number's raw value.
     */
    private fun loadCallLogs(contact: Contact) {
        if (permissionManager.isGranted(PermissionType.READ_CALL_LOGS)) {
            viewModelScope.launch {
                callLogs = callLogFetcher.queryCallLogsFor(contact.phoneNumbers.map { it.value })
            }
        }
    }

    override fun getQuery(): String = searchQuery

    /**
     * On confirm, deletes the single pending contact through the repository. Each time the
     * returned flow emits, the contact is removed by contactId from both flat lists and both group
     * maps; groups left with fewer than two contacts disappear, while the open group keeps its
     * shrunk list. contactToDelete is cleared on every path, so the dialog closes whether or not
     * deletion was chosen.
     */
    override fun onDeleteContactDialogResult(delete: Boolean) {
        if (delete) {
            val contact = getPendingDeletionContact()
            val contacts = ArrayList<Contact>()
            contactToDelete = null
            if (contact != null) {
                contacts.add(contact)
                contactToDelete = null
                viewModelScope.launch {
                    // collectLatest cancels a previous emission's handler when a new one arrives,
                    // but the body never suspends, so each emission's removals run in full.
                    appContactsLibrary.deleteContacts(contacts).collectLatest {
                        val contactId = contact.contactId
                        filteredContacts.removeAll { it.contactId == contactId }
                        allContacts.removeAll { it.contactId == contactId }
                        val visibleGroups = removeContactFromGroups(filteredGroups, contactId)
                        filteredGroups.clear()
                        filteredGroups.putAll(visibleGroups)
                        val groups = removeContactFromGroups(allGroups, contactId)
                        allGroups.clear()
                        allGroups.putAll(groups)
                        openedGroup?.let { group ->
                            openedGroup = removeContactFromGroup(group, contactId)
                        }
                    }
                }
            }
        }
        contactToDelete = null
    }

    /**
     * A contact matches if the query occurs in its name, any normalized number, email, address or
     * event text, its account, its organization text or its note. For example, "ann" matches the
     * name "Joanna". The query is lower-cased again here even though callers already pass it
     * lower-cased.
     */
    private fun filterContacts(query: String): List<Contact> {
        val lowerQuery = query.lowercase(Locale.ROOT)
        return allContacts.filter { contact ->
            contact.name.lowercase(Locale.ROOT).contains(lowerQuery) ||
                contact.phoneNumbers.any { it.normalized.lowercase(Locale.ROOT).contains(lowerQuery) } ||
                contact.emails.any { it.value.lowercase(Locale.ROOT).contains(lowerQuery) } ||
                contact.addresses.any { it.toString().lowercase(Locale.ROOT).contains(lowerQuery) } ||
                contact.events.any { it.toString().lowercase(Locale.ROOT).contains(lowerQuery) } ||
                contact.account.lowercase(Locale.ROOT).contains(lowerQuery) ||
                contact.organization.toString().lowercase(Locale.ROOT).contains(lowerQuery) ||
                contact.note.lowercase(Locale.ROOT).contains(lowerQuery)
        }
    }

    /**
     * For Idle this returns an empty string and, as a side effect, sends the home route; getTitle
     * also returns an empty string for Idle but does not navigate.
     */
    override fun getConfirmationDescription(): String {
        val descriptionRes = when (contactsActionRepository.getCurrentAction()) {
            is ContactAction.BackupAction -> R.string.confirmation_deletion_merge_description
            is ContactAction.SyncAction -> R.string.confirmation_deletion_description
            is ContactAction.ManageAction -> R.string.confirmation_deletion_incomplete_description
            is ContactAction.Loading -> R.string.duplicate_contacts_deletion_confirmation
            is ContactAction.RawContacts -> R.string.confirmation_deletion_description
            is ContactAction.Idle -> {
                navigateHome()
                null
            }
        }
        return descriptionRes?.let { stringResource.getString(it) } ?: String()
    }

    /**
     * Marks the current action's how-to key as shown, the same key the starting value of
     * showcaseVisible is checked against. With no key (Idle, RawContacts), only the flag is
     * cleared.
     */
    override fun onShowcaseDismissed() {
        val key = currentHowToKey()
        if (key != null) {
            showCaseChecker.markShown(key)
        }
        showcaseVisible = false
    }

    // Expects an already lower-cased query.
    private fun filterGroups(query: String): Map<String, List<Contact>> =
        allGroups.filter { (_, contacts) ->
            contacts.any { contact ->
                contact.name.lowercase(Locale.ROOT).contains(query) ||
                    contact.account.lowercase(Locale.ROOT).contains(query) ||
                    contact.note.lowercase(Locale.ROOT).contains(query) ||
                    contact.phoneNumbers.any { it.normalized.contains(query) } ||
                    contact.emails.any { it.value.lowercase(Locale.ROOT).contains(query) } ||
                    contact.addresses.any { (it.value?.lowercase(Locale.ROOT) ?: "").contains(query) } ||
                    contact.organization.company.lowercase(Locale.ROOT).contains(query) ||
                    contact.organization.department.lowercase(Locale.ROOT).contains(query) ||
                    contact.organization.title.lowercase(Locale.ROOT).contains(query)
            }
        }

    /**
     * Each action family maps to its own step list; Idle and RawContacts get none, in line with
     * howToKey returning null for them.
     */
    override fun getShowcaseSteps() =
        when (contactsActionRepository.getCurrentAction()) {
            ContactAction.Loading -> showcaseDataProvider.duplicateContactSteps()
            ContactAction.ManageAction.ImportAction -> showcaseDataProvider.incompleteContactSteps()
            ContactAction.ManageAction.ExportAction -> showcaseDataProvider.incompleteContactSteps()
            ContactAction.ManageAction.MergeAction -> showcaseDataProvider.incompleteContactSteps()
            ContactAction.ManageAction.DeleteAction -> showcaseDataProvider.incompleteContactSteps()
            ContactAction.SyncAction.SyncStart -> showcaseDataProvider.contactSelectionSteps()
            ContactAction.SyncAction.SyncStop -> showcaseDataProvider.contactSelectionSteps()
            is ContactAction.SyncAction.SyncContacts -> showcaseDataProvider.contactSelectionSteps()
            ContactAction.BackupAction.BackupStop -> showcaseDataProvider.mergeContactSteps()
            ContactAction.BackupAction.BackupRestore -> showcaseDataProvider.mergeContactSteps()
            ContactAction.BackupAction.BackupStart -> showcaseDataProvider.mergeContactSteps()
            ContactAction.Idle, ContactAction.RawContacts -> emptyList()
        }

    // Pairs each letter that starts a visible contact name with the position of its first contact.
    private fun buildAlphabetIndex(): List<Pair<Char, Int>> {
        if (getVisibleContacts().isEmpty()) {
            return emptyList()
        }
        // Only A to Z are considered, so names starting with digits or other characters get no
        // entry. For example, visible names [Adam, Bob, Bea, dan] give (A,0), (B,1), (D,3). The
        // visible list is scanned once per letter to filter and again to find the position.
        return ('A'..'Z')
            .filter { letter ->
                getVisibleContacts().any { it.name.startsWith(letter, ignoreCase = true) }
            }
            .map { letter ->
                letter to getVisibleContacts().indexOfFirst {
                    it.name.startsWith(letter.toString(), ignoreCase = true)
                }
            }
    }

    override fun getIndexItems(): List<Pair<Char, Int>> = alphabetIndex

    override fun getTitleTextStyle(): TextStyle =
        when (deviceType) {
            DeviceType.MOBILE -> TextStyle.H5
            DeviceType.TABLET -> TextStyle.H4
        }

    /**
     * Runs on the io dispatcher but switches to main to set loading before and after the fetch.
     * Each action picks one repository query: flat-list actions put the same contacts into
     * allContacts and filteredContacts, grouped actions put the same groups into both maps, and
     * Idle sends the home route. Where the repository returns a flow, first() takes only its first
     * emission. Results are appended rather than replacing what is there, so onRetry2 empties
     * everything before calling this again.
     */
    private suspend fun loadContacts() {
        withContext(dispatcher.io) {
            withContext(dispatcher.main) {
                loading = true
            }
            when (val action = contactsActionRepository.getCurrentAction()) {
                ContactAction.ManageAction.ImportAction -> {
                    val contacts = appContactsLibrary.getContactsWithoutAddress().first()
                    filteredContacts.addAll(contacts)
                    allContacts.addAll(contacts)
                }

                ContactAction.ManageAction.ExportAction -> {
                    val contacts = appContactsLibrary.getContactsWithoutEmail().first()
                    filteredContacts.addAll(contacts)
                    allContacts.addAll(contacts)
                }

                ContactAction.ManageAction.MergeAction -> {
                    val contacts = appContactsLibrary.getContactsWithoutName()
                    filteredContacts.addAll(contacts)
                    allContacts.addAll(contacts)
                }

                ContactAction.ManageAction.DeleteAction -> {
                    val contacts = appContactsLibrary.getContactsWithoutNumber().first()
                    filteredContacts.addAll(contacts)
                    allContacts.addAll(contacts)
                }

                ContactAction.SyncAction.SyncStart -> {
                    val contacts = appContactsLibrary.getAllContacts().first()
                    filteredContacts.addAll(contacts)
                    allContacts.addAll(contacts)
                    // Only SyncStart and RawContacts build the letter index at load time; the
                    // other flat lists get one on their first search.
                    alphabetIndex.addAll(buildAlphabetIndex())
                }

                ContactAction.SyncAction.SyncStop -> {
                    val contacts = appContactsLibrary.getSuggestedContacts().first()
                    filteredContacts.addAll(contacts)
                    allContacts.addAll(contacts)
                }

                is ContactAction.SyncAction.SyncContacts -> {
                    val contacts = appContactsLibrary.getCustomContacts(action.name).first()
                    filteredContacts.addAll(contacts)
                    allContacts.addAll(contacts)
                }

                ContactAction.BackupAction.BackupStop -> {
                    val groups = appContactsLibrary.getSameNameGroups()
                    filteredGroups.putAll(groups)
                    allGroups.putAll(groups)
                }

                ContactAction.BackupAction.BackupRestore -> {
                    val groups = appContactsLibrary.getSameNumberGroups()
                    filteredGroups.putAll(groups)
                    allGroups.putAll(groups)
                }

                ContactAction.BackupAction.BackupStart -> {
                    val groups = appContactsLibrary.getSameEmailGroups()
                    filteredGroups.putAll(groups)
                    allGroups.putAll(groups)
                }

                ContactAction.Loading -> {
                    val groups = appContactsLibrary.getDuplicateGroups()
                    filteredGroups.putAll(groups)
                    allGroups.putAll(groups)
                }

                // Both lists are filled here, as for the other contact lists.
                ContactAction.RawContacts -> {
                    val contacts = appContactsLibrary.getRawContacts().first()
                    filteredContacts.addAll(contacts)
                    allContacts.addAll(contacts)
                    alphabetIndex.addAll(buildAlphabetIndex())
                }

                ContactAction.Idle -> navigateHome()
            }
            // Reached after every branch, Idle included, so progress is always hidden once the
            // chosen query returns.
            withContext(dispatcher.main) {
                loading = false
            }
        }
    }

    /**
     * Flips based on allSelected. When not everything is selected, every contact in both lists is
     * selected, including contacts hidden by a search, and selectedCount becomes the size of
     * allContacts; otherwise every contact is cleared. The copies are built before the lock is
     * taken, from the lists as they were then.
     */
    override fun onSelectAllClicked() {
        viewModelScope.launch {
            val select = !isEverythingSelected()
            val visibleContacts = filteredContacts.map { it.copy(selected = select) }
            val contacts = allContacts.map { it.copy(selected = select) }
            mutex.withLock {
                filteredContacts.clear()
                filteredContacts.addAll(visibleContacts)
                allContacts.clear()
                allContacts.addAll(contacts)
                allSelected = select
                selectedCount = if (select) allContacts.size else 0
            }
        }
    }

    /**
     * With more than one collector, each route reaches only one of them, since the channel is
     * consumed, not broadcast.
     */
    fun getEvents(): Flow<Any> = eventChannel.receiveAsFlow()

    override fun getContactCallLogs(): List<Any> = callLogs

    override fun shouldShowShowcase(): Boolean = showcaseVisible

    /**
     * Idle has no title resource and yields an empty string.
     */
    override fun getTitle(): String {
        val titleRes = when (contactsActionRepository.getCurrentAction()) {
            ContactAction.ManageAction.ImportAction -> R.string.btn_missing_address
            ContactAction.ManageAction.ExportAction -> R.string.btn_missing_email
            ContactAction.ManageAction.MergeAction -> R.string.btn_missing_name
            ContactAction.ManageAction.DeleteAction -> R.string.btn_missing_number
            ContactAction.SyncAction.SyncStart,
            ContactAction.SyncAction.SyncStop,
            is ContactAction.SyncAction.SyncContacts -> R.string.lb_cleanup
            ContactAction.BackupAction.BackupStop,
            ContactAction.BackupAction.BackupRestore,
            ContactAction.BackupAction.BackupStart -> R.string.lb_merge
            ContactAction.Loading -> R.string.lb_duplicates
            ContactAction.RawContacts -> R.string.raw_contacts
            ContactAction.Idle -> null
        }
        return titleRes?.let { stringResource.getString(it) } ?: String()
    }

    override fun onConfirmationDismissed() {
        confirmationVisible = false
    }

    /**
     * Sets the contact at index in the group to the opposite of isAlreadySelected and writes the
     * same list into both maps and the open group; an unknown key stores an empty list under it.
     * Here allSelected counts every grouped contact as selectable, e.g. groups of sizes 2 and 3
     * need 5 selections.
     */
    override fun onGroupContactSelectionToggled(key: String, index: Int, isAlreadySelected: Boolean) {
        val group = filteredGroups[key]?.mapIndexed { contactIndex, contact ->
            if (index == contactIndex) contact.copy(selected = !isAlreadySelected) else contact
        } ?: emptyList()
        filteredGroups[key] = group
        allGroups[key] = group
        openedGroup = key to group
        selectedCount = allGroups.values.sumOf { contacts -> contacts.count { it.selected } }
        val contactsCount = allGroups.values.sumOf { it.size }
        allSelected = contactsCount == getSelectionCount()
    }

    /**
     * Does the same as onContactOpened: opens the contact and fetches its call logs when
     * permitted.
     */
    override fun onContactClicked(contact: Contact) {
        openedContact = contact
        loadCallLogs(contact)
    }

    override fun getActionButtonText(): String {
        val action = contactsActionRepository.getCurrentAction()
        val textRes = if (action != ContactAction.BackupAction.BackupStop &&
            action != ContactAction.BackupAction.BackupRestore &&
            action != ContactAction.BackupAction.BackupStart
        ) {
            R.string.btn_delete
        } else {
            R.string.lb_merge
        }
        return stringResource.getString(textRes)
    }

    override fun onDeleteContactClicked(contact: Contact) {
        contactToDelete = contact
    }

    /**
     * Under the lock, clears every selected flag for the current layout. Grouped actions rebuild
     * both maps and the open group; flat actions rebuild filteredContacts from allContacts, so the
     * visible list becomes the full list again.
     */
    override fun onClearSelectionClicked() {
        viewModelScope.launch {
            mutex.withLock {
                // For ContactAction.Idle, isGroupedAction() also sends the home route as a side
                // effect.
                if (contactsActionRepository.getCurrentAction().isGroupedAction()) {
                    val visibleGroups = filteredGroups.mapValues { (_, contacts) ->
                        contacts.map { it.copy(selected = false) }
                    }
                    val groups = allGroups.mapValues { (_, contacts) ->
                        contacts.map { it.copy(selected = false) }
                    }
                    val group = openedGroup
                    if (group != null) {
                        // The open group is refreshed from the cleared visible map; if its key is
                        // no longer there, it becomes an empty list.
                        openedGroup = group.first to (visibleGroups[group.first] ?: emptyList())
                    }
                    filteredGroups.clear()
                    filteredGroups.putAll(visibleGroups)
                    allGroups.clear()
                    allGroups.putAll(groups)
                    allSelected = false
                    selectedCount = 0
                } else {
                    val contacts = allContacts.map { it.copy(selected = false) }
                    filteredContacts.clear()
                    filteredContacts.addAll(contacts)
                    allContacts.clear()
                    allContacts.addAll(contacts)
                    allSelected = false
                    selectedCount = 0
                }
            }
        }
    }

    /**
     * Runs any block left waiting by runWithPremiumCheck, for example after coming back from the
     * subscription screen; with none pending, nothing happens.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        runPendingAction()
    }

    override fun getTitleFontWeight(): FontWeightType =
        when (deviceType) {
            DeviceType.MOBILE -> FontWeightType.SEMI_BOLD
            DeviceType.TABLET -> FontWeightType.BOLD
        }

    override fun isEverythingSelected(): Boolean = allSelected

    /**
     * Sets every contact in the group to the opposite of isAlreadySelected, except that for
     * duplicates (Loading) the contact at index 0 always ends up unselected. The counts then run
     * over allGroups, with one fewer selectable contact per group for duplicates; e.g. duplicate
     * groups of sizes 3 and 2 give 3 selectable, so selecting both groups makes allSelected true.
     */
    override fun onGroupSelectionToggled(key: String, isAlreadySelected: Boolean) {
        val isDuplicates = contactsActionRepository.getCurrentAction() == ContactAction.Loading
        // In duplicate groups the first contact is never selected.
        val group = filteredGroups[key]?.mapIndexed { index, contact ->
            contact.copy(selected = (!isDuplicates || index != 0) && !isAlreadySelected)
        } ?: emptyList()
        filteredGroups[key] = group
        allGroups[key] = group
        var selected = 0
        var selectable = 0
        for (contacts in allGroups.values) {
            var size = contacts.size
            if (isDuplicates) {
                size--
            }
            selectable += size
            selected += contacts.count { it.selected }
        }
        selectedCount = selected
        allSelected = selectable == selected
    }

    /**
     * Builds a new map ordered by key, since toMap keeps the order of the sorted pairs.
     */
    override fun getContactGroups(): Map<String, List<Contact>> =
        filteredGroups.toList().sortedBy { it.first }.toMap()

    override fun onContactOpened(contact: Contact) {
        openedContact = contact
        loadCallLogs(contact)
    }

    override fun shouldShowConfirmation(): Boolean = confirmationVisible

    private fun currentHowToKey(): String? = howToKey(contactsActionRepository.getCurrentAction())

    override fun onContactDetailsClosed() {
        openedContact = null
        callLogs = emptyList()
    }

    /**
     * Does nothing when no groups are visible. Each copy reads isEverythingSelected() while
     * allSelected still holds the old value, so every contact gets the opposite of it; allSelected
     * is flipped afterwards and read again to pick selectedCount. For duplicates, index 0 stays
     * unselected and is left out of the count; e.g. duplicate groups of sizes 3 and 2, starting
     * from not all selected, give selectedCount 3.
     */
    override fun onSelectAllGroupsClicked() {
        if (filteredGroups.isEmpty()) {
            return
        }
        viewModelScope.launch {
            mutex.withLock {
                val isDuplicates = contactsActionRepository.getCurrentAction() == ContactAction.Loading
                val visibleGroups = filteredGroups.mapValues { (_, contacts) ->
                    contacts.mapIndexed { index, contact ->
                        contact.copy(selected = (!isDuplicates || index != 0) && !isEverythingSelected())
                    }
                }
                val groups = allGroups.mapValues { (_, contacts) ->
                    contacts.mapIndexed { index, contact ->
                        contact.copy(selected = (!isDuplicates || index != 0) && !isEverythingSelected())
                    }
                }
                filteredGroups.clear()
                filteredGroups.putAll(visibleGroups)
                allGroups.clear()
                allGroups.putAll(groups)
                allSelected = !isEverythingSelected()
                val selectableCount = allGroups.values.sumOf { if (isDuplicates) it.size - 1 else it.size }
                selectedCount = if (isEverythingSelected()) selectableCount else 0
            }
        }
    }

    /**
     * Invokes and then clears the pending block inside the view-model scope; with nothing pending,
     * the null-safe call does nothing and the field stays null.
     */
    private fun runPendingAction() {
        viewModelScope.launch {
            pendingAction?.invoke()
            pendingAction = null
        }
    }

    override fun getContactAction(): ContactAction = contactsActionRepository.getCurrentAction()

    override fun getContacts(): List<Contact> = allContacts
    override fun getSelectedContacts(): List<Contact> = allContacts.filter { it.selected }
    override fun getCounts(): Map<String, List<Contact>> = allGroups
    override fun getSelection(): Pair<String, List<Contact>>? = openedGroup
    override fun isProcessing(): Boolean = loading
    override fun showProgress() { loading = true }
    override fun hideProgress() { loading = false }
    /**
     * An error only hides progress; the message itself is not used.
     */
    override fun showError2(message: String) = hideProgress()
    /**
     * position refers to filteredContacts; allContacts is not updated here.
     */
    override fun updateContact(position: Int, contact: Contact) { filteredContacts[position] = contact }
    /**
     * Only marks the contact as pending; deletion happens in onDeleteContactDialogResult.
     */
    override fun deleteContact(contact: Contact) = onDeleteContactClicked(contact)
    /**
     * Empties all five collections first, because loadContacts appends to them.
     */
    override fun onRetry2() {
        viewModelScope.launch {
            allContacts.clear(); filteredContacts.clear(); allGroups.clear(); filteredGroups.clear(); alphabetIndex.clear()
            loadContacts()
        }
    }

    // What the contact actions (loadMatchesAction, refreshSyncCountAction) read and write.
    internal fun getRepository(): ContactCleanupRepository = appContactsLibrary
    internal fun getCallLogFetcher(): CallLogFetcher = callLogFetcher
    internal fun setCount(count: Int) { totalCount = count }
    /**
     * Stores the matches as the call logs the detail view reads; setContactMatches fills
     * contactDetails, which getContactDetailItems returns.
     */
    internal fun setNumberMatches(matches: List<Any>) { callLogs = matches }
    internal fun setContactMatches(matches: List<Any>) { contactDetails = matches }

    /**
     * Grouped actions are those whose data lives in the group maps: every BackupAction value and
     * Loading.
     */
    private fun ContactAction.isGroupedAction(): Boolean =
        when (this) {
            is ContactAction.BackupAction, is ContactAction.Loading -> true
            is ContactAction.ManageAction, is ContactAction.RawContacts, is ContactAction.SyncAction -> false
            is ContactAction.Idle -> {
                navigateHome()
                false
            }
        }

    companion object {
        /**
         * The permission route asks for this single permission.
         */
        private val WRITE_PERMISSIONS = listOf(PermissionType.WRITE_CONTACT)

        /**
         * Gives one key per action family, shared by the starting showcase check and
         * onShowcaseDismissed. Idle and RawContacts have no key, so no showcase is tracked for
         * them.
         */
        private fun howToKey(action: ContactAction): String? =
            when (action) {
                ContactAction.Loading -> "duplicate_contacts_how_to"
                ContactAction.ManageAction.ImportAction,
                ContactAction.ManageAction.ExportAction,
                ContactAction.ManageAction.MergeAction,
                ContactAction.ManageAction.DeleteAction -> "incomplete_contacts_how_to"
                ContactAction.SyncAction.SyncStart,
                ContactAction.SyncAction.SyncStop,
                is ContactAction.SyncAction.SyncContacts -> "manual_cleanup_contacts_how_to"
                ContactAction.BackupAction.BackupStop,
                ContactAction.BackupAction.BackupRestore,
                ContactAction.BackupAction.BackupStart -> "merge_contacts_how_to"
                ContactAction.Idle, ContactAction.RawContacts -> null
            }
    }
}
