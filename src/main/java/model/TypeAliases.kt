package model

// The names this package's importers use; each is the one class that serves them.
typealias Capability = app.capability.Capability
typealias MediaSelection = app.media.model.MediaSelection
typealias PairDeviceGuideItemsState = app.pairing.PairDeviceGuideUiState
typealias PhoneNumberData = app.model4.PhoneNumberData
typealias ViewState = app.updatepassword.PasswordViewState
