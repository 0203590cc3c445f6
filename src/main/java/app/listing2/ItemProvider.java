/*
 * Declares a source of items: the full raw list, or Trial entries picked by a filter.
 */
package app.listing2;

import java.util.List;

import app.items.TrialFlow;
import com.zalrozo.beam.subscription.ui.legacy.views.TrialViewContainer;

public interface ItemProvider {
    List getItems();

    List<TrialViewContainer.Trial> getItemsBy(TrialFlow.ItemFilter filter);
}
