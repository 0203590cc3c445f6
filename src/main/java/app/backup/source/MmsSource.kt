/*
 * Gives an MMS cursor only where MMS is supported: telephony must be available and the MMS content
 * URI must exist. Otherwise queryMms returns null without running a query.
 */
package app.backup.source

import android.database.Cursor
import android.provider.Telephony
import app.content.ContentResolverWrapper
import app.device.DeviceTelephonyFeature

/**
 * MMS のバックアップ対象を供給する実装
 *
 * MMS コンテントプロバイダーを照会する。
 *
 * @param telephony 電話機能対応有無の判定用
 * @param resolver コンテントプロバイダーアクセス用
 */
class MmsSource(
    private val resolver: ContentResolverWrapper,
    private val telephony: DeviceTelephonyFeature
) : MmsBackupSource {

    /**
     * A null result therefore means either that MMS is unsupported or that querySafe returned
     * null.
     */
    override suspend fun queryMms(): Cursor? {
        return if (isSupported()) {
            resolver.querySafe(Telephony.Mms.CONTENT_URI)
        } else {
            null
        }
    }

    override fun isSupported(): Boolean =
        telephony.isAvailable() && resolver.exists(Telephony.Mms.CONTENT_URI)
}
