/*
 * Works out one size per capability by sending each capability to its own data source, with the
 * queries run on the IO dispatcher. getCategorySize returns one value: a count of records for some
 * kinds, summed file sizes for others, or null when the source gives null or throws.
 * getCategorySizes queries the extension-based file categories together in one batch and adds a
 * combined total under the FILES key.
 */
package app.storage

import app.core.dispatch.DispatcherProvider
import app.media2.ContactType
import app.media2.MediaCategory
import app.backup.source.CalendarEventSource
import app.backup.source.ExtensionSizeSource
import app.backup.source.LineBackupSource
import app.backup.source.MemoSource
import app.backup.source.MmsBackupSource
import app.backup.source.SmsRepository
import app.backup.source.WhatsAppRepository
import app.repository2.CallLogFetcher
import app.repository2.SettingsFetcher
import app.repository3.RemoteDataSource
import app.scan.QrCodeRepository
import app.data.ApplicationRepository
import app.picker.Capability
import app.system.OsVersionChecker
import app.permission.api.PermissionManager
import app.data.MediaRepository
import app.data.ContactRepository
import app.space.SpaceCalculator
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

internal class StorageSizeProvider(
    private val dispatcher: DispatcherProvider,
    private val osVersionChecker: OsVersionChecker,
    private val permissionManager: PermissionManager,
    private val contactRepository: ContactRepository,
    private val mediaRepository: MediaRepository,
    private val lineRepository: LineBackupSource,
    private val memoRepository: MemoSource,
    private val whatsAppRepository: WhatsAppRepository,
    private val settingsFetcher: SettingsFetcher,
    private val smsRepository: SmsRepository,
    private val mmsRepository: MmsBackupSource,
    private val calendarRepository: CalendarEventSource,
    private val callLogFetcher: CallLogFetcher,
    private val filesRepository: ExtensionSizeSource,
    private val applicationRepository: ApplicationRepository,
    private val bookmarkRepository: RemoteDataSource,
    private val scannerRepository: QrCodeRepository,
): SpaceCalculator {

    // Sizes keyed by capability key; a hit is returned without recomputation.
    private val sizeCache = mutableMapOf<String, Long>()

    /**
     * The result's unit depends on the branch taken. Contacts, SMS, MMS, calendar events, call
     * logs, bookmarks, QR codes and settings give counts, while pictures, videos and audio give
     * summed file sizes. A null from a source passes straight through.
     */
    override suspend fun getCategorySize(
        capability: Capability,
        checkPermission: Boolean
    ): Long? {

        sizeCache[capability.key]?.let { return it }

        // Every repository query in the when block runs on the IO dispatcher rather than the
        // caller's context.
        return withContext(dispatcher.io) {
            try {
                when (capability) {
                    Capability.CONTACTS -> contactRepository
                        .queryCount(ContactType.RAW_CONTACTS).toLong()
                    Capability.PICTURES -> mediaRepository
                        .sumFileSizes(MediaCategory.Photo)
                    Capability.VIDEOS -> mediaRepository
                        .sumFileSizes(MediaCategory.Video)
                    Capability.AUDIOS -> mediaRepository
                        .sumFileSizes(MediaCategory.Audio(false))
                    Capability.LINE -> lineRepository.findBackupFile()?.size
                    Capability.MEMOS -> memoRepository.findMemoBackup()?.size
                    Capability.WHATSAPP -> whatsAppRepository.getWhatsAppSize()
                    Capability.SETTINGS -> settingsFetcher.fetch().size.toLong()
                    Capability.SMS -> smsRepository.getAllSms()?.size?.toLong()
                    // use closes the returned resource once its count has been read, so the count
                    // is taken before the close.
                    Capability.MMS -> mmsRepository.queryMms()?.use { it.count }?.toLong()
                    Capability.CALENDERS -> calendarRepository.countEvents().toLong()
                    Capability.CALL_LOGS -> callLogFetcher.queryAllCallLogs().size.toLong()
                    // These throw on purpose, but the catch below turns the exception into null.
                    // Callers therefore get null for FILES, APPS and UNKNOWN rather than an
                    // exception.
                    Capability.FILES -> throw IllegalArgumentException("please use getFileCapabilitySize")
                    Capability.APPS -> throw IllegalArgumentException("please use getApplicationSize")
                    Capability.BOOKMARKS -> bookmarkRepository.count().toLong()
                    // first() takes the first emitted count and then stops collecting, so this
                    // returns a single current value.
                    Capability.QR_CODES -> scannerRepository.observeQrCodeCount().first().toLong()
                    Capability.UNKNOWN -> throw IllegalArgumentException("${Capability.UNKNOWN} is not supported!")
                }
            } catch (e: Throwable) {
                 // Any Throwable from a source, including the deliberate throws above, becomes
                 // null instead of propagating.
                 null
            }
        }
    }

    /**
     * Capabilities are passed to the source as their keys. The returned map keeps the source's
     * per-key sizes.
     */
    override suspend fun getCategorySizes(categories: Set<Capability>): Map<String, Long> {
        return withContext(dispatcher.io) {
            filesRepository.calculate(categories.mapTo(HashSet()) { it.key }).let { map ->
                map.toMutableMap().apply {
                    // Adds the sum of all returned sizes under the FILES key. For example, {a=10,
                    // b=5} gives {a=10, b=5, FILES=15}, and an empty result gives {FILES=0}. If
                    // the source already returned a FILES entry, its value is counted in the sum
                    // and then replaced.
                    put(Capability.FILES.key, map.values.sum())
                }
            }
        }
    }
}
