package app.navigation.result

// The names this package's importers use; each is the one class that serves them.
typealias BackNavigator = navigation.BackNavigator
typealias Params<T> = app.navigation.result.ResultRecipient<T>
