package app.home.model

/** The dashboard's module cards, one per feature. */
enum class DashboardItemType {
    CLONE, SHARE, STORAGE, BACKUP, APPS, BOOKMARKS, SCANNER, NETWORK, DOCUMENTS, CONTACTS, BATTERY
}
