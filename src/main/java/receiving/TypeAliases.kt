package receiving

typealias DataReceiverRepository = app.context.AddLinkUiAction
