package com.zalrozo.migration.internal.data.model

// The names this package's importers use; each is the one class that serves them.
typealias TransferItem = app.transfer5.TransferData
