package app.data.network

/** The network bindings of the app component; the component builder makes one when none is set. */
class NetworkModule
