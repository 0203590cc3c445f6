/*
 * Declares mapping steps from migration DataContent into transfer FileInfo, selection UI content
 * and Capability values, both for single lists and for lists grouped by ContentType.
 */
package app.migration.mapper;

import java.util.List;
import java.util.Map;

import app.capability.Capability;
import app.contentselection.ContentSelectionUiState;
import app.core2.ContentType;
import app.transfer.model.FileInfo;
import com.zalrozo.migration.model.DataContent;

public interface ListTransformer {
    List<FileInfo> filterList(List<DataContent> list);

    List<ContentSelectionUiState.Content> distinctList(List<FileInfo> list);

    Map<Capability, List<FileInfo>> transformMap(Map<ContentType, List<DataContent>> map);

    List<Capability> sortList(List<ContentType> list);

}
