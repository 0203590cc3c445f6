package repository

// The names this package's importers use; each is the one class that serves them.
typealias SubscriptionRepository = subscription.SubscriptionRepository
typealias MediaRepository = es.MediaRepository
typealias ApkDirectoryContract = apktransfer.ApkDirectoryContract
typealias ContactRepository = es.ContactRepository
typealias TransferRepository = transfer.TransferRepository
