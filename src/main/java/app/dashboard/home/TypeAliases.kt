package app.dashboard.home

// The names this package's importers use; each is the one class that serves them.
typealias DashboardItemsProvider = app.dashboard.home.ModuleProvider
