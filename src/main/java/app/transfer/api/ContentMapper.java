/*
 * Turns transfer DTOs into app types: file information becomes a raw List, and content information
 * becomes a single Frame.
 */
package app.transfer.api;

import com.zalrozo.data.transfer.data.model.ContentInformationDto;
import com.zalrozo.data.transfer.data.model.FilesInformationDto;
import app.frame.Frame;

import java.util.List;

public interface ContentMapper {
    List mapFiles(FilesInformationDto filesInformation);
    Frame mapContent(ContentInformationDto contentInformation);
}
