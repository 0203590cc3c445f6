package transfer

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import app.backup.source.MmsSource
import app.backup.source.SmsRepository2
import app.backup.source.WhatsAppMediaRepository
import app.biometric.UuidGenerator
import app.capability.Capability
import app.contacts.ContentResolverWrapper
import app.contacts.MoshiJsonConverter
import app.core3.DeviceInfoPacketBuilder
import app.data.remote.FileExtensionsSource
import app.device.AndroidDeviceInfoProvider
import app.device.DeviceIdProvider
import app.device.TelephonyInfoProvider
import activation.ActivationCodeRepository
import app.activation.ActivationRepositoryImpl
import app.di.AppSingletonComponent
import app.transfer.TransferConfigurationProvider
import app.dispatch3.DispatcherProvider
import app.estimate.PacketHandlerImpl
import app.estimate.TimeDetailsParser
import app.filetransfer.RemoteTransportAdapter
import app.files.FileUtil
import app.fileimport.DirectoryProvider
import app.fileimport.StorageStats
import app.listops.TransferDataMapper
import app.logging3.ConsolePrinter
import app.mms.ContactReader
import app.network2.ConnectivityStatusMonitor
import app.network2.NetworkStatusFlow
import app.network2.WifiInfoProvider
import app.packages.PackageChecker
import app.permission3.PermissionBindings
import app.repository.FileExtensionsRepository
import app.transfer.api.DataSentResponseMapperImpl
import app.transfer.api.DataToPacketMapperImpl
import app.transfer.api.FilesInformationMapperImpl
import app.transfer.api.PacketMapperImpl
import app.transfer.data.DataGateway
import app.transfer.data.RemoteDataWriter
import app.transfer.data.TransferDataSource
import app.upload.ContactsSharer
import app.upload.SmsSharer
import app.upload.CalendarSharer
import app.mms.CalendarDataSource
import app.importer.CalendarMigrator
import app.migration.sync.CalendarSyncer
import transfer2.CalendarSharingPacketHandler
import app.importer.SmsImporter
import transfer2.SmsSharingHandler
import app.backup4.CallLogTransfer
import app.importer.CallLogMigrator
import app.repository2.CallLogDataSource
import app.upload.CallLogSharingUseCase
import mapping.CallLogMapper
import transfer2.CallLogSharingPacketHandler
import app.backup.BackupBindings
import app.backup4.BookmarkSync
import app.backup4.SettingsRestorer
import app.importer.BookmarkSyncInteractor
import app.importer.SettingsImporter
import app.repository2.BookmarkListRepositoryImpl
import app.repository2.ScreenSettingsSource
import app.settings.SettingsMapper
import app.transfer.FileWriter2
import app.upload.BookmarkSyncer
import app.upload.SettingsSharer
import mapping.BookmarkMapper
import transfer2.BookmarkSharingPacketHandler
import transfer2.SettingsSharingHandler
import app.media3.MediaFileRepository
import app.upload.AudioSharer
import app.upload.BatchPacketSender
import app.upload.FileChunkSender
import app.upload.PictureUploader
import app.upload.VideoSharer
import transfer2.AudioPacketHandler
import transfer2.PicturesSharingHandler
import transfer2.VideoSharingHandler
import app.di4.SerializerProvider
import app.importer.QrImporter
import app.repository2.QrCodeSource
import app.scan.QrCodeRepository
import app.upload.QrCodeUploader
import transfer2.QrCodeSharingHandler
import app.backup.source.MemoFileSource
import app.importer.MemoMediaHandler
import app.migration.sync.MediaCopier
import app.upload.MemoSharingUploader
import transfer2.MemosSharingHandler
import app.mms.FileScanner
import app.upload.RemoteFileSharer
import transfer2.FileTransferHandler
import app.backup4.WhatsAppChatCopier
import app.importer.WhatsAppImporter
import app.upload.WhatsAppSharingMigrator
import transfer2.WhatsAppSharingHandler
import whatsapp.WhatsAppHelper
import calllog.DeviceCallLogs
import data.resolver.ContentResolverImpl
import datetime.DateTimeProvider
import io.files.FileTransport
import osversion.OsVersionChecker
import transfer.capability.DeviceCapabilityProvider
import app.contacts.CapabilityInfoMapper
import app.contacts.ContactWriter
import app.contacts.InternalByteStore
import app.contacts.OutgoingPacketMapper
import app.contacts.ProgressTime
import app.context.DataReceivedMapper
import app.context.DataReceiverRepo
import app.context.TransferSpeedEstimator
import app.core3.CrashLogger
import app.data.remote.TransferMapper
import app.data.remote.TransferRepository as ReceivedProgressStore
import app.filedownload.DownloaderImpl
import app.filetransfer.FileTransferInteractor
import app.importer.ApplicationSyncInteractor
import app.importer.ContactsMigrator
import app.importer.FileMediaHandler
import app.migration.sync.ContactSyncer
import app.migration.sync.MediaSaver
import app.network3.DownloadServiceProvider
import app.transfer.ApkTransferHandler
import app.transfer.FileUploadReceiver
import app.transfer.api.BatchInitiateRequestMapperImpl
import app.transfer.api.FileUploadResponseMapperImpl
import app.transfer4.ApkDirectories
import app.backup.config.NetworkModule
import app.data.di.DefaultScopeProvider
import mapping.ApplicationMapper
import obvevio.util.ConnectionInfo
import transfer2.ContactsSharingPacketHandler
import transfer2.PacketDispatcher
import transfer2.RemoteTransfer
import transfer2.TransferManager
import transfer2.TransferPacketHandler
import upload.DefaultFileDownloadInteractor
import upload.UploadRepositoryImpl
import app.contacts.ContentFileWriter
import app.contacts.MmsUriBuilder
import app.importer.MmsPartSender
import app.migration.sync.MmsStore
import app.mms.MmsRepositoryImpl
import app.transfer.MmsBuffer
import app.upload.MmsShareSender
import transfer2.MmsSharingHandler
import app.mms.AppInfoRepository
import app.upload.AppTransferSender
import transfer2.AppPacketHandler

/** The transfer engine as the app runs it: the phone-to-phone sender and receiver over the app's one link. */
object EngineBindings {

    private fun telephony(context: Context) =
        TelephonyInfoProvider(context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager, context.packageManager, context)

    /** What this phone can send and receive: the categories its data sources and the peer support. */
    @JvmStatic
    fun capabilities(component: AppSingletonComponent): DeviceCapabilityProvider {
        val context = component.context()
        val os = OsVersionChecker()
        val resolver = ContentResolverImpl(context)
        val directories = DirectoryProvider(context)
        return DeviceCapabilityProvider(SmsRepository2(resolver, telephony(context), os), MmsSource(resolver, telephony(context)),
            DeviceCallLogs(telephony(context), PermissionBindings.permissionManager(context, component.appConfiguration())),
            WhatsAppMediaRepository(directories, PackageChecker(context, os), FileUtil()), os, component.packetDataHolder())
    }

    /** The relay (the backend) a remote transfer's packets go through. */
    @JvmStatic
    fun relay(component: AppSingletonComponent): FileTransport {
        val packets = PacketMapperImpl()
        return RemoteTransportAdapter(DataGateway(
            RemoteDataWriter(DataSentResponseMapperImpl(packets), component.remoteService()),
            TransferDataSource(FilesInformationMapperImpl(component.moshi()), DataToPacketMapperImpl(packets), component.remoteService(), DispatcherProvider())))
    }

    /** This phone's description for the peer: device, OS, free space, app and what it can transfer. */
    @JvmStatic
    fun deviceInfoPackets(component: AppSingletonComponent): DeviceInfoPacketBuilder {
        val context = component.context()
        val os = OsVersionChecker()
        return DeviceInfoPacketBuilder(AndroidDeviceInfoProvider(context, os), deviceId(component), telephony(context), component.appConfiguration(),
            network(component), StorageStats(DirectoryProvider(context)), MoshiJsonConverter(component.moshi()))
    }

    private fun deviceId(component: AppSingletonComponent) = component.context().let {
        DeviceIdProvider(it, OsVersionChecker(), component.keyValueStore(), UuidGenerator(), it.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
    }

    internal fun network(component: AppSingletonComponent) = component.context().let {
        WifiInfoProvider(it.getSystemService(Context.WIFI_SERVICE) as android.net.wifi.WifiManager, OsVersionChecker(),
            it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
    }

    internal fun networkState(component: AppSingletonComponent) =
        (component.context().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).let {
            ConnectivityStatusMonitor(NetworkStatusFlow(it, DispatcherProvider()), it, DispatcherProvider())
        }

    /** The activation codes that pair two phones through the backend; the QR code names the local Wi-Fi link and this app. */
    @JvmStatic
    fun activationCodes(component: AppSingletonComponent): ActivationCodeRepository =
        ActivationRepositoryImpl(component.migrationApiService(), component.deviceInfoProvider(), network(component),
            object : TransferConfigurationProvider {
                override val protocol = "LOCAL_WIFI"
                override fun connectionType() = component.appConfiguration().applicationInfo.applicationId
            }, MoshiJsonConverter(component.moshi()))

    /** The old phone's side: connects to the new phone and sends the chosen categories. */
    @JvmStatic
    fun dataSenderRepository(component: AppSingletonComponent): DataSenderRepository {
        val context = component.context()
        val json = MoshiJsonConverter(component.moshi())
        val capabilities = capabilities(component)
        val device = AndroidDeviceInfoProvider(context, OsVersionChecker())
        val link = component.smartNetworkManager()
        val commands = CommandPacketMapper(json, device, deviceId(component), telephony(context), deviceInfoPackets(component))
        val crashes = CrashLogger(component.errorReporter(), component.appConfiguration())
        val packetSender = BatchPacketSender(SmartNetworkSender(link), relay(component))
        val uploads = uploads(component)
        val files = FileChunkSender(packetSender, uploads)
        val media = MediaFileRepository(context, ContentResolverImpl(context), OsVersionChecker())
        val callLogs = DeviceCallLogs(telephony(context), PermissionBindings.permissionManager(context, component.appConfiguration()))
        val senders = mapOf<Capability, app.upload.Processor>(
            Capability.CONTACTS to ContactsSharer(ContactReader(context, ContentResolverWrapper(context, OsVersionChecker())), SmartNetworkSender(link), json),
            Capability.SMS to SmsSharer(SmsRepository2(ContentResolverImpl(context), telephony(context), OsVersionChecker()), json, SmartNetworkSender(link)),
            Capability.MMS to MmsShareSender(SmartNetworkSender(link), MmsRepositoryImpl(ContentResolverWrapper(context, OsVersionChecker()), MmsUriBuilder()), json),
            Capability.CALENDERS to CalendarSharer(CalendarDataSource(ContentResolverWrapper(context, OsVersionChecker())), SmartNetworkSender(link), json),
            Capability.CALL_LOGS to CallLogSharingUseCase(CallLogDataSource(callLogs, ContentResolverImpl(context)), SmartNetworkSender(link), json,
                CallLogMapper(), ProgressTime(), crashes),
            Capability.SETTINGS to SettingsSharer(ScreenSettingsSource(context), SmartNetworkSender(link), json, SettingsMapper()),
            Capability.BOOKMARKS to BookmarkSyncer(SmartNetworkSender(link), json, BookmarkListRepositoryImpl(BackupBindings.bookmarks(component)),
                BookmarkMapper(), crashes),
            Capability.QR_CODES to QrCodeUploader(SmartNetworkSender(link), QrCodeSource(QrCodeRepository(component.scannerDatabase()),
                SerializerProvider.buildSerializer()), crashes),
            Capability.MEMOS to MemoSharingUploader(SmartNetworkSender(link), MemoFileSource(component.deviceInfoProvider(), DirectoryProvider(context), FileUtil()), files),
            Capability.WHATSAPP to WhatsAppSharingMigrator(SmartNetworkSender(link),
                WhatsAppMediaRepository(DirectoryProvider(context), PackageChecker(context, OsVersionChecker()), FileUtil()), files, ProgressTime(), crashes),
            Capability.FILES to RemoteFileSharer(packetSender, FileScanner(DirectoryProvider(context)), json, files, uploads),
            Capability.PICTURES to PictureUploader(packetSender, json, files, uploads, media),
            Capability.VIDEOS to VideoSharer(packetSender, json, media, files, uploads),
            Capability.AUDIOS to AudioSharer(packetSender, json, media, files, uploads),
            Capability.APPS to AppTransferSender(AppInfoRepository(app.media3.InstalledAppRepository(context.packageManager, DispatcherProvider(),
                k10.ApplicationVendorChecker(context.packageManager), OsVersionChecker())), SmartNetworkSender(link), json, component.packetDataHolder(),
                component.transferSession(), files, packetSender, uploads),
        )
        return DataSenderRepository(
            DispatcherProvider(), link, commands, commands,
            PacketHandlerImpl(capabilities, TimeDetailsParser(json), json, component.packetDataHolder()),
            component.packetDataHolder(), ConsolePrinter(), component.transferSession(),
            TransferController(senders, DispatcherProvider()),
            CapabilityTransferMapper(object : DateTimeProvider {}, capabilities), relay(component),
            TransferDataMapper(object : DateTimeProvider {}, capabilities, component.transferSession()),
            FileExtensionsSource(FileExtensionsRepository(component.migrationDatabase().getFileExtensionDao())),
            capabilities, networkState(component), network(component),
        )
    }

    private fun uploads(component: AppSingletonComponent) =
        UploadRepositoryImpl(component.remoteService(), FileUploadResponseMapperImpl(), DefaultScopeProvider(), json.MoshiJsonParser(component.moshi()),
            FileUtil(), BatchInitiateRequestMapperImpl(), component.appConfiguration())

    /** The relay's file transfer: multipart uploads to the backend, resumable downloads from it. */
    private fun remoteFiles(component: AppSingletonComponent) = FileTransferInteractor(uploads(component),
        DefaultFileDownloadInteractor(DefaultScopeProvider(), component.progressInteractor(), DownloaderImpl(DownloadServiceProvider.provideService(component.okHttpClient()))))

    /** The new phone's side: listens for the old phone, then saves what it receives (contacts, media files and apps). */
    @JvmStatic
    fun dataReceiverRepo(component: AppSingletonComponent): DataReceiverRepo {
        val context = component.context()
        val json = MoshiJsonConverter(component.moshi())
        val capabilities = capabilities(component)
        val holder = component.packetDataHolder()
        val session = component.transferSession()
        val time = object : DateTimeProvider {}
        val crashes = CrashLogger(component.errorReporter(), component.appConfiguration())
        val directories = DirectoryProvider(context)
        val contacts = ContactsMigrator(DispatcherProvider(), component.errorReporter(),
            ContactSyncer(ContactWriter(context, ContentResolverWrapper(context, OsVersionChecker()), app.imaging.BitmapScaler()), InternalByteStore(context), json),
            ProgressTime(), crashes)
        fun mediaFiles() = FileMediaHandler(DispatcherProvider(), MediaSaver(app.media3.MediaScanner(context), component.appConfiguration(), directories, FileUtil(),
            app.fileimport.FileManager(directories, FileUtil())), ProgressTime(), crashes)
        val media = mediaFiles()
        val apps = ApplicationSyncInteractor(DispatcherProvider(), json, component.transferredApplications() as TransferredApplicationStore,
            ApplicationMapper(), ProgressTime(), crashes)
        val items = CapabilityInfoMapper(json, capabilities, session)
        val sms = SmsImporter(DispatcherProvider(), json, SmsRepository2(ContentResolverImpl(context), telephony(context), OsVersionChecker()), ProgressTime(), crashes)
        val calendars = CalendarMigrator(DispatcherProvider(),
            CalendarSyncer(json, ContentResolverWrapper(context, OsVersionChecker()), component.appConfiguration()), ProgressTime(), crashes)
        val callLogs = CallLogMigrator(DispatcherProvider(), json, CallLogTransfer(ContentResolverImpl(context)), CallLogMapper(), ProgressTime(), crashes)
        val settings = SettingsImporter(DispatcherProvider(), json, SettingsRestorer(context), SettingsMapper(), ProgressTime(), crashes)
        val bookmarks = BookmarkSyncInteractor(DispatcherProvider(), json, BookmarkSync(BackupBindings.bookmarks(component)), BookmarkMapper(),
            ProgressTime(), crashes)
        val remote = RemoteTransfer(remoteFiles(component), NetworkModule().provideCacheBuilder(context))
        val packets = PacketDispatcher(listOf(ContactsSharingPacketHandler(contacts), SmsSharingHandler(sms), CalendarSharingPacketHandler(calendars),
            MmsSharingHandler(MmsBuffer(context), MmsPartSender(DispatcherProvider(), MmsStore(json, ContentFileWriter(context), MmsUriBuilder()))),
            CallLogSharingPacketHandler(callLogs), SettingsSharingHandler(FileWriter2(context), settings), BookmarkSharingPacketHandler(bookmarks),
            QrCodeSharingHandler(QrImporter(DispatcherProvider(), QrCodeRepository(component.scannerDatabase()), ProgressTime(), crashes)),
            MemosSharingHandler(FileWriter2(context), MemoMediaHandler(DispatcherProvider(),
                MediaCopier(directories, app.fileimport.FileManager(directories, FileUtil())), ProgressTime(), crashes)),
            WhatsAppSharingHandler(FileWriter2(context), WhatsAppImporter(DispatcherProvider(),
                WhatsAppChatCopier(app.fileimport.FileManager(directories, FileUtil()), WhatsAppHelper(directories)), ProgressTime(), crashes)),
            FileTransferHandler(FileWriter2(context), mediaFiles(), json, remote),
            PicturesSharingHandler(FileUploadReceiver(context), mediaFiles(), json, remote),
            VideoSharingHandler(FileUploadReceiver(context), mediaFiles(), json, remote),
            AudioPacketHandler(FileUploadReceiver(context), mediaFiles(), json, remote, holder),
            AppPacketHandler(ApkTransferHandler(json, ApkDirectories(component.appConfiguration(), directories)), apps, session, remote)),
            TransferPacketHandler(items, session, json), json, holder,
            TransferManager(items, json, remote, media, apps,
                ApkTransferHandler(json, ApkDirectories(component.appConfiguration(), directories)), FileUploadReceiver(context)))
        return DataReceiverRepo(
            DispatcherProvider(), packets, component.smartNetworkManager(),
            OutgoingPacketMapper(json, PermissionBindings.permissionManager(context, component.appConfiguration()), TransferDataMapper(time, capabilities, session),
                OsVersionChecker(), StorageStats(directories), AndroidDeviceInfoProvider(context, OsVersionChecker()), deviceInfoPackets(component), capabilities),
            DataReceivedMapper(time), TransferSpeedEstimator(holder, session, time, DispatcherProvider()),
            relay(component), component.transferredFileStore(),
            // Pause and resume are on when the peer supports them.
            object : ConnectionInfo { override fun isEnabled() = holder.isReconnectEnabled() },
            ReceivedProgressStore(TransferMapper(time), component.migrationDatabase().getTransferredDataDao(), time),
            networkState(component), network(component), holder, capabilities, deviceInfoPackets(component), component.appConfiguration(),
            component.transferFormatter(), ConsolePrinter(),
        )
    }
}
