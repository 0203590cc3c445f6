package receiving

typealias DataReceiverRepository = app.context.DataReceiverRepository
