package sharenav

import androidx.navigation.NavType
import share.navigation.NavTypes
import share.transfer.SenderTransferArgs

/** The navigation type of the sender's transfer arguments, which the route carries as JSON. */
object ShareTransferArgsNavType {
    fun create(): NavType<SenderTransferArgs> = NavTypes.nonNullNavType
}
