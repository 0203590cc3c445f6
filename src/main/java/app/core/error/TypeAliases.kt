package app.core.error

// The names this package's importers use; each is the one class that serves them.
typealias DuplicateCategoryException = exceptions.CategoryConflictException
