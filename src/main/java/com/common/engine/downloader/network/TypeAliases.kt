package com.common.engine.downloader.network

// The names this package's importers use; each is the one class that serves them.
typealias DownloadService = com.ketch.internal.network.DownloadService
