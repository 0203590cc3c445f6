package filenavigation

// The names this package's importers use; each is the one class that serves them.
typealias FileNavigator = app.share.FileSharer
