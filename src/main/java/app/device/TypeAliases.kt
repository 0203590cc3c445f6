package app.device

// The names this package's importers use; each is the one class that serves them.
typealias DeviceInfoProvider = device.DeviceInfoProvider
typealias AppInstallChecker = apps.AppInstallChecker
typealias OsVersionChecker = osversion.OsVersionChecker
typealias WindowCategory = app.ui.components3.WindowCategory
