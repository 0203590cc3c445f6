package app.listops;

import java.util.List;
import app.transfer5.TransferData;
import com.zalrozo.migration.internal.data.model.KDTData;

/**
 * Turns the transfer records into the resume list (KDT) the peer is sent, and that list back into records.
 */
public interface ListTransformer {
  List<KDTData> filterItems(List<TransferData> list);

  List<TransferData> mapItems(List<KDTData> list);
}
