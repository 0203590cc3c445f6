/*
 * Maps the nested DataSentDto.ResponseDto type to a DataSentResult.
 */
package app.transfer.api;

import com.zalrozo.data.transfer.data.model.DataSentDto;
import app.frame.DataSentResult;

// Response mappers
public interface ResponseMapper {
    DataSentResult mapDataSent(DataSentDto.ResponseDto response);
}
