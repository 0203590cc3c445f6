package contentmapper

// The names this package's importers use; each is the one class that serves them.
typealias ContentMapper = app.migration.mapper.MediaContentMapper
