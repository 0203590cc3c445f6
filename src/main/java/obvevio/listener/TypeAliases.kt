package obvevio.listener

// The names this package's importers use; each is the one class that serves them.
typealias SmartNetworkListener = smartnetwork.SmartNetworkListener
typealias SmartNetworkManager = smartnetwork.SmartNetworkManager
