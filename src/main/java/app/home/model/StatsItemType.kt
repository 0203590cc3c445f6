package app.home.model

/** The features whose usage the profile statistics show. */
enum class StatsItemType { CLONE, SHARE, STORAGE, BOOKMARKS, NETWORK, CONTACTS }
