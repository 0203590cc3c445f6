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
import app.transfer.FileWriter2
import transfer2.FileTransferHandler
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
        val senders = mapOf<Capability, app.upload.Processor>(
            Capability.CONTACTS to ContactsSharer(ContactReader(context, ContentResolverWrapper(context, OsVersionChecker())), SmartNetworkSender(link), json),
            Capability.SMS to SmsSharer(SmsRepository2(ContentResolverImpl(context), telephony(context), OsVersionChecker()), json, SmartNetworkSender(link)),
            Capability.CALENDERS to CalendarSharer(CalendarDataSource(ContentResolverWrapper(context, OsVersionChecker())), SmartNetworkSender(link), json),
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

    /** The relay's file transfer: multipart uploads to the backend, resumable downloads from it. */
    private fun remoteFiles(component: AppSingletonComponent) = FileTransferInteractor(
        UploadRepositoryImpl(component.remoteService(), FileUploadResponseMapperImpl(), DefaultScopeProvider(), json.MoshiJsonParser(component.moshi()),
            FileUtil(), BatchInitiateRequestMapperImpl(), component.appConfiguration()),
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
        val media = FileMediaHandler(DispatcherProvider(), MediaSaver(app.media3.MediaScanner(context), component.appConfiguration(), directories, FileUtil(),
            app.fileimport.FileManager(directories, FileUtil())), ProgressTime(), crashes)
        val apps = ApplicationSyncInteractor(DispatcherProvider(), json, component.transferredApplications() as TransferredApplicationStore,
            ApplicationMapper(), ProgressTime(), crashes)
        val items = CapabilityInfoMapper(json, capabilities, session)
        val sms = SmsImporter(DispatcherProvider(), json, SmsRepository2(ContentResolverImpl(context), telephony(context), OsVersionChecker()), ProgressTime(), crashes)
        val calendars = CalendarMigrator(DispatcherProvider(),
            CalendarSyncer(json, ContentResolverWrapper(context, OsVersionChecker()), component.appConfiguration()), ProgressTime(), crashes)
        // The files of a nearby share arrive in their own packets: written here, then saved as the media are.
        val files = FileTransferHandler(FileWriter2(context), media, json, RemoteTransfer(remoteFiles(component), NetworkModule().provideCacheBuilder(context)))
        val packets = PacketDispatcher(listOf(ContactsSharingPacketHandler(contacts), SmsSharingHandler(sms), CalendarSharingPacketHandler(calendars), files), TransferPacketHandler(items, session, json), json, holder,
            TransferManager(items, json, RemoteTransfer(remoteFiles(component), NetworkModule().provideCacheBuilder(context)), media, apps,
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
