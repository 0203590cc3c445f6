package windowsize

// The names this package's importers use; each is the one class that serves them.
typealias WindowCategory = app.ui.components3.WindowCategory
typealias WindowSize = app.ui.components3.WindowSize
typealias WindowMode = app.ui.components3.DeviceType
typealias WindowSizeCategory = app.ui.components3.ExtendedWindowCategory
