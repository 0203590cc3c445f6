package contactdb

// The names this package's importers use; each is the one class that serves them.
typealias ContactDao = dao.ContactDao
