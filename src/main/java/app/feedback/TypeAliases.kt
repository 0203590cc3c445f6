package app.feedback

// The names this package's importers use; each is the one class that serves them.
typealias FeedbackDialogType = feedback.FeedbackDialogType
typealias FeedbackDialogs = app.feedback3.FeedbackDialogs
typealias FeedbackSubmission = app.feedback2.DataSource
