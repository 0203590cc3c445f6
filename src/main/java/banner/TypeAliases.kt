package banner

// The names this package's importers use; each is the one class that serves them.
// The share home's banner state is its send/receive buttons' how-to texts (BeamHomeScreenViewModel.howTo).
typealias FeaturedBanner = app.receiver.state.DeviceTypeButtonUiState
