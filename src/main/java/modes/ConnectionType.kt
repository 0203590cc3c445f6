package modes

import app.core2.TransferMode2
import com.zalrozo.transfer.common.model.TransferMode

/** The connection a transfer in [mode] runs over, in the sender engine's form. */
fun toConnectionType(mode: TransferMode): TransferMode2 = mode.toSenderMode()
