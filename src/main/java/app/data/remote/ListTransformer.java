/*
 * Declares conversions between TransferData lists and TransferredDataEntity lists, one of them
 * also taking an access code.
 */
package app.data.remote;

import java.util.List;

public interface ListTransformer {

  List<transfer.data.TransferredDataEntity> filterByKey(String accessCode, List<app.transfer5.TransferData> list);

  List<app.transfer5.TransferData> sortItems(List<transfer.data.TransferredDataEntity> list);
}
