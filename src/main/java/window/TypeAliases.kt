package window

// The names this package's importers use; each is the one class that serves them.
typealias WindowCategory = app.ui.components3.WindowCategory
typealias WindowSize = app.ui.components3.WindowSize
typealias SearchState = app.ui.components3.SearchState
typealias SearchStyle = app.ui.components3.SearchStyle
typealias ToolbarAction = app.ui.components3.TopBarAction
typealias ScreenLayout = app.ui.components3.ExtendedWindowCategory
