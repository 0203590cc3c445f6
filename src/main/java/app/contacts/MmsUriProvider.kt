package app.contacts

import android.net.Uri

/** The MMS provider's addresses: messages, their parts and addresses, threads and conversations. */
interface MmsUriProvider {
    fun getPartsUri(): Uri
    fun getPartUri(partId: Long): Uri
    fun getMmsUri(): Uri
    fun getThreadUri(addresses: Set<String>): Uri
    fun getAddressesUri(mmsId: String): Uri
    fun getConversationsUri(): Uri
    fun getMessagePartsUri(mmsId: String): Uri
    fun getCanonicalAddressUri(id: String): Uri
}
