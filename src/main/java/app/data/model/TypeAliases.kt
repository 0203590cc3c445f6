package app.data.model

// The names this package's importers use; each is the one class that serves them.
typealias Category2 = app.data.model.Category
typealias DraftBookmark = app.data.model.ApiRequest
