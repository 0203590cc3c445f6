/*
 * Sends an upload as a multipart form and streams its progress and result to one collector. The
 * data goes under field Name with upload.name as filename, wrapped in a ProgressRequestBody given
 * the repository's progress flow, followed by each extra form field. That same flow is mapped to
 * ByteStore.Entry values and merged with the flow returned by uploadParts, so both are forwarded
 * together.
 */
package upload

import app.data.store.ProgressRequestBody
import app.download.model.ByteStore
import app.download.model.ProgressEvent
import app.download.model.Upload
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flattenMerge
import kotlinx.coroutines.flow.flowOf
import okhttp3.MultipartBody

internal class UploadFlowBuilder(
    private val upload: Upload,
    private val uploadRepo: UploadRepositoryImpl
) {
    suspend operator fun invoke(
        collector: FlowCollector<ByteStore>
    ) {
        val progress = uploadRepo.sharedFlow

        val requestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                "Name",
                upload.name,
                ProgressRequestBody(upload.data, upload.extension, progress)
            )

        requestBody.apply {
            upload.params.form.forEach { (name, value) ->
                addFormDataPart(name, value)
            }
        }



       // Each ProgressEvent becomes an Entry built from its bytes, offset and total, in that
       // order.
       val flowTemp = object : Flow<ByteStore.Entry> {
            override suspend fun collect(collector: FlowCollector<ByteStore.Entry>) {
               progress.collect(object : FlowCollector<ProgressEvent>{
                   override suspend fun emit(value: ProgressEvent) {
                       collector.emit(ByteStore.Entry(
                           value.bytes, value.offset, value.total
                       ))
                   }
               }

               )
            }
        }


        val result = uploadRepo.uploadParts(upload.params.headers, requestBody.build())

        // Progress and upload results are collected concurrently and forwarded to the collector

        collector.emitAll(
            flowOf(flowTemp, result)
                .flattenMerge()
        )
    }

}
