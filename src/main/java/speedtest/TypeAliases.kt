package speedtest

// The names this package's importers use; each is the one class that serves them.
typealias AddLinkUiAction = app.speedtest.AddLinkUiAction
typealias SpeedButtonState = app.speedtest.AddLinkUiAction
typealias SpeedTestUiState = app.speedtest.SpeedTestState
