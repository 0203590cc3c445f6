package transfermapping

import app.core2.TransferMode2
import com.zalrozo.transfer.common.model.TransferMode
import modes.toSenderMode

/** The engine's transfer type for a screen's mode, under the name the clone's dashboard gives it. */
fun TransferMode.toTransferType(): TransferMode2 = toSenderMode()
