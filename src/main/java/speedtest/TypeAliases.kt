package speedtest

// The names this package's importers use; each is the one class that serves them.
typealias SpeedButtonState = app.speedtest.SpeedButtonState
typealias SpeedTestUiState = app.speedtest.SpeedTestState
