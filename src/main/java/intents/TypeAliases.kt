package intents

typealias IntentProviderHelper = app.storage2.ContentImporter
