package mediaactions

typealias DeleteIntentBuilder = app.files.IntentRequestFactory
typealias MoveProcessor = app.files.FileMover
