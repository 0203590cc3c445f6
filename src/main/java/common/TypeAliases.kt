package common

// The names this package's importers use; each is the one class that serves them.
typealias WindowCategory = app.ui.components3.WindowCategory
typealias WindowSize = app.ui.components3.WindowSize
typealias SearchBarState = app.ui.components3.SearchState
typealias SearchState = app.ui.components3.SearchState
typealias TopBarAction = app.ui.components3.TopBarAction
typealias WindowType = app.ui.components3.WindowCategory
typealias SubscriptionViewState = app.subscription4.SubscriptionViewState
