package device

// The names this package's importers use; each is the one class that serves them.
typealias DeviceSensitiveDataProvider = app.device.DeviceSensitiveDataProvider
typealias DeviceTelephonyFeature = app.device.DeviceTelephonyFeature
