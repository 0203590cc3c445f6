package app.share

import androidx.lifecycle.SavedStateHandle
import app.clone.CloneBindings
import app.di.AppSingletonComponent
import app.dialog2.DefaultDialogProvider
import app.dispatch3.DispatcherProvider
import app.home2.HomeBindings
import app.permission3.PermissionBindings
import app.source.NativeAdDisplayer
import com.zalrozo.beam.share.presentation.transferring.receiver.ReceiverTransferVM
import osversion.OsVersionChecker
import permission3.PermissionMapper
import strings.StringResource

/** The share receiver's transfer as the injection graph builds it. */
object ReceiverTransferBindings {
    /** The files arriving from the sender (nearby, or remotely through its connection on the route), their groups and the end. */
    @JvmStatic
    fun receiverTransferViewModel(c: AppSingletonComponent, handle: SavedStateHandle): ReceiverTransferVM {
        val context = c.context()
        val strings = StringResource(context)
        return ReceiverTransferVM(context, c.dataReceiverRepo(), PermissionBindings.permissionManager(context, c.appConfiguration()), strings,
            c.eventTracker(), handle, DispatcherProvider(), CloneBindings.adRepository(c), c.transferSession(),
            PermissionMapper(OsVersionChecker()), DefaultDialogProvider(strings), c.packetDataHolder(), c.experiments(), c.bytesFormatter(),
            HomeBindings.eventsUploader(c), NativeAdDisplayer { 0L }, c.keyValueStore())
    }
}
