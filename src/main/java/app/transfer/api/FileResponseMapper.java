/*
 * Converts a FileResponseDto into a ByteStore through one mapping method.
 */
package app.transfer.api;

import com.zalrozo.data.transfer.data.model.FileResponseDto;
import app.download.model.ByteStore;

public interface FileResponseMapper {
    ByteStore mapFileResponse(FileResponseDto fileResponse);
}
