/*
 * Wraps a caught throwable in UploadResult.Failed and emits it through the given collector, so the
 * error reaches downstream as a value.
 */
package upload

import app.download.model.UploadResult
import kotlinx.coroutines.flow.FlowCollector

internal class ExceptionFlowHandler(){
    suspend operator fun invoke(
       collector: FlowCollector<app.download.model.ByteStore>,
        cause: Throwable
    ) {
       collector.emit(
           UploadResult.Failed(cause)
       )
    }
}
