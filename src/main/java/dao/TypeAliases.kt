package dao

// The names this package's importers use; each is the one class that serves them.
typealias BackupDao = app.database.dao.PhoneNumberDao
typealias CategoryDao = app.database.dao.UrlRepository
typealias CodeDao = app.database.dao.CalendarEventRepository
typealias ExportDao = app.database.dao.TextDataRepository
typealias FavoriteDao = app.database.dao.SocialMediaLinkRepository
typealias FolderDao = app.database.dao.VcardDao
typealias HistoryDao = app.database.dao.EmailRepository
typealias ScanDao = app.database.dao.AppLinkRepository
typealias ScannedCodeDao_Impl = app.database.dao.ScannedCodeDao
typealias SettingsDao = app.database.dao.LocationRepository
typealias SyncDao = app.database.dao.WifiDataRepository
typealias TagDao = app.database.dao.QrCodeDao
