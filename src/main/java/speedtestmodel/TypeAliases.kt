package speedtestmodel

// The names this package's importers use; each is the one class that serves them.
typealias TestStatus = app.speedtest.SpeedButtonState
