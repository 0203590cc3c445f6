package guidemodel

// The names this package's importers use; each is the one class that serves them.
typealias PairDeviceGuidePage = app.pairing.PairDeviceGuideItem
typealias PairDeviceGuideUiState = app.pairing.PairDeviceGuideUiState
