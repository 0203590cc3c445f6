package app.transfer.state

// The names UiState gives the old phone's dashboard items; each is the one class that serves them.
typealias TransferCapability = app.capability2.CapabilityData
typealias Application = transferitems.AppItem
typealias FileExtension = capabilityitems.FileTypeItem
