/*
 * Turns a data-sent response into a DataSentResult: status codes 200 and 2000 count as Done, and
 * every other code means Retry.
 */
package app.transfer.api

import app.frame.DataSentResult
import com.zalrozo.data.transfer.data.model.DataSentDto

class DataSentResponseMapperImpl(val packetMapper: SessionFactory) : ResponseMapper {
    override fun mapDataSent(dto: DataSentDto.ResponseDto): DataSentResult {
        return when (dto.statusCode) {
            200 -> DataSentResult.Done
            2000 -> DataSentResult.Done
            else -> DataSentResult.Retry
        }

    }
}
