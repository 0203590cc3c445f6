package network

// The names this package's importers use; each is the one class that serves them.
typealias NetworkHelper = app.repository5.NetworkHelper
typealias SmartNetworkManager = smartnetwork.SmartNetworkManager
typealias SocketListener = smartnetwork.SmartNetworkListener
