package app.files2

typealias SyncFile = app.transfer.model.FileInfo
