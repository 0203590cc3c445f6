/*
 * Decides which transfer capabilities this device can offer. allCapabilities takes every
 * Capability value except UNKNOWN. supportedCapabilities narrows that set with checks against the
 * SMS, MMS, call log and WhatsApp sources. filterCapabilities intersects a requested set with the
 * supported set, and first drops FILES and APPS when the packet data holder reports no data.
 * isDataCapability is a separate split of the capabilities into data and non-data groups.
 */
package transfer.capability

import capability.Capability
import app.backup.source.MmsBackupSource
import app.backup.source.SmsRepository
import app.backup.source.WhatsAppRepository
import version.OsVersionChecker
import calllog.CallLogsInteractor
import transfer.PacketDataHolder
import interactor.CapabilityInteractor

class DeviceCapabilityProvider(
    private val smsRepository: SmsRepository,
    private val mmsRepository: MmsBackupSource,
    private val callLogsInteractor: CallLogsInteractor,
    private val whatsAppRepository: WhatsAppRepository,
    private val osVersionChecker: OsVersionChecker,
    private val packetDataHolder: PacketDataHolder
) : CapabilityInteractor {
    override fun allCapabilities(): Set<Capability> {
        // Builds a new mutable set from the enum values on each call, so removing UNKNOWN never
        // touches a shared set.
        val foundAllCapabilities: MutableSet<Capability> =
            Capability.values().toMutableSet() /* ktlint-disable */
        if (foundAllCapabilities.contains(Capability.UNKNOWN)) {
            foundAllCapabilities.remove(Capability.UNKNOWN)
        }
        return foundAllCapabilities
    }

    override fun isDataCapability(capability: Capability): Boolean {
        // This when has no else branch, so adding a new Capability value stops compilation until
        // it is listed here.
        return when (capability) {
            Capability.WHATSAPP,
            Capability.PICTURES,
            Capability.VIDEOS,
            Capability.MEMOS,
            Capability.LINE,
            Capability.FILES,
            Capability.AUDIOS -> true

            Capability.SMS,
            Capability.MMS,
            Capability.CALL_LOGS,
            Capability.UNKNOWN,
            Capability.APPS,
            Capability.CONTACTS,
            Capability.CALENDERS,
            Capability.BOOKMARKS,
            Capability.QR_CODES,
            Capability.SETTINGS -> false
        }
    }

    override fun supportedCapabilities(withWhatsApp: Boolean): Set<Capability> {
        return allCapabilities().filter {
            isCapabilitySupported(withWhatsApp, it)
        }.toSet()
    }

    override suspend fun filterCapabilities(
        withWhatsApp: Boolean,
        capabilities: Set<Capability>
    ): Set<Capability> {
        // Works on a copy so that removeIf does not change the caller's set.
        val toMutableSet = capabilities.toMutableSet()
        if (!packetDataHolder.hasPacketData()) {
            toMutableSet.removeIf { capability ->
                capability == Capability.FILES || capability == Capability.APPS
            }
        }
        // Example: a request of {FILES, SMS, UNKNOWN} with no packet data becomes {SMS, UNKNOWN}.
        // The intersection then drops UNKNOWN, which allCapabilities never returns, and also drops
        // SMS if the SMS repository reports it unsupported.
        return supportedCapabilities(withWhatsApp).intersect(toMutableSet)
    }

    private fun isCapabilitySupported(withWhatsApp: Boolean, option: Capability): Boolean {
        return when (option) {
            Capability.SMS -> smsRepository.isSupported
            Capability.MMS -> mmsRepository.isSupported()
            Capability.CALL_LOGS -> callLogsInteractor.isSupported()
            // When withWhatsApp is false, WhatsApp counts as supported without asking the
            // repository. Only when it is true does the repository decide.
            Capability.WHATSAPP -> if (withWhatsApp) whatsAppRepository.isSupported else true
            Capability.UNKNOWN -> false

            Capability.APPS,
            Capability.FILES,
            Capability.PICTURES,
            Capability.VIDEOS,
            Capability.AUDIOS,
            Capability.CONTACTS,
            Capability.CALENDERS,
            Capability.BOOKMARKS,
            Capability.QR_CODES,
            Capability.MEMOS,
            Capability.LINE,
            Capability.SETTINGS -> true
        }
    }
}
