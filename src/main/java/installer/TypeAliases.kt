package installer

// The names this package's importers use; each is the one class that serves them.
typealias AppInstaller = app.install3.Installer
typealias ApkInstaller = installer.Installer
