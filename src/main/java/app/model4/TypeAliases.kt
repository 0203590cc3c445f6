package app.model4

// The names this package's importers use; each is the one class that serves them.
typealias CalendarEvent = app.model4.CalendarEventData
