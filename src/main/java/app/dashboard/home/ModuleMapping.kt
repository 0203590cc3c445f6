/*
 * Maps each ListItem variant to its module's DashboardItemType: both contacts variants go to
 * CONTACTS, and the restore row and pending apps go to CLONE.
 */
package app.dashboard.home

import app.home.model.DashboardItemType
import app.home.model.ListItem

fun ListItem.toFeatureCategory(): DashboardItemType {
    return when (this) {
        is ListItem.StorageRow -> DashboardItemType.STORAGE
        is ListItem.IncompleteContacts -> DashboardItemType.CONTACTS
        is ListItem.MergeContacts -> DashboardItemType.CONTACTS
        is ListItem.WhatsappRestoreRow -> DashboardItemType.CLONE
        is ListItem.PendingApps -> DashboardItemType.CLONE
    }
}
