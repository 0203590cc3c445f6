package session

import app.core2.ContentType
import com.zalrozo.migration.model.DataContent

/** The session's picked contents, as a sending screen reads them. */
typealias TransferSessionSource = TransferSessionRepository

/** The same session, under the name the backup's sending screen gives it. */
typealias TransferRepository = TransferSessionRepository

/** The contents picked for this transfer, by kind. */
fun TransferSessionSource.getPreSelectedData(): Map<ContentType, List<DataContent>> = selectedContents()
