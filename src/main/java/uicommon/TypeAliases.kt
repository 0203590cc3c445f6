package uicommon

// The names this package's importers use; each is the one class that serves them.
typealias TopBarAction = app.ui.components3.TopBarAction
typealias WindowCategory = app.ui.components3.WindowCategory
typealias WindowType = app.ui.components3.WindowCategory
