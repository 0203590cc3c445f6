package onboarding

// The names this package's importers use; each is the one class that serves them.
typealias BackendEventsUploader = backend.BackendEventsUploader
typealias ShowCaseChecker = showcase.ShowCaseChecker
