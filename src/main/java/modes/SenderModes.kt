package modes

import app.core2.Provider
import app.core2.TransferMode2
import com.zalrozo.transfer.common.model.LocalTransferMode
import com.zalrozo.transfer.common.model.TransferMode

/** The sender engine's form of a transfer mode: a clone or a share over the local link, or the relay connection. */
fun TransferMode.toSenderMode(): TransferMode2 = when (this) {
    is TransferMode.Local -> TransferMode2.LocalTransfer(
        if (localTransferMode == LocalTransferMode.Clone) Provider.DefaultProvider.INSTANCE else Provider.AlternateProvider.INSTANCE
    )
    is TransferMode.Remote -> TransferMode2.Remote(this)
}
