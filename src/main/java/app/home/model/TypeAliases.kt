package app.home.model

// The names this package's importers use; each is the one class that serves them.
typealias HomeItemData = app.home.HomeScreenDataItem
