package app.telephony

// The names this package's importers use; each is the one class that serves them.
typealias DeviceTelephonyFeature = app.device.DeviceTelephonyFeature
