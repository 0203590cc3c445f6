package deviceinfo

// The names this package's importers use; each is the one class that serves them.
typealias DeviceInfoProvider = device.DeviceInfoProvider
typealias DeviceSensitiveDataProvider = app.device.DeviceSensitiveDataProvider
typealias DeviceTelephonyFeature = app.device.DeviceTelephonyFeature
