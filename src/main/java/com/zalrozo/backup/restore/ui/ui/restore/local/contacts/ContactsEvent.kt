package com.zalrozo.backup.restore.ui.ui.restore.local.contacts

import backup.ContactItem

/**
 * Events from the local contacts restore screen; OnItemClick carries both the item and its
 * position in the list.
 */
sealed interface ContactsEvent {

    /**
     * Back button pressed.
     */
    data object BackPress : ContactsEvent

    /**
     * User permission granted.
     */
    data object OnPermissionGranted : ContactsEvent

    /**
     * Contact item clicked.
     */
    data class OnItemClick(val item: ContactItem, val index: Int) : ContactsEvent

    /**
     * Restore contacts clicked.
     */
    data object OnRestore : ContactsEvent

    /**
     * Delete contacts clicked.
     */
    data object OnDelete : ContactsEvent


}
